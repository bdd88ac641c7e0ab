/*
 * A Dialog whose window width and height are given in dp and converted to pixels with the screen
 * density; negative values mean screen width or wrap content. The constructors that take a layout
 * id delegate to the six-argument one, which also sets the AnimTop window animation. The
 * constructor that takes a ready View sets its content first and applies no animation.
 */
package com.meldarix.dialoglibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meldarix.dialoglibrary.R;

/**
 * 自定义对话框(根据需求设置宽高信息)
 */
public class SizedDialog extends Dialog {
    /**
     * These match WindowManager.LayoutParams.MATCH_PARENT and WRAP_CONTENT, though applySize
     * treats any negative value the same way.
     */
    private final static int MATCH_PARENT = -1;
    private final static int WRAP_CONTENT = -2;


    public SizedDialog(Context context, int layoutId, int resId) {
        this(context, layoutId, MATCH_PARENT, WRAP_CONTENT, resId, false);
    }

    /**
     * type is used as the width in dp, and the height wraps the content.
     */
    public SizedDialog(Context context, int layoutId, int type, int resId) {
        this(context, layoutId, type, WRAP_CONTENT, resId, false);
    }

    public SizedDialog(Context context, View layout, int type, int resId) {
        super(context, resId);
        setContentView(layout);
        applySize(context, type, WRAP_CONTENT, false);
    }

    public SizedDialog(Context context, int layoutId, int width, int height, int resId, boolean isEqualLine) {
        super(context, resId);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimTop);

        // Here the size is applied before setContentView, while the View constructor sets its
        // content first; both orders only change window attributes.
        applySize(context, width, height, isEqualLine);
        setContentView(layoutId);
    }

    /**
     * width和height 的单位是dp 若为-1 表示 match_parent
     */
    private void applySize(Context context, int width, int height, boolean isEqualLine) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float density = getDensity(context);
        // Example: width -1 on a 1080 px screen at density 3.0 gives 1080 - 60 = 1020 px, a 10 dp
        // margin on each side once centred. With isEqualLine the width is the full 1080 px.
        if (width < 0) {
            int[] screenSize = getScreenSize(context);
            if (isEqualLine) {
                params.width = screenSize[0];
            } else {
                params.width = (int) (screenSize[0] - 20 * density);
            }
        } else {
            // A non-negative width is in dp, so 300 at density 2.0 becomes 600 px, and 0 gives a
            // zero-width window.
            params.width = (int) (width * density);
        }

        if (height < 0) {
            // Any negative height wraps the content; -1 does not mean full screen height.
            params.height = WRAP_CONTENT;
        } else {
            params.height = (int) (height * density);
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void show() {

        super.show();
    }

    /**
     * 获得屏幕的宽高 宽在前 高在后
     */
    private int[] getScreenSize(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the metrics of the default display, so both values are in pixels.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    /**
     * 获得device density
     */
    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

}
