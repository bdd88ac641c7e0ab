/*
 * A wake-up reminder page with one time row. A new GetUpRemindPresenter is built and loaded in the
 * constructor and again on every onShow, so the shown time is refreshed on each visit.
 * setRemindTime sets the display text and keeps the numeric value in the tag of timeText. Tapping
 * the row passes that tag to showTimePicker as the picker's starting value.
 */
package com.wellatec.ifertracker.ui.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.utils.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.presenter.GetUpRemindPresenter;
import com.wellatec.ifertracker.ui.mvp.main.impl.GetUpRemindPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.view.IGetUpRemindView;

/**
 * 起床提醒页面
 */
public class GetUpRemindView extends BaseScrollLayout implements View.OnClickListener, IGetUpRemindView {

    private LinearLayout timeRow; // 时间行视图
    private TextView backButton, timeText; // 后退按钮视图,时间视图

    private GetUpRemindPresenter presenter;

    public GetUpRemindView(Context context) {
        this(context, null);
    }

    public GetUpRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetUpRemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 载入起床提醒页面,并添加为该类组件
        LayoutInflater.from(context).inflate(R.layout.get_up_remind_layout, this, true);
        // 初始化页面控件
        bindViews();
        // 初始化presenter
        initPresenter();
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // Each call replaces the previous presenter with a new one bound to the host's mainData.
        presenter = new GetUpRemindPresenterImpl(this, ((MainActivity3) powerManager).mainData);
        presenter.loadData();
    }

    /**
     * 初始化页面控件
     */
    private void bindViews() {
        backButton = (TextView) findViewById(R.id.get_up_remind_title);
        timeText = (TextView) findViewById(R.id.get_up_remind_time_text);
        timeRow = (LinearLayout) findViewById(R.id.get_up_remind_time_row);
        backButton.setOnClickListener(this);
        timeRow.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // 每次页面显示都要刷新页面数据
        initPresenter();
    }

    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_up_remind_title:
                if (!AppUtil.isFastClick()) {
                    closePage();
                }
                break;
            case R.id.get_up_remind_time_row:
                if (!AppUtil.isFastClick()) {
                    // Requires a tag stored by setRemindTime first. A null tag becomes the text
                    // null, and parseInt then throws NumberFormatException.
                    presenter.showTimePicker(Integer.parseInt(String.valueOf(timeText.getTag())), powerManager);
                }
                break;
            case R.id.get_up_remind_time_text:
                if (!AppUtil.isFastClick()) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * value is only what is displayed, while tag is the number read back on the next row tap.
     */
    @Override
    public void setRemindTime(String value, Integer tag) {
        timeText.setText(value);
        timeText.setTag(tag);
    }

}
