/*
 * A LinearLayout whose own touch handling can be switched on. Dispatch reports down and up events
 * to an optional callback before any child sees them, and interception can be forced for move
 * events.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.wellatec.ifertracker.ui.widget.callback.TouchCallback;

/**
 * 首页可拦截滑动的LinearLayout: isIntercept时拦截滑动事件, 按下、抬起时先回调TouchCallback
 */
public class HomeLinearLayout extends LinearLayout {

    private boolean isIntercept;
    private TouchCallback downCallBack;

    public HomeLinearLayout(Context context) {
        super(context);
    }

    public HomeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public void setDownCallBack(TouchCallback callBack) {
        downCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The callback is notified even when a child later consumes the event. Move and cancel
        // events are never reported.
        if (downCallBack != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downCallBack.onDownEvent(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                downCallBack.onUpEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a move is intercepted, the child gets ACTION_CANCEL and the rest of the gesture
        // goes to this layout. Down is never intercepted here, so children still receive the
        // initial press.
        return (isIntercept && ev.getAction() == MotionEvent.ACTION_MOVE) || super.onInterceptTouchEvent(ev);
    }
}
