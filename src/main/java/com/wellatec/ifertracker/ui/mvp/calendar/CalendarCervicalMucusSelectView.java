/*
 * Picker for one of three cervical mucus options: dry, sticky and wet, each a row with a text and
 * a check image. A row tap sends ICervicalMucusPresenter an index from 0 to 2 plus that row's
 * current checked state. selectItem then updates the rows on the UI thread, and the header slides
 * the picker out. The host context must be CalendarActivity3.
 */
package com.wellatec.ifertracker.ui.mvp.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.AppUtil;

public class CalendarCervicalMucusSelectView extends ScrollableFrameLayout implements View.OnClickListener{
	/**
	 * Built in initPresenter from the host activity; it is public, so code outside this view can
	 * reach it.
	 */
	public ICervicalMucusPresenter presenter;
    private CalendarActivity3 activity;

    private TextView headerText;

    private RelativeLayout dryLayout;
    TextView dryText;
    ImageView dryCheck;

    private RelativeLayout stickyLayout;
    TextView stickyText;
    ImageView stickyCheck;

    private RelativeLayout wetLayout;
    TextView wetText;
    ImageView wetCheck;

    public CalendarCervicalMucusSelectView(Context context) {
        this(context, null);
    }

    public CalendarCervicalMucusSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CalendarCervicalMucusSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The cast throws ClassCastException unless this view is created with a CalendarActivity3
        // context; selectItem later uses this reference for runOnUiThread.
        activity = (CalendarActivity3)context;
        LayoutInflater.from(context).inflate(R.layout.calendar_cervicalmucus_select_view, this, true);

        bindViews();
        initPresenter();

    }
    
    private void initPresenter() {
    	presenter = new CervicalMucusPresenter(activity);
    }
    
    /**
     * Only the header and the three row layouts listen for clicks; the texts and check images are
     * kept so the selection can be shown.
     */
    private void bindViews() {
    	
    	headerText = (TextView)findViewById(R.id.view_cervical_mucus_header);
    	
    	dryLayout = (RelativeLayout)findViewById(R.id.view_cervical_mucus_dry);
    	dryText = (TextView)findViewById(R.id.view_cervical_mucus_dry_text);
    	dryCheck = (ImageView)findViewById(R.id.view_cervical_mucus_dry_check);
    	
    	stickyLayout = (RelativeLayout)findViewById(R.id.view_cervical_mucus_sticky);
    	stickyText = (TextView)findViewById(R.id.view_cervical_mucus_sticky_text);
    	stickyCheck = (ImageView)findViewById(R.id.view_cervical_mucus_sticky_check);
    	
    	wetLayout = (RelativeLayout)findViewById(R.id.view_cervical_mucus_wet);
    	wetText = (TextView)findViewById(R.id.view_cervical_mucus_wet_text);
    	wetCheck = (ImageView)findViewById(R.id.view_cervical_mucus_wet_check);


        headerText.setOnClickListener(this);
        dryLayout.setOnClickListener(this);
        stickyLayout.setOnClickListener(this);
        wetLayout.setOnClickListener(this);
    	
    }

    /**
     * Draw hook: it advances the horizontal slide from the inherited cycleView and posts another
     * redraw until the slide reports completion.
     */
    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.view_cervical_mucus_header:

                // A header tap flagged by AppUtil.isFastDoubleClick is ignored.
                if (!AppUtil.isFastDoubleClick()) {
                    slideOut((CalendarActivity3)getContext());
                }

                break;
            // Row indices are fixed: dry is 0, sticky is 1 and wet is 2, and selectItem uses the
            // same numbering.
            case R.id.view_cervical_mucus_dry:

            	// the presenter gets the option's current check state
            	presenter.toggleItem(0, dryCheck.getVisibility() == View.VISIBLE ? true : false);
            	
                break;
                
            case R.id.view_cervical_mucus_sticky:

            	presenter.toggleItem(1, stickyCheck.getVisibility() == View.VISIBLE? true : false);

                break;

            case R.id.view_cervical_mucus_wet:

            	presenter.toggleItem(2, wetCheck.getVisibility() == View.VISIBLE ? true : false);

                break;

        }

    }
	
	/**
	 * Runs its work through runOnUiThread, so it may be called from any thread. Index 0 clears
	 * sticky and wet before checking dry. Any other index clears dry first, then checks sticky for
	 * 1 or wet for 2. An index outside 0 to 2 clears dry and checks nothing.
	 */
	public void selectItem(final int index) {
        
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (index != 0) {
    				dryText.setSelected(false);
    				dryCheck.setVisibility(View.GONE);
    			} else {
        			stickyText.setSelected(false);
        			stickyCheck.setVisibility(View.GONE);
        			wetText.setSelected(false);
        			wetCheck.setVisibility(View.GONE);
        		}
        		switch (index) {
        		case 0:
        			dryText.setSelected(true);
        			dryCheck.setVisibility(View.VISIBLE);
        			break;
        		case 1:
        			stickyText.setSelected(true);
        			stickyCheck.setVisibility(View.VISIBLE);
        			break;
        		case 2:
        			wetText.setSelected(true);
        			wetCheck.setVisibility(View.VISIBLE);
        		}
			}
		});
    }


}
