/*
 * A compound view that inflates a layout holding a ViewPager and a row of page indicators, and
 * turns a list of page layouts into a pager that seems to have no end. setImageResources builds
 * one indicator per page and installs an adapter that reports Integer.MAX_VALUE items and maps
 * each position to page position % size. PageChangeListener highlights the indicator for the
 * selected page. Optional auto-cycling posts cycleRunnable on a Handler every 3000 ms. Touches
 * pause it and idle scroll states or finger lifts restart it, and all of it is gated by autoCycle.
 * Only setImageResources builds indicators, so it must be called before paging starts.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatec.ifertracker.R;

import java.util.ArrayList;

public class ScrollAutoViewPager extends LinearLayout {

    /**
     * 图片轮播视图
     */
    public ViewPager viewPager = null;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 滚动图片视图适配器
     */
    private ImagePagerAdapter adapter;

    /**
     * 图片轮播指示器控件
     */
    private ViewGroup indicatorContainer;

    /**
     * 滚动图片列表
     */
    private ArrayList<LinearLayout> pageViews;

    public int indicatorStyle = 1;   // 1 banner样式，其他为圆形


    /**
     * 是否进行图片轮播
     */
    public boolean autoCycle = false;

    /**
     * 轮播指示器
     */
    private ImageView indicatorView = null;

    /**
     * 滚动图片指示器视图列表
     */
    private ImageView[] indicators = null;

    private Handler handler = new Handler();

    private boolean stopped;


    /**
     * Moves forward one page only after setImageResources has built the indicators. It then posts
     * itself again after 3000 ms while stopped is false and autoCycle is on.
     */
    private Runnable cycleRunnable = new Runnable() {
        public void run() {
            if (indicators != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                if (!stopped) {
                    if (autoCycle) {
                        handler.postDelayed(cycleRunnable, 3000);
                    }
                }
            }
        }
    };

    /**
     * This constructor does not inflate the layout, so viewPager and indicatorContainer stay
     * unset. Only the two-argument constructor used from XML prepares them for setImageResources.
     */
    public ScrollAutoViewPager(Context context) {
        super(context);
    }

    @SuppressLint("Recycle")
    public ScrollAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_view_cycle, this);
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    /**
     * Every action other than ACTION_UP, such as down, move or cancel, pauses cycling while the
     * finger is on the pager, and lifting the finger restarts it. The event always goes on to
     * super, so the pager still scrolls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP) {// 手指离开屏幕时
            if (autoCycle) {
                startImageTimerTask();
            }
        } else {
            if (autoCycle) {
                stopImageTimerTask();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 装载滚动图片
     *
     * @param pageViews
     * @param listener
     */
    public void setImageResources(ArrayList<LinearLayout> pageViews, ImageClickListener listener, int style) {

        indicatorStyle = style;
        this.pageViews = pageViews;

        // Clears any earlier indicators so that calling this again does not add a second row.
        indicatorContainer.removeAllViews();

        // 图片轮播指示器
        int ct = pageViews.size();

        indicators = new ImageView[ct];

        for (int i = 0; i < ct; i++) {
            indicatorView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, not dp, so its visible size depends on the screen's
            // density.
            lp.leftMargin = 30;
            indicatorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            indicatorView.setLayoutParams(lp);

            indicators[i] = indicatorView;

            // Page 0 starts with the focused drawable and the rest with the unfocused one. Style 1
            // uses the banner dots. Any other style uses the home_* circles here, but
            // onPageSelected then switches to the shape_help_center circles.
            if (i == 0) {
                if (indicatorStyle == 1) {
                    indicators[i].setBackgroundResource(R.drawable.banner_dian_focus);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.home_selected_circle);
                }

            } else {
                if (indicatorStyle == 1) {
                    indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);

                } else {
                    indicators[i].setBackgroundResource(R.drawable.home_normal_circle);
                }
            }
            indicatorContainer.addView(indicators[i]);
        }

        // 初始化轮播图
        adapter = new ImagePagerAdapter(pageViews, listener);
        viewPager.setAdapter(adapter);
    }


    /**
     * 开始轮播
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 停止轮播
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 将轮播任务放到队列里面延时执行
     */
    public void startImageTimerTask() {

        // Removes any pending post first, so only one cycle step is ever queued at a time.
        stopImageTimerTask();
        if (autoCycle) {
            handler.postDelayed(cycleRunnable, 3000);
        }
    }

    /**
     * 停止进行轮播
     */
    public void stopImageTimerTask() {
        // 标记为停止并移除待执行的轮播任务
        stopped = true;
        // removeCallbacks drops every queued post of cycleRunnable on this handler.
        handler.removeCallbacks(cycleRunnable);
    }

    /**
     * 轮播图适配器
     *
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<LinearLayout> pages;
        private ImageClickListener listener;

        public ImagePagerAdapter(ArrayList<LinearLayout> pages, ImageClickListener listener) {
            this.pages = pages;
            this.listener = listener;
        }

        /**
         * Reporting Integer.MAX_VALUE makes the pager act as if it had no end. Every position is
         * reduced modulo pages.size(), so the page list must not be empty.
         */
        @Override
        public int getCount() {
            // 无限循环
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are their own keys, because instantiateItem returns the page view itself.
            return arg0 == arg1;
        }

        // 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the real page that backs this virtual position, for example position
            // 1073741830 with 7 pages maps to page 0.
            container.removeView(pages.get(position % pages.size()));
        }

        /**
         * One LinearLayout backs many positions (p, p + size, ...), so with few pages the same
         * view can still be attached from an earlier position. Adding it again to a parent would
         * throw, so it is first detached from whatever parent holds it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
            if (pages.get(position % pages.size()).getParent() != null) {
                container = (ViewGroup) pages.get(position % pages.size()).getParent();
                container.removeView(pages.get(position % pages.size()));
            }
            container.addView(pages.get(position % pages.size()));

            return pages.get(position % pages.size());
        }
    }

    /**
     * 图片轮播监听
     *
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        // 当状态改变的时候调用
        public void onPageScrollStateChanged(int state) {
            // Once a swipe or programmatic move settles, the timer restarts. startImageTimerTask
            // does nothing more than clear pending posts when autoCycle is off.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                startImageTimerTask();
            }
        }

        @Override
        // 当页面正在滑动的时候调用
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        // 当前页面改变的时候调用
        public void onPageSelected(int position) {
            // Returns when there are no pages. Otherwise it highlights indicators[position %
            // length] and clears every other one, so with 7 pages position 1073741824 lights
            // indicator 1.
            if (indicators.length == 0) {
                return;
            }

            if (indicatorStyle == 1) {
                indicators[position % indicators.length]
                        .setBackgroundResource(R.drawable.banner_dian_focus);

            } else {
                indicators[position % indicators.length]
                        .setBackgroundResource(R.drawable
                                .shape_help_center_guide_viewpager_circle_selected);
            }
            for (int i = 0; i < indicators.length; i++) {
                if ((position % indicators.length) != i) {
                    if (indicatorStyle == 1) {
                        indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);
                    } else {
                        indicators[i].setBackgroundResource(

                                R.drawable.shape_help_center_guide_viewpager_circle_unselected
                        );
                    }

                }
            }
        }
    }

    /**
     * Click callback type taken by setImageResources, which passes it to the adapter with the
     * current item and view.
     */
    public interface ImageClickListener {
        void onImageClick(int currentItem, View v);
    }
}
