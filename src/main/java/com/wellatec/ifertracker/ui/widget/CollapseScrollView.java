/*
 * Stacks a month calendar pager, a week calendar pager, a color indicator and a description
 * scroller inside one vertically scrolled LinearLayout. Dragging that layout up collapses the
 * month grid into a one-week strip, and dragging it down restores the grid. Touch interception
 * decides whether a drag moves the calendar or goes to the description scroller. On release,
 * settleScroll animates to scroll 0 (month mode) or to weekModeScrollY (week mode) with Scrollers
 * driven by posted Runnables. setPagerBoundary must run first: it calls setupPagers, which sizes
 * both page arrays from the boundary timestamps and fills only the current page and its
 * neighbours. Selecting a date in either pager moves the other pager to that date and refreshes
 * the host CalendarActivity; timestamps are Unix seconds.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.header.event.MensInfoEvent;
import com.wellatec.eventlibrary.database.LemonEventUtil;
import com.wellatec.log.LogTag;
import com.wellatec.ifertracker.adapter.CalendarViewAdapter;
import com.wellatec.ifertracker.constants.CycleConstants;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.data.TestDataGenerator;
import com.wellatec.ifertracker.data.DayData;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.MonthScreenData;
import com.wellatec.ifertracker.data.WeekScreenData;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.wellatec.ifertracker.utils.CalendarUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.ui.calendar.CalendarActivity;
import com.wellatec.ifertracker.ui.calendar.MensesColorDetailActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The host context must be a CalendarActivity, because most methods cast getContext() to it. The
 * inflated children must carry the ids looked up in onFinishInflate. The view also acts as the
 * click listener of the color indicator.
 */
public class CollapseScrollView extends FrameLayout implements View.OnClickListener {

    private static final String TAG                = "CollapseScrollView";

    /**
     * 两种日历模式：月日历、周日历
     */
    private static final int      MODE_MONTH_FLAG = 0;
    /**
     * setWeekMode writes these values into viewMode. moveToToday, moveToYearMonth and
     * moveToYearMonth1 check for the week value to decide whether to animate the layout back to
     * scroll 0.
     */
    private static final int      MODE_WEEK_FLAG  = 1;

    /**
     * 每像素滚动时长、最大滚动时长
     */
    private static final int     DURATION_PER_PIXEL       = 5;
    /**
     * durationForDistance multiplies the distance by the per-pixel time and caps the result. For
     * example 40 px gives 200 ms, and 100 px gives 500 ms, which is capped to 300 ms.
     */
    private static final int     MAX_SCROLL_DURATION      = 300;

    /**
     * The indicator slide always uses this fixed duration, whatever the distance.
     */
    private static final int     INDICATOR_DURATION       = 300;

    /**
     * 指示器状态
     */
    private static final int STATE_SHOWN    = 0;
    private static final int STATE_HIDDEN   = 1;
    /**
     * The two transitional states mean an indicatorScroller animation is running with
     * IndicatorShowTask or IndicatorHideTask posted. setIndicatorLayoutVisible uses them to ignore
     * repeated requests and to cancel an animation going the opposite way.
     */
    private static final int STATE_SHOWING  = 2;
    private static final int STATE_HIDING   = 3;

    int                          lastScrollY;
    /**
     * View模式：月模式、周模式
     */
    public int                   viewMode                 = 0;
    /**
     * 布局唯一上下滚动容器
     */
    LinearLayout scrollLayout;
    /**
     * 左右滑动ViewPager-->>月日历控件
     */
    public CalendarViewPager     monthPager;
    /**
     * 左右滑动ViewPager-->>周日历控件
     */
    public CalendarViewPager     weekPager;
    /**
     * 颜色指示器容器
     */
    public RelativeLayout colorIndicatorLayout;
    /**
     * 描述：月经健康信息、月经日历描述信息
     */
    public InnerScrollView descriptionScrollView;

    /**
     * ViewPager中的日历控件数组，数组大小由开始时间和结束时间决定
     */
    @Nullable
    public       CalendarView[] monthViews;
    /**
     * Entries stay null until loadWeekPages creates the view for the current week or one of its
     * neighbours.
     */
    @Nullable
    public       CalendarView[] weekViews;
    /**
     * Until setPagerBoundary runs, the range is 0 to Integer.MAX_VALUE seconds. setPagerBoundary
     * replaces both values with midnight of the first and last day of the boundary months.
     */
    public long                   pagerStartUnix     = 0;
    public long                   pagerEndUnix       = Integer.MAX_VALUE;
    /**
     * Both counts are inclusive of the start and end month or week, and they fix the length of
     * monthViews and weekViews.
     */
    public int                   monthPageCount;
    public int                   weekPageCount;
    /**
     * ViewPager当前选中位置Indices
     */
    public int                   monthIndex         = 0;
    /**
     * The month and week indices must point at loaded pages, because getSelectedUnix, refreshUI
     * and the listeners index the arrays directly.
     */
    public int                   weekIndex          = 0;
    /**
     * 选中行对应的滚动高度
     */
    int                          rowScrollPosition  = 0;
    /**
     * 周日历模式下，滚动的高度
     */
    int                          weekModeScrollY    = 0;
    /**
     * 日历控件中一行高度
     */
    int                          rowHeight          = 0;
    /**
     * ViewPager当前选中时间戳
     */
    public long selectedUnix       = 0;
    /**
     * 上次动画结束时Y属性
     */
    private int                  lastAnimationEndY  = 0;
    /**
     * 指示器属性——指示器收起时Y属性
     * 指示器Y轴偏移量
     */
    int                          indicatorCollapsedY;
    /**
     * updateDescriptionHeight adds contentHeight to indicatorCollapsedY and the current scroll to
     * size the description scroller.
     */
    int                          contentHeight;
    int                          layoutHeight;
    /**
     * This is 4 dp in pixels, set in initView. The show animation starts at this Y, and the hide
     * animation ends at it.
     */
    private int                  indicatorOffsetPx;
    /**
     * The indicator starts as shown, so the first request to show it does nothing.
     */
    int                          indicatorState     = STATE_SHOWN;

    /**
     * The Y of the last DOWN or MOVE event. Interception, onTouchEvent and
     * shouldDelegateToDescription share it to compute drag direction and distance.
     */
    private float lastTouchY;
    /**
     * The platform's scaled touch slop. A move must exceed it before this view intercepts the
     * gesture.
     */
    private float touchSlop;

    /**
     * Each Scroller only computes positions; the Runnable posted with it applies them.
     * monthScroller pairs with monthRestoreTask, weekScroller with weekScrollTask, and
     * indicatorScroller with the two indicator tasks.
     */
    Scroller             monthScroller;
    Scroller             weekScroller;
    Scroller             indicatorScroller;

    /**
     * When one of these flags is false, the next onPageSelected of that pager is swallowed once
     * and the flag is set back to true. Selections made in code therefore skip the listener's
     * reload.
     */
    private boolean              isInitWeekData     = true;
    private boolean              isInitMonthData    = true;

    /**
     * The tasks are created once in initRunnables and re-posted for every animation, so posting
     * one again reuses the same object.
     */
    private Runnable             weekScrollTask;
    private Runnable             monthRestoreTask;
    private Runnable             indicatorHideTask;
    private Runnable             indicatorShowTask;

    /**
     * Every constructor ends in initView, so the scrollers, listener and tasks exist whichever way
     * the view is created.
     */
    public CollapseScrollView(Context context) {
        super(context);
        initView();
    }

