/*
 * Screen with a single tappable text that slides the screen out when tapped, animated horizontally
 * through the scroller inherited from BaseScrollFrame.
 */
package com.wellatec.ifertracker.ui.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollFrame;

public class ActivateView extends BaseScrollFrame implements View.OnClickListener{


    private TextView activateView;

    public ActivateView(Context context) {
        this(context, null);
    }

    public ActivateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ActivateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.account_activate_view, this, true);



        bindViews();

    }

    private void bindViews() {


        activateView = (TextView)findViewById(R.id.view_register_activate_text);

        activateView.setOnClickListener(this);


    }

    /**
     * Invoked during drawing: while the inherited scroller is still running, it applies the
     * current x offset with y at 0 and schedules another frame with postInvalidate.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }


    /**
     * No fast-double-click filter is applied here, so every tap on the text calls slideOut.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.view_register_activate_text:

                slideOut();

                break;

        }

    }
}
