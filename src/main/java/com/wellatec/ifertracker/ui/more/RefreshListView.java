/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. The header is hidden with
 * a negative top padding equal to its measured height. onTouchEvent moves it through DONE,
 * PULL_DOWN, RELEASE_TO_REFRESH and REFRESHING according to one third of the finger's travel, and
 * on release it calls OnPullRefreshListener.onRefresh. The footer exists only while loading more
 * is enabled. When scrolling stops on the last item, onScrollStateChanged either calls
 * OnPullLoadListener.onLoadMore or shows the manual state. The caller must call onRefreshComplete
 * and onLoadMoreComplete when its work ends, because nothing else leaves the REFRESHING or LOADING
 * states.
 */
package com.wellatec.ifertracker.ui.more;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatec.ifertracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "RefreshListView";

    /**
     * Used for the "last refreshed" text. onRefreshComplete formats it with the default locale,
     * while setAdapter uses Locale.CHINA.
     */
    private static final String DATE_FORMAT = "yyyy年MM月dd日 HH:mm";

    /**
     * These values drive updateHeaderState. The header starts in DONE after initHeaderView.
     */
    private static final int HEADER_STATE_RELEASE_TO_REFRESH = 0;// RELEASE_To_REFRESH状态
    private static final int HEADER_STATE_PULL_DOWN = 1;// PULL_To_REFRESH状态
    private static final int HEADER_STATE_REFRESHING = 2;// 正在刷新状态
    private static final int HEADER_STATE_DONE = 3;// 刷新完毕状态

    /**
     * There is no footer state 0, so until initFooterView runs, footerState matches none of these
     * constants.
     */
    private static final int FOOTER_STATE_LOADING = 1;// 正在加载更多状态
    private static final int FOOTER_STATE_MANUAL = 2;// 手动加载状态,点击按钮的状态
    private static final int FOOTER_STATE_NO_MORE = 3;// 没有更多内容状态

    /**
     * Set when a touch begins while the header row is the first visible item; touchStartY is the
     * baseline for measuring the pull distance.
     */
    private boolean pullStarted;
    private int headerState;
    private int footerState;
    private int touchStartY;
    private int headerHeight; // 头部高度
    private int headerWidth; // 头部宽度
    /**
     * Position 0 is the header row, so firstVisibleItem == 0 means the list is scrolled to the
     * very top.
     */
    private int firstVisibleItem; // 当前第一个可见的Item下标
    private int lastVisibleItem; // 当前最后一个可见的Item下标
    /**
     * Both lastVisibleItem and this value subtract 2 for the header and footer rows, so they are
     * equal at the end of the list. For example, with 12 rows in total and first=5, count=7, both
     * equal 10.
     */
    private int lastItemIndex; // 分页加载的时候最后一个条目的位置
    private boolean canLoadMore = false; // 是否可以加载更多
    private boolean canRefresh = false; // 是否可以刷新
    private boolean autoLoadMore = false; // 是否自动加载更多
    private boolean moveToFirstItemAfterRefresh = false; // 是否在刷新完成后滚动至第一条Item
    private boolean doRefreshOnUIChanged = false; // 是否在界面的焦点发生变化的时候去刷新，默认关闭
    private boolean contentExceedsView; // 内容超出MainView
    /**
     * Set on entering RELEASE_TO_REFRESH and consumed by the PULL_DOWN branch of
     * updateHeaderState, which then animates the arrow back down.
     */
    private boolean shouldFlip; // 改变剪头的方向
    private String label;

    private OnPullRefreshListener refreshListener;
    private OnPullLoadListener loadMoreListener;

    private LayoutInflater inflater;
    private LinearLayout headerView;
    private View footerView;

    private TextView headerText;
    private TextView refreshTimeText;
    private TextView footerText;
    private ImageView arrowView;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Passing true adds a footer only when none is attached. Passing false removes footerView.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        // Footer views are checked before adding, so repeated true calls never stack footers;
        // footerView keeps its reference after removal.
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore && getFooterViewsCount() == 0) {
            initFooterView();
        } else if (!this.canLoadMore) {
            if (footerView != null) {
                removeFooterView(footerView);
            }
        }
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    /**
     * Refreshing also needs a listener; setOnRefreshListener turns this flag on by itself.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean isMoveToFirstItemAfterRefresh() {
        return moveToFirstItemAfterRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    public boolean isDoRefreshOnUIChanged() {
        return doRefreshOnUIChanged;
    }

    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The header is built here so that it exists before any adapter is set; passing 0 gives the
     * default 250 ms flip animation.
     */
    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        setOnLongClickListener(null);

        inflater = LayoutInflater.from(context);
        initHeaderView();

        setOnScrollListener(this);

        initAnimations(0);
    }

    /**
     * The header is measured before it is attached so that its height is known. It is then hidden
     * by a top padding of minus that height: for example, a 150px header gets −150 and shows
     * nothing.
     */
    private void initHeaderView() {
        headerView = (LinearLayout) inflater.inflate(R.layout.layout_refresh_listview_header, null);
        // 获取头部控件
        arrowView = (ImageView) headerView.findViewById(R.id.red_arrow);
        arrowView.setMinimumWidth(70); // 控制箭头显示的最小宽高
        arrowView.setMinimumHeight(50);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.bar);
        headerText = (TextView) headerView.findViewById(R.id.refresh_state_tv);
        refreshTimeText = (TextView) headerView.findViewById(R.id.refresh_time_tv);

        measureView(headerView); // 测量头部的宽度和高度

        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // 设置Padding
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // Added as a non-selectable header, so it occupies adapter position 0.
        addHeaderView(headerView, null, false); // 加载头部视图

        headerState = HEADER_STATE_DONE;
        // 更新头部状态
        updateHeaderState();
    }

    /**
     * Each call inflates a fresh footer. The starting state depends on autoLoadMore as it is at
     * this moment, so setAutoLoadMore must come before the footer is created to take effect.
     */
    private void initFooterView() {
        footerView = inflater.inflate(R.layout.layout_refresh_listview_footer, null);
        footerView.setVisibility(VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more);

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore) {
                    if (canRefresh) {
                        // A click starts loading only when no load is running and, if refresh is
                        // enabled, no refresh is running either, so the two callbacks never
                        // overlap from a click.
                        if (footerState != FOOTER_STATE_LOADING && headerState != HEADER_STATE_REFRESHING) {
                            footerState = FOOTER_STATE_LOADING;
                            invokeLoadMoreListener();
                        }
                    } else {
                        if (footerState != FOOTER_STATE_LOADING) {
                            footerState = FOOTER_STATE_LOADING;
                            invokeLoadMoreListener();
                        }
                    }
                }
            }
        });

        addFooterView(footerView);

        if (autoLoadMore) { // 自动加载更多
            footerState = FOOTER_STATE_NO_MORE;
        } else {
            footerState = FOOTER_STATE_MANUAL;
        }
    }

    /**
     * @param animationDuration: 翻转时间, 默认250ms
     */
    private void initAnimations(int animationDuration) {
        // Zero or negative durations fall back to 250 ms.
        if (animationDuration <= 0) {
            animationDuration = 250;
        }

        LinearInterpolator lir = new LinearInterpolator();
        // Rotation is about the arrow's centre, and fillAfter keeps the arrow at its final angle
        // after the animation ends.
        flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(lir);
        flipUpAnimation.setDuration(animationDuration);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(lir);
        flipDownAnimation.setDuration(animationDuration);
        flipDownAnimation.setFillAfter(true);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // The parent spec 0 means an unspecified size, so the width comes out unconstrained by any
        // parent.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; otherwise the height is left unspecified so
        // the header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Called on every scroll. Subtracting the header and footer lets this value be compared
        // directly with lastItemIndex.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2; // 减掉头部和底部
        this.lastItemIndex = totalItemCount - 2;
        this.contentExceedsView = totalItemCount > visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (canLoadMore) {
            // 滚动到最后一个Item
            if (lastVisibleItem == lastItemIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE && footerState != FOOTER_STATE_LOADING) {
                if (autoLoadMore) { // 自动加载更多
                    // With refresh enabled, an automatic load waits while a refresh is in
                    // progress.
                    if (canRefresh) {
                        if (headerState != HEADER_STATE_REFRESHING) {
                            footerState = FOOTER_STATE_LOADING;
                            invokeLoadMoreListener();
                            updateFooterState();
                        }
                    } else {
                        footerState = FOOTER_STATE_LOADING;
                        invokeLoadMoreListener();
                        updateFooterState();
                    }
                } else {
                    // Without autoLoadMore, reaching the end only shows the manual state; the user
                    // must tap the footer to load.
                    footerState = FOOTER_STATE_MANUAL;
                    updateFooterState();
                }
            }
        } else {
            // When loading more is disabled, a still-visible footer is hidden and detached once.
            if (footerView != null && footerView.getVisibility() == VISIBLE) {
                footerView.setVisibility(GONE);
                removeFooterView(footerView);
            }
        }
    }

    private void updateFooterState() {
        if (canLoadMore) {
            switch (footerState) {
                case FOOTER_STATE_LOADING:
                    // invokeLoadMoreListener has usually just set the hint_loading text, so this
                    // check normally passes and replaces it with hint_refreshing.
                    if (!footerText.getText().equals(getResources().getString(R.string.hint_refreshing))) {
                        footerText.setText(getResources().getString(R.string.hint_refreshing));
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case FOOTER_STATE_MANUAL:
                    footerText.setText("手动刷新完成");
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(VISIBLE);
                    break;
                case FOOTER_STATE_NO_MORE:
                    footerText.setText(getResources().getString(R.string.hint_no_more));
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // 触发下拉刷新
        if (doRefreshOnUIChanged && hasWindowFocus) {
            pull2RefreshManually();
        }
    }

    /**
     * 手动下拉刷新
     */
    public void pull2RefreshManually() {
        // Shows the header fully open and calls the listener straight away, without any gesture.
        // The caller must still call onRefreshComplete to close the header.
        headerState = HEADER_STATE_REFRESHING;
        updateHeaderState();
        invokeRefreshListener();
        pullStarted = false;
        shouldFlip = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures reach the header logic only when refresh is enabled, and not while a footer
        // load is running; otherwise ListView handles the touch unchanged.
        if (canRefresh) {
            if (canLoadMore && footerState == FOOTER_STATE_LOADING) {
                return super.onTouchEvent(ev);
            }
            int y;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (headerState != HEADER_STATE_REFRESHING) {
                        int state = headerState;

                        // Releasing before the threshold only closes the header; releasing past it
                        // starts the refresh.
                        if (headerState == HEADER_STATE_PULL_DOWN) {
                            headerState = HEADER_STATE_DONE;
                            updateHeaderState();
                        }

                        if (headerState == HEADER_STATE_RELEASE_TO_REFRESH) {
                            headerState = HEADER_STATE_REFRESHING;
                            updateHeaderState();
                            invokeRefreshListener();
                        }
                    }

                    // The gesture flags are cleared on every release, even during a refresh, so
                    // the next pull starts a new baseline.
                    pullStarted = false;
                    shouldFlip = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    y = (int) ev.getY();
                    // A pull can start only with the header row at the top. A second DOWN at the
                    // top just moves the baseline.
                    if (firstVisibleItem == 0 && !pullStarted) {
                        pullStarted = true;
                        touchStartY = y;
                    } else if (firstVisibleItem == 0 && pullStarted) {
                        touchStartY = y;  // 重置touchStartY
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = (int) ev.getY();
                    // A pull can also begin partway through a move, once the list reaches the top,
                    // measuring from that point.
                    if (!pullStarted && firstVisibleItem == 0) {
                        pullStarted = true;
                        touchStartY = y;
                    }

                    if (headerState != HEADER_STATE_REFRESHING && pullStarted) {
                        // The checks run in this order, and a state set in one block is seen by
                        // the next. For example, a move from DONE becomes PULL_DOWN only in the
                        // last block, so its threshold is tested on the next move event.
                        if (headerState == HEADER_STATE_RELEASE_TO_REFRESH) {
                            // Keeps the list pinned at the top while the header is being pulled.
                            setSelection(0);

                            // 推动
                            if (((y - touchStartY) / 3 < headerHeight) && (y - touchStartY) > 0) {
                                headerState = HEADER_STATE_PULL_DOWN;
                                updateHeaderState();
                            }
                            // 取消下拉刷新
                            else if (y - touchStartY <= 0) {
                                headerState = HEADER_STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        if (headerState == HEADER_STATE_PULL_DOWN) {
                            setSelection(0);
                            // 放开刷新
                            if ((y - touchStartY) / 3 >= headerHeight) {
                                headerState = HEADER_STATE_RELEASE_TO_REFRESH;
                                shouldFlip = true;
                                updateHeaderState();
                            } else if (y - touchStartY <= 0) {
                                headerState = HEADER_STATE_DONE;
                                updateHeaderState();
                            }
                        }

                        if (headerState == HEADER_STATE_DONE) {
                            if (y - touchStartY > 0) {
                                headerState = HEADER_STATE_PULL_DOWN;
                                updateHeaderState();
                            }
                        }

                        if (headerState == HEADER_STATE_PULL_DOWN) {
                            headerView.setPadding(0, -1 * headerHeight + (y - touchStartY) / 3, 0, 0);
                        }
                        if (headerState == HEADER_STATE_RELEASE_TO_REFRESH) {
                            // Past the threshold the padding becomes positive, so the header is
                            // shown with extra space above it: 600px of travel with a 150px header
                            // gives a padding of 50.
                            headerView.setPadding(0, (y - touchStartY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 更新头部状态
     */
    private void updateHeaderState() {
        // Only changes the views for the current headerState. Callers set the state first and then
        // call this.
        switch (headerState) {
            case HEADER_STATE_RELEASE_TO_REFRESH:
                arrowView.setVisibility(VISIBLE);
                headerProgress.setVisibility(GONE);
                headerText.setVisibility(VISIBLE);
                arrowView.clearAnimation();
                arrowView.startAnimation(flipUpAnimation);
                headerText.setText(R.string.hint_start_refresh);
                break;
            case HEADER_STATE_PULL_DOWN:
                headerProgress.setVisibility(GONE);
                headerText.setVisibility(VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(VISIBLE);
                if (shouldFlip) {
                    shouldFlip = false;
                    arrowView.clearAnimation();
                    arrowView.startAnimation(flipDownAnimation);
                    headerText.setText(R.string.hint_dropDown_refresh);
                } else {
                    headerText.setText(R.string.hint_dropDown_refresh);
                }
                break;
            case HEADER_STATE_REFRESHING:
                setHeaderRefreshing();
                break;
            // DONE hides the header again and hides the time text. The timestamp set by
            // onRefreshComplete therefore becomes visible only during the next refresh.
            case HEADER_STATE_DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(GONE);
                arrowView.clearAnimation();
                // 刷新结束后，更新为——下拉刷新
                headerText.setText(R.string.hint_dropDown_refresh);
                refreshTimeText.setVisibility(GONE);
                break;
        }
    }

    private void setHeaderRefreshing() {
        // A padding of 0 shows the whole header while the refresh runs.
        headerView.setPadding(0, 0, 0, 0);
        headerProgress.setVisibility(VISIBLE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        headerText.setText(R.string.hint_refreshing);
        refreshTimeText.setVisibility(VISIBLE);
    }

    /**
     * 设置刷新监听
     *
     * @param l
     */
    public void setOnRefreshListener(OnPullRefreshListener l) {
        // A null listener is ignored and keeps any earlier listener and flag. A non-null one also
        // enables refreshing.
        if (l != null) {
            refreshListener = l;
            this.canRefresh = true;
        }
    }

    /**
     * 设置加载更多监听
     *
     * @param l
     */
    public void setOnLoadListener(OnPullLoadListener l) {
        // Registering a listener also enables loading more and adds a footer if none is attached.
        if (l != null) {
            loadMoreListener = l;
            this.canLoadMore = true;
            if (canLoadMore && getFooterViewsCount() == 0) {
                initFooterView();
            }
        }
    }

    /**
     * 调用刷新函数并且回调刷新请求
     */
    private void invokeRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        // Closes the header and records the completion time. Until this is called, the header
        // stays in REFRESHING and new pulls are ignored.
        headerState = HEADER_STATE_DONE;
        refreshTimeText.setText(getResources().getString(R.string.p2refresh_refresh_lasttime) + new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date()));
        updateHeaderState();
        // Also resets firstVisibleItem, so a pull can start right away, even before onScroll
        // reports again.
        if (moveToFirstItemAfterRefresh) {
            firstVisibleItem = 0;
            setSelection(firstVisibleItem);
        }
    }

    private void invokeLoadMoreListener() {
        if (loadMoreListener != null) {
            // The footer text and progress change only when a listener is registered; footerState
            // has already been set to LOADING by the caller.
            footerText.setText(R.string.hint_loading);
            footerText.setVisibility(VISIBLE);
            footerProgress.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {

        // In auto mode every completed load shows the no-more text until the next load starts; in
        // manual mode it shows the manual-tap state.
        if (autoLoadMore) { // 自动加载更多
            footerState = FOOTER_STATE_NO_MORE;
        } else {
            footerState = FOOTER_STATE_MANUAL;
        }

        updateFooterState();
    }

    /**
     * 设置适配器时更新刷新时间
     */
    public void setAdapter(BaseAdapter adapter) {
        // This overloads rather than overrides ListView.setAdapter. Only calls whose argument has
        // the static type BaseAdapter, or a subclass of it, stamp the time before delegating.
        refreshTimeText.setText(getResources().getString(R.string.p2refresh_refresh_lasttime) + new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date()));
        super.setAdapter(adapter);
    }

    public void setEndRootViewVisibility(boolean b) {
        // Does nothing until a footer has been created once.
        if (footerView == null) {
            return;
        }
        // True with no footer attached inflates a new one. Every other case, including true with a
        // footer already attached, removes the current footer.
        if (getFooterViewsCount() == 0 && b) {
            Log.e(TAG, "getFooterViewsCount() == 0 " + (getFooterViewsCount() == 0) + "  b: " + b + "");
            initFooterView();
        } else {
            removeFooterView(footerView);
            Log.e(TAG, "setEndRootViewVisibility: else");
        }
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Called when a pull is released past the threshold, or from pull2RefreshManually; the caller
     * ends the refresh with onRefreshComplete.
     */
    public interface OnPullRefreshListener {
        void onRefresh();
    }

    /**
     * Called for footer clicks and automatic end-of-list loads; the caller ends loading with
     * onLoadMoreComplete.
     */
    public interface OnPullLoadListener {
        void onLoadMore();
    }
}