    public CollapseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollapseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Registers a global layout listener that holds this view and creates the Scrollers. The
     * linear interpolator makes the animated distance grow evenly with time.
     */
    private void initView() {
        indicatorOffsetPx = CommonUtils.dipValue2PxValue(getContext(), 4);

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // The listener receives this view so it can read and set the view's layout-dependent
        // fields after layout.
        viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Three separate Scrollers let the indicator slide at the same time as a month or week
        // scroll without one resetting the other.
        monthScroller = new Scroller(getContext(), new LinearInterpolator());
        weekScroller = new Scroller(getContext(), new LinearInterpolator());
        indicatorScroller = new Scroller(getContext(), new LinearInterpolator());

        // The tasks need the Scrollers that were just created, so this call must come last.
        initRunnables();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "设置测试数据-->>onFinishInflate");

        // View.findViewById checks the view itself before its descendants, so this finds either
        // this view or a child with that id. All later lookups run from it.
        CollapseScrollView collapseScrollView = (CollapseScrollView) findViewById(R.id.collapse_scrollview_layout);
        scrollLayout = (LinearLayout) collapseScrollView.findViewById(R.id.scroll_layout);
        monthPager = (CalendarViewPager) collapseScrollView.findViewById(R.id.collapse_scrollview_viewpager_month);
        weekPager = (CalendarViewPager) collapseScrollView.findViewById(R.id.collapse_scrollview_viewpager_week);
        colorIndicatorLayout = (RelativeLayout) collapseScrollView.findViewById(R.id.collapse_scrollview_color_indicator);
        descriptionScrollView = (InnerScrollView) collapseScrollView.findViewById(R.id.collapse_scrollview_description);

        // A tap on the indicator goes to onClick, which opens the color detail activity.
        colorIndicatorLayout.setOnClickListener(this);

        ViewGroup.LayoutParams monthLayoutParams = monthPager.getLayoutParams();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // A cell is screenWidth / 7 + 1 pixels tall and the month grid has six rows. For example,
        // a 1080 px wide screen gives 155 px rows and a 930 px tall pager.
        monthLayoutParams.height = ( screenWidth / 7 + 1 ) * 6;
        monthLayoutParams.width = screenWidth;
        monthPager.setLayoutParams(monthLayoutParams);

