/*
 * ViewPager that can drive a second CenterViewPager: when a page is selected, the follower is
 * smooth-scrolled to the same index. The nested interfaces let page listeners and transformers be
 * typed against this class.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面居中的ViewPager, 可与另一个CenterViewPager联动: 选中页时联动的ViewPager滑到同一页
 */
public class CenterViewPager extends ViewPager {

    private CenterViewPager followViewPager;

    public CenterViewPager(Context context) {
        super(context);
        init();
    }

    public CenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The index check stops an endless echo when two pagers follow each other, since
                // the second pager's selection finds the first already on that page.
                if (followViewPager != null && followViewPager.getCurrentItem() != position) {
                    followViewPager.setCurrentItem(position, true);
                }
            }
        });
    }

    /**
     * 设置联动的ViewPager
     */
    public void setFollowViewPager(CenterViewPager viewPager) {
        // Null unlinks; the link is one-way unless set on both pagers.
        followViewPager = viewPager;
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface PageTransformer extends ViewPager.PageTransformer {
    }
}
