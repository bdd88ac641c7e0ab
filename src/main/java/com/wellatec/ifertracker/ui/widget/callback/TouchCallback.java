/*
 * Implemented by callers of setDownCallBack. Both methods get the event but return nothing, so
 * they cannot consume it.
 */
package com.wellatec.ifertracker.ui.widget.callback;

import android.view.MotionEvent;

/**
 * 控件分发按下、抬起事件时的回调(在子控件处理事件之前)
 */
public interface TouchCallback {

    void onDownEvent(MotionEvent event);

    void onUpEvent(MotionEvent event);
}
