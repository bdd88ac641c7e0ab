/*
 * A ListView whose first header grows as the user pulls down and whose footer gains bottom margin
 * as the user pulls up past the end. onTouchEvent turns finger movement into header height or
 * footer margin. On release it starts a refresh or a load and animates the size back. Both
 * animations share one Scroller, and scrollBackHeader tells computeScroll which size to drive. The
 * flags refreshing, loadingMore and noMoreData gate the listener callbacks; the owner ends each
 * phase with stopRefresh, stopLoadMore or noMoreData.
 */
package com.meldarix.pulltorefresh3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新(水滴头部)、上拉加载更多的ListView
 */
public class WaterDropListView extends ListView {

    /**
     * Finger movement is divided by this, so the header or footer moves slower than the finger;
     * for example, a 90 px drag adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer margin in raw pixels, not dp. Releasing beyond it starts loading.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final int SCROLL_DURATION = 400;

    /**
     * 头部: 高度随下拉变化, 松开时超过refreshHeight则刷新
     */
    public View headerView;
    private LinearLayout headerContent;
    private WaterDropView waterDropView;
    private ProgressBar headerProgressBar;
    /**
     * 60 dp. Releasing above this height starts a refresh, and while refreshing the header rests
     * at this height.
     */
    private int refreshHeight;

    private LinearLayout footerContent;
    private TextView footerHint;
    private ProgressBar footerProgressBar;

    private Scroller scroller;
    private boolean scrollBackHeader;
    /**
     * -1 before any touch and after a release. The next event then serves as the baseline before
     * any delta is taken.
     */
    private float lastY = -1;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pullLoadEnable;
    /**
     * Blocks startLoadMore until the next startRefresh clears it.
     */
    private boolean noMoreData;
    private WaterDropListViewListener listener;

    public WaterDropListView(Context context) {
        super(context);
        init(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        refreshHeight = dp(60);

        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        waterDropView = new WaterDropView(context);
        waterDropView.setId(R.id.waterdroplist_waterdrop);
        headerContent.addView(waterDropView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        headerProgressBar = new ProgressBar(context);
        headerProgressBar.setId(R.id.header_progressbar);
        headerProgressBar.setVisibility(View.GONE);
        headerContent.addView(headerProgressBar, new LinearLayout.LayoutParams(dp(30), dp(30)));
        // headerContent starts with height 0. Its layout height is the header's visible height,
        // read and written through getVisibleHeight and setVisibleHeight.
        header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerView = header;
        // Added in the constructor before any adapter, so the header is position 0, which
        // onTouchEvent checks with getFirstVisiblePosition.
        addHeaderView(headerView);

        LinearLayout footer = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setId(R.id.waterdroplistview_footer_content);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(0, dp(10), 0, dp(10));
        footerProgressBar = new ProgressBar(context);
        footerProgressBar.setId(R.id.waterdroplistview_footer_progressbar);
        footerProgressBar.setVisibility(View.GONE);
        footerContent.addView(footerProgressBar, new LinearLayout.LayoutParams(dp(30), dp(30)));
        footerHint = new TextView(context);
        footerHint.setId(R.id.waterdroplistview_footer_hint_textview);
        footerHint.setText(R.string.listfooterview_normal);
        footerContent.addView(footerHint);
        // Hidden until setPullLoadEnable(true).
        footerContent.setVisibility(View.GONE);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads more, with the same guards as a pull.
                startLoadMore();
            }
        });
        footer.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setWaterDropListViewListener(WaterDropListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 代码触发下拉刷新: 展开头部并回调onRefresh
     */
    public void handleRefresh() {
        int height = getVisibleHeight();
        scrollBackHeader = true;
        // Animates from the current height to refreshHeight, while startRefresh runs at once. The
        // callback therefore fires without waiting for the animation.
        scroller.startScroll(0, height, 0, refreshHeight - height, SCROLL_DURATION);
        invalidate();
        startRefresh();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerProgressBar.setVisibility(View.GONE);
            waterDropView.setVisibility(View.VISIBLE);
            // refreshing is already false here, so the header animates to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerProgressBar.setVisibility(View.GONE);
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText(R.string.listfooterview_normal);
        }
    }

