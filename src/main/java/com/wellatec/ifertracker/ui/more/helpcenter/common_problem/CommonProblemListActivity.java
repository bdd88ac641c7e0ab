/*
 * Shows the questions of one help center category and opens a tapped question's answer.
 * dealLogicBeforeInitView reads the category id and title that CommonProblemPresenter put in the
 * intent. initView sizes and sets the title and asks a CommonProblemListPresenter to load that
 * category, and the presenter answers through CommonProblemListView. A tap passes the item's HTML
 * content and title to CommonProblemWebActivity.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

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

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;

import java.util.List;

public class CommonProblemListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, CommonProblemListView {

    private static final String TAG = "CommonProblemListAc";
    private ListView listView;
    /**
     * 构造适配器
     */
    private CommonProblemListAdapter adapter;
    private String title;
    private FinishDialog failDialog;
    private TextView titleView;
    private int categoryId;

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
                // Bundle.getInt gives 0 when "id" is absent, and categoryId also stays 0 when
                // there are no extras, so the request then goes out for category 0.
                categoryId = bundle.getInt("id");
                title = bundle.getString("title");
                Log.e(TAG, "dealLogicBeforeInitView: id:  " + categoryId);
            }
        }
    }

    @Override
    public void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.common_problem_back_iv);
        titleView = (TextView) findViewById(R.id.common_problem_title);
        int withPx = AppUtils.getWithPx();
        // The title may take the screen width less 88 dp; at density 3 on a 1080 px wide screen
        // that is 1080 - 264 = 816 px.
        int px = dip2px(getApplicationContext(), 88);
        titleView.setMaxWidth(withPx - px);
        listView = (ListView) findViewById(R.id.common_problem_list);
        listView.setOnItemClickListener(this);
        backIv.setOnClickListener(this);
        // title is only filled by dealLogicBeforeInitView, so that method must run before this
        // one; a missing title shows as empty text.
        String toString = TextUtils.isEmpty(title) ? "" : title;
        titleView.setText(toString);
        CommonProblemListPresenter p = new CommonProblemListPresenter(this, this);
        p.requestData(categoryId);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.75 is
        // 17.5, plus 0.5 is 18.0, giving 18 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void getList(List<CommonProblemListBean> list) {
        Log.d(TAG, "getList() called with: list = [" + list + "]");
        // A null list is logged and ignored, leaving any list already shown in place.
        if (list==null) {
            Log.e(TAG, "getList: 获得的集合为null");
            return ;
        }
        // The first list creates the adapter and attaches it. Later lists replace the adapter's
        // contents through setData, which also refreshes the ListView.
        if (adapter == null) {
            adapter = new CommonProblemListAdapter(this, list);
            /*3.为ListView添加适配器*/
            listView.setAdapter(adapter);
        } else  {
            /*2.告知数据集变化，刷新ListView*/
            adapter.setData(list);
        }
    }

    @Override
    public void showSuccessView() {

    }

    @Override
    public void showFailView() {
        // Confirming this dialog closes the page through finishAct.
        failDialog = new FinishDialog(this, getResources().getString(R.string.hint_failLoad), false, new FinishDialog.FinishActionListener() {
            @Override
            public void finishAct() {
                finish();
            }
        });
        failDialog.show();

    }

    @Override
    public void showLoadingView() {
        showDialog(getResources().getString(R.string.hint_loading),true);

    }

    @Override
    public void closeLoadingView() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is set by the first getList, and the ListView has no rows to tap before it
        // exists.
        CommonProblemListBean item = (CommonProblemListBean) adapter.getItem(position);
        if (item != null) {
            String content = item.getContent();
            String title = item.getTitle();
            Bundle bundle = new Bundle();
            // The "content" and "title" keys are the ones CommonProblemWebActivity reads from its
            // extras.
            bundle.putString("content", content);
            bundle.putString("title", title);
            ActivityNavigator.skip(this, CommonProblemWebActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open fail dialog is cancelled so it does not outlive this activity.
        if (failDialog != null) {
            failDialog.cancel();
            failDialog = null;
        }
    }
}
