/*
 * Shows two chains of tutorial overlays over an activity: four steps that point at home-screen
 * views and three steps that point at chart-screen buttons. Each chain's public entry method
 * builds one semi-transparent RelativeLayout and adds it to the activity's WindowManager as a
 * full-size window. It also places that step's image and text inside the container. The
 * container's click listener is replaced at every step, so a tap removes the current step's views
 * and calls the next step method, which reuses the same container. The last step of each chain
 * removes the container window and stores a completion flag in AppPreferences. Only the home chain
 * also calls a GuidanceFinishListener.
 */
package com.wellatec.ifertracker.ui.guidance;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldarix.array.util.StatusBarUtil;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.util.ActivityNavigator;

import java.util.Arrays;

public class GuidancePageUtil {
    private static final String TAG = "GuidancePageUtil";

    /**
     * ARGB string for Color.parseColor: alpha 0x99 over black, so the screen behind stays visible
     * but dimmed.
     */
    private static final String MASK_COLOR = "#99000000";

    // 覆盖层布局对应的type常量
    private static final int CALENDAR_PAGE_TYPE = WindowManager.LayoutParams.FIRST_SUB_WINDOW + 10;
    /**
     * Window types for the two overlay containers, both counted from FIRST_SUB_WINDOW; the chart
     * chain uses the value one above the home chain.
     */
    private static final int CURVE_PAGE_TYPE = CALENDAR_PAGE_TYPE + 1;

    /*********
     * 第1 2 3 4步
     ***********/

