/*
 * Shows a pull-to-refresh list of knowledge articles and passes every user action to a presenter.
 * The presenter fills the list and calls back through the list-view methods to end refreshes and
 * to show the empty layout or the failure, success or network dialogs. The activity, its adapter
 * and the presenter share one article list: the presenter changes it and the adapter draws it.
 * Set-up runs in the base class hooks. The layout is set in initView, and all wiring happens
 * afterwards in dealLogicAfterInitView, which ends with a cache load.
 */
package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.adapter.PregnancyKnowledgeAdapter;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生育知识列表
 */
public class PregnancyKnowledgeActivity extends BaseActivity2 implements PregnancyKnowledgeListView {
    private static final String LOG_TAG = "PKA";
    private ImageView backButton; // 返回
    private RefreshListView listView; // 控制刷新的ListView
    private LinearLayout emptyViewLayout; // 无数据布局
    /**
     * The adapter and the presenter both receive this one list instance, so whatever the presenter
     * puts in it is what the adapter shows; it is never reassigned.
     */
    private List<PregnancyKnowledgeItem> articles = new ArrayList<>();
    private PregnancyKnowledgePresenter presenter;
    /**
     * Each show method builds a new dialog and overwrites its field, so onDestroy cancels only the
     * latest dialog of each kind.
     */
    private FinishDialog successDialog;
    private FinishDialog failDialog;
    private FinishDialog netErrorDialog;

    /**
     * dp--->px
     * @param context
     * @param dpValue
     * @return
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 4 dp at density 2.0 gives
        // 8.5, truncated to 8, and at density 1.5 gives 6.5, truncated to 6.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setContentLayout() {
    }

    @Override
    public void initView() {
        // The layout is set here because setContentLayout is left empty, and the findViewById
        // calls below need it already inflated.
        setContentView(R.layout.activity_pregnancyknowlodge_list);
        backButton = (ImageView) findViewById(R.id.pregnancy_konwledge_back_iv);
        listView = (RefreshListView) findViewById(R.id.pull_refresh_lv);
        emptyViewLayout = (LinearLayout) findViewById(R.id.empty_view_layout);
        listView.setDividerHeight(0); // item之间无间距
        listView.setSelector(android.R.color.transparent); // 设置listview点击无高亮
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    /**
     * 返回点击事件
     */
    private void initBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 列表item点击事件
     */
    private void initItemClickListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter receives the list position reduced by one, so a tap reported at
                // position 3 reaches it as 2, and position 0 reaches it as -1.
                presenter.setItemClickListener(position - 1);
            }
        });
    }

    /**
     * 设置上拉下拉刷新
     */
    private void initPullListeners() {
        listView.setOnRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.pullDownRefresh();
                Log.d(LOG_TAG,"setPullListener-->onRefresh");
            }
        });

        listView.setOnLoadListener(new RefreshListView.OnPullLoadListener() {
            @Override
            public void onLoadMore() {
                presenter.pullUpLoad();
                Log.d(LOG_TAG,"setPullListener-->onLoadMore");
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // The adapter gets the shared list and a 4 dp spacing converted to pixels. It must exist
        // before the presenter, whose constructor takes it.
        PregnancyKnowledgeAdapter adapter = new PregnancyKnowledgeAdapter(this, articles, dip2px(this, 4));
        listView.setAdapter(adapter);  // 自定义适配器
        presenter = new PregnancyKnowledgePresenter(this, adapter, articles, this);
        initBackListener();
        listView.setAutoLoadMore(true);
        // Listeners are attached only after the presenter is built, because each one calls into
        // it.
        initPullListeners();
        initItemClickListener();
        // The cache load runs last, once the adapter, listeners and auto load-more are in place to
        // receive its results.
        presenter.loadCache();
    }

    @Override
    public void refreshComplete() {
        listView.onRefreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        listView.onLoadMoreComplete();
    }

    @Override
    public void showEmptyView() {
        emptyViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailView() {
       // Skips the dialog once the activity is finishing or destroyed, since there is no longer a
       // live window to attach it to.
       if (!this.isFinishing() && !this.isDestroyed()){
           failDialog = new FinishDialog(this, getResources().getString(R.string.hint_failUpdate), false, null);
           failDialog.show();
       }
    }

    @Override
    public void showSuccessView() {
        successDialog = new FinishDialog(this, getResources().getString(R.string.hint_successUpdate), true, null);
        successDialog.show();
    }

    @Override
    public void showNetErrorDialog() {
        netErrorDialog = new FinishDialog(this, getResources().getString(R.string.hint_network), false, null);
        netErrorDialog.show();
    }

    @Override
    public void onNoDoubleClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list also empties what the adapter and presenter see, because all three
        // refer to the same instance.
        if (articles != null) {
            articles.clear();
        }
        // Cancels any dialog still open so none outlives the activity; the field is nulled
        // afterwards.
        if (failDialog != null) {
            failDialog.cancel();
            failDialog = null;
        }
        if (successDialog != null) {
            successDialog.cancel();
            successDialog = null;
        }
        if (netErrorDialog != null) {
            netErrorDialog.cancel();
            netErrorDialog = null;
        }
    }
}
