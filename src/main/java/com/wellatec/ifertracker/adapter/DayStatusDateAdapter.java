/*
 * Fills a full-width pager with one freshly inflated page per timestamp in the shared model's
 * mainCardUnixList. Each page shows the day's temperature, converted to the user's preferred unit,
 * and two title/value pairs taken from CycleDataUtils; the right value is replaced by an ovulation
 * icon when flagged. Pages for days after the end of the last cycle in cycleInfoList are added
 * without any text being set, so they show whatever the layout defines.
 */
package com.wellatec.ifertracker.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.data.HomeCardDayInfo;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.meldarix.array.date.DateUtils;

import java.util.Calendar;

/**
 * 日状态页面中的日期显示
 */
public class DayStatusDateAdapter extends PagerAdapter {

    private static final String TAG = "DayStatusDateAdapter-->>";
    private AllGlobalData model;
    private Context context;
    /**
     * Shown for any value that has no data; every field starts from it before real data replaces
     * it.
     */
    private static String EMPTY_VALUE = "--";

    public DayStatusDateAdapter(Context context, AllGlobalData model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.mainCardUnixList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * View.setBackground, used below, needs API 16, which is what the JELLY_BEAN annotation
     * covers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.day_status_date_item, null);
        TextView temperatureTV = (TextView) view.findViewById(R.id.day_status_info_left_tv);

        TextView leftLabelTV = (TextView) view
                .findViewById(R.id.day_status_label_center_tv);
        TextView leftValueTV = (TextView) view
                .findViewById(R.id.day_status_info_center_tv);

        TextView rightLabelTV = (TextView) view
                .findViewById(R.id.day_status_label_right_tv);
        TextView rightValueTV = (TextView) view
                .findViewById(R.id.day_status_info_right_tv);

        long unix = model.mainCardUnixList.get(position);

        if (!isAfterLastCycleEnd(unix)) {
            String value = EMPTY_VALUE;
            String labelLeft = EMPTY_VALUE;
            String valueLeft = EMPTY_VALUE;
            String labelRight = EMPTY_VALUE;
            String valueRight = EMPTY_VALUE;
            HomeCardDayInfo leftData = null;
            HomeCardDayInfo rightData = null;

            int temperatureInt = CycleDataUtils.getTemperatureFromUnix(unix, model.cycleInfoList);
            // Both -1 and 0 count as no reading and show "--"; any other value goes through
            // getTemperature3 with the stored unit.
            value = (temperatureInt == -1 || temperatureInt == 0) ? EMPTY_VALUE :
                    CommonUtils.getTemperature3(temperatureInt, UnitPreferences.getTemperatureUnit(), context);

            temperatureTV.setText(value);

            // Index 0 fills the centre pair and index 1 the right pair; a null result leaves all
            // four at "--".
            HomeCardDayInfo[] homeCardDayInfos = CycleDataUtils.getHomeCardDayInfoFromUnix(unix, model.cycleInfoList);
            if (homeCardDayInfos != null) {
                leftData = homeCardDayInfos[0];
                rightData = homeCardDayInfos[1];
                labelLeft = leftData.title;
                valueLeft = leftData.valueString;

                labelRight = rightData.title;
                valueRight = rightData.valueString;
            }

            leftLabelTV.setText(labelLeft);
            leftValueTV.setText(valueLeft);
            rightLabelTV.setText(labelRight);

            // -100 表示排卵日，显示图标
            if (rightData != null && rightData.value == CycleDataUtils.OVULATION_DAY_MARK) {
                rightValueTV.setBackgroundResource(R.drawable.home_icon_ovulationday);
                // Clearing the text leaves only the icon visible, while the else branch clears the
                // background so the text shows on a plain view.
                rightValueTV.setText(null);
            } else {
                rightValueTV.setText(valueRight);
                rightValueTV.setBackground(null);
            }
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 是否在最后一个周期的结尾之后
     */
    private boolean isAfterLastCycleEnd(long time) {
        if (model.cycleInfoList.size() > 0) {
            // Seconds are converted to milliseconds for Calendar and back; a cycle starting on the
            // 10th with cycleLength 5 ends on the 14th, and any time past the value getTimeAt0000
            // gives for that day counts as after the end. With no cycles nothing counts as after.
            Calendar calendar = Calendar.getInstance();
            CycleInfo cycleInfo = model.cycleInfoList.get(model.cycleInfoList.size() - 1);
            long start = cycleInfo.acrInfo.startTime * 1000L;
            calendar.setTimeInMillis(start);
            calendar.add(Calendar.DAY_OF_MONTH, cycleInfo.acrInfo.cycleLength - 1);
            long acul_end_unix = calendar.getTimeInMillis() / 1000;
            if (time > DateUtils.getTimeAt0000(acul_end_unix)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public float getPageWidth(int position) {
        // 1f makes each page span the full pager width.
        return 1f;
    }

}
