/*
 * Shows a pull-to-refresh list of knowledge articles that also loads more items automatically, and
 * acts as the view for PregnancyKnowledgePresenter. dealLogicAfterInitView builds the adapter over
 * the articles list and gives the same adapter and list to the presenter. It then wires the back,
 * refresh, load-more and item-click listeners and finally asks the presenter for cached data. The
 * presenter reports back through refreshComplete and loadMoreComplete, which stop the list's
 * indicators, and through the empty, fail, success and network-error methods. The list instance is
 * shared by the activity, adapter and presenter, and is cleared on destroy.
 */
package com.wellatec.lemon.ui.more.pregnancyknowledge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.adapter.KnowledgeListAdapter;
import com.wellatec.lemon.model.KnowledgeItem;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕育知识活动页面
 */
public class PregnancyKnowledgeActivity extends BaseActivity implements PregnancyKnowledgeView {

    private static final String TAG = "PKA";

    private ImageView backView;

    private RefreshListView listView;

    /**
     * One list instance shared by the adapter and the presenter, so changes to it are what the
     * list view shows.
     */
    private List<KnowledgeItem> articles = new ArrayList<>();

    private LinearLayout emptyView;

    PregnancyKnowledgePresenter presenter;

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation; for
     * example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void setContentLayout() {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // The layout is inflated here rather than in setContentLayout, so the view lookups below
        // and every later use of these fields depend on initView having run.
        setContentView(R.layout.activity_pregnancyknowlodge_list);
        backView = (ImageView) findViewById(R.id.pregnancy_konwledge_back_iv);
        listView = (RefreshListView) findViewById(R.id.pull_refresh_lv);
        emptyView = (LinearLayout) findViewById(R.id.empty_view_layout);
        // Removes row dividers and the pressed highlight, leaving row spacing to the adapter's
        // padding value.
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
    }

    private void setBackClickListener() {
        backView.setOnClickListener(new BackClickListener(this));
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    private void setRefreshListeners() {
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnLoadListener(new LoadMoreListener(this));
    }

    @Override
    public void dealLogicAfterInitView() {
        // The adapter receives 4dp converted to pixels, which comes to 8 at density 2.0.
        KnowledgeListAdapter adapter = new KnowledgeListAdapter(this, articles, dpToPx(PregnancyKnowledgeActivity.this, 4));
        listView.setAdapter(adapter);
        // The presenter gets the same adapter and list instance that the list view displays.
        presenter = new PregnancyKnowledgePresenter(this, adapter, articles, this);
        setBackClickListener();
        listView.setAutoLoadMore(true);
        setRefreshListeners();
        setItemClickListener();
        // Runs last, after the presenter, adapter and listeners it relies on exist.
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
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailView() {
        new MessageDialog(this, getResources().getString(R.string.hint_failUpdate), false, null).show();
    }

    @Override
    public void showSuccessView() {
        new MessageDialog(this, getResources().getString(R.string.hint_successUpdate), true, null).show();
    }

    @Override
    public void showNetErrorDialog() {
        new MessageDialog(this, getResources().getString(R.string.hint_network), false, null).show();
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Empties the list that the adapter and presenter still hold.
        if (articles != null) {
            articles.clear();
        }
    }
}
