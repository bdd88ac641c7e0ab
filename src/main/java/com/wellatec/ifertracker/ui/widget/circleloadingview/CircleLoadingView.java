/*
 * A RoundProgressBar under another name. setPercent forwards to setProgress, so values are clamped
 * to 0..100 and the text setting is inherited.
 */
package com.wellatec.ifertracker.ui.widget.circleloadingview;

import android.content.Context;
import android.util.AttributeSet;

import com.wellatec.ifertracker.ui.widget.RoundProgressBar;

/**
 * 圆圈加载进度: 按百分比画圆环
 */
public class CircleLoadingView extends RoundProgressBar {

    public CircleLoadingView(Context context) {
        super(context);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        setProgress(percent);
    }
}