        // The week pager is exactly one row of the same height and spans the full screen width.
        FrameLayout.LayoutParams weekLayoutParams = new FrameLayout.LayoutParams(
                screenWidth, screenWidth / 7 + 1);
        weekPager.setLayoutParams(weekLayoutParams);
    }

    /**
     * 设置ViewPager控件，设置同步滚动监听
     */
    private void setupPagers() {
        // The first selected date comes from CalendarActivity.launchUnixTime. setPagerBoundary must
        // already have set pagerStartUnix and pagerEndUnix, because page counts and indices depend
        // on them.
        selectedUnix = CalendarActivity.launchUnixTime;

        // Building the adapters also sets the page counts and indices and fills the current and
        // neighbouring pages, so it must happen before setAdapter and setCurrentItem.
        CalendarViewAdapter monthPagerAdapter = createMonthAdapter(selectedUnix);
        CalendarViewAdapter weekPagerAdapter = createWeekAdapter(selectedUnix);

        weekPager.setAdapter(weekPagerAdapter);
        weekPager.setOffscreenPageLimit(1);
        // The week strip stays invisible until a drag calls setWeekMode(true).
        weekPager.setVisibility(INVISIBLE);
        weekPager.setOnPageChangeListener(new WeekPageChangeListener());

        // With the flag false, the onPageSelected raised by the setCurrentItem below is swallowed
        // instead of reloading data that was just loaded.
        isInitWeekData = false;
        weekPager.setCurrentItem(weekIndex);

        monthPager.setAdapter(monthPagerAdapter);
        // The month listener is added only after setCurrentItem, so the initial month selection
        // never reaches it.
        isInitMonthData = true;
        monthPager.setCurrentItem(monthIndex);
        monthPager.setOffscreenPageLimit(1);
        monthPager.addOnPageChangeListener(new MonthPageChangeListener());
    }

    /**
     * The description grows by exactly as many pixels as the layout has scrolled up, so it fills
     * the space the shrinking calendar frees. For example, content 800 + indicator 60 + scroll 300
     * gives a height of 1160.
     */
    final void updateDescriptionHeight() {
        ViewGroup.LayoutParams layoutParams = descriptionScrollView.getLayoutParams();
        layoutParams.height = contentHeight + indicatorCollapsedY +
                scrollLayout.getScrollY();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        descriptionScrollView.setLayoutParams(layoutParams);
    }

    /**
     * 更新最后一次动画结束后的Y偏移量
     */
    private void updateLastAnimationEnd() {
        // lastAnimationEndY changes only when the layout rests exactly at 0 or at weekModeScrollY.
        // A gesture that starts mid-way keeps the previous rest point, and settleScroll judges
        // from that point.
        int realY = scrollLayout.getScrollY();
        if (realY == 0) {
            lastAnimationEndY = 0;
        } else if (realY == weekModeScrollY) {
            lastAnimationEndY = weekModeScrollY;
        }
    }

    /**
     * Does nothing if the indicator is already in, or heading to, the requested state. An opposite
     * animation in flight is force-finished, and the new one starts from its fixed endpoint.
     */
    private void setIndicatorLayoutVisible(boolean visible) {
        if (visible) {
            if (indicatorState == STATE_SHOWING
                    || indicatorState == STATE_SHOWN) {
                return;
            } else if (indicatorState == STATE_HIDING) {
                indicatorScroller.forceFinished(true);
            }

            indicatorState = STATE_SHOWING;
            // Both directions cover indicatorCollapsedY minus indicatorOffsetPx. For example, with
            // collapsed Y 60 and offset 12, showing runs from 12 to 60 and hiding runs from 60
            // back to 12, each over 300 ms.
            int offset = indicatorCollapsedY - indicatorOffsetPx;
            indicatorScroller.startScroll(0, indicatorOffsetPx, 0, offset, INDICATOR_DURATION);

            // The posted task applies the scroller positions on the UI thread and ends the
            // transitional state when the scroller finishes.
            post(indicatorShowTask);
        } else {
            if (indicatorState == STATE_HIDING
                    || indicatorState == STATE_HIDDEN) {
                return;
            } else if (indicatorState == STATE_SHOWING) {
                indicatorScroller.forceFinished(true);
            }

            indicatorState = STATE_HIDING;
            int offset = indicatorCollapsedY - indicatorOffsetPx;
            indicatorScroller.startScroll(0, indicatorCollapsedY, 0, -offset, INDICATOR_DURATION);

            post(indicatorHideTask);
        }
    }

    /**
     * Each task receives this view so it can read the shared Scrollers and the scroll layout.
     */
    private void initRunnables() {
        monthRestoreTask = new MonthRestoreTask(this);
        weekScrollTask = new WeekScrollTask(this);
        indicatorHideTask = new IndicatorHideTask(this);
        indicatorShowTask = new IndicatorShowTask(this);
    }

    /**
     * 调度显示或者隐藏月日历/周日历
     */
    private void settleScroll() {
        // The release is judged from the last rest point. Other values, reached only if the layout
        // never rested at an endpoint, leave the scroll where it is.
        if (lastAnimationEndY == 0) {
            // 上次动画结束于月日历模式

            // 当月日历滚动超过一行高度时，会切换到周日历模式
            int realYPosition = scrollLayout.getScrollY();
            // In month mode, the user must drag at least one row height to switch. For example,
            // with rowHeight 155, a release at 100 restores and a release at 200 switches.
            boolean isRestore = realYPosition < rowHeight ;

            Log.d(TAG, "月日历模式lastAnimationEndY-->>" + lastAnimationEndY + ", isRestore-->>" + isRestore);

            if (isRestore) {
                // 还原到月日历模式-->>从上到下滚回去
                if (realYPosition <= 0) {
                    // If the layout is already at 0 or above, there is nothing to animate.
                    return;
                }

                // For example, a release at 100 px gives 5 × 100 = 500 ms, which is capped to 300
                // ms.
                int duration = durationForDistance(Math.abs(realYPosition));
                Log.d(TAG, "还原到月日历模式ScrollView realYPosition-->>" + realYPosition
                        + ", duration-->>" + duration);

                monthScroller.startScroll(0, realYPosition, 0, -realYPosition, duration);
                post(monthRestoreTask);
            } else {
                // 切换到周日历模式
                if (realYPosition >= weekModeScrollY) {
                    // If the layout is already at or past the week position, nothing is animated.
                    return;
                }

                // For example, with weekModeScrollY 775 and a release at 200, the layout scrolls
                // up by 575 px over 300 ms.
                int realDelta = weekModeScrollY - realYPosition;
                int duration = durationForDistance(Math.abs(realDelta));
                Log.d(TAG, "切换到周日历模式ScrollView-->>startY-->>" + realYPosition
                        + ", realDelta-->>" + realDelta + ", duration-->>" + duration);

                weekScroller.startScroll(0, realYPosition, 0, realDelta, duration);
                post(weekScrollTask);
            }
        } else if (lastAnimationEndY == weekModeScrollY) {
            // 上次动画结束于周日历模式

            int realYPosition = scrollLayout.getScrollY();

            // 还原到周日历模式-->>从下到上滚回去
            int realDelta = weekModeScrollY - realYPosition;

            // 当周日历模式下滑超过一行高度时，会切换到月日历模式
            boolean isRestore = realDelta < rowHeight;

            Log.d(TAG, "周日历模式lastAnimationEndY-->>" + lastAnimationEndY + ", isRestore-->>" + isRestore);

            if (isRestore) {
                if (realYPosition >= weekModeScrollY) {
                    return;
                }

                int duration = durationForDistance(Math.abs(realDelta));
                Log.d(TAG, "还原到周日历模式ScrollView-->>startY-->>" + realYPosition
                        + ", realDelta-->>" + realDelta + ", duration-->>" + duration);

                // The remaining distance back to the week position is animated. For example, 75 px
                // gives 375 ms, which is capped to 300 ms.
                weekScroller.startScroll(
                        0,
                        realYPosition,
                        0,
                        realDelta,
                        duration);
                post(weekScrollTask);
            } else {
                // 切换进入月日历
                Log.d(TAG, "切换到月日历模式");

                if (realYPosition >= weekModeScrollY) {
                    return;
                }

                // To open the month grid, the whole current scroll is undone. For example, a
                // release at 500 scrolls by -500 to reach 0. The same weekScroller and task drive
                // this scroll as well.
                realDelta = -realYPosition;
                int duration = durationForDistance(Math.abs(realDelta));
                Log.d(TAG, "切换到月日历模式ScrollView-->>startY-->>" + realYPosition
                        + ", realDelta-->>" + realDelta + ", duration-->>" + duration);

                weekScroller.startScroll(0, realYPosition, 0, realDelta, duration);
                post(weekScrollTask);
            }
        }
        // 其他情况不做处理
    }

    /**
     * 根据距离获取动画时长
     */
    private int durationForDistance(int distance) {
        // The duration grows linearly with distance and never exceeds MAX_SCROLL_DURATION; a
        // distance of 0 gives 0 ms.
        int duration = DURATION_PER_PIXEL * distance;
        return duration <= MAX_SCROLL_DURATION ? duration : MAX_SCROLL_DURATION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
    /**
     * 当LinearLayout的子控件的onTouchEvent不处理事件时，此事件传递至本控件，交由此控件拦截并处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isMove = false;

        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture revokes the description's claim, so it must earn touches again
                // in shouldDelegateToDescription.
                descriptionScrollView.touchAllowed = false;

                lastTouchY = y;
                // Records whether this gesture starts from the month or the week rest point before
                // any drag changes the scroll.
                updateLastAnimationEnd();
                isMove = false;
                break;
            // lastTouchY is not updated on MOVE here, so the slop is measured from the DOWN point.
            case MotionEvent.ACTION_MOVE:
                // When the calendar is collapsed and the description claims the move, this view
                // falls back to FrameLayout's default and leaves the gesture to its children.
                if (shouldDelegateToDescription(event)) {
                    return super.onInterceptTouchEvent(event);
                }

                // 判断是否超出Touch触发阈值
                isMove = Math.abs(lastTouchY - y) > touchSlop && !descriptionScrollView.touchAllowed;
                break;
            case MotionEvent.ACTION_UP:
                isMove = false;
                break;
            default:
                break;
        }

        // Once this returns true, the standard ViewGroup flow cancels the child and sends the rest
        // of the gesture to onTouchEvent, where the drag happens.
        return isMove || super.onInterceptTouchEvent(event);
    }
    /**
     * 上下滑动日历控件本控件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN is always consumed, so this view keeps receiving the gesture when no child took it.
        boolean consumed = true;
        float y = event.getY();

        // 处理本控件滑动事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = y;
            updateLastAnimationEnd();
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A positive offset means the finger moved up, which scrolls the layout up toward
                // week mode. For example, lastTouchY 500 and y 480 give 20.
                int offsetY = Math.round(lastTouchY - y);
                dragBy(offsetY);
                // The description is resized after every drag step so it always fills the space
                // the calendar frees.
                updateDescriptionHeight();
                // lastTouchY advances each step, so each dragBy gets only the increment since the
                // previous event.
                lastTouchY = y;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Releasing the finger hands the current, usually intermediate, scroll position to
                // settleScroll, which picks a target and animates to it.
                settleScroll();
            }

            consumed = super.onTouchEvent(event);
        }

        return consumed;
    }

    private boolean shouldDelegateToDescription(MotionEvent event) {
        boolean result;

        // The description can claim touches only while the layout sits exactly at the week
        // position.
        if (scrollLayout.getScrollY() != weekModeScrollY) {
            //非周日历模式，不需要处理这个touch事件
            result = false;
        } else {
            float y = event.getY();
            float delta = lastTouchY - y;

            // At the top of the description, an upward finger move lets the description scroll. A
            // downward move leaves the flag false, so this view drags the calendar back open.
            if (descriptionScrollView.getScrollY() == 0 && delta > 0) {
                descriptionScrollView.touchAllowed = true;
            } else if (descriptionScrollView.getScrollY() != 0) {
                descriptionScrollView.touchAllowed = true;
            }
            result = descriptionScrollView.touchAllowed;
        }

        return result;
    }
    /**
     * 根据需要，调度滚动OuterScrollView到相关位置。
     */
    private void dragBy(int delta) {
        // When the selected row is the first one, the week strip can show as soon as the layout
        // leaves 0, so the mode follows whether scrollY is above 0.
        if (rowScrollPosition == 0) {
            // 选中行为第一行
            setWeekMode(scrollLayout.getScrollY() > 0);

            int viewRealY = scrollLayout.getScrollY();
            if (viewRealY >= 0) {
                // At scroll 0, only upward deltas are taken. Any scroll within 0 to
                // weekModeScrollY continues in week mode.
                if ((viewRealY != 0 || delta >= 0) && weekModeScrollY >= viewRealY) {
                    scrollInWeekMode(delta);
                }
            } else {
                // A negative scroll is snapped back to 0, so the calendar never overscrolls
                // downward.
                scrollLayout.scrollTo(0, 0);
            }
        } else if (rowScrollPosition > scrollLayout.getScrollY()) {
            // While the selected row is still below the top, the month grid scrolls.
            // scrollInMonthMode stops exactly at that row.
            scrollInMonthMode(delta);
        } else if (weekModeScrollY >= scrollLayout.getScrollY()) {
            // Once the selected row has reached the top, the layout scrolls further in week mode
            // up to weekModeScrollY.
            scrollInWeekMode(delta);
        }
    }

    /**
     * 日历下拉开始，这个函数主要处理月日历模式下的滚动
     */
    private void scrollInMonthMode(int delta) {
        // The grid is shown fully during this phase, which hides the week strip and slides the
        // indicator back in.
        setWeekMode(false);
        // 下滑
        // 由于月日历控件滑动不像周日历控件，它有中间目标点，因此这些逻辑做特殊处理
        if (delta > 0) {
            // An upward step that would cross the selected row's position is shortened to land on
            // it. For example, with the row at 310, scroll 300 and delta 25, the step becomes 10.
            // The next move then takes the week-mode path.
            if (scrollLayout.getScrollY() < rowScrollPosition
                    && scrollLayout.getScrollY() + delta > rowScrollPosition) {
                delta = rowScrollPosition - scrollLayout.getScrollY();
            }
        } else if (scrollLayout.getScrollY() + delta < 0) {
            // A downward step is limited so the scroll never goes below 0. For example, scroll 15
            // with delta -40 becomes -15.
            delta = -scrollLayout.getScrollY();
        }
        scrollLayout.scrollBy(0, delta);
    }

    /**
     * 日历下拉开始，这个函数主要处理周日历模式下的滚动
     */
    private void scrollInWeekMode(int delta) {
        // The selected row is at the top from here on, so the week strip is shown over the grid
        // and the indicator hides.
        setWeekMode(true);
        int realDelta = delta;
        // 这里的滚动不需要像月日历模式有中间目标点，直接滚动即可，超出范围的处理
        // 下滑超出周日历模式目标点
        if (realDelta >= 0 && scrollLayout.getScrollY() + delta > weekModeScrollY) {
            // An upward step is trimmed so the scroll stops exactly at weekModeScrollY. For
            // example, scroll 760, delta 40 and target 775 give a step of 15.
            realDelta = weekModeScrollY - scrollLayout.getScrollY();
        }
        // Downward steps are applied as they are; dragBy and settleScroll keep the scroll from
        // going past 0.
        scrollLayout.scrollBy(0, realDelta);

        if (scrollLayout.getScrollY() == weekModeScrollY) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 创建月视图ViewPagerAdapter
     * 计算出月视图的总数
     */
    private CalendarViewAdapter createMonthAdapter(final long selectedUnix) {
        //获取开始和结束中间的月总数
        monthPageCount = getPagerMonth(pagerStartUnix, pagerEndUnix);
        // The array is sized to the number of months but holds only nulls until loadMonthPages
        // creates the selected month and its neighbours. The array is then handed to the adapter.
        monthViews = new CalendarView[monthPageCount];

        //获取默认显示Indices
        monthIndex = getSelectedPagerMonthIndex(pagerStartUnix, selectedUnix);
        // monthIndex must already be set, because loadMonthPages builds pages around it.
        loadMonthPages(selectedUnix, true, false);

        // A type string tells the adapter which of the two calendars it serves.
        CalendarViewAdapter adapter = new CalendarViewAdapter(monthViews);
        adapter.setType("month");
        return adapter;
    }
    /**
     * 创建周视图ViewPagerAdapter
     * 计算出周视图的总数
     */
    private CalendarViewAdapter createWeekAdapter(long selectedUnix) {
        // For example, if the boundaries fall in weeks 0 and 9 counted from the start week, this
        // gives 10 pages.
        weekPageCount = getPagerWeek(pagerStartUnix, pagerEndUnix);
        weekViews = new CalendarView[weekPageCount];
        weekIndex = getSelectedPagerWeekIndex(pagerStartUnix, selectedUnix);

        // weekIndex was set just above, and loadWeekPages fills the pages around it.
        loadWeekPages(selectedUnix, true, false);

        CalendarViewAdapter adapter = new CalendarViewAdapter(weekViews);
        adapter.setType("week");
        return adapter;
    }

    /**
     * 更新数据，更新当前、上一个、下一个月日历控件
     * @param selectedUnix 选中时间戳
     * @param force 强制刷新
     */
    synchronized final void loadMonthPages(long selectedUnix, boolean onInstantiate, boolean force){
        // The indices are taken once from monthIndex, so callers must update monthIndex before
        // calling.
        final int curr = monthIndex;
        final int pre = monthIndex-1;
        final int next = monthIndex+1;

        // The activity supplies the calendar state that the data generator uses for every page.
        CalendarActivity calendarActivity = (CalendarActivity) getContext();
        MonthScreenData monthScreenData;
        Calendar calendar;

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedUnix * 1000L);
        // Event data for the selected month is refreshed first, and force requests a refresh even
        // when data exists.
        TestDataGenerator.updateCalendarEvent(calendarActivity.calendarState,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), force);


        // The first page has no earlier neighbour, so it is skipped.
        if (pre >= 0) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedUnix * 1000L);
            // Calendar keeps the day of month where it can and clamps it otherwise. For example,
            // 31 March minus one month gives the last day of February.
            calendar.add(Calendar.MONTH, -1);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            monthScreenData = TestDataGenerator.generateOneScreenDataMonth(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day,
                    CycleManager.getInstance().getAllGlobalData(), calendarActivity.calendarState);

            // Views are created lazily. Existing ones get fresh data and postInvalidate, which can
            // be called from any thread.
            if (monthViews[pre] == null){
                CalendarView calendarView = new CalendarView(getContext(), monthScreenData);
                monthViews[pre] = calendarView;
                // Each newly created month view gets its own click listener.
                monthViews[pre].setOnCellClickListener(new MonthDateClickListener());
            } else{
                monthViews[pre].monthData  = monthScreenData;
                monthViews[pre].postInvalidate();
            }
        } else{
            Log.e(TAG, "month-->>pre越界了-->>" + pre);
        }

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedUnix * 1000L);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        monthScreenData = TestDataGenerator.generateOneScreenDataMonth(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day,
                CycleManager.getInstance().getAllGlobalData(), calendarActivity.calendarState);

        // An index outside the page range is logged, and no page is built for it.
        if (curr < 0 || curr >= monthPageCount) {
            Log.e(TAG, "month-->>curr越界了-->>" + curr);
        } else{
            if (monthViews[curr] == null){
                CalendarView calendarView = new CalendarView(getContext(), monthScreenData);
                monthViews[curr] = calendarView;
                monthViews[curr].setOnCellClickListener(new MonthDateClickListener());
            } else{
                monthViews[curr].monthData  = monthScreenData;
                monthViews[curr].postInvalidate();
            }
        }

        // The last page has no later neighbour, so it is skipped.
        if (next < monthPageCount) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedUnix * 1000L);
            calendar.add(Calendar.MONTH, 1);

            day = calendar.get(Calendar.DAY_OF_MONTH);
            monthScreenData = TestDataGenerator.generateOneScreenDataMonth(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day,
                    CycleManager.getInstance().getAllGlobalData(), calendarActivity.calendarState);

            if (monthViews[next] == null){
                CalendarView calendarView = new CalendarView(getContext(), monthScreenData);
                monthViews[next] = calendarView;
                monthViews[next].setOnCellClickListener(new MonthDateClickListener());
            } else{
                monthViews[next].monthData  = monthScreenData;
                monthViews[next].postInvalidate();
            }
        } else{
            Log.e(TAG, "month-->>next越界了-->>" + next);
        }
    }
    /**
     * 更新数据，更新当前、上一个、下一个周日历控件
     * @param selectedUnix 选中时间戳
     * @param force 强制刷新
     */
    private synchronized void loadWeekPages(long selectedUnix, boolean onInstantiate, boolean force) {
        final int curr = weekIndex;
        final int pre = weekIndex-1;
        final int next = weekIndex+1;

        CalendarActivity calendarActivity = (CalendarActivity)getContext();

        WeekScreenData weekScreenData;
        Calendar calendar;

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedUnix * 1000L);
        TestDataGenerator.updateCalendarEvent(calendarActivity.calendarState,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), force);

        // The first page has no earlier neighbour, so it is skipped.
        if (pre < 0) {
            Log.e(TAG, "week, pre越界了-->>" + pre);
        } else {
            long calendarUnix;
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedUnix * 1000L);
            // A week earlier than the selected date lies in the previous page's week.
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            calendarUnix = (int) ( calendar.getTimeInMillis() / 1000L );

            // On the first page, the date is raised to pagerStartUnix so the week data never
            // starts before the boundary. For example, a start on a Wednesday lifts an earlier
            // Sunday to that Wednesday.
            if (pre == 0) {
                // 不早于开始界限
                calendarUnix = calendarUnix < pagerStartUnix ? pagerStartUnix : calendarUnix;
                Log.w(TAG, "第一星期了0-->>" + new Date(calendarUnix * 1000)+"");
            }

            weekScreenData = TestDataGenerator.generateOneScreenDataWeek(
                    calendarUnix, pagerStartUnix, pagerEndUnix,
                    CycleManager.getInstance().getAllGlobalData(), calendarActivity.calendarState);

            if (weekViews[pre] == null){
                CalendarView calendarView = new CalendarView(getContext(), weekScreenData);
                // Every week view created here gets its own generated view id.
                calendarView.setId(View.generateViewId());
                weekViews[pre] =  calendarView;
                weekViews[pre].setOnCellClickListener(new DateClickListener());
            } else{
                weekViews[pre].weekData = weekScreenData;
                weekViews[pre].postInvalidate();
            }
        }


        // The current page is built only when weekIndex is inside 0 to weekPageCount - 1.
        if (curr >= 0 && curr < weekPageCount) {
            long calendarUnix;
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedUnix * 1000L);
            calendarUnix = (int) ( calendar.getTimeInMillis() / 1000L );

            // The first page is clamped to the start boundary and the last page to the end
            // boundary. A range with a single page takes only the start clamp.
            if (curr == 0) {
                // 不早于开始界限
                calendarUnix = calendarUnix < pagerStartUnix ? pagerStartUnix : calendarUnix;
                Log.w(TAG, "第一星期了1-->>" + new Date(calendarUnix * 1000)+"");
            } else if (curr == weekPageCount - 1) {
                calendarUnix = calendarUnix > pagerEndUnix ? pagerEndUnix : calendarUnix;
                Log.w(TAG, "最后一星期了0-->>" + new Date(calendarUnix * 1000)+"");
            }
            weekScreenData = TestDataGenerator.generateOneScreenDataWeek(
                    calendarUnix, pagerStartUnix, pagerEndUnix,
                    CycleManager.getInstance().getAllGlobalData(), calendarActivity.calendarState);

            if (weekViews[curr] == null){
                CalendarView calendarView = new CalendarView(getContext(), weekScreenData);
                calendarView.setId(View.generateViewId());
                weekViews[curr] =  calendarView;
                weekViews[curr].setOnCellClickListener(new DateClickListener());
            } else{
                weekViews[curr].weekData = weekScreenData;
                weekViews[curr].postInvalidate();
            }
        } else{
            Log.e(TAG, "week, curr越界了-->>" + curr);
        }

        // The last page has no later neighbour, so it is skipped.
        if (next < weekPageCount) {
            long calendarUnix;
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedUnix * 1000L);
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            calendarUnix = (int) ( calendar.getTimeInMillis() / 1000L );

            // On the last page, the date one week later is lowered to pagerEndUnix so it never
            // passes the end boundary.
            if (next == weekPageCount - 1) {
                // 不晚于结束界限
                calendarUnix = calendarUnix > pagerEndUnix ? pagerEndUnix : calendarUnix;
                Log.w(TAG, "最后一星期了1-->>" + new Date(calendarUnix * 1000)+"");
            }

            weekScreenData = TestDataGenerator.generateOneScreenDataWeek(
                    calendarUnix, pagerStartUnix, pagerEndUnix,
                    CycleManager.getInstance().getAllGlobalData(), calendarActivity.calendarState);

            if (weekViews[next] == null){
                CalendarView calendarView = new CalendarView(getContext(), weekScreenData);
                calendarView.setId(View.generateViewId());
                weekViews[next] = calendarView;
                weekViews[next].setOnCellClickListener(new DateClickListener());
            } else{
                weekViews[next].weekData  = weekScreenData;
                weekViews[next].postInvalidate();
            }
        } else{
            Log.e(TAG, "week, next越界了-->>" + next);
        }
    }


    /**
     * 选中指定时间戳对应的月日历控件
     * @param selectedUnix 选中时间戳
     */
    private void selectMonth(long selectedUnix, boolean isMonthInstantiated, boolean isEventRefresh) {
        // The index is computed as months between the start boundary and the selected date.
        final int next = getSelectedPagerMonthIndex(pagerStartUnix, selectedUnix);

        // When the page really changes, the flag becomes false, so the onPageSelected from
        // setCurrentItem below is swallowed instead of starting MonthLoadTask again.
        isInitMonthData = next == monthIndex;

        // The index must be stored before loadMonthPages, which builds pages around it.
        monthIndex = next;
        loadMonthPages(selectedUnix, isMonthInstantiated, isEventRefresh);
        monthPager.setCurrentItem(monthIndex);
    }

    /**
     * 选中指定时间戳对应的星期控件
     * @param selectedUnix 选中时间戳
     */
    final void selectWeek(long selectedUnix, boolean isWeekInstantiated, boolean isEventRefresh) {
        // The index is computed as weeks between the start boundary's week and the selected date's
        // week.
        final int next = getSelectedPagerWeekIndex(pagerStartUnix, selectedUnix);

        // When the week changes, the flag becomes false, so the listener skips the selection
        // caused by this call.
        isInitWeekData = next == weekIndex;

        weekIndex = next;
        loadWeekPages(selectedUnix, isWeekInstantiated, isEventRefresh);
        // The page switch is posted to the week pager's queue as a WeekPagerPostTask instead of
        // being done inline.
        weekPager.post(new WeekPagerPostTask(this));
    }

    /**
     * 日历显示模式标记
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CalendarModeTag {
    }

    /**
     * 给daily_event布局设置值
     * @param selectedUnix 选中时间戳
     * @param calendarActivity 主activity
     */
    @UiThread
    public static void updateCalendarLayout(final long selectedUnix, final CalendarActivity calendarActivity) {
        // Dates after this current time in seconds are treated as future dates.
        long to0000unix0 = DateUtils.getCurrentTimeInSecond();
        LogTag.d("-->>updateCalendarLayout-->>" + DateUtils.getTime(selectedUnix));

        if (selectedUnix > to0000unix0) {
            // 未来时间
            LogTag.d("未来时间-->>updateCalendarLayout-->>" + DateUtils.getTime(selectedUnix));
            // Future dates get bottom layout 0, and the day type is not computed for them.
            calendarActivity.toggleBottomLayout(0, selectedUnix, 99);
        } else {
            AllGlobalData globalData = CycleManager.getInstance().getAllGlobalData();
            // A result of -1 skips the earlier-date branch, so the date is handled by the else
            // branch further down.
            long unixDistanceCurrentCycle = CycleDataUtils.getUnixDistanceCurrentCycle(0 - 2, globalData);

            final int niceDayType = CycleDataUtils.getDayTypeFromUnix(selectedUnix, globalData);

            // Dates before the returned time go here. The layout then depends on how many entries
            // the cycle list holds: at most 4 gives layout 1 with both highlights off, and more
            // gives layout 2.
            if ((unixDistanceCurrentCycle != -1) && (selectedUnix < unixDistanceCurrentCycle)) {
                if (globalData.cycleInfoList.size() <= 4) {
                    calendarActivity.toggleBottomLayout(1, selectedUnix, niceDayType);
                    calendarActivity.setStartSelectedYesUI(false);
                    calendarActivity.setEndSelectedYesUI(false);
                } else {
                    LogTag.d("3个周期以外-->>updateCalendarLayout-->>" + DateUtils.getTime(selectedUnix));
                    calendarActivity.toggleBottomLayout(2, selectedUnix, niceDayType);
                }

            } else {
                LogTag.d("3个周期以内-->>updateCalendarLayout-->>" + DateUtils.getTime(selectedUnix));
                // 开始日期和结束日期深色显示
                calendarActivity.toggleBottomLayout(1, selectedUnix, niceDayType);

                switch (niceDayType) {
                    case 101:
                        calendarActivity.setStartSelectedYesUI(true);
                        calendarActivity.setEndSelectedYesUI(false);
                        break;
                    case 104:
                        calendarActivity.setStartSelectedYesUI(true);
                        calendarActivity.setEndSelectedYesUI(true);
                        break;
                    case 103:
                        calendarActivity.setStartSelectedYesUI(false);
                        calendarActivity.setEndSelectedYesUI(true);
                        break;
                    default:
                        calendarActivity.setStartSelectedYesUI(false);
                        calendarActivity.setEndSelectedYesUI(false);
                        break;
                }
            }
        }
    }

    /**
     * 给mens_info和color布局设置值
     * @param selectedUnix 选中时间戳
     * @param calendarActivity 主activity
     */
    @UiThread
    public static void updateMensInfo(final long selectedUnix, CalendarActivity calendarActivity) {
        // Events for the selected time are queried with a fixed type code.
        ArrayList<UserEventEntity> events = CommonUtils.getEventLemonManagerInstance().queryUserEventListByTime(selectedUnix, 65541);
        // With no events, the menstrual info section is cleared.
        if (CollectionUtils.isEmpty(events)) {
            // 清除
            calendarActivity.layoutHelper.clearMensInfo();
        } else {
            // Only the first returned event is used.
            UserEventEntity eventRecord = events.get(0);
            Log.d(TAG, "设置月经详情数据-->>" + DateUtils.getTime(selectedUnix) + "event-->>" + eventRecord);
            MensInfoEvent mensInfo = LemonEventUtil.convertEventSetMensInfo(eventRecord);

            // If the event can't be converted, the section is cleared as in the empty case.
            if (mensInfo != null) {
                // 经期
                calendarActivity.layoutHelper.handleAmount(mensInfo.getQuantity() - 1, true);
                calendarActivity.layoutHelper.handlePain(mensInfo.getPainLevel() - 1, true);
                calendarActivity.layoutHelper.handleColor(mensInfo.getColor() - 1, true);
                calendarActivity.layoutHelper.handleBlood(mensInfo.getBloodQuality() - 1, true);
            } else {
                calendarActivity.layoutHelper.clearMensInfo();
            }
        }
    }
    /**
     * 更新toDay icon 状态
     */
    @UiThread
    final void updateToDayIcon() {
        ((CalendarActivity) getContext()).setToDayIconState(cellSelectedIsToday());
    }

    /**
     * 更新选中行对应的滚动高度
     */
    private void updateRowScrollPosition() {
        // The selected cell's position in the month grid is turned into a row, and the row is
        // multiplied by the row height. For example, row 3 at 155 px gives 465. The current month
        // page must already exist.
        rowScrollPosition = CycleConstants.getRowFromPosition(
                monthViews[monthIndex].monthData.getSelectedPosition(), true) * rowHeight;
    }

    /**
     * 更改日历控件显示模式:月--周 / 周--月
     * @param isWeekMode 是否周日历模式
     */
    final void setWeekMode(boolean isWeekMode) {
        // Called on every drag step. setIndicatorLayoutVisible ignores repeated requests, so
        // calling this again in the same mode only sets visibility and the mode flag again.
        if (isWeekMode) {
            weekPager.setVisibility(VISIBLE);
            setIndicatorLayoutVisible(false);
            viewMode = MODE_WEEK_FLAG;
        } else {
            weekPager.setVisibility(INVISIBLE);
            setIndicatorLayoutVisible(true);
            viewMode = MODE_MONTH_FLAG;
        }
    }

    /**
     * 更新左上角标题颜色
     */
    @UiThread
    final void updateTitleColor() {
        CommonUtils.setTitleColor((CalendarActivity) getContext(),
                getSelectedDayType(), getSelectedDayForecastState());
    }

    /**
     * Records the new month page and, unless the selection was made in code, loads its data on a
     * new background thread.
     */
    class MonthPageChangeListener implements ViewPager.OnPageChangeListener {

        private MonthPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected, month-->>" + position +
                    ", isInitMonthData-->>" + isInitMonthData);

            // monthIndex is updated before the flag check, so it tracks the pager even when the
            // reload is skipped.
            monthIndex = monthPager.getCurrentItem();

            // A swallowed selection resets the flag, so only one onPageSelected is skipped after
            // each code-driven page change.
            if (!isInitMonthData) {
                isInitMonthData = true;
                return;
            }

            // 在子线程中加载数据
            new Thread(new MonthLoadTask(CollapseScrollView.this)).start();
        }

        @Override
        public void onPageScrollStateChanged(int scrollState) {
            // Only logs the scroll state; the calendar is not changed here.
            switch (scrollState) {
                case ViewPager.SCROLL_STATE_IDLE:
                    Log.d(TAG, "scrollState-->>SCROLL_STATE_IDLE");
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    Log.d(TAG, "scrollState-->>SCROLL_STATE_DRAGGING");
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    Log.d(TAG, "scrollState-->>SCROLL_STATE_SETTLING");
                    break;
            }
        }
    }

    /**
     * On a user swipe, takes the selected date from the new week page and moves the month pager
     * and activity UI to it.
     */
    private class WeekPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected, week-->>" + position +
                    ", isInitWeekData-->>" + isInitWeekData);
            // Unlike the month listener, weekIndex is read only after the flag check, so a
            // swallowed selection leaves the field unchanged.
            if (!isInitWeekData) {
                isInitWeekData = true;
                return;
            }

            weekIndex = weekPager.getCurrentItem();

            // The new page must already be loaded. loadWeekPages keeps neighbours ready, so the
            // page reached by a one-page swipe exists.
            WeekScreenData weekScreenData = weekViews[weekIndex].weekData;
            DayData day = weekScreenData.getMapDay().get(weekScreenData.getSelectedPosition());
            selectedUnix = day.getUnix();

            // Pages around the new week are rebuilt first, then the month pager is synced to the
            // same date.
            loadWeekPages(selectedUnix, false, false);
            selectMonth(selectedUnix, true, false);
            updateToDayIcon();
            setDateTitle(selectedUnix);

            final CalendarActivity calendarActivity = ((CalendarActivity)getContext());
            updateMensInfo(selectedUnix, calendarActivity);
            updateTitleColor();

            // The row offset is read from the month data after selectMonth, so it matches the
            // month page now shown.
            int selectedPosition = monthViews[monthIndex].monthData.getSelectedPosition();
            rowScrollPosition = CycleConstants.getRowFromPosition(selectedPosition, true) * rowHeight;
            updateCalendarLayout(selectedUnix, calendarActivity);
        }

        @Override
        public void onPageScrollStateChanged(int scrollState) {

        }
    }

    /**
     * A tap on a month cell selects that date, updates the week pager, and may first move the
     * month pager.
     */
    private class MonthDateClickListener implements CalendarView.OnCellClickListener {

        @Override
        public void clickDate(DayData dayData, int position, int row) {
            Log.d(TAG, "clickDate: 当前选中的月视图Index是："+CollapseScrollView.this.monthIndex
                   + "月视图的总数是："+monthPageCount);

            // This is the index of the last month page.
            int nextMonthIndex = monthPageCount -1;
            int selectDate = dayData.getDayOfMonth();

            // moveToYearMonth1 gets the day of month as its flag. Day 1 means the previous month,
            // and day 2, when not on the last page, means the next month. Both happen only after
            // the first page.
            if(monthIndex >0){
                if(selectDate == 1){//1号
                    moveToYearMonth1(selectDate,false);
                }else if(selectDate == 2 && monthIndex != nextMonthIndex){//2号且不在最后一个月
                    moveToYearMonth1(selectDate,false);
                }
            }
            // Only a tap on day 2 on the last page is ignored. Every other tap goes on to select
            // the date.
            if(selectDate!=2 || monthIndex != nextMonthIndex){// 最后一个月点击2号时不处理

                // The row index from the tap times the row height is the scroll at which that row
                // reaches the top.
                rowScrollPosition = rowHeight * row;

                selectedUnix = dayData.getUnix();
                // The week pager follows the tapped date. The month pager does not need to move
                // because the tapped cell is on the current month page.
                selectWeek(dayData.getUnix(), true,false);

                updateToDayIcon();
                setDateTitle(dayData.getUnix());
                updateTitleColor();

                final CalendarActivity calendarActivity = ((CalendarActivity)getContext());

                updateMensInfo(dayData.getUnix(), calendarActivity);
                updateCalendarLayout(dayData.getUnix(), calendarActivity);
            }
        }
    }

    /**
     * A tap on a week cell selects that date and syncs the month pager. The row offset is read
     * afterwards from the month page.
     */
    private class DateClickListener implements CalendarView.OnCellClickListener {

        @Override
        public void clickDate(DayData dayData, int position, int row) {
            selectedUnix = dayData.getUnix();
            // selectMonth must run before updateRowScrollPosition, which reads the month page at
            // the new monthIndex.
            selectMonth(dayData.getUnix(), true, false);

            updateRowScrollPosition();
            updateToDayIcon();
            setDateTitle(dayData.getUnix());
            updateTitleColor();

            final CalendarActivity calendarActivity = ((CalendarActivity)getContext());
            updateMensInfo(dayData.getUnix(), calendarActivity);
            updateCalendarLayout(dayData.getUnix(), calendarActivity);
        }
    }

    /**
     * 设置月份--周份展示日历开始结束时间戳
     * @param startUnix 开始时间戳
     * @param endUnix   结束时间戳
     */
    @UiThread
    public void setPagerBoundary(long startUnix, long endUnix) {
        //设置月份起始时间戳
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startUnix * 1000L);
        // The start is moved to the first day of its month and then to 00:00, so page 0 begins at
        // that month's first day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long pagerUnix = calendar.getTimeInMillis();
        this.pagerStartUnix = DateUtils.getTimeAt0000(CalendarUtils.getTimeUnix(pagerUnix));

        //设置月份截止时间戳
        calendar.setTimeInMillis(endUnix * 1000L);
        // Adding a month, going to day 1 and stepping back one day gives the last day of the end
        // month. For example, 15 March becomes 15 April, then 1 April, then 31 March.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        pagerUnix = calendar.getTimeInMillis();
        this.pagerEndUnix = DateUtils.getTimeAt0000(CalendarUtils.getTimeUnix(pagerUnix));

        // setupPagers runs only after both boundaries are set, because page counts and indices
        // depend on them.
        setupPagers();
    }

    /**
     * 设置标题字段
     *
     * @param unix 时间戳
     */
    @UiThread
    public void setDateTitle(long unix) {
        ((CalendarActivity) getContext()).setDateTitle(unix);
    }

    /**
     * 当前选择“今天”
     * 日历滚到上面、今天的格子选中
     */
    @UiThread
    public void moveToToday() {
        // 已选中今天，不作处理
        if (cellSelectedIsToday()) {
            Log.d(TAG, "moveToToday-->>当前为月视图模式&&选中今天了");
            return;
        }
        Log.d(TAG, "moveToToday-->>当前视图模式-->>" + viewMode);

        // Both pagers are moved to today, week first, and the selectedUnix field is updated.
        long todayUnix = DateUtils.getTodayUnix();
        selectedUnix = todayUnix;

        selectWeek(todayUnix, true, false);
        selectMonth(todayUnix, true, false);

        // In week mode, the layout is animated back to scroll 0 with weekScroller, so the month
        // grid opens on today.
        if (viewMode == MODE_WEEK_FLAG) {
            int realYPosition = scrollLayout.getScrollY();
            int duration = durationForDistance(Math.abs(realYPosition));
            weekScroller.startScroll(0, realYPosition, 0, -realYPosition, duration);
            post(weekScrollTask);
        }

        // 更新右上角icon
        updateToDayIcon();
        // 更新标题（指定日期月日，例如：4月2日）
        setDateTitle(todayUnix);
        // 更新选中行对应的滚动高度
        updateRowScrollPosition();
        // 更新标题颜色
        updateTitleColor();

        // The activity's menstrual info and bottom layout are refreshed for today.
        final CalendarActivity calendarActivity = (CalendarActivity) getContext();
        updateMensInfo(todayUnix, calendarActivity);
        updateCalendarLayout(todayUnix, calendarActivity);
    }

    /**
     * 跳转到指定年月的月日历控件
     *
     * @param year         4位数年份
     * @param month        月份（0-11）
     * @param isEventRefresh true ： 更新数据， false ：不更新数据
     */
    @UiThread
    public void moveToYearMonth(int year, int month, boolean isEventRefresh) {
        LogTag.d("moveToYearMonth-->>year-->>" + year + ", month-->>" + month +
                ", isEventRefresh-->>" + isEventRefresh);

        // The day of month comes from the month page's selected cell rather than from the
        // selectedUnix field.
        long selectedUnix = getSelectedUnix();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedUnix * 1000L);
        // A day that does not exist in the target month is clamped to that month's last day. For
        // example, 31 January set to February lands on the last day of February.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Setting day 1 before changing year and month keeps lenient Calendar from rolling into a
        // later month. For example, 31 January set to February would otherwise become a day in
        // March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

        // This local value is not stored in the selectedUnix field.
        selectedUnix = calendar.getTimeInMillis() / 1000L;

        selectWeek(selectedUnix, true, isEventRefresh);
        selectMonth(selectedUnix, true, isEventRefresh);

        if (viewMode == MODE_WEEK_FLAG) {
            // When the call refreshes event data, a collapsed calendar stays collapsed. Otherwise
            // it is animated back to month mode.
            if (!isEventRefresh) {
                int realYPosition = scrollLayout.getScrollY();
                int duration = durationForDistance(Math.abs(realYPosition));
                weekScroller.startScroll(0, realYPosition, 0, -realYPosition, duration);
                post(weekScrollTask);
            }
        }

        // 更新右上角icon
        updateToDayIcon();
        // 更新标题（指定日期月，例如：4月）
        setDateTitle(getSelectedUnix());
        // 更新选中行对应的滚动高度
        updateRowScrollPosition();

        // Both the bottom layout and the menstrual info use the computed date, not the month
        // page's selection.
        CalendarActivity activity = ((CalendarActivity) getContext());

        updateCalendarLayout(selectedUnix, activity);
        updateMensInfo(selectedUnix, activity);
        // 更新标题颜色
        updateTitleColor();
    }

    /**
     * 跳转到上一个月或下一个月的月日历控件
     *
     * @param flag 1：上一个月，其他：下一个月
     */
    @UiThread
    public void moveToYearMonth1(int flag, boolean isEventRefresh) {
        // A flag of 1 moves one month back, and any other value moves one month forward, keeping
        // the day of month where possible.
        long selectedUnix = getSelectedUnix();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedUnix * 1000L);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (flag == 1) {
            // For January this gives month -1. Lenient Calendar resolves that to December of the
            // previous year, for example January 2021 to December 2020.
            month = month - 1;
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
        } else {
            // For December this gives month 12, which resolves to January of the next year.
            month = month + 1;
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
        }
        // The day is clamped to the target month's length. For example, 31 March moved back gives
        // the last day of February.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selectedUnix = calendar.getTimeInMillis() / 1000L;

        selectWeek(selectedUnix, true, isEventRefresh);
        selectMonth(selectedUnix, true, isEventRefresh);

        if (viewMode == MODE_WEEK_FLAG) {
            if (!isEventRefresh) {
                int realYPosition = scrollLayout.getScrollY();
                int duration = durationForDistance(Math.abs(realYPosition));
                weekScroller.startScroll(0, realYPosition, 0, -realYPosition, duration);
                post(weekScrollTask);
            }
        }

        // 更新右上角icon
        updateToDayIcon();
        // 更新标题（指定日期月，例如：4月）
        setDateTitle(getSelectedUnix());
        // 更新选中行对应的滚动高度
        updateRowScrollPosition();

        CalendarActivity activity = ((CalendarActivity) getContext());

        // The bottom layout is refreshed with the computed date.
        updateCalendarLayout(selectedUnix, activity);
        // 更新标题颜色
        updateTitleColor();
    }


    /**
     * 日历当前选中的格子是否为today
     */
    public boolean cellSelectedIsToday() {
        // The selected cell's time is reduced to 00:00 and compared with today's value from
        // DateUtils.
        return DateUtils.getTimeAt0000(getSelectedUnix()) == DateUtils.getTodayUnix();
    }

    /**
     * 获取月日历控件当前选中时间戳
     */
    public long getSelectedUnix() {
        // The current month page's selected cell decides the result, so monthViews[monthIndex]
        // must already exist and have data.
        MonthScreenData data = monthViews[monthIndex].monthData;
        int selectedPosition = data.getSelectedPosition();
        long unix = data.getMapDay().get(selectedPosition).getUnix() ;

        Log.d(TAG, "getSelectedUnix: 选中天的unix为：" + unix);
        return unix;
    }

    /**
     * 获取当前选中day数据类型
     */
    public int getSelectedDayType() {
        // Reads the day type of the same selected cell as getSelectedUnix, with the same
        // precondition.
        MonthScreenData data = monthViews[monthIndex].monthData;
        int selectedPosition = data.getSelectedPosition();
        return data.getMapDay().get(selectedPosition).getDayType();
    }

    /**
     * 获取当前选中的数据，该天是否经期预测状态
     * @return true：预测状态
     */
    public boolean getSelectedDayForecastState() {
        MonthScreenData data = monthViews[monthIndex].monthData;
        int selectedPosition = data.getSelectedPosition();
        return data.getMapDay().get(selectedPosition).isForecastCycle();
    }

    @Override
    public void onClick(View v) {
        // The color indicator is the only view registered with this listener. Its click opens the
        // color detail activity from the host activity.
        switch (v.getId()) {
            case R.id.collapse_scrollview_color_indicator:
                Log.d(TAG, "点击了 经期颜色详情 按钮");
                CalendarActivity activity = (CalendarActivity)getContext();
                Intent intent = new Intent(activity, MensesColorDetailActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 重绘当前的月日历和周日历页
     */
    public void refreshUI() {
        // Both current pages must exist. Only those two pages are invalidated, not their
        // neighbours.
        monthViews[monthIndex].postInvalidate();
        weekViews[weekIndex].postInvalidate();
    }

    /**
     * 开始和结束时间戳之间(含两端所在月)的月份数
     */
    private static int getPagerMonth(long startUnix, long endUnix) {
        // The index of the end month plus one gives an inclusive count. For example, November 2020
        // to February 2021 gives index 3 and 4 pages.
        return getSelectedPagerMonthIndex(startUnix, endUnix) + 1;
    }

    /**
     * 选中时间戳所在月距开始时间戳所在月的月数
     */
    private static int getSelectedPagerMonthIndex(long startUnix, long selectedUnix) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startUnix * 1000L);
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(selectedUnix * 1000L);
        // The days are ignored and only calendar months are counted. For example, start 31 Jan and
        // selected 1 Feb give 1.
        return (selected.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + selected.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    /**
     * 开始和结束时间戳之间(含两端所在周, 周日为一周第一天)的周数
     */
    private static int getPagerWeek(long startUnix, long endUnix) {
        // The index of the end week plus one gives an inclusive week count.
        return getSelectedPagerWeekIndex(startUnix, endUnix) + 1;
    }

    /**
     * 选中时间戳所在周距开始时间戳所在周的周数
     */
    private static int getSelectedPagerWeekIndex(long startUnix, long selectedUnix) {
        // Rounding the day difference absorbs 23- or 25-hour days at daylight saving changes. For
        // example, week starts 29 Dec and 12 Jan are 14 days apart, which gives index 2.
        long days = Math.round((getWeekStartMillis(selectedUnix) - getWeekStartMillis(startUnix)) / 86400000.0);
        return (int) (days / 7);
    }

    private static long getWeekStartMillis(long unix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unix * 1000L);
        // SUNDAY is 1 in Calendar, so a Wednesday (4) moves back 3 days. Weeks always start on
        // Sunday, whatever the locale.
        calendar.add(Calendar.DATE, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        // The date is cut to 00:00 local time so week starts compare as whole days.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
