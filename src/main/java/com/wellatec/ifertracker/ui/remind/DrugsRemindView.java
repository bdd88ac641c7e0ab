/*
 * Edits the medicine reminder. Each row shows a value whose numeric index sits in the tag of its
 * TextView, and tapping a row asks DrugsRemindPresenter to open a picker starting at that index.
 * The presenter is created and loads its data in the constructor. onShow stores the remark text
 * and clears the changed flag in the host's mainData. closePage sets that flag when the remark
 * differs; if the flag is set by then, it saves every value through the presenter before the base
 * close runs.
 */
package com.wellatec.ifertracker.ui.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.utils.AppUtil;
import com.wellatec.ifertracker.ui.mvp.util.StringUtils;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.presenter.DrugsRemindPresenter;
import com.wellatec.ifertracker.ui.mvp.main.impl.DrugsRemindPresenterImpl;

import java.util.Map;

/**
 * 吃药提醒页面
 */
public class DrugsRemindView extends BaseScrollLayout implements View.OnClickListener {

    private DrugsRemindPresenter presenter;    // 吃药提醒页面的Presenter
    /**
     * Holds the remark text as it was at the last onShow; it stays null until the first show.
     */
    private String remarkCache = null; // 提醒备注缓存数据

    // 药品名称行视图,剂量行视图,一天几次行视图,服用周期开始行视图,服用周期结束行视图,备注行视图
    public LinearLayout nameRow, dosageRow, timesRow, startDateRow, endDateRow, remarkRow; 
    // bar行视图,药品名称视图,剂量视图,一天几次视图,服用周期开始视图,服用周期结束视图
    public TextView titleView, nameText, dosageText, timesText, startDateText, endDateText; 
    public EditText remarkInput; // 备注输入框

    public DrugsRemindView(Context context) {
        this(context, null);
    }

