/*
 * Shows a test-paper selection page that slides in as a BaseScrollLayout. The constructor inflates
 * the layout and wires the clicks. The back title closes the page, and the first and third option
 * rows each open a three-item ChoiceDialog. The last shown dialog is kept in one field so that
 * closePage can dismiss it. setState and showMessage wrap their work in tasks posted to the UI
 * thread of the host held in powerManager.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.mvp.main.view.ITestSelectView;
import com.wellatec.ifertracker.ui.widget.ChoiceDialog;

import java.util.Map;

/**
 * 选择试纸页面
 */
public class TestSelectView extends BaseScrollLayout implements View.OnClickListener, ITestSelectView {

    private View firstOptionRow; // 第一个选择项的行视图
    private View thirdOptionRow; // 第三个选择项的行视图
    private TextView backView; // 后退视图
    /**
     * The four value texts are only looked up here; nothing in this class writes to them.
     */
    TextView valueOne, valueTwo, valueThree, valueFour; // 第一个选择值视图,第二个选择值视图,第三个选择值视图,第四个选择值视图

    /**
     * Each show call overwrites this field, so closePage can only reach the most recently shown
     * dialog.
     */
    private ChoiceDialog dialog;    // listDialog
    public com.wellatec.ifertracker.ui.mvp.main.presenter.TestSelectPresenter presenter;

    public TestSelectView(Context context) {
        this(context, null);
    }

    public TestSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout a child of this view, so bindViews must
     * run after it or findViewById finds nothing.
     */
    public TestSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 载入试纸选择页面,并添加为该类组件
        LayoutInflater.from(context).inflate(R.layout.test_select_layout, this, true);
        // 初始化页面控件
        bindViews();
    }

    /**
     * 初始化页面控件
     */
    private void bindViews() {
        // 初始化页面顶部左侧后退按钮
        backView = (TextView) findViewById(R.id.choose_title_back);
        backView.setOnClickListener(this);
        // 初始化第一行选择项
        firstOptionRow = findViewById(R.id.first_option_row);
        firstOptionRow.setOnClickListener(this);
        valueOne = (TextView) findViewById(R.id.value_one);
        valueTwo = (TextView) findViewById(R.id.value_two);
        // 初始化第三行选择项
        thirdOptionRow = findViewById(R.id.third_option_row);
        thirdOptionRow.setOnClickListener(this);
        valueThree = (TextView) findViewById(R.id.value_three);
        valueFour = (TextView) findViewById(R.id.value_four);
    }

    /**
     * While the base class's scroller cycleView still has offset left, jump to its current x and
     * ask for another frame. This repeats until computeScrollOffset returns false. The vertical
     * scroll stays at 0.
     */
    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void closePage() {
        // The base close runs first, then any open dialog is dismissed.
        super.closePage();
        // Only a dialog that exists and is not already dismissed is closed. Clearing the field
        // afterwards means a second closePage does not try again.
        if (dialog != null && !dialog.dismissed) {
            dialog.dismissDialog();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; only the three views registered in bindViews reach this
        // listener.
        switch (v.getId()) {
            case R.id.choose_title_back:
                closePage();
                break;
            case R.id.first_option_row:
                showFirstDialog();
                break;
            case R.id.third_option_row:
                showThirdDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 第一行选择项选择弹出框
     */
    private void showFirstDialog() {
        // Every string comes from the host's resources, so the dialog text follows the app's
        // current language.
        String title = powerManager.getString(R.string.str_choose_dialog_title);
        String oneStr = powerManager.getString(R.string.str_Ovulation_test_oneRow_oneText);
        String twoStr = powerManager.getString(R.string.str_Ovulation_test_oneRow_twoText);
        String threeStr = powerManager.getString(R.string.str_Ovulation_test_oneRow_threeText);
        // The host's theme is switched to DialogStyle right before the builder runs.
        powerManager.setTheme(R.style.DialogStyle);
        // Builds a cancelable list of the three texts and passes this view to
        // FirstOptionSelectListener, which receives the chosen item.
        dialog = ChoiceDialog.createBuilder(powerManager, powerManager.getFragmentManager()).setTitle(title)
                .setItems(oneStr, twoStr, threeStr).setCancelable(true)
                .setListener(new FirstOptionSelectListener(this)).show();
    }

    /**
     * 第三行选择项选择弹出框
     */
    private void showThirdDialog() {
        String title = powerManager.getString(R.string.str_choose_dialog_title);
        // The first item reuses the same string resource as showFirstDialog; only the second and
        // third items differ from that dialog.
        String oneStr = powerManager.getString(R.string.str_Ovulation_test_oneRow_oneText);
        String twoStr = powerManager.getString(R.string.str_Ovulation_test_threeRow_twoText);
        String threeStr = powerManager.getString(R.string.str_Ovulation_test_threeRow_threeText);
        powerManager.setTheme(R.style.DialogStyle);
        dialog = ChoiceDialog.createBuilder(powerManager, powerManager.getFragmentManager()).setTitle(title)
                .setItems(oneStr, twoStr, threeStr).setCancelable(true)
                .setListener(new ThirdOptionSelectListener(this)).show();
    }

    @Override
    public void setState(Map stringMap) {
        // Posting SetStateTask through runOnUiThread keeps view updates on the main thread. When
        // called from the main thread, the task runs at once.
        powerManager.runOnUiThread(new SetStateTask(this, stringMap));
    }

    @Override
    public void showMessage(String message) {
        // Same pattern as setState: the message is shown by ShowMessageTask on the UI thread.
        powerManager.runOnUiThread(new ShowMessageTask(this, message));
    }
}
