/*
 * Shows a fixed set of seven help images in a ScrollAutoViewPager that pages with no visible end
 * in either direction, and the back icon closes the screen. initView builds the image views and
 * positions the pager; dealLogicAfterInitView attaches the back listener, relying on backButton
 * having been bound in initView.
 */
package com.wellatec.lemon.ui.more.helpcenter.guide;

import android.view.View;
import android.widget.ImageView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * @des 操作指南页面
 */
public class GuideActivity extends BaseActivity {

    private ImageView backButton;

    private ArrayList<ImageView> pageViews;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ScrollAutoViewPager advPager = (ScrollAutoViewPager) findViewById(R.id.guide_view_pager);
        backButton = (ImageView) findViewById(R.id.guide_back_iv);
        initPages();
        // No click listener is passed, and style 0 selects the non-default indicator drawables.
        advPager.setImageResources(pageViews,null,0);
        // 从中间位置开始，使左右都可无限滑动
        int center = Integer.MAX_VALUE/2;
        int remainder = 	center%pageViews.size();
        // Rounds the start down to a multiple of the page count so the first item shown maps to
        // the first image and its focused indicator; with 7 pages, Integer.MAX_VALUE/2 is
        // 1073741823, which is already 7 × 153391689, so the remainder is 0.
        center = center - remainder;
        advPager.viewPager.setCurrentItem(center);
    }

    /**
     * 初始化引导页图片
     */
    private void initPages() {
        pageViews = new ArrayList<>();
        for(int resId:getGuideImages()){
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(resId);
            pageViews.add(imageView);
        }
    }

    /**
     * 获取引导页图片
     */
    private int[] getGuideImages(){
        int[] imgIds = new int[]{
                R.drawable.help_app_1,
                R.drawable.help_app_2,
                R.drawable.help_app_3,
                R.drawable.help_app_4,
                R.drawable.help_app_5,
                R.drawable.help_app_6,
                R.drawable.help_app_7
        };
        return imgIds;
    }

    @Override
    public void dealLogicAfterInitView() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.guide_back_iv:
                finish();
                break;
        }
    }
}