    public DrugsRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPresenter must follow bindViews, because the presenter is handed this view and its
     * fields are only set in bindViews.
     */
    public DrugsRemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 载入吃药提醒页面的View,并添加为该类组件
        LayoutInflater.from(context).inflate(R.layout.drugs_remind_layout, this, true);
        // 初始化控件
        bindViews();
        // 初始化Presenter
        initPresenter();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // The cast requires MainActivity3 as host; the presenter shares that activity's mainData.
        presenter = new DrugsRemindPresenterImpl(this, ((MainActivity3) powerManager).mainData);
        presenter.loadData();
    }

    /**
     * 初始化控件
     */
    public void bindViews() {
        titleView = (TextView) findViewById(R.id.drugs_remind_title);
        nameText = (TextView) findViewById(R.id.drugs_remind_name_text);

        nameRow = (LinearLayout) findViewById(R.id.drugs_remind_name_row);
        dosageRow = (LinearLayout) findViewById(R.id.drugs_remind_dosage_row);
        timesRow = (LinearLayout) findViewById(R.id.drugs_remind_times_row);
        startDateRow = (LinearLayout) findViewById(R.id.drugs_remind_start_date_row);
        remarkRow = (LinearLayout) findViewById(R.id.drugs_remind_remark_row);
        endDateRow = (LinearLayout) findViewById(R.id.drugs_remind_end_date_row);

        dosageText = (TextView) findViewById(R.id.drugs_remind_dosage_text);
        timesText = (TextView) findViewById(R.id.drugs_remind_times_text);
        startDateText = (TextView) findViewById(R.id.drugs_remind_start_date_text);
        endDateText = (TextView) findViewById(R.id.drugs_remind_end_date_text);
        remarkInput = (EditText) findViewById(R.id.drugs_remind_remark_input);

        titleView.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        dosageRow.setOnClickListener(this);
        timesRow.setOnClickListener(this);
        startDateRow.setOnClickListener(this);
        endDateRow.setOnClickListener(this);
        remarkRow.setOnClickListener(this);
    }

    /**
     * Follows the scroller cycleView horizontally, one frame at a time, until it finishes.
     */
    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Remembers the remark shown on entry so closePage can tell whether it was edited. It also
     * resets the shared changed flag for this visit.
     */
    @Override
    public void onShow() {
        super.onShow();
        // 缓存当前备注,并重置修改标记
        remarkCache = remarkInput.getText().toString();
        ((MainActivity3) powerManager).mainData.setRemindChanged(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void closePage() {
        // The flag is set when exactly one of the cached and current remarks is empty, or when
        // both are non-empty and differ. For example, a cached "" and a current "two pills" marks
        // a change. Equal texts, or two empty ones, leave the flag as it was.
        if ((StringUtils.isEmpty(remarkCache) && !StringUtils.isEmpty(remarkInput.getText().toString()))
                || (!StringUtils.isEmpty(remarkCache) && StringUtils.isEmpty(remarkInput.getText().toString()))) {
            ((MainActivity3) powerManager).mainData.setRemindChanged(true);
        } else if (!StringUtils.isEmpty(remarkCache) && !StringUtils.isEmpty(remarkInput.getText().toString())) {
            if (!remarkCache.equals(remarkInput.getText().toString())) {
                ((MainActivity3) powerManager).mainData.setRemindChanged(true);
            }
        }
        if (((MainActivity3) powerManager).mainData.isRemindChanged()) {
            // The state defaults to 0 and becomes 1 only when the entry's enabledMain value prints
            // as "1"; a missing key prints as null and keeps 0.
            int state = 0;
            // The fifth entry of the shared remind list is read as this reminder's map.
            Map<String, Object> map = (Map<String, Object>) ((MainActivity3) powerManager).mainData.getRemindManager().getRemindList().get(4);
            if (map != null) {
                String medicineCache = String.valueOf(map.get("enabledMain"));
                if (medicineCache != null && medicineCache.equals("1")) {
                    state = 1;
                }
            }
            // Every tag is parsed as an int. The end date tag is sent minus one, so tag 10 sends
            // 9, and all other tags are sent as they are. A tag that is not numeric text throws
            // NumberFormatException.
            presenter.saveRemind(powerManager, state, Integer.parseInt(String.valueOf(nameText.getTag())),
                    Integer.parseInt(String.valueOf(dosageText.getTag())),
                    Integer.parseInt(String.valueOf(timesText.getTag())),
                    Integer.parseInt(String.valueOf(startDateText.getTag())),
                    Integer.parseInt(String.valueOf(endDateText.getTag())) - 1, remarkInput.getText().toString());
        } else {
            IfertrackerApp.logger.debug("提醒-->>吃药界面没有任何修改");
        }
        // The base close runs only after any save call has been made.
        super.closePage();
    }

    @Override
    public void onClick(View view) {
        // There is no default branch; any other id is ignored.
        switch (view.getId()) {
            case R.id.drugs_remind_title:
                if (!AppUtil.isFastClick()) {
                    closePage();
                }
                break;
            case R.id.drugs_remind_name_row:
                if (!AppUtil.isFastClick()) {
                    // Each picker is started at the index currently stored in its row's tag, and
                    // the host is passed so the presenter can show the dialog.
                    presenter.showNamePicker(Integer.parseInt(String.valueOf(nameText.getTag())), powerManager);
                }
                break;
            case R.id.drugs_remind_dosage_row:
                if (!AppUtil.isFastClick()) {
                    presenter.showDosagePicker(Integer.parseInt(String.valueOf(dosageText.getTag())), powerManager);
                }
                break;
            case R.id.drugs_remind_times_row:
                if (!AppUtil.isFastClick()) {
                    presenter.showTimesPicker(Integer.parseInt(String.valueOf(timesText.getTag())), powerManager);
                }
                break;
            case R.id.drugs_remind_start_date_row:
                if (!AppUtil.isFastClick()) {
                    presenter.showStartDatePicker(Integer.parseInt(String.valueOf(startDateText.getTag())), powerManager);
                }
                break;
            case R.id.drugs_remind_end_date_row:
                if (!AppUtil.isFastClick()) {
                    presenter.showEndDatePicker(Integer.parseInt(String.valueOf(endDateText.getTag())), powerManager);
                }
                break;
            case R.id.drugs_remind_remark_row:
                if (!AppUtil.isFastClick()) {
                    // Tapping the remark row passes the row itself to switchSoftInputForView to
                    // show the keyboard.
                    AppUtil.switchSoftInputForView(powerManager, remarkRow, true);
                }
                break;
        }
    }
}
