/*
 * A RelativeLayout that can take drag gestures away from its children. Dispatch records where each
 * press started and reports down and up to the callback, and interception checks both flags on
 * every move event.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wellatec.ifertracker.ui.widget.callback.TouchCallback;

/**
 * 首页可拦截滑动的RelativeLayout: isIntercept时拦截滑动事件, isHeartIntercept时拦截向下的滑动事件,
 * 按下、抬起时先回调TouchCallback
 */
public class HomeRelativeLayout extends RelativeLayout {

    private boolean isIntercept;
    private boolean isHeartIntercept;
    private float downY;
    private TouchCallback downCallBack;

    public HomeRelativeLayout(Context context) {
        super(context);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public void setIsHeartIntercept(boolean isHeartIntercept) {
        this.isHeartIntercept = isHeartIntercept;
    }

    public void setDownCallBack(TouchCallback callBack) {
        downCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen Y is used, so the comparison in onInterceptTouchEvent does not depend on
            // this layout's position or scroll.
            downY = ev.getRawY();
            if (downCallBack != null) {
                downCallBack.onDownEvent(ev);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downCallBack != null) {
            downCallBack.onUpEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isIntercept takes every move, while isHeartIntercept takes only moves below the press
        // point. For example, a press at rawY 300 followed by a move at 320 is intercepted; a move
        // at 280 is not.
        if (ev.getAction() == MotionEvent.ACTION_MOVE
                && (isIntercept || (isHeartIntercept && ev.getRawY() > downY))) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
