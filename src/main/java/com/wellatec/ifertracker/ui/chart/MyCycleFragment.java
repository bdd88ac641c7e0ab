/*
 * Shows a cycle summary: the next period start date, plus the averages and ranges of menses,
 * cycle, follicular and luteal lengths taken from the ABBT result held by CycleManager.
 * onCreateView binds the views and fills them once. After that, the EventBus notifications for
 * ABBT updates and for cycle-library updates refill both parts on the main thread. Registration
 * lasts from onCreate to onDestroy. Two underlined links open a SizedDialog whose title and text
 * come from buildDialogView, and the cancel icon inside that dialog dismisses the one held in
 * dialog3.
 */
package com.wellatec.ifertracker.ui.chart;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.SizedDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.notify.AbbtResultNotify;
import com.wellatec.ifertracker.notify.ReservedNotify;
import com.wellatec.ifertracker.abbt.ABBTResult;
import com.wellatec.ifertracker.ui.base.BaseFragment;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.wellatec.log.LogTag;

import de.greenrobot.event.EventBus;

public class MyCycleFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "MyCycleFragment";
    private TextView weekText;//星期
    private TextView dateText;//日期
    private TextView menstrualRangeText;// 月经期
    private CheckBox averageMensesCheckBox, averageCycleCheckBox, follicularPhaseCheckBox, lutealPhaseCheckBox;
    private TextView cycleRangeText, follicularPhaseRangeText, lutealPhaseRangeText;// 周期范围 卵泡期 和黄体期

    /**
     * Last help dialog opened, kept so that the cancel click in onClick can dismiss it.
     */
    private SizedDialog dialog3;
    /**
     * Screen width in dp, set in bindViews and passed truncated to int whenever a help dialog is
     * built.
     */
    private float screenWidthDp;

    /**
     * Both are constant expressions, so buildDialogView can use them as switch case labels.
     * Follicular is 0 and luteal is 1.
     */
    private final int follicularIndex = 0, lutealIndex = follicularIndex + 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只在本页面注册
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cycle, null);

        bindViews(view);

        // Views are filled once here. Later refreshes come only from the two event handlers.
        refreshCycleInfo();

        return view;
    }

    private void bindViews(View view) {
        weekText = (TextView) view.findViewById(R.id.week);
        dateText = (TextView) view.findViewById(R.id.date);
        menstrualRangeText = (TextView) view.findViewById(R.id.menstrual_range);
        cycleRangeText = (TextView) view.findViewById(R.id.cycle_range);
        follicularPhaseRangeText = (TextView) view.findViewById(R.id.follicular_phase_range);
        lutealPhaseRangeText = (TextView) view.findViewById(R.id.luteal_phase_range);
        averageMensesCheckBox = ((CheckBox) view.findViewById(R.id.average_menstruation));
        averageCycleCheckBox = ((CheckBox) view.findViewById(R.id.average_cycle));
        follicularPhaseCheckBox = ((CheckBox) view.findViewById(R.id.follicular_phase_cb));
        lutealPhaseCheckBox = ((CheckBox) view.findViewById(R.id.luteal_phase_cb));

        TextView tv_aver = (TextView) view.findViewById(R.id.cycle_aver_tv);
        tv_aver.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        TextView tv_phase = (TextView) view.findViewById(R.id.cycle_phase_tv);
        tv_phase.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        tv_aver.setOnClickListener(this);
        tv_phase.setOnClickListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthPx = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Example: a display 1080 px wide at density 3.0 gives 360 dp.
        screenWidthDp = widthPx / metrics.density;
    }

    private void refreshCycleInfo() {
        updateNextPeriod();//显示下一个月经开始日期

        updateAbbtResults();//更新ABBT
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cycle_aver_tv://平均周期
                // Each click builds a new dialog and overwrites dialog3. The cancel icon lives
                // inside the dialog's own view, so its listener can only be attached after
                // construction.
                dialog3 = new SizedDialog(getActivity(), buildDialogView(lutealIndex), (int) screenWidthDp, R.style.MyDialog);
                dialog3.findViewById(R.id.dialog_test_cancel_iv).setOnClickListener(this);
                dialog3.show();
                break;
            case R.id.cycle_phase_tv:
                dialog3 = new SizedDialog(getActivity(), buildDialogView(follicularIndex), (int) screenWidthDp, R.style.MyDialog);
                dialog3.findViewById(R.id.dialog_test_cancel_iv).setOnClickListener(this);
                dialog3.show();
                break;

            case R.id.dialog_test_cancel_iv:
                // Only the icon inside an open dialog has this id, so dialog3 was already assigned
                // by one of the cases above.
                dialog3.dismiss();
                break;
        }
    }

    /**
     * 根据卵泡期或黄体期的点击事件生成不同的dialog
     */
    private View buildDialogView(int phaseIndex) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_test_paper, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        // Any other index leaves the title and content as they were inflated from the layout.
        switch (phaseIndex) {
            case follicularIndex:// 卵泡期的点击事件
                String titleMunES = getString(R.string.public_follicular);
                String menstrualContentES = getString(R.string.cycle_help_follicular_content);
                title.setText(titleMunES);
                content.setText(menstrualContentES);
                break;
            case lutealIndex:// 黄体期的点击事件
                String titleMun = getString(R.string.public_luteal);
                String menstrualContent = getString(R.string.cycle_help_luteal_content);
                title.setText(titleMun);
                content.setText(menstrualContent);
                break;
        }
        return view;
    }


    /**
     * Called from onCreateView and from the onEventMainThread handlers, all of which run on the
     * main thread.
     */
    @UiThread
    private void updateNextPeriod() {
        long todayAt0000 = DateUtils.getTodayTimeAt0000();
        // Today's midnight timestamp is the reference time passed to the lookup over the global
        // cycle list.
        long nextTime = CycleDataUtils.getNextStartTimeFromUnix(CycleManager.getInstance().getAllGlobalData().cycleInfoList, todayAt0000);//下一次月经周期开始
        //更新页面显示
        if (nextTime != -1) {
            dateText.setText(DateUtils.getYMD(nextTime));
            weekText.setText(CommonUtils.getWeekString(nextTime));
        } else {
            // On -1 the date and week texts keep whatever they showed before; only an error is
            // logged.
            LogTag.e("===========下次月经开始 获取异常 !!!!!========");
        }
    }

    @UiThread
    private void updateAbbtResults() {
        ABBTResult data = CycleManager.getInstance().getABBTData();
        // Without an ABBT result the method returns before touching any view, so every figure
        // keeps its previous text.
        if (data == null) {
            Log.e(TAG, "updateAbbtResultData: 获取到的ABBT数据为null");
            return;
        }

        float mensesDays;// 平均经期天数
        mensesDays = data.getAverageMensesDays();
        String days;
        // Values under 0.5 day count as missing. For example, 0.3 shows the no_content string,
        // while 4.6 is passed as a float to the cycle_text_day format. The three averages below
        // follow the same rule.
        if (mensesDays < 0.5)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_day, mensesDays);
        averageMensesCheckBox.setText(days);

        float cycleDays;//平均周期
        cycleDays = data.getAverageCycleDays();
        if (cycleDays < 0.5)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_day, cycleDays);
        averageCycleCheckBox.setText(days);

        float follicularDays;//平均卵泡期
        follicularDays = data.getAverageFollicularDays();
        if (follicularDays < 0.5)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_day, follicularDays);
        follicularPhaseCheckBox.setText(days);

        float lutealPhase;//平均黄体期
        lutealPhase = data.getAverageLutealDays();
        if (lutealPhase < 0.5)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_day, lutealPhase);
        lutealPhaseCheckBox.setText(days);

        float minDays, maxDays;
        // One builder serves all four range lines. Each section appends its label and then its
        // value, and setLength(0) empties the builder so the next line does not begin with the
        // previous text.
        StringBuilder sb = new StringBuilder();
        //月经期
        minDays = data.getRangeOfMensesDaysMin();
        maxDays = data.getRangeOfMensesDaysMax();
        // A range is shown only when min is at least 0.5 and max is not below min. For example,
        // min 3 with max 2 shows no_content, while min 3 with max 7 sends both numbers through
        // cycle_text_range. The other three ranges use the same test.
        if (minDays < 0.5 || maxDays < minDays)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_range, minDays, maxDays);
        sb.append(getString(R.string.cycle_text_mensesRange)).append(days);
        menstrualRangeText.setText(sb.toString());
        sb.setLength(0);

        //经期周期
        minDays = data.getRangeOfCycleDaysMin();
        maxDays = data.getRangeOfCycleDaysMax();
        if (minDays < 0.5 || maxDays < minDays)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_range, minDays, maxDays);
        sb.append(getString(R.string.cycle_text_cycleRange)).append(days);
        cycleRangeText.setText(sb.toString());
        sb.setLength(0);

        //卵泡期范围 follicularPhase
        minDays = data.getRangeOfFollicularDaysMin();
        maxDays = data.getRangeOfFollicularDaysMax();
        if (minDays < 0.5 || maxDays < minDays)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_range, minDays, maxDays);
        sb.append(getString(R.string.cycle_text_follicularRange)).append(days);
        follicularPhaseRangeText.setText(sb.toString());
        sb.setLength(0);

        //黄体期范围
        minDays = data.getRangeOfLutealDaysMin();
        maxDays = data.getRangeOfLutealDaysMax();
        if (minDays < 0.5 || maxDays < minDays)
            days = getString(R.string.no_content);
        else
            days = getString(R.string.cycle_text_range, minDays, maxDays);
        sb.append(getString(R.string.cycle_text_lutealRange)).append(days);
        lutealPhaseRangeText.setText(sb.toString());

    }

    /**
     * Event: ABBT更新
     */
    public void onEventMainThread(AbbtResultNotify notify) {
        // A null notification is logged and ignored. Otherwise the next period date and all ABBT
        // figures are refilled, in the same order as refreshCycleInfo.
        if (notify == null) {
            Log.e(TAG, "onEventMainThread: 接收的通知参数为null");
            return;
        }
        Log.d(TAG, "onEventMainThread: ========我的周期页面==== ABBT更新了========");
        updateNextPeriod();
        updateAbbtResults();
    }

    /**
     * Event: bbt库生理周期更新
     */
    public void onEventMainThread(ReservedNotify notify) {
        // Neither refresh reads the notification, so this handler does not check it for null.
        Log.d(TAG, "onEventMainThread: ========我的周期页面==== bbt库生理周期更新了========");
        updateNextPeriod();
        updateAbbtResults();
    }

}
