/*
 * A horizontal pager built on AdapterView. Child pages sit side by side, one view-width apart, and
 * the view scrolls its own content to show the current page. A drag scrolls directly. On release,
 * snapToScreen starts a Scroller, and computeScroll animates it. When the animation ends,
 * computeScroll commits the new currentIndex and loadViews rebuilds the children around it. The
 * auto-flow runnable is paused by touches and by detachment.
 */
package com.wellatec.ifertracker.ui.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.wellatec.ifertracker.ui.widget.callback.TouchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动翻页的图片流: 只加载当前页左右各mSideBuffer页, 可定时自动翻到下一页。
 * 指示器显示mSideBuffer个点, 当前点为当前页 % mSideBuffer(适用于无限循环的Adapter)
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Fling speed in pixels per second, matching computeCurrentVelocity(1000). Above it, a release
     * moves one page regardless of scroll position.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int INVALID_SCREEN = -1;

    private Adapter adapter;
    private int mSideBuffer = 2;
    /**
     * Adapter position of the displayed page. It is package-private so CircleFlowIndicator can
     * read it.
     */
    int currentIndex;
    /**
     * Adapter position of child 0; child i shows position firstPosition + i.
     */
    private int firstPosition;
    /**
     * Target page of a running snap, committed to currentIndex in computeScroll. It is
     * INVALID_SCREEN when no snap is pending.
     */
    private int nextScreen = INVALID_SCREEN;
    private CircleFlowIndicator indicator;
    private TouchCallback downCallBack;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    /**
     * Set while a horizontal drag is under way. Both touch methods share it, and onLayout checks
     * it so a relayout does not move the scroll mid-drag.
     */
    private boolean dragging;
    private float lastMotionX;

    private long timeSpan = 3000;
    private boolean autoFlow;
    private final Runnable autoFlowTask = new Runnable() {
        @Override
        public void run() {
            // Stops advancing at the last page but keeps rescheduling itself; the pager never
            // wraps around.
            if (adapter != null && currentIndex < adapter.getCount() - 1) {
                snapToScreen(currentIndex + 1);
            }
            postDelayed(this, timeSpan);
        }
    };

    /**
     * Any change in the adapter's data rebuilds the child pages around the current index.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadViews();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        loadViews();
    }

    @Override
    public View getSelectedView() {
        // Converts the adapter position to a child index. Returns null when that child is not
        // loaded, for example when there is no adapter.
        int index = currentIndex - firstPosition;
        return index < getChildCount() ? getChildAt(index) : null;
    }

    @Override
    public void setSelection(int position) {
        // Cancels any running snap and pending target so computeScroll cannot overwrite the new
        // position.
        scroller.forceFinished(true);
        nextScreen = INVALID_SCREEN;
        // Out-of-range positions are clamped in loadViews; for example, 10 with 5 items becomes 4.
        currentIndex = position;
        loadViews();
    }

    /**
     * 设置当前页两侧各缓存的页数, 也是指示器的点数
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        loadViews();
    }

    /**
     * Returns the buffer size, not the adapter count. CircleFlowIndicator draws this many dots.
     */
    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        if (indicator != null) {
            indicator.setViewFlow(this);
        }
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps at most one pending tick when this is called repeatedly.
        removeCallbacks(autoFlowTask);
        postDelayed(autoFlowTask, timeSpan);
    }

    public void stopAutoFlowTimer() {
        // Clearing autoFlow also stops resumeAutoFlow from restarting the timer after touches or
        // reattachment.
        autoFlow = false;
        removeCallbacks(autoFlowTask);
    }

    public void setDownCallBack(TouchCallback callBack) {
        downCallBack = callBack;
    }

    /**
     * Rebuilds the children for positions currentIndex +/- mSideBuffer, clipped to the adapter
     * range, and hands the old children back to the adapter as convertViews in their old order.
     * For example, 10 items, currentIndex 1 and mSideBuffer 2 load positions 0..3 with
     * firstPosition 0.
     */
    private void loadViews() {
        List<View> recycled = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        // Removes the views without a layout pass for each one; the single requestLayout at the
        // end covers the whole rebuild.
        removeAllViewsInLayout();
        if (adapter != null && adapter.getCount() > 0) {
            int count = adapter.getCount();
            currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
            firstPosition = Math.max(0, currentIndex - mSideBuffer);
            // Computed in long so currentIndex + mSideBuffer cannot overflow int for a very large
            // buffer.
            long last = Math.min((long) count - 1, (long) currentIndex + mSideBuffer);
            for (int position = firstPosition; position <= last; position++) {
                View child = adapter.getView(position, recycled.isEmpty() ? null : recycled.remove(0), this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Children without layout params fill the pager.
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        // Before the first layout the width is 0 and this scrolls to 0; onLayout repeats the
        // scroll with the real width.
        scrollTo((currentIndex - firstPosition) * getWidth(), 0);
        requestLayout();
        if (indicator != null) {
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width always takes the size from the spec, whatever its mode, and every child is forced
        // to exactly that width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Under AT_MOST or UNSPECIFIED height, the pager wraps its tallest page.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits at x = i*width, so scrollX (currentIndex - firstPosition)*width shows
            // the current page.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Re-syncing only when idle stops a relayout from jumping a running snap or drag back to
        // the current page.
        if (scroller.isFinished() && !dragging) {
            scrollTo((currentIndex - firstPosition) * width, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up reach the callback before interception or any child.
        if (downCallBack != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downCallBack.onDownEvent(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                downCallBack.onUpEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A press during a running snap intercepts at once, so the user can catch the
                // moving pager.
                dragging = !scroller.isFinished();
                // Any press pauses auto-flow; a release reschedules it with a full timeSpan.
                removeCallbacks(autoFlowTask);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resumeAutoFlow();
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child gets
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created lazily and recycled on up or cancel, so each gesture starts
        // fresh.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running snap where it is.
                scroller.forceFinished(true);
                lastMotionX = x;
                removeCallbacks(autoFlowTask);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamps the drag to the loaded children. For example, 5 children at width 400
                    // allow scrollX 0..1600. Moving the finger left lowers x and so raises
                    // scrollX.
                    int maxScroll = (getChildCount() - 1) * getWidth();
                    int target = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastMotionX - x)));
                    scrollTo(target, 0);
                    lastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    // A positive velocity is a rightward fling, which goes back one page if a page
                    // is loaded on the left.
                    if (velocityX > SNAP_VELOCITY && currentIndex > firstPosition) {
                        snapToScreen(currentIndex - 1);
                    } else if (velocityX < -SNAP_VELOCITY && currentIndex - firstPosition < getChildCount() - 1) {
                        snapToScreen(currentIndex + 1);
                    } else {
                        // A slow release snaps to the page under the view's centre. For example,
                        // width 400 and scrollX 650 give (650 + 200) / 400 = 2, so the target is
                        // firstPosition + 2. Math.max guards against a zero width.
                        snapToScreen(firstPosition + (getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                resumeAutoFlow();
                break;
        }
        // Consuming every event keeps the whole gesture coming here after the down.
        return true;
    }

    private void resumeAutoFlow() {
        if (autoFlow) {
            removeCallbacks(autoFlowTask);
            postDelayed(autoFlowTask, timeSpan);
        }
    }

    /**
     * The duration is 2ms per pixel of distance, so 300px takes 600ms. invalidate starts the
     * computeScroll frame loop.
     */
    private void snapToScreen(int whichScreen) {
        nextScreen = whichScreen;
        int delta = (whichScreen - firstPosition) * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing; postInvalidate asks for another frame until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (nextScreen != INVALID_SCREEN) {
            // The target becomes current and the window is rebuilt around it, which also resets
            // scrollX relative to the new firstPosition.
            currentIndex = nextScreen;
            nextScreen = INVALID_SCREEN;
            loadViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on reattach only if it was started before; onDetachedFromWindow
        // removes it.
        resumeAutoFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoFlowTask);
        super.onDetachedFromWindow();
    }
}
