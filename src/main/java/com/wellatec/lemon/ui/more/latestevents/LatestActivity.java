/*
 * Shows the latest events in a pull-to-refresh list, with an empty-state layout and a back button.
 * dealLogicAfterInitView creates the adapter and the LatestPresenter over the same events list
 * object, asks the presenter to load cached data, then installs item, refresh and back listeners.
 * The presenter reports results through the LatestView methods here, which end the refresh state,
 * show the empty layout, or show success and failure dialogs.
 */
package com.wellatec.lemon.ui.more.latestevents;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatec.ifertracker.R;
import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.lemon.adapter.EventListAdapter;
import com.wellatec.lemon.model.LatestEvent;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新消息页面
 */
public class LatestActivity extends BaseActivity implements LatestView {
	/** 日志标识 */
	private final String logTag = "LatestActivity";
    /** 事件列表 */
	private List<LatestEvent> events = new ArrayList<>();
    /** 最新消息列表组件 */
    private RefreshListView listView;
    /** 事件列表数据适配器*/
    private EventListAdapter adapter;
    /** 返回按钮 */
    private ImageView backButton;
    /** 无数据视图 */
    private LinearLayout emptyView;

    /**
     * ui逻辑控制类
     */
    LatestPresenter presenter;

    /**
     * 初始化视图之前的逻辑
     */
    @Override
    public void dealLogicBeforeInitView() {

    }
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_latest_events);
    }

    @Override
    public void initView() {
        listView = (RefreshListView) findViewById(R.id.latest_events_lv);
        backButton = (ImageView) findViewById(R.id.latest_event_back_iv);
        emptyView = (LinearLayout) findViewById(R.id.empty_view_layout);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The 4 dp value is converted to pixels for the current screen before the adapter receives
        // it.
        adapter = new EventListAdapter(this,events,dpToPx(this, 4));
        listView.setAdapter(adapter);
        // The adapter has to exist before this line, since the presenter is given it along with
        // the events list.
        presenter = new LatestPresenter(this,adapter,events,this);
        presenter.loadCache();
        setupBackClick();
        //关闭脚布局的显示
        listView.setEndRootViewVisibility(false);
        setupItemClick();
        setupRefresh();
        setupBackClick();
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    /**
     * 设置列表项点击事件
     */
    private void setupItemClick(){
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 返回按钮点击事件
     */
    private void setupBackClick(){
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 下拉刷新
     */
    private void setupRefresh(){
        listView.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     *根据手机分辨率从dp转成px
     */
    private int dpToPx(Context context,float dpValue){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 4 dp at density 2.625 is
        // 10.5, plus 0.5 gives 11.0, so 11 px, where a bare cast would give 10.
        return (int) (dpValue*density+0.5f);
    }

    @Override
    public void refreshComplete() {
        listView.onRefreshComplete();
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailView() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(R.string.hint_failUpdate), false,null);
        dialog.show();
    }

    @Override
    public void showSuccess() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(R.string.hint_successUpdate), true,null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list object that was handed to the adapter and presenter once the screen is
        // destroyed.
        events.clear();
    }
}