    public static void showGuidancePage_1_2_3_4(View calendarView, View healthView, View titleView, View smartView, final GuidanceFinishListener listener) {
        // All four views are passed down the click chain to later steps, so nulls are rejected
        // here, before any view is built or any window is added.
        if (calendarView == null || healthView == null || titleView == null || smartView == null) {
            Log.e(TAG, "参数异常,请检查代码");
            throw new RuntimeException("参数异常,请检查代码");
        }
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        calendarView.getLocationOnScreen(location);
        // The position is only logged; step 1's image is placed by layout rules, not by this
        // location.
        Log.d(TAG, "日历按钮 在屏幕上的位置为-->>" + Arrays.toString(location));

        // The cast needs the view's context to be an Activity, otherwise it throws
        // ClassCastException; this Activity supplies the resources and the WindowManager used
        // below.
        final Activity context = (Activity) calendarView.getContext();
        // 1.创建布局容器
        final RelativeLayout rl = new RelativeLayout(context);
        // 获取状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        // 设置参数
        rl.setBackgroundColor(Color.parseColor(MASK_COLOR));
        // 2.创建引导文字和引导图片添加到布局中
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.help_home_calendar);
        // 设置id
        final int imageId = View.generateViewId();
        // The generated id lets the text below use a RelativeLayout BELOW rule against this image.
        iv.setId(imageId);
        // 设置layout参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置始终在父控件的右上方

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        int guidanceMargin = (int) context.getResources().getDimension(R.dimen.h7);
        // A top margin equal to the status bar height keeps the image clear of the status bar; the
        // h7 dimension is the right margin and is reused as the gap above the text.
        params.setMargins(0, statusBarHeight, guidanceMargin, 0);
        // Image at index 0 and text at index 1; each later step adds its own pair at the same
        // indexes after the previous pair has been removed.
        rl.addView(iv, 0, params);
        // 3.创建文字 并添加到下面
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(android.R.color.white));
        tv.setText(context.getResources().getString(R.string.welcome_1));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.guidance_text_size));
        // 设置布局参数
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.BELOW, imageId);
        textParams.setMargins(0, guidanceMargin, guidanceMargin, 0);
        rl.addView(tv, 1, textParams);
        // The listener sits on the whole container, so a tap anywhere on the mask advances to the
        // next step.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "隐藏掉日历引导页,显示健康记录");
                // 移除相应的view
                rl.removeView(iv);
                // Only this step's children are removed; rl keeps its mask colour, stays attached
                // and is handed on, so no new window is created between steps.
                rl.removeView(tv);
                // 显示下一步
                showCycleCardGuidance(healthView, titleView, smartView, rl, listener);

            }
        });
        // 4.最终将布局添加到屏幕上
        addOverlayView(context, CALENDAR_PAGE_TYPE, rl);
    }

    // 显示周期卡片引导页 点击掉 显示健康记录
    private static void showCycleCardGuidance(final View healthView, View titleView, final View smartView, final RelativeLayout rl, final GuidanceFinishListener listener) {
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        titleView.getLocationOnScreen(location);
        Log.d(TAG, "顶部title按钮 在屏幕上的位置为-->>" + Arrays.toString(location));
        Activity context = (Activity) titleView.getContext();
        int titleHeight = titleView.getHeight();
        // The card's top margin is the title's screen y plus its height, which puts it just under
        // the title; for example, a title at y=72 that is 150 high gives 222.
        int topMargin = location[1] + titleHeight;

        //加载周期卡片引导布局
        final ViewGroup cycleCard = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.guidance_cycle_card, null);
        RelativeLayout.LayoutParams cycleCardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cycleCardParams.setMargins(0, topMargin, 0, 0);
        // The cast requires the finger's parent inside guidance_cycle_card to be a RelativeLayout;
        // any other parent type throws ClassCastException.
        ImageView iv_finger = (ImageView) cycleCard.findViewById(R.id.finger);
        // The card was inflated without a parent, so it is measured unconstrained to get its
        // natural size before any position is worked out from it.
        int[] measureCardView = measureView(cycleCard);
        // The finger's start point and swing are fractions of the card size: for a 600x400 card,
        // the finger sits 276 px from the left and 136 px from the top and swings 150 px each way.
        int finger_top = (int) (measureCardView[1] * 0.34f);
        int finger_left = (int) (measureCardView[0] * 0.46f);
        int translate_pixs = (int) (measureCardView[0] * 0.25f);
        RelativeLayout.LayoutParams fingerParams = (RelativeLayout.LayoutParams) iv_finger.getLayoutParams();
        fingerParams.setMargins(finger_left, finger_top, 0, 0);
        iv_finger.setLayoutParams(fingerParams);
        // Only a top margin is set and there are no alignment rules, so the card starts at the
        // container's left edge.
        rl.addView(cycleCard, 0, cycleCardParams);
        // Replaces the step-1 listener on the same container; the next tap removes the card and
        // moves on to the health record step.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "隐藏掉周期卡片引导页");
                rl.removeView(cycleCard);
                // 显示下一步
                showHealthRecordGuidance(healthView, titleView, smartView, rl, listener);
            }
        });
        //给finger添加左右水平平移的动画
        TranslateAnimation translateAnimation = new TranslateAnimation(-translate_pixs, translate_pixs, 0, 0);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // REVERSE with a repeat count of -1 (INFINITE) moves the finger across in 2000 ms and then
        // back, again and again.
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setDuration(2000);
        iv_finger.startAnimation(translateAnimation);

    }

    // 显示健康记录引导页 点击掉 显示智能分析
    private static void showHealthRecordGuidance(View healthView, View titleView, View smartView, final RelativeLayout rl, final GuidanceFinishListener listener) {
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        healthView.getLocationOnScreen(location);
        Log.d(TAG, "健康记录按钮 在屏幕上的位置为-->>" + Arrays.toString(location));
        final Activity context = (Activity) healthView.getContext();
        // 1.根据点击的按钮的位置要显示的页面的位置
        int buttonHeight = healthView.getHeight();
        int buttonWidth = healthView.getWidth();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.help_home_health);
        int[] imageViewSize = measureView(imageView);
        // These offsets centre the image on the button: a 300x200 image over a 100x80 button gives
        // margin_top 60 and margin_left 100.
        int margin_top = (imageViewSize[1] - buttonHeight) / 2;
        int margin_left = (imageViewSize[0] - buttonWidth) / 2;
        final int imageId = View.generateViewId();
        imageView.setId(imageId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button's screen coordinates minus those offsets become the image's left and top
        // margins inside the overlay.
        params.setMargins(location[0] - margin_left, location[1] - margin_top, 0, 0);
        rl.addView(imageView, 0, params);
        // 2.创建文字
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setText(context.getResources().getString(R.string.welcome_2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.guidance_text_size));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvParams.addRule(RelativeLayout.BELOW, imageId);
        int margin = (int) context.getResources().getDimension(R.dimen.h7);
        // The text is right-aligned under the image, with h7 as both its top and right margins.
        tvParams.setMargins(0, margin, margin, 0);
        rl.addView(textView, 1, tvParams);

        // The third tap target removes this pair and moves to the last step; healthView and
        // titleView are not passed any further.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "隐藏掉健康记录引导页");
                rl.removeView(imageView);
                rl.removeView(textView);
                // 显示下一步
                showSmartAnalysisGuidance(smartView, rl, listener);
            }
        });
    }

    // 显示智能分析引导页,点击后移除覆盖层并结束引导
    private static void showSmartAnalysisGuidance(View smartView, final RelativeLayout rl, final GuidanceFinishListener listener) {
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        smartView.getLocationOnScreen(location);
        Log.d(TAG, "智能分析 在屏幕上的位置为-->>" + Arrays.toString(location));
        final Activity context = (Activity) smartView.getContext();
        final ImageView imageView = new ImageView(context);
        // Set as a background rather than an image source, so the drawable is stretched to the
        // view's bounds, which are MATCH_PARENT wide.
        imageView.setBackgroundResource(R.drawable.help_home_fengxi);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int imageId = View.generateViewId();
        imageView.setId(imageId);
        // The top margin is the smart view's screen y, so the image starts level with that view.
        imageParams.setMargins(0, location[1], 0, 0);
        rl.addView(imageView, 0, imageParams);
        // 2.创建文字
        final TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.welcome_4));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.guidance_text_size));
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        // With MATCH_PARENT width, Gravity.CENTER centres the text horizontally under the image.
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.BELOW, imageId);
        rl.addView(textView, 1, textViewParams);

        // Captured so the click handler can remove the whole container window, not just its
        // children.
        final WindowManager windowManager = context.getWindowManager();

        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "隐藏智能分析引导页");
                // Ends the chain in this order: the overlay window is removed, the completion flag
                // is stored, and then the listener is called if one was given; a null listener
                // skips only the callback.
                windowManager.removeView(rl);
                AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

    }


    /*****************
     * 第5 6 7步
     ********************/
    // 第5步 保存曲线图引导页
    public static void showGuidancePage_5_6_7(final View backButton, View saveButton, View screenButton) {
        // Same null check as the home chain; all three buttons are needed by steps 6 and 7.
        if (backButton == null || saveButton == null || screenButton == null) {
            Log.e(TAG, "参数异常,请检查代码");
            throw new RuntimeException("参数异常,请检查代码");
        }
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        saveButton.getLocationOnScreen(location);
        // The position is only logged; this step is placed top-right by layout rules.
        Log.d(TAG, "曲线说明按钮 在屏幕上的位置为-->>" + Arrays.toString(location));

        final Activity context = (Activity) saveButton.getContext();
        // 1.创建布局容器
        final RelativeLayout rl = new RelativeLayout(context);
        // 获取状态栏高度
        int statusHeight = StatusBarUtil.getStatusBarHeight(context);
        // 设置半透明的背景颜色
        rl.setBackgroundColor(Color.parseColor(MASK_COLOR));
        // 2.创建引导文字和引导图片添加到布局中
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.help_bbtchart_save);
        // 设置id
        final int imageId = View.generateViewId();
        iv.setId(imageId);
        // 设置layout参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置始终在父控件的右上方
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int guidanceMargin = (int) context.getResources().getDimension(R.dimen.h7);
        // Same top-right placement as step 1, with the status bar height as the top margin and h7
        // as the right margin.
        params.setMargins(0, statusHeight, guidanceMargin, 0);
        rl.addView(iv, 0, params);
        // 3.创建文字 并添加到下面
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(android.R.color.white));
        tv.setText(context.getResources().getString(R.string.welcome_5));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.guidance_text_size));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.BELOW, imageId);
        // Unlike step 1, the text here gets an h7 left margin as well as its top and right
        // margins.
        textParams.setMargins(guidanceMargin, guidanceMargin, guidanceMargin, 0);
        rl.addView(tv, 1, textParams);
        // The tap removes this pair and hands the same container to step 6.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "隐藏掉保存曲线图引导页,显示旋转屏幕");
                // 移除相应的view
                rl.removeView(iv);
                rl.removeView(tv);
                // 显示下一步
                showGuidancePage6(backButton, screenButton, rl);

            }
        });
        // 4.最终将布局添加到屏幕上
        addOverlayView(context, CURVE_PAGE_TYPE, rl);
    }

    // 第6步 曲线说明引导页
    public static void showGuidancePage6(final View backButton, View screenButton, final RelativeLayout rl) {
        // Public, but it only adds views to the container passed in; in the shown flow, that
        // container is the one showGuidancePage_5_6_7 has already attached as a window.
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        backButton.getLocationOnScreen(location);
        // The position is only logged; the image is aligned top-left by rules.
        Log.d(TAG, "曲线说明按钮 在屏幕上的位置为-->>" + Arrays.toString(location));
        final Activity context = (Activity) backButton.getContext();
        int statusHeight = StatusBarUtil.getStatusBarHeight(context);
        final ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.help_bbtchart_refer);
        final int imageId = View.generateViewId();
        iv.setId(imageId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int guidanceMargin = (int) context.getResources().getDimension(R.dimen.h7);
        // Mirror of the right-hand steps: aligned top-left, with h7 as the left margin and the
        // status bar height as the top margin.
        params.setMargins(guidanceMargin, statusHeight, 0, 0);
        rl.addView(iv, 0, params);
        // 3.创建文字 并添加到下面
        final TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(android.R.color.white));
        tv.setText(context.getResources().getString(R.string.welcome_6));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.guidance_text_size));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.BELOW, imageId);
        textParams.setMargins(guidanceMargin, guidanceMargin, 0, 0);
        rl.addView(tv, 1, textParams);
        // The next tap removes this pair and shows step 7; backButton is not used after this.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "隐藏掉曲线图说明引导页,显示保存曲线图记录");
                // 移除相应的view
                rl.removeView(iv);
                rl.removeView(tv);
                // 显示下一步
                showGuidancePage7(screenButton, rl);
            }
        });
    }

    // 第7步 旋转屏幕引导页,点击掉,不显示曲线图引导页了
    public static void showGuidancePage7(View screenButton, final RelativeLayout rl) {
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        screenButton.getLocationOnScreen(location);
        Log.d(TAG, "旋转屏幕按钮 在屏幕上的位置为-->>" + Arrays.toString(location));
        final Activity context = (Activity) screenButton.getContext();
        int statusHeight = StatusBarUtil.getStatusBarHeight(context);
        final ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.help_bbtchart_screen);
        final int imageId = View.generateViewId();
        iv.setId(imageId);
        int bottomStatusHeight = ActivityNavigator.getBottomStatusHeight(context);
        Log.d(TAG, "showGuidancePage7: bottomStatusHeight-->" + ActivityNavigator.px2dp(bottomStatusHeight));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int guidanceMargin = (int) context.getResources().getDimension(R.dimen.h7);
        // The image's top is the button's screen y minus the status bar height; for a button at
        // y=1800 and a 60 px bar, that is 1740 px from the container top.
        params.setMargins(0, location[1] - statusHeight, guidanceMargin, 0);
        rl.addView(iv, 0, params);
        // 3.创建文字 并添加到上面
        final TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(android.R.color.white));
        tv.setText(context.getResources().getString(R.string.welcome_7));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.guidance_text_size));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.ABOVE, imageId);
        // The text is placed ABOVE the image, and its bottom margin is guidanceMargin minus that
        // same offset; with h7 = 30 and the numbers above, it is 30 − 1740 = −1710.
        int marginBottom_tv = guidanceMargin - location[1] + statusHeight;
        textParams.setMargins(0, 0, guidanceMargin, marginBottom_tv);
        rl.addView(tv, 1, textParams);

        // Captured so the click handler can remove the container window.
        final WindowManager windowManager = context.getWindowManager();
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "隐藏掉保存曲线图引导页,显示旋转屏幕");
                // Last step of the chart chain: the window is removed and the flag is stored, with
                // no listener callback in this chain.
                windowManager.removeView(rl);
                AppPreferences.saveShowGuidancePageState_5_6_7(true);
            }
        });
    }

    /**
     * 获取view的宽高信息
     *
     * @return int[] view的宽高的数组 int[0]-->宽度 int[1]-->高度
     */
    private static int[] measureView(View view) {
        // The check runs before measuring; both callers pass a view they have just created or
        // inflated.
        if (view == null) {
            Log.e(TAG, "参数异常-->>view为null");
            throw new RuntimeException("参数异常-->>view为null");
        }
        // UNSPECIFIED with size 0 lets the view report its natural size with no limit from a
        // parent, which works before it is attached anywhere.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        int[] heightAndWidth = new int[2];
        // Despite the array's name, index 0 holds the width and index 1 the height, and both
        // callers read it that way.
        heightAndWidth[0] = measuredWidth;
        heightAndWidth[1] = measuredHeight;
        Log.d(TAG, "测量的宽高为-->>" + Arrays.toString(heightAndWidth));
        return heightAndWidth;
    }

    /**
     * 显示引导页面的view 必须是全屏的(走的是窗口的逻辑 并不是activiy的逻辑)
     */
    private static void addOverlayView(Activity context, int type, ViewGroup viewGroup) {
        WindowManager windowManager = context.getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // FLAG_DIM_BEHIND is added to the activity's own window, not to the overlay's params built
        // here.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // type is one of the two class constants, so the two chains add their containers with
        // different window types.
        params.type = type;
        // A TRANSPARENT pixel format lets the mask's alpha show the activity beneath the overlay.
        params.format = PixelFormat.TRANSPARENT;
        // Attaches the container as its own window; it stays there until the last step of its
        // chain calls removeView on it.
        windowManager.addView(viewGroup, params);
    }

    /**
     * 结束监听接口
     */
    public interface GuidanceFinishListener {
        /**
         * 引导页全部显示完毕
         */
        void onFinish();
    }
}
