/*
 * Shows the questions in one problem category and opens the chosen answer. dealLogicBeforeInitView
 * reads the category id and title from the intent extras. initView sizes and sets the title, wires
 * the list and back button, and asks ProblemListPresenter for that category's items. The presenter
 * answers through getList and the loading and failure hooks. A tap packs the item's content and
 * title into a bundle for CommonProblemWebActivity.
 */
package com.wellatec.lemon.ui.more.helpcenter.common_problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.List;

/**
 * <p>描述：列表界面</p>
 */
public class CommonProblemListActivity extends BaseActivity implements AdapterView.OnItemClickListener, CommonProblemListView {
    private static final String TAG = "CommonProblemListAc";
    private ListView listView;
    private ProblemListAdapter adapter;
    /**
     * Category id taken from the "id" extra; it stays 0 when there are no extras or no id key.
     */
    int problemId;
    private String title;
    private TextView titleView;



    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.common_problem_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_common_problem_list);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "dealLogicBeforeInitView: extras:  " + bundle);
            if (bundle != null) {
                problemId = bundle.getInt("id");//问题类型ID
                title = bundle.getString("title");
                Log.e(TAG, "dealLogicBeforeInitView: id:  " + problemId);
            }
        }

    }

    @Override
    public void initView() {
        ImageView imageView = (ImageView) this.findViewById(R.id.common_problem_back_iv);
        titleView = (TextView) this.findViewById(R.id.common_problem_title);
        int withPx = LanguageUtils.getWithPx(getApplicationContext());
        // Reserves 88 dp, two widths of 44 dp, converted to pixels. At density 2.0 that is
        // 88*2+0.5=176.5, truncated to 176, which is subtracted from the LanguageUtils.getWithPx
        // value to cap the title width.
        int dip2px = dip2px(getApplicationContext(), 44 * 2);
        titleView.setMaxWidth(withPx - dip2px);
        listView = (ListView) this.findViewById(R.id.common_problem_list);
        listView.setOnItemClickListener(this);
        imageView.setOnClickListener(this);
        // A missing or empty title is shown as an empty string instead of null.
        String text = "";
        if (!TextUtils.isEmpty(title)) {
            text = title;
        }
        titleView.setText(text);
        ProblemListPresenter presenter = new ProblemListPresenter(this, this);
        //请求数据
        presenter.requestData(problemId);

    }
    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, which rounds positive values to the nearest pixel.
     */
    public static int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void getList(List<ProblemItem> list) {
        Log.d(TAG, "getList() called with: list = [" + list + "]");
        // A null list is logged and ignored, leaving any earlier items on screen.
        if (list == null) {
            Log.e(TAG, "getList: 获得的集合为null");
            return;
        }
        // The first non-null list creates the adapter and attaches it. Later lists replace the
        // data through setData without building a new adapter.
        if (adapter == null) {
            adapter = new ProblemListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(list);
        }

    }

    @Override
    public void showFailView() {
        new MessageDialog(this, getResources().getString(R.string.hint_failLoad), false,
                new ListRetryListener(this)).show();
    }

    @Override
    public void showSuccessView() {

    }

    @Override
    public void showLoadingView() {
        showDialog(getResources().getString(R.string.hint_loading));
    }

    @Override
    public void closeLoadingView() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the item from the adapter at the tapped position; a null item opens nothing.
        ProblemItem item = (ProblemItem) adapter.getItem(i);
        if (item != null) {
            String content = item.getContent();
            String title1 = item.getTitle();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("title", title1);
            // is_deal is true for every position except 23, and the web screen passes it on to
            // HtmlUtil.handleHtmlImage.
            bundle.putBoolean("is_deal",i !=23);
            ActivityNavigator.skip(this, CommonProblemWebActivity.class, bundle);
        }
    }
}
