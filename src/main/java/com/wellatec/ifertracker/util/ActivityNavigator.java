/*
 * Static helpers with no state: Intent-based navigation plus lookups of the app label, version,
 * navigation bar height and a density conversion. Every skip variant builds an explicit Intent for
 * the target class and copies a non-null Bundle into its extras.
 */
package com.wellatec.ifertracker.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面跳转与应用信息工具类
 */
public class ActivityNavigator {

    public static void skip(Context context, Class<?> cls) {
        skip(context, cls, null);
    }

    public static void skip(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转并清空任务栈, 目标界面成为唯一的界面
     */
    public static void skipAndClear(Context context, Class<?> cls) {
        skipAndClear(context, cls, null);
    }

    public static void skipAndClear(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task before the target
        // starts. NEW_TASK also lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void skipForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isNetWorkConnected(Context context) {
        return NetUtil.isNetAvailable(context);
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null when the package manager cannot find this app's own package; the version
     * getters then return a blank name and 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return 底部虚拟导航栏的高度(像素), 没有时为0
     */
    public static int getBottomStatusHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimension by name at runtime. An id of 0 means the platform does
        // not define it, and the method returns 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int px2dp(int px) {
        // Uses the system display density, not a context's, and adds 0.5 to round to the nearest
        // value. For example, 44px at density 3 gives 14.67 + 0.5, which truncates to 15.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 以动画把view的高度从start变为end(像素)
     */
    public static void performAnimate(final View view, int start, int end) {
        // Each frame writes the animated value into layoutParams.height, and setLayoutParams
        // triggers a relayout. The view must already have layout params, since they are read and
        // modified.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.setDuration(300).start();
    }
}