    /**
     * 没有更多数据: 底部提示, 不再加载更多, 直到下一次下拉刷新
     */
    public void noMoreData() {
        noMoreData = true;
        footerProgressBar.setVisibility(View.GONE);
        footerHint.setVisibility(View.VISIBLE);
        footerHint.setText(R.string.no_load_more);
    }

    private void startRefresh() {
        refreshing = true;
        // A new refresh allows loading more again.
        noMoreData = false;
        waterDropView.setVisibility(View.GONE);
        headerProgressBar.setVisibility(View.VISIBLE);
        // Leaves the footer hint alone while a load is running.
        if (!loadingMore) {
            footerHint.setText(R.string.listfooterview_normal);
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored when loading is turned off, already running or marked as having no more data.
        // onLoadMore therefore fires once per load until stopLoadMore.
        if (!pullLoadEnable || loadingMore || noMoreData) {
            return;
        }
        loadingMore = true;
        footerHint.setVisibility(View.GONE);
        footerProgressBar.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Clamped so that pushing back up can't make the height negative. Progress is height
        // divided by refreshHeight, capped at 1; for example, 30 dp of 60 dp gives 0.5.
        params.height = Math.max(0, height);
        headerContent.setLayoutParams(params);
        waterDropView.setProgress(Math.min(1f, (float) params.height / refreshHeight));
    }

    private int getFooterMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        params.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(params);
        if (!loadingMore && !noMoreData) {
            // The hint switches to the ready text above 50 px, unless a load is running or there
            // is no more data.
            footerHint.setText(params.bottomMargin > PULL_LOAD_MORE_DELTA ? R.string.listfooterview_ready : R.string.listfooterview_normal);
        }
    }

    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        int target = refreshing ? refreshHeight : 0;
        // A refreshing header at or below refreshHeight stays where it is. Otherwise it animates
        // to refreshHeight while refreshing, or to 0.
        if (refreshing && height <= refreshHeight) {
            return;
        }
        scrollBackHeader = true;
        scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterHeight() {
        int margin = getFooterMargin();
        if (margin > 0) {
            // Marks the shared Scroller as driving the footer margin.
            scrollBackHeader = false;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only while the top row is visible and the header is already
                // open or the finger moves down. setSelection(0) keeps the list pinned to the top
                // so the growth is not scrolled away.
                if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
                    setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
                    setSelection(0);
                } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // getCount includes the header and the footer, so the last position is the
                    // footer row. An upward move adds margin; for example, a delta of -18 px adds
                    // 10.
                    setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RADIO));
                }
                break;
            // Every other action, including up and cancel, is handled as a release and clears the
            // baseline.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // The refresh starts only once. While refreshing, resetHeaderHeight brings an
                    // overpulled header back to refreshHeight.
                    if (!refreshing && getVisibleHeight() > refreshHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1) {
                    if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still gets the event, so normal scrolling continues alongside the header and
        // footer handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The same Scroller serves both; scrollBackHeader was set by whichever animation
            // started last.
            if (scrollBackHeader) {
                setVisibleHeight(scroller.getCurrY());
            } else {
                setFooterMargin(scroller.getCurrY());
            }
            // Requests another frame, so computeScroll keeps being called until the animation
            // ends.
            postInvalidate();
        }
        super.computeScroll();
    }

    public interface WaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 水滴: 圆随下拉拉长, 拉到刷新高度时成两圆相连
     */
    private static class WaterDropView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;

        WaterDropView(Context context) {
            super(context);
            paint.setColor(0xFF9E9E9E);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float maxRadius = getWidth() / 4f;
            // At progress 0 both circles have maxRadius and sit at the same spot. At progress 1
            // the top radius halves and the bottom radius shrinks to a quarter.
            float topRadius = maxRadius * (1 - progress / 2);
            float bottomRadius = maxRadius * (1 - progress * 3 / 4);
            float topY = topRadius;
            // The bottom circle slides from the top circle's centre down until it touches the
            // view's bottom. For example, an 80 px view at progress 1 has top radius 10 at y 10
            // and bottom radius 5 at y 75.
            float bottomY = topRadius + (getHeight() - topRadius - bottomRadius) * progress;
            canvas.drawCircle(cx, topY, topRadius, paint);
            canvas.drawCircle(cx, bottomY, bottomRadius, paint);
            // A rectangle as wide as the bottom circle joins the two centres into one drop.
            canvas.drawRect(cx - bottomRadius, topY, cx + bottomRadius, bottomY, paint);
        }
    }
}
