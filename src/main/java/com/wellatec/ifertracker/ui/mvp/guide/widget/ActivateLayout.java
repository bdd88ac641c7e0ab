/*
 * Inflates the activation layout into this LinearLayout and moves its content sideways with its
 * own Scroller, read each frame in computeScroll.
 */
package com.wellatec.ifertracker.ui.mvp.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.wellatec.ifertracker.R;

public class ActivateLayout extends LinearLayout {

	private Context context;
	private int screenWidth;
	
	public ActivateLayout(Context context) {
		this(context, null);
	}

	public ActivateLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActivateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		this.screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		
		scroller = new Scroller(context);
		
	    LayoutInflater.from(context).inflate(R.layout.layout_activate, this, true);
	}
	
	/**
	 * 滑动相关
	 */
	public final int scrollDuration = 600;
	/**
	 * Field initializers run right after super() and before the constructor body, so this null is
	 * replaced by the Scroller the constructor creates, and not the reverse.
	 */
	public Scroller scroller = null;

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
		    scrollTo(scroller.getCurrX(), 0);
		    postInvalidate();
		}
	}
	
}
