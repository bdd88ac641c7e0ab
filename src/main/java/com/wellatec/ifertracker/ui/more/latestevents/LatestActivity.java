/*
 * Shows the latest events in a pull-to-refresh list. dealLogicAfterInitView creates the adapter
 * over the events list and hands that same list and adapter to LatestEventsPresenter. The
 * presenter fills the list in place, notifies the adapter, then loads the cache and may start a
 * network refresh. The activity implements LatestView, so the presenter can show the empty page or
 * a result dialog and end the pull animation. Item taps and pull-to-refresh gestures are forwarded
 * to the presenter.
 */
package com.wellatec.ifertracker.ui.more.latestevents;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.adapter.LatestEventsAdapter;
import com.wellatec.ifertracker.data.LatestEventItem;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LatestActivity extends BaseActivity2 implements LatestView {

    private final String tag = "LatestActivity";

    private LatestEventsAdapter adapter;


    /**
     * Shared with the adapter and the presenter. The presenter clears and refills this list in
     * place, so it must stay the same instance and never be reassigned.
     */
    private List<LatestEventItem> events = new ArrayList<>();

    private RefreshListView listView;
    private ImageView backView;


    private LinearLayout emptyView;
    private LatestEventsPresenter presenter;
    private FinishDialog failDialog;
    private FinishDialog successDialog;

    @Override
    public void setContentLayout() {
      setContentView(R.layout.activity_latest_events);
    }

    @Override
    public void initView() {

        listView = (RefreshListView) findViewById(R.id.latest_events_lv);
        backView = (ImageView) findViewById(R.id.latest_event_back_iv);
        emptyView = (LinearLayout) findViewById(R.id.empty_view_layout);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    public void dealLogicAfterInitView() {

        adapter = new LatestEventsAdapter(this, events, dpToPx(this, 4));
        listView.setAdapter(adapter);

        presenter = new LatestEventsPresenter(this, adapter, events,this);
        // Must come after the adapter is created and attached, because loading the cache fills
        // events and notifies that adapter right away.
        presenter.loadCache();
        //--------------- 上面都是数据加载部分分界线--------------------------------- //
        bindBackButton();
        listView.setEndRootViewVisibility(false);
        bindItemClick();
        bindRefresh();
        bindBackButton();
    }

    private void bindItemClick() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of indexes in events, so a tap at position 1 opens
                // events.get(0), matching the presenter's zero-based position.
                presenter.setItemClickListener(position-1);
            }
        });
    }

    private void bindBackButton() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void bindRefresh() {

        listView.setOnRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.pullDownRefresh();
            }
        });
    }



    private int dpToPx(Context context, float dimensionDp) {

        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before casting to int rounds to the nearest pixel, for example 4 dp at
        // density 2.625 is 10.5 + 0.5 = 11 px rather than 10.
        return (int) (dimensionDp * density + 0.5F);
    }

    //刷新完成（ 只是表示下拉动作和刷新动画完成，显示success或者fail浮窗依赖
    // 其他show方法）

    /**
     * 刷新完成后回调的方法可重用
     */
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

        // Each failure creates a new dialog and replaces the field, so onDestroy can cancel only
        // the most recent one.
        failDialog = new FinishDialog(this, getResources().getString(R.string.hint_failUpdate),false, null);
        failDialog.show();
    }

    @Override
    public void showSuccess() {

        successDialog = new FinishDialog(this, getResources().getString(R.string.hint_successUpdate),true, null);
        successDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing events also empties the list held by the adapter and the presenter, since all
        // three share one instance.
        events.clear();
        if (failDialog != null) {
            failDialog.cancel();
            failDialog = null;
        }
        if (successDialog != null) {
            successDialog.cancel();
            successDialog = null;
        }
    }


}
