/*
 * Container that inflates event_view and can be scrolled vertically through its public Scroller;
 * computeScroll applies that Scroller's animation frame by frame.
 */
package com.wellatec.ifertracker.ui.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.wellatec.ifertracker.R;

public class EventView extends RelativeLayout {

    private int screenWidth;

    private int screenHeight;

    /**
     * Public, so any caller can start a scroll on it; the result shows only through computeScroll.
     */
    public Scroller scroller = null;

    public EventView(Context context) {
        this(context, null);
    }

    public EventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public EventView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        scroller = new Scroller(context);

        LayoutInflater.from(context).inflate(R.layout.event_view, this, true);



    }

    /**
     * While the scroller is running, this moves to its current y with x fixed at 0 and posts
     * another redraw so the next step follows.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());


            postInvalidate();
        }
    }
}
