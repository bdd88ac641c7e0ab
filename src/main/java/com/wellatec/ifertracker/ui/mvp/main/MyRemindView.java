/*
 * Reminder list page. The constructor inflates the layout, wires the back and instructions header
 * buttons and the list, binds the overlay reminder views from the same layout, then pads the list
 * with header and footer spacers and creates a RemindPresenterImpl from this view and the host
 * MainActivity3's mainData. setAdapter keeps the adapter that item taps are measured against, and
 * each tapped position opens one of the overlay views. show() registers the page on the host's
 * back or guide stack and moves it into place through the inherited scroller, which computeScroll
 * advances frame by frame.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.guide.GuideActivity3;
import com.wellatec.ifertracker.ui.mvp.main.adapter.RemindAdapter;
import com.wellatec.ifertracker.ui.mvp.main.impl.RemindPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.presenter.RemindPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.RemindView;
import com.wellatec.ifertracker.ui.mvp.remind_instructions.RemindInstructions;
import com.wellatec.ifertracker.ui.remind.AddNewRemindView;
import com.wellatec.ifertracker.ui.remind.DrugsRemindView;
import com.wellatec.ifertracker.ui.remind.GetUpRemindView;
import com.wellatec.ifertracker.ui.remind.MenstrualRemindView;
import com.wellatec.ifertracker.ui.remind.OvulationRemindView;
import com.wellatec.ifertracker.ui.remind.ShowCustomerRemindView;
import com.wellatec.ifertracker.ui.remind.WearRemindView;

public class MyRemindView extends BaseScrollLayout implements View.OnClickListener, AdapterView.OnItemClickListener, RemindView {

    private ListView reminderList;
    /**
     * Created in setupList during construction and public, so other classes can reach it once the
     * constructor has finished.
     */
    public RemindPresenter presenter;

    /**
     * 提醒列表适配器
     */
    private RemindAdapter adapter;

    private TextView backText;


    private AddNewRemindView addNewRemind ;
    private ShowCustomerRemindView customerRemind;
    //吃药
    private DrugsRemindView drugsRemind ;
    //起床
    private GetUpRemindView getUpRemind ;
    //穿戴设备提醒
    private WearRemindView wearRemind;
    //排卵期提醒
    private OvulationRemindView ovulationRemind ;
    //例假期间提醒
    private MenstrualRemindView menstrualRemind ;
    
    private ImageButton instructionsButton;
    
    public MyRemindView(Context context) {
        this(context, null);
    }

    public MyRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: bindViews can only find children after inflation, and setupList must follow
     * bindViews because it adds spacers to the bound reminderList.
     */
    public MyRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.my_remind_layout3, this, true);
        bindViews();
        setupList();
    }

    private void bindViews() {
        
        
        backText = (TextView) findViewById(R.id.left_header_action); // 返回上个页面
        reminderList = (ListView) findViewById(R.id.list_layout); // 展示列表

        backText.setOnClickListener(this);
        reminderList.setOnItemClickListener(this);
        
        addNewRemind = (AddNewRemindView)findViewById(R.id.addNewRemind);
        customerRemind = (ShowCustomerRemindView)findViewById(R.id.show_customer);
        drugsRemind = (DrugsRemindView)findViewById(R.id.drugsRemind);
        getUpRemind = (GetUpRemindView)findViewById(R.id.getUpRemind);
        wearRemind = (WearRemindView)findViewById(R.id.wearRemind);
        ovulationRemind = (OvulationRemindView)findViewById(R.id.ovulationRemind);
        menstrualRemind = (MenstrualRemindView)findViewById(R.id.menstrualRemind);
        
        instructionsButton = (ImageButton)findViewById(R.id.right_header_action);
        instructionsButton.setOnClickListener(this);
    }

    private void setupList() {
        // 为listview设置头部和底部
        ImageView header = new ImageView(activity);
        // Both spacers are 30dp converted to pixels by AppUtil.dip2px and share the list item
        // colour, so the two ends of the list match.
        header.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, AppUtil.dip2px(activity, 30)));
        header.setBackgroundColor(activity.getResources().getColor(R.color.bg_remind_list_item));
        // Matching spacer views serve as header and footer. The header takes list position 0, so
        // adapter rows start at position 1.
        reminderList.addHeaderView(header);
        ImageView footer = new ImageView(activity);
        footer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, AppUtil.dip2px(activity, 30)));
        footer.setBackgroundColor(activity.getResources().getColor(R.color.bg_remind_list_item));
        reminderList.addFooterView(footer);

        // The context must be a MainActivity3, or the cast throws; the presenter takes that
        // activity's mainData. init() runs only after the spacers are in place.
        presenter = new RemindPresenterImpl(this, ((MainActivity3) getContext()).mainData);

        presenter.init();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * 显示提醒页面
     */
    public void show() {
        

        // A MainActivity3 host pushes onto the app-wide main activity's backStack, and a
        // GuideActivity3 host onto its own pageStack; any other activity type registers nowhere.
        if (activity instanceof MainActivity3) {
            // 加入到返回栈中
            ((IfertrackerApp) activity.getApplication()).getMainActivity().backStack.push(this);
        } else if (activity instanceof GuideActivity3) {
            // 加入到引导栈中
            ((GuideActivity3) activity).pageStack.push(this);
        }

        // Skipped entirely when the inherited scroller is null, and then visibility is left
        // unchanged.
        if (null != scroller) {
            // The page first jumps to x = scrollWidth and becomes visible, then a scroll of
            // -scrollWidth starts back to x = 0. For example, with scrollWidth 1080 the scroll
            // runs from 1080 to 0. The duration argument is 0.
            scrollTo(scrollWidth, 0);
            setVisibility(View.VISIBLE);
            // 滚动到0
            scroller.startScroll(getScrollX(), 0, -scrollWidth, 0, 0);
            invalidate();
        }

        postDelayed(new Runnable() {

            @Override
            public void run() {

            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_header_action: // 返回
                if (!AppUtil.isFastDoubleClick()) {
                    onBack();
                }
                break;
            case R.id.right_header_action: //说明 
                if (!AppUtil.isFastDoubleClick()) {
                	// The lock is turned off on mainData before RemindInstructions starts, and the
                	// result returns to MainActivity3 under request code 1006.
                	Intent intent = new Intent(getContext(),RemindInstructions.class);
                	((MainActivity3) getContext()).mainData.setLockEnabled(false);
                	((MainActivity3) getContext()).startActivityForResult(intent, 1006);
                }
                
                break;
            default :break;
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller reports more motion, postInvalidate requests another frame, which
        // calls computeScroll again until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header spacer is position 0, so rows 1 to 5 are the fixed reminders and position ==
        // adapter.getCount() is the last adapter row, which opens addNewRemind. Positions between
        // them are custom reminders. With 8 adapter rows, 6 and 7 go to customerRemind, 8 goes to
        // addNewRemind, and 9 (the footer) and 0 do nothing. The fixed checks run first, so with 5
        // or fewer rows, position 5 still opens drugsRemind. Past position 5, adapter must already
        // be set.
        if (!AppUtil.isFastDoubleClick()) {
            IfertrackerApp.logger.info("提醒-->>单击位置-->>"+position);
            if(position == 1){
            	getUpRemind.show();
            } else if(position == 2){
            	wearRemind.show();
            } else if(position == 3){
            	ovulationRemind.show();
            } else if (position == 4){
            	menstrualRemind.show();
            } else if (position == 5){
            	drugsRemind.show();
            } else if (position == adapter.getCount()){
            	addNewRemind.show();
            } else if (position != 0 && position < adapter.getCount()){
            	// The raw list position, counting the header, is what customerRemind receives.
            	customerRemind.setPosition(position);
            	customerRemind.show();
            }
        }
    }

    @Override
    public void setAdapter(RemindAdapter adapter) {
        this.adapter = adapter;
        reminderList.setAdapter(adapter);
    }

	/**
	 * Casts the context to MainActivity3, so it throws ClassCastException under any other host.
	 */
	public Activity getActivity() {
		return ((MainActivity3) getContext());
	}

}
