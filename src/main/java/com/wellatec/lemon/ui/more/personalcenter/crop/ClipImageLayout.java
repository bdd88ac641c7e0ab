/*
 * Stacks a zoomable clip image view under a full-size overlay that masks the area outside the crop
 * region. It passes the bitmap to crop and the clip request straight to the image view. The
 * constructor builds both children, converts the horizontal padding from dp to pixels and gives
 * the same pixel value to both. clip() returns whatever the image view produces.
 */
package com.wellatec.lemon.ui.more.personalcenter.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * @description 提供截图功能的自定义控件
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * 自定义控件-缩放、拖动、选择截取区域
     */
    private ClipImageView imageView;
    /**
     * 自定义控件-截取区域之外的遮盖层
     */
    private ClipOverlayView overlayView;
    /**
     * 图片Bitmap和截取圆圈区域的左右间隔值，单位Dp
     */
    private int horizontalPadding = 0;

    /**
     * 直接创建该布局，需要使用两个参数构造方法来创建对象
     * 
     * @param context 传入的context
     * @param attrs 布局属性
     */
    public ClipImageLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        imageView = new ClipImageView(context);
        overlayView = new ClipOverlayView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(imageView, params);
        // Added second, so the overlay is drawn above the image; both fill the layout through the
        // shared match-parent params.
        addView(overlayView, params);

        // Converts the dp value to pixels for this screen's density; with the default of 0 the
        // result stays 0.
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());

        imageView.setHorizontalPadding(horizontalPadding);
        overlayView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 图片Bitmap和截取圆圈区域的左右间隔值，单位Dp
     * 
     * @param mHorizontalPadding horizontalPadding
     */
    public void setHorizontalPadding(final int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    /**
     * 设置需要截取的图片
     * 
     * @param bitmap 传入需要截取的图片
     */
    public void setZoomImageView(final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 起始ImageView进行剪切的方法
     * 
     * @return 返回的截取后的图片
     */
    public Bitmap clip() {
        return imageView.clip();
    }
}
