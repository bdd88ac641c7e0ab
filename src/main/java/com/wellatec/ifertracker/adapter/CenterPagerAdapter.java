/*
 * Pages one freshly inflated card per Unix timestamp in the shared model's mainCardUnixList, each
 * showing the formatted date and a day-type label from CycleDataUtils. The label is blanked for
 * days after the end of the last cycle in cycleInfoList, and any empty label is shown as "--".
 * Count and content are read live from AllGlobalData, and the fractional page width lets
 * neighbouring cards show beside the current one.
 */
package com.wellatec.ifertracker.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.util.CycleDataUtils;

import java.util.Calendar;

public class CenterPagerAdapter extends PagerAdapter {

    private static final String TAG = "CenterPagerAdapter-->>";
    private Context context;
    private AllGlobalData model;

    public CenterPagerAdapter(Context context, AllGlobalData model) {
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the pager's container attaches it below, and destroyItem
        // removes the same object.
        View view = LayoutInflater.from(context).inflate(R.layout.day_status_item, null);
        TextView dateTV = (TextView) view.findViewById(R.id.day_status_tv);
        TextView otherInfoTV = (TextView) view.findViewById(R.id.day_status_day_type_tv);

        long unix = model.mainCardUnixList.get(position);
        String date = DateUtils.getTimeFormat5(context, unix);
        dateTV.setText(date);

        // The second argument tells the conversion whether the day lies on or after the start of
        // the newest cycle.
        String otherInfo = CycleDataUtils.convertStringFromDayType(CycleDataUtils.getDayTypeFromUnix(unix, model),
                isInLastCycle(unix));
        if (isAfterLastCycleEnd(unix)) {
            otherInfo = "";
        }
        otherInfoTV.setText(TextUtils.isEmpty(otherInfo) ? "--" : otherInfo);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 是否在最后一个周期开始之后
     */
    private boolean isInLastCycle(long time) {
        if (model.cycleInfoList.size() <= 0) {
            return false;
        }
        // Timestamps here are in seconds, matching the startTime * 1000L conversion below; an
        // empty cycle list counts as not in the last cycle.
        return time >= model.cycleInfoList.get(model.cycleInfoList.size() - 1).acrInfo.startTime;
    }

    /**
     * 是否在最后一个周期的结尾之后
     */
    private boolean isAfterLastCycleEnd(long time) {
        if (model.cycleInfoList.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            CycleInfo cycleInfo = model.cycleInfoList.get(model.cycleInfoList.size() - 1);
            long start = cycleInfo.acrInfo.startTime * 1000L;
            calendar.setTimeInMillis(start);
            // The last day is start plus cycleLength - 1 calendar days, e.g. a 28-day cycle
            // starting on the 1st ends on the 28th; Calendar.add rolls over month ends in the
            // device time zone.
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
        // 0.55 makes each card a little over half the pager width.
        return 0.55f;
    }

}
