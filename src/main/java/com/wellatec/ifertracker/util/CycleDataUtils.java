/*
 * Answers day-by-day questions against a list of cycles, where each CycleInfo holds an AcrInfo
 * (start time, lengths and 1-based day offsets) and a map from day timestamps in Unix seconds to
 * OneDayInfo. The lookup methods walk the list in order and stop at the first cycle whose map
 * holds the exact key, so callers must pass the same day-start timestamp the maps were built with.
 * Day types are integer codes that printDayType labels: 99 no cycle info, 100 safe period, 101–104
 * menstruation, 105–107 and 109 fertile non-ovulation days, 110–113 fertile ovulation days. Those
 * codes are either read from stored OneDayInfo or computed from AcrInfo offsets by
 * getDayTypeFromAcrInfo, and they feed the home cards, pregnancy rates, labels and day lists used
 * for paging.
 */
package com.wellatec.ifertracker.util;

import android.util.Log;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.constants.CycleConstants;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.data.AcrInfo;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.data.HomeCardDayInfo;
import com.wellatec.ifertracker.data.OneDayInfo;
import com.wellatec.log.LogTag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CycleDataUtils {
    private static final String TAG = "CycleDataUtils";
    // 本字段作为排卵日当天的标记使用
    public static final int OVULATION_DAY_MARK = -100;
    /**
     * Pregnancy rate levels, ordered low to very high; buildPregnancyInfo writes the same values
     * 1–4 as literals, so renumbering these changes what the rate lookup and the home card show.
     */
    public static final int RATE_LOW = 1;
    public static final int RATE_MIDDLE = 2;
    public static final int RATE_HIGH = 3;
    public static final int RATE_VERY_HIGH = 4;

    /**
     * Returns 99 (the no-information code) when the data holder is null, its cycle list is empty,
     * or no cycle's map contains this exact timestamp.
     */
    public static int getDayTypeFromUnix(long unix, AllGlobalData allGlobalData) {
        int resultDayType = 99;

        if (null == allGlobalData) {
            Log.e(TAG, "历史生理周期集合居然为null,请检查代码7");
            return resultDayType;
        }

        CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList = allGlobalData.cycleInfoList;
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "getDayTypeFromUnix: 历史生理周期集合居然为null,请检查代码6");
            return resultDayType;
        }
        for (int i = 0; i < cycleInfoArrayList.size(); i++) {
            CycleInfo cycleInfo = cycleInfoArrayList.get(i);

            // The timestamp must match a map key exactly; a time later in the same day finds
            // nothing and falls through to 99.
            OneDayInfo oneDayInfo = cycleInfo.oneDayInfoMap.get(unix);
            if (null != oneDayInfo) {
                resultDayType = oneDayInfo.oneDayCycle.dayType;
                break;
            }
        }
        return resultDayType;
    }

    /**
     * Returns the stored OneDayInfo of the first cycle whose map has this key, or null for an
     * empty list or a timestamp no cycle contains.
     */
    public static OneDayInfo getOneDayInfoFromUnix(long unix, CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        OneDayInfo resultOneDayInfo = null;

        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "历史生理周期集合居然为null,请检查代码3");
            return resultOneDayInfo;
        }
        for (int i = 0; i < cycleInfoArrayList.size(); i++) {
            CycleInfo cycleInfo = cycleInfoArrayList.get(i);

            OneDayInfo oneDayInfo = cycleInfo.oneDayInfoMap.get(unix);
            if (null != oneDayInfo) {
                resultOneDayInfo = oneDayInfo;
                break;
            }
        }
        return resultOneDayInfo;
    }

    /**
     * Reports the isForecast flag of the owning cycle, not of the day itself. A missing day also
     * yields false, so callers cannot tell "not forecast" from "not found".
     */
    public static boolean getForecastStateFromUnix(long unix, CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        boolean resultForecastState = false;

        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "历史生理周期集合居然为null,请检查代码5");
            return resultForecastState;
        }
        for (int i = 0; i < cycleInfoArrayList.size(); i++) {
            CycleInfo cycleInfo = cycleInfoArrayList.get(i);

            OneDayInfo oneDayInfo = cycleInfo.oneDayInfoMap.get(unix);
            if (null != oneDayInfo) {
                resultForecastState = cycleInfo.acrInfo.isForecast;
                break;
            }
        }
        return resultForecastState;
    }

    /**
     * Returns -1 when nothing is found. A cycle that has the day but no cbbtEntry does not end the
     * search; later cycles holding the same key are still checked.
     */
    public static int getTemperatureFromUnix(long unix, CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        int result = -1;

        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "历史生理周期集合居然为null,请检查代码1");
            return result;
        }
        for (int i = 0; i < cycleInfoArrayList.size(); i++) {
            CycleInfo cycleInfo = cycleInfoArrayList.get(i);

            OneDayInfo oneDayInfo = cycleInfo.oneDayInfoMap.get(unix);
            if (null != oneDayInfo && null != oneDayInfo.cbbtEntry) {
                result = oneDayInfo.cbbtEntry.value;
                break;
            }
        }
        return result;
    }

    /**
     * Builds the two home cards for a day: index 0 is the top card (period day number or pregnancy
     * rate) and index 1 the bottom card (a countdown or count-up in days). Returns null when the
     * list is empty, no cycle has the day, the day type is outside the known groups, or a day
     * count cannot be found within 100 days.
     */
    public static HomeCardDayInfo[] getHomeCardDayInfoFromUnix(long unix, CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        int length = 2;
        HomeCardDayInfo[] resultArray = null;
        HomeCardDayInfo topCardInfo;
        HomeCardDayInfo bottomCardInfo;
        int dayType;
        long ovuUnix;
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "历史生理周期集合居然为null,请检查代码4");
        } else {
            for (int i = 0; i < cycleInfoArrayList.size(); i++) {
                CycleInfo cycleInfo = cycleInfoArrayList.get(i);

                OneDayInfo oneDayInfo = cycleInfo.oneDayInfoMap.get(unix);
                // Fresh cards are created on each pass, but only the pass whose cycle holds the
                // day fills them in and leaves the loop.
                topCardInfo = new HomeCardDayInfo();
                bottomCardInfo = new HomeCardDayInfo();
                if (null != oneDayInfo) {
                    dayType = oneDayInfo.oneDayCycle.dayType;
                    AcrInfo acrInfo = cycleInfo.acrInfo;
                    resultArray = new HomeCardDayInfo[length];
                    Calendar calendar = Calendar.getInstance();
                    // Ovulation day is day number ovulationPregStartOffset counted from startTime
                    // as day 1, so offset 14 from a start on the 1st gives the 14th. startTime is
                    // not moved to midnight here, so the equality checks below rely on unix
                    // sharing its time of day.
                    calendar.setTimeInMillis(acrInfo.startTime * 1000);
                    calendar.add(Calendar.DAY_OF_MONTH, acrInfo.ovulationPregStartOffset - 1);
                    ovuUnix = calendar.getTimeInMillis() / 1000;

                    LogTag.debug("天类型-->>" + dayType);
                    if (isMensDayType(dayType)) {
                        topCardInfo.title = WellatecApplication.appContext.getString(R.string.daily_attribute_periodDay);
                        // Counts backwards from the day to the cycle start. With a start on the
                        // 1st and unix on the 3rd the count is 2, so the card shows period day 3.
                        int value = countDaysBetween(unix, acrInfo.startTime, false);
                        if (value == -1) {
                            Log.e(TAG, "数据异常,行经期-->>unix-->>" + unix + ", acrInfo.startTime-->>" + acrInfo.startTime);
                            return null;
                        }
                        value++;

                        topCardInfo.value = value;
                        topCardInfo.valueString = WellatecApplication.appContext.getString(R.string.daily_attribute_periodDay_in, value);

                        bottomCardInfo.title = WellatecApplication.appContext.getString(R.string.daily_attribute_next_end);
                        // Days left including today. With mensLength 5 and period day 3, remainDay
                        // is 5 - 3 + 1 = 3.
                        int remainDay = acrInfo.mensLength - value + 1;
                        bottomCardInfo.value = remainDay;
                        String dayNumberFormat;
                        // A singular format is used only for exactly one day; every other count,
                        // including zero, takes the plural format.
                        if (remainDay == 1) {
                            dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_number);
                        } else {
                            dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_numbers);
                        }
                        bottomCardInfo.valueString = String.format(Locale.getDefault(), dayNumberFormat, remainDay);
                    } else if (dayType == 100) {
                        calendar.setTimeInMillis(acrInfo.startTime * 1000);
                        calendar.add(Calendar.DAY_OF_MONTH, acrInfo.easyPregStartOffset - 1);
                        long easyStartTime = calendar.getTimeInMillis() / 1000;

                        if (unix < ovuUnix) {
                            bottomCardInfo.title = WellatecApplication.appContext.getString(R.string.daily_attribute_next_fertile);
                            // Counts forward from the day to the fertile start. If the day is
                            // already past that start, the forward walk never meets it, so -1 is
                            // returned and the whole method gives null.
                            int distance = countDaysBetween(unix, easyStartTime, true);
                            if (-1 == distance) {
                                Log.e(TAG, "数据异常,月经后安全期-->>unix-->>" + unix + ",easyStart-->>" + easyStartTime);
                                return null;
                            }
                            bottomCardInfo.value = distance;
                            String dayNumberFormat;
                            if (distance == 1) {
                                dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_number);
                            } else {
                                dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_numbers);
                            }
                            bottomCardInfo.valueString = String.format(Locale.getDefault(), dayNumberFormat, distance);

                            topCardInfo = buildPregnancyInfo(ovuUnix, unix, dayType);
                        } else {
                            calendar.setTimeInMillis(acrInfo.startTime * 1000);
                            // The next cycle starts cycleLength days after this start. With a
                            // 28-day cycle starting on the 1st, that is the 29th, the first day of
                            // the next cycle.
                            calendar.add(Calendar.DAY_OF_MONTH, acrInfo.cycleLength);
                            long nextStartTime = calendar.getTimeInMillis() / 1000;

                            bottomCardInfo.title = WellatecApplication.appContext.getString(R.string.daily_attribute_next_period);
                            int distance = countDaysBetween(unix, nextStartTime, true);
                            if (-1 == distance) {
                                Log.e(TAG, "数据异常,下一次月经前安全期-->>unix-->>" + unix + ", nextCycleStartTime-->>" + nextStartTime);
                                return null;
                            }

                            bottomCardInfo.value = distance;
                            String dayNumberFormat;
                            if (distance == 1) {
                                dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_number);
                            } else {
                                dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_numbers);
                            }
                            bottomCardInfo.valueString = String.format(Locale.getDefault(), dayNumberFormat, distance);

                            topCardInfo = buildPregnancyInfo(ovuUnix, unix, dayType);

                        }
                    } else if (isEasyDayType(dayType) || isOvuDayType(dayType)) {
                        String bottomTitle;
                        int distance;
                        // Fertile and ovulation days show the ovulation distance three ways:
                        // counting down before it, the marker on the day itself, and counting up
                        // after it.
                        if (unix < ovuUnix) {
                            bottomTitle = WellatecApplication.appContext.getString(R.string.daily_attribute_next_ovulation);
                            distance = countDaysBetween(unix, ovuUnix, true);
                            if (distance == -1) {
                                Log.e(TAG, "数据异常,距离易孕期-->>unix-->>" + unix + ", ovuUnix-->>" + ovuUnix);
                                return null;
                            }
                        } else if (unix == ovuUnix) {
                            bottomTitle = WellatecApplication.appContext.getString(R.string.public_ovulation);
                            // On ovulation day the value carries OVULATION_DAY_MARK instead of a
                            // count. Since it is not 1, the plural format is used to build its
                            // text.
                            distance = OVULATION_DAY_MARK;
                        } else {
                            bottomTitle = WellatecApplication.appContext.getString(R.string.daily_attribute_afterOvulation);
                            // After ovulation the walk runs backwards from the day to ovulation,
                            // so two days after ovulation gives 2.
                            distance = countDaysBetween(unix, ovuUnix, false);
                            if (distance == -1) {
                                Log.e(TAG, "数据异常,易孕期后-->>unix-->>" + unix + ", ovuUnix-->>" + ovuUnix);
                                return null;
                            }
                        }

                        bottomCardInfo.title = bottomTitle;
                        bottomCardInfo.value = distance;
                        String dayNumberFormat;
                        if (distance == 1) {
                            dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_number);
                        } else {
                            dayNumberFormat = WellatecApplication.appContext.getString(R.string.text_day_numbers);
                        }
                        bottomCardInfo.valueString = String.format(Locale.getDefault(), dayNumberFormat, distance);

                        topCardInfo = buildPregnancyInfo(ovuUnix, unix, dayType);
                    } else {
                        // Day types outside the safe, menstrual, fertile and ovulation groups,
                        // such as 99, produce no cards.
                        Log.e(TAG, "数据异常,CalendarConstant.DAY_TYPE_NONE-->>unix-->>" + unix);
                        return null;
                    }

                    resultArray[0] = topCardInfo;
                    resultArray[1] = bottomCardInfo;
                    break;
                }
            }
        }
        return resultArray;
    }

    /**
     * 排卵率卡片构造
     */
    private static HomeCardDayInfo buildPregnancyInfo(long ovuUnix, long unix, int dayType) {
        // Pregnancy-rate card for the top slot. Safe days always rate 1. Other days rate 4 on
        // ovulation day, 3 on one or two days before or one day after, 2 on three days before or
        // two days after, and 1 on any other day. These windows must stay the same as in
        // getOvuRateFromUnix, or the card and the rate lookup disagree.
        HomeCardDayInfo pregnancyHomeCardInfo = new HomeCardDayInfo();
        Calendar calendar = Calendar.getInstance();
        long unixMillis = ovuUnix * 1000;
        calendar.setTimeInMillis(unixMillis);
        // Each neighbour is taken by adding calendar days to the ovulation time rather than adding
        // fixed seconds, so all of them keep the same time of day as ovulation, and that is what
        // the equality tests compare.
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        long ovuUnix3Before = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(unixMillis);
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        long ovuUnix2Before = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(unixMillis);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long ovuUnix1Before = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(unixMillis);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long ovuUnix1After = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(unixMillis);
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        long ovuUnix2After = calendar.getTimeInMillis() / 1000;

        pregnancyHomeCardInfo.title = WellatecApplication.appContext.getString(R.string.daily_attribute_pregnant);
        int oneDayRate = 1;
        if (dayType == 100) {
            // 安全期
            oneDayRate = 1;
        } else {
            if (unix == ovuUnix) {
                // 排卵
                oneDayRate = 4;
            }
            else if (unix == ovuUnix1Before || unix == ovuUnix2Before || unix == ovuUnix1After) {
                // 前1,2后1天
                oneDayRate = 3;
            } else if (unix == ovuUnix3Before || unix == ovuUnix2After) {
                // 前3和后2天
                oneDayRate = 2;
            }
        }
        pregnancyHomeCardInfo.value = oneDayRate;
        pregnancyHomeCardInfo.valueString = convertStringFromOvuRate(oneDayRate);
        return pregnancyHomeCardInfo;
    }

    /**
     * 计算两个时间之间相差的天数, 超过100天返回-1
     * @param startUnix           開始時間
     * @param endUnix             結束時間
     * @param betweenIncludeStart true 从开始时间向后数, false 向前数
     */
    private static int countDaysBetween(long startUnix, long endUnix, boolean betweenIncludeStart) {
        // Counts whole days from startUnix to endUnix after moving both to midnight, stepping
        // forward when the flag is true and backward when false. It returns the step count at the
        // match, 0 for the same day, and -1 if the other day is not met within steps 0–99. For
        // example, the 1st forward to the 4th gives 3; the 4th backward to the 1st also gives 3;
        // the 4th forward to the 1st gives -1.
        int distance = -1;

        long unix = DateUtils.getTimeAt0000(startUnix);
        long endUnix0 = DateUtils.getTimeAt0000(endUnix);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unix * 1000);
        // 最多查找100天
        int loopTime = 100;
        for (int i = 0; i < loopTime; i++) {
            if (endUnix0 == unix) {
                distance = i;
                break;
            }
            if (betweenIncludeStart) {
                // 向后一天
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                // 向前一天
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }

            // The next candidate comes from the calendar, so days of 23 or 25 hours around
            // daylight-saving changes still land on the midnight that endUnix0 is compared with.
            unix = calendar.getTimeInMillis() / 1000;
        }
        return distance;
    }

    /**
     * Returns a RATE_* level for the day, or -1 when the list is empty or no cycle contains the
     * day. A day that is found always gets a level, because days outside the ovulation window fall
     * back to RATE_LOW.
     */
    public static int getOvuRateFromUnix(long unix, CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        int result = -1;
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "历史生理周期集合居然为null,请检查代码2");
            return result;
        }

        for (int i = 0; i < cycleInfoArrayList.size(); i++) {
            CycleInfo cycleInfo = cycleInfoArrayList.get(i);

            OneDayInfo oneDayInfo = cycleInfo.oneDayInfoMap.get(unix);
            if (null != oneDayInfo) {
                int dayType = oneDayInfo.oneDayCycle.dayType;
                AcrInfo acrInfo = cycleInfo.acrInfo;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(acrInfo.startTime * 1000);
                // As in the home card, ovulation is day ovulationPregStartOffset of the cycle, and
                // startTime is not moved to midnight first.
                calendar.add(Calendar.DAY_OF_MONTH, acrInfo.ovulationPregStartOffset - 1);
                long ovuUnix = calendar.getTimeInMillis() / 1000;

                // 排卵日前后的各天
                long unixMillis = ovuUnix * 1000;
                calendar.setTimeInMillis(unixMillis);
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                long ovuUnix3Before = calendar.getTimeInMillis() / 1000;
                calendar.setTimeInMillis(unixMillis);
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                long ovuUnix2Before = calendar.getTimeInMillis() / 1000;
                calendar.setTimeInMillis(unixMillis);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long ovuUnix1Before = calendar.getTimeInMillis() / 1000;
                calendar.setTimeInMillis(unixMillis);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                long ovuUnix1After = calendar.getTimeInMillis() / 1000;
                calendar.setTimeInMillis(unixMillis);
                calendar.add(Calendar.DAY_OF_MONTH, 2);
                long ovuUnix2After = calendar.getTimeInMillis() / 1000;

                // Safe days rate low regardless of how close they are to ovulation; only non-safe
                // days are graded by their distance from it.
                if (dayType == 100) {
                    // 安全期
                    result = RATE_LOW;
                } else {
                    if (unix == ovuUnix) {
                        // 排卵
                        result = RATE_VERY_HIGH;
                    } else if (unix == ovuUnix1Before || unix == ovuUnix2Before || unix == ovuUnix1After) {
                        // 前1,2后1天
                        result = RATE_HIGH;
                    } else if (unix == ovuUnix3Before || unix == ovuUnix2After) {
                        // 前3和后2天
                        result = RATE_MIDDLE;
                    } else {
                        result = RATE_LOW;
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * Maps a RATE_* value to its localized label; any other value, including -1 from a failed
     * lookup, is logged and gives null.
     */
    public static String convertStringFromOvuRate(int rate) {
        String result = null;
        switch (rate) {
            case RATE_LOW:
                result = WellatecApplication.appContext.getString(R.string.pregnancy_rate_low);
                break;
            case RATE_MIDDLE:
                result = WellatecApplication.appContext.getString(R.string.pregnancy_rate_middle);
                break;
            case RATE_HIGH:
                result = WellatecApplication.appContext.getString(R.string.pregnancy_rate_High);
                break;
            case RATE_VERY_HIGH:
                result = WellatecApplication.appContext.getString(R.string.pregnancy_rate_veryHigh);
                break;
            default:
                Log.d(TAG, "传入参数异常!!!-->>" + rate);
                break;
        }
        return result;
    }

    /**
     * Lists every day timestamp from CycleConstants.BASE_EPOCH_SEC up to and including the last
     * cycle's final day (start plus cycleLength - 1 days), or up to today's midnight when the list
     * is empty. Positions in this list are what getPositionFromAllHistory looks up.
     */
    public static ArrayList<Long> getAllDayTimeCollections(CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        long startTimeUnix = CycleConstants.BASE_EPOCH_SEC;
        Log.d(TAG, "getAllDayTimeCollections: 开始时间为:\u3000" + startTimeUnix);
        long endTimeUnix;
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            LogTag.error("getAllDayTimeCollections: 参数异常-->>cycleInfoArrayList 为空");
            endTimeUnix = DateUtils.getTodayTimeAt0000();
        } else {
            // 获取到最后一个周期(预测月经周期)的结束时间
            CycleInfo cycleInfo = cycleInfoArrayList.get(cycleInfoArrayList.size() - 1);
            long cycleBeginTime = cycleInfo.acrInfo.startTime;
            int cycleLength = cycleInfo.acrInfo.cycleLength;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cycleBeginTime * 1000);
            calendar.add(Calendar.DAY_OF_MONTH, cycleLength - 1);
            endTimeUnix = calendar.getTimeInMillis() / 1000;
        }

        ArrayList<Long> mainCardDayList = new ArrayList<>();
        // 全局遍历
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeUnix * 1000);
        // The end is reached only by exact equality or by passing it, so a day equal to the end
        // time is included. Stepping through the calendar keeps every entry at the base epoch's
        // time of day.
        while (startTimeUnix <= endTimeUnix) {
            mainCardDayList.add(startTimeUnix);
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            startTimeUnix = calendar.getTimeInMillis() / 1000;
        }
        long debugUnix = mainCardDayList.get(mainCardDayList.size() - 1);
        Log.d(TAG, "getAllDayTimeCollections: 最后一个周期(预测月经周期)的结束时间(即所有周期的最后一天)-->>" + debugUnix + ", 格式化-->>" + DateUtils.getTime(debugUnix));
        return mainCardDayList;
    }

    /**
     * Lists the days from the first cycle's start through the last cycle's final day. An empty
     * list is returned for an empty input. For a first start on Jan 1, a last start on Mar 1 and a
     * last length of 28, it holds Jan 1 through Feb's last day and then Mar 1 through Mar 28.
     */
    public static ArrayList<Long> getAcrDayTimeCollections(CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        ArrayList<Long> mainCardDayList = new ArrayList<>();
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "getAcrDayTimeCollections-->参数异常-->>cycleInfoArrayList 为空");
            return mainCardDayList;
        }
        int size = cycleInfoArrayList.size();
        CycleInfo firstCycleInfo = cycleInfoArrayList.get(0);
        long firstCycleBeginTime = firstCycleInfo.acrInfo.startTime;
        // 获取到最后一个周期(预测月经周期)的结束时间
        CycleInfo cycleInfo = cycleInfoArrayList.get(size - 1);
        long lastCycleBeginTime = cycleInfo.acrInfo.startTime;
        long lastCycleLength = cycleInfo.acrInfo.cycleLength;

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // 全局遍历 最后加上一个周期
        calendar.setTimeInMillis(firstCycleBeginTime * 1000);
        // Stops at the first day that is not before the last cycle's start. With a single cycle
        // nothing is added here, and the calendar stays on that start for the next loop.
        while (firstCycleBeginTime < lastCycleBeginTime) {
            mainCardDayList.add(firstCycleBeginTime);
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            firstCycleBeginTime = calendar.getTimeInMillis() / 1000;
        }

        // Picks up from the calendar where the first loop stopped, adding exactly lastCycleLength
        // days from the last cycle's start.
        for (int i = 0; i < lastCycleLength; i++) {
            mainCardDayList.add(calendar.getTimeInMillis() / 1000);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return mainCardDayList;
    }

    /**
     * Maps a day type to its display label. isPredict only matters on menstrual days, where it
     * picks the predicted-period label. Type 99 and unknown types are logged and give null.
     */
    public static String convertStringFromDayType(int dayType, boolean isPredict) {
        String result = null;
        if (dayType == 100) {
            result = WellatecApplication.appContext.getString(R.string.public_safe);
        } else if (isEasyDayType(dayType)) {
            result = WellatecApplication.appContext.getString(R.string.public_fertile);
        } else if (isMensDayType(dayType)) {
            if (isPredict) {
                result = WellatecApplication.appContext.getString(R.string.public_predict);
            } else {
                result = WellatecApplication.appContext.getString(R.string.public_period);
            }
        } else if (isOvuDayType(dayType)) {
            result = WellatecApplication.appContext.getString(R.string.public_ovulation);
        } else if (dayType == 99){
            LogTag.error("DAY_TYPE_NONE, 没有经期信息0");
        } else {
            LogTag.error("异常数据! 没有对的上的dayType");
        }
        return result;
    }

    /**
     * Collapses a day type to a UI category: 3 safe, 1 fertile, 2 ovulation, 0 menstruation. Type
     * 99 and unknown types also return 0, so they look like menstruation to the caller.
     */
    public static int convertFromDayType(int dayType) {
        int result = 0;   // 月经
        if (dayType == 100) {
            result = 3; // 安全期
        } else if (isEasyDayType(dayType)) {
            result = 1; // 易孕期
        } else if (isMensDayType(dayType)) {
            // 月经, 保持0
        } else if (isOvuDayType(dayType)) {
            result = 2; // 排卵期
        } else if (dayType == 99){
            LogTag.error("DAY_TYPE_NONE, 没有经期信息0");
        } else {
            LogTag.error("异常数据! 没有对的上的dayType");
        }
        return result;
    }


    /**
     * Scans from the end of the list backwards, so a duplicated timestamp resolves to its last
     * index. Returns -1 for an empty list or a timestamp not in it.
     */
    public static int getPositionFromAllHistory(long unix, ArrayList<Long> allHistory) {
        int result = -1;
        if (CollectionUtils.isEmpty(allHistory)) {
            Log.e(TAG, "getPositionFromAllHistory--> 参数异常, 历史生理周期集合为空");
            return -1;
        }
        int size = allHistory.size();
        Log.d(TAG, "getPositionFromAllHistory: 历史周期个数为: " + size);
        for (int i = size - 1; i >= 0; i--) {
            // unix is a primitive long, so the Long element is unboxed and compared by value
            // rather than by reference.
            if (unix == allHistory.get(i)) {
                result = i;
                break;
            }
            result = -1;
        }
        if (result == -1) {
            Log.e(TAG, "getPositionFromAllHistory->" + unix + ", 不再所有的历史生理周期范围中, time-->>" + DateUtils.getTime(unix));
        }
        Log.e(TAG, unix + ", " + ", time-->>" + DateUtils.getTime(unix)  + ", position-->>" + result);
        return result;
    }

    /**
     * Asks the event manager from CommonUtils for the day's health-record events. The result is
     * true only when CollectionUtils.isEmpty finds the returned list not empty.
     */
    public static boolean hasHealthyRecordEventThisDay(long unix) {
        ArrayList<UserEventEntity> tempEventList = CommonUtils.getEventLemonManagerInstance()
                .queryHealthyRecordEventListByTime(unix);
        boolean result = !CollectionUtils.isEmpty(tempEventList);
        Log.d(TAG, "hasHealthyRecordEventThisDay: eventList: " + (tempEventList == null ? "null" : tempEventList.toString()));
        Log.d(TAG, "unix-->>" + unix + " 时间-->>" + DateUtils.getTime(unix) + ", 这一天有健康记录事件吗?-->>" + result);
        return result;
    }

    /**
     * Same check as above, except that the query also includes menstruation-detail events for the
     * day.
     */
    public static boolean hasHealthyRecordEventAndMensInfoThisDay(long unix) {
        ArrayList<UserEventEntity> tempEventList = CommonUtils.getEventLemonManagerInstance()
                .queryHealthyRecordEventAndMensInfoListByTime(unix);
        boolean result = !CollectionUtils.isEmpty(tempEventList);
        Log.d(TAG, "unix-->>" + unix + " 时间-->>" + DateUtils.getTime(unix) + ", 这一天有健康记录事件和经期详情事件吗?-->>" + result);
        return result;
    }

    /**
     * Builds the date header for a day. Today is detected by exact equality with
     * DateUtils.getTodayUnix, so unixSec must be on the same time basis. Chinese puts the date or
     * "today" before the weekday with a space; other languages put the weekday first with a comma.
     */
    public static String convertDateStringFromUnix(long unixSec) {
        String weekStringFromUnix = CommonUtils.getWeekString(unixSec);

        // 中文用空格分隔, 英文需要逗号
        String dateStringFromUnix = DateUtils.getTimeFormat5(WellatecApplication.appContext, unixSec);
        if (DateUtils.getTodayUnix() == unixSec) {
            String todayString = WellatecApplication.appContext.getString(R.string.text_today);
            if (AppUtils.isChinese()) {
                return todayString + " " + weekStringFromUnix;
            } else {
                return weekStringFromUnix + ", " + todayString;
            }
        } else {
            if (AppUtils.isChinese()) {
                return dateStringFromUnix + " " + weekStringFromUnix;
            } else {
                return weekStringFromUnix + ", " + dateStringFromUnix;
            }
        }
    }

    /**
     * Days from this day to the next cycle's start, which is startTime plus cycleLength days, as
     * computed by DateUtils.getDaysInterval. Returns -1 when the list is empty or no cycle's map
     * holds the day.
     */
    public static int distanceNextCycleDays(long unix, CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        int distance = -1;
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            Log.e(TAG, "参数异常-->>cycleInfoArrayList 为空");
            return distance;
        }
        for (int i = 0; i < cycleInfoArrayList.size(); i++) {
            CycleInfo cycleInfo = cycleInfoArrayList.get(i);
            OneDayInfo oneDayInfo = cycleInfo.oneDayInfoMap.get(unix);
            if (null == oneDayInfo) {
                // do nothing
            } else {
                AcrInfo acrInfo = cycleInfo.acrInfo;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(acrInfo.startTime * 1000);
                calendar.add(Calendar.DAY_OF_MONTH, acrInfo.cycleLength);
                long nextPeriodUnix = calendar.getTimeInMillis() / 1000;
                distance = DateUtils.getDaysInterval(unix, nextPeriodUnix);
                break;
            }
        }
        return distance;
    }

    /**
     * True only for type 101. A one-day period is typed 104, so its single day does not count as a
     * first day here.
     */
    public static boolean isMensesFirstDay(long timeUnix, AllGlobalData allGlobalData) {
        boolean result = false;
        int dayType = getDayTypeFromUnix(timeUnix, allGlobalData);
        if (dayType == 101) {
            result = true;
        }
        return result;
    }

    /**
     * Day category for the pregnancy-preparation view: 3 safe, 2 for both fertile and ovulation
     * days, 1 for menstruation. Type 99 and unknown types also stay at 1.
     */
    public static int getDayTypeForpreparePregnantFromDayType(int dayTypeForCalendar) {
        int dayTypeForPrepare = 1;   // 月经
        if (dayTypeForCalendar == 100) {
            dayTypeForPrepare = 3; // 安全期
        } else if (isEasyDayType(dayTypeForCalendar)) {
            dayTypeForPrepare = 2; // 易孕期
        } else if (isOvuDayType(dayTypeForCalendar)) {
            dayTypeForPrepare = 2; // 排卵期
        } else if (isMensDayType(dayTypeForCalendar)) {
            // 月经, 保持1
        } else if (dayTypeForCalendar == 99){
            LogTag.error("DAY_TYPE_NONE, 没有经期信息0");
        } else {
            LogTag.error("异常数据! 没有对的上的dayType");
        }
        return dayTypeForPrepare;
    }

    /**
     * Returns null for a null or empty list; otherwise a new list holding each cycle's own AcrInfo
     * object in cycle order.
     */
    public static ArrayList<AcrInfo> getAcrInfo(CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        ArrayList<AcrInfo> resultData = null;

        if (null == cycleInfoArrayList) {
            return null;
        }
        if (cycleInfoArrayList.size()==0) {
            return null;
        }
        resultData = new ArrayList<>();
        for (CycleInfo cycleInfo : cycleInfoArrayList) {
            resultData.add(cycleInfo.acrInfo);
        }
        return resultData;
    }

    /**
     * Finds the cycle that is distance positions from currentCycleInfoIndex (for example, current
     * 3 and distance -1 gives index 2) and returns its start. Returns -1 when the index falls
     * outside the list.
     */
    public static long getUnixDistanceCurrentCycle(int distance, AllGlobalData allGlobalData) {
        CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList = allGlobalData.cycleInfoList;
        int currentIndex = allGlobalData.currentCycleInfoIndex + distance;
        if (currentIndex >=0 && currentIndex < cycleInfoArrayList.size()) {
            CycleInfo cycleInfo = cycleInfoArrayList.get(currentIndex);
            return cycleInfo.acrInfo.startTime;
        } else {
            LogTag.error("参数异常-->>" + distance + ", currentIndex-->>" + allGlobalData.currentCycleInfoIndex);
            return -1L;
        }
    }

    /**
     * The caller must pass a non-empty list; get(0) throws on an empty one.
     */
    public static long getFirstCycleStartTime(CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList) {
        return cycleInfoArrayList.get(0).acrInfo.startTime;
    }

    /**
     * Computes the type twice, once giving menstruation priority and once giving the fertile
     * window priority. The two differ only on days inside both ranges, and then the menstruation
     * result wins. On a day where they agree but disagreed the day before, the first visible
     * fertile day follows an overlap day, so in-progress and end codes become start codes:
     * 112→111, 106→105, and the end codes become one-day codes, 113→110 and 107→109. Example: with
     * period days 1–5 and fertile days 4–9, day 5 disagrees (103 vs 106), so day 6 becomes 105
     * instead of 106.
     */
    public static int getDayTypeFromAcrInfo(AcrInfo acrInfo, long timeUnix) {
        // 月经优先和易孕期优先的结果不同时直接返回, 相同时参考前一天的结果修正排卵日类型
        int resultTypeFirst = getDayTypeOfAcrInfo(acrInfo, timeUnix, true);
        int resultTypeSecond = getDayTypeOfAcrInfo(acrInfo, timeUnix, false);

        if (resultTypeFirst != resultTypeSecond) {
            return resultTypeFirst;
        } else {
            long dayBeforeUnix = DateUtils.getSomeDayAt0000(timeUnix, -1);
            int dayBeforeTypeFirst = getDayTypeOfAcrInfo(acrInfo, dayBeforeUnix, true);
            int dayBeforeTypeSecond = getDayTypeOfAcrInfo(acrInfo, dayBeforeUnix, false);

            if (dayBeforeTypeFirst == dayBeforeTypeSecond) {
                return resultTypeFirst;
            } else {
                if (resultTypeFirst == 112) {
                    resultTypeFirst = 111;
                } else if (resultTypeFirst == 106) {
                    resultTypeFirst = 105;
                } else if (resultTypeFirst == 113) {
                    resultTypeFirst = 110;
                } else if (resultTypeFirst == 107) {
                    resultTypeFirst = 109;
                }
            }
            return resultTypeFirst;
        }
    }

    /**
     * Classifies one day against a single cycle. Days before startTime or after the cycle's last
     * day give 99. Otherwise dayFront decides whether the menstrual range or the fertile range is
     * tested first, and any day in neither range is safe (100). All bounds come from the
     * get…FormAcrInfo helpers; only startTime is used as stored.
     */
    private static int getDayTypeOfAcrInfo(AcrInfo acrInfo, long timeUnix, boolean dayFront) {
        long inputUnixTemp = DateUtils.getTimeAt0000(timeUnix);

        long mensStartTime1000 = acrInfo.startTime;
        long startTime = mensStartTime1000;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mensStartTime1000 * 1000);
        long mensEndTime1000 = getMensEndTimeFormAcrInfo(acrInfo);
        long easyPregStartTime1000 = getEasyStartTimeFormAcrInfo(acrInfo);
        long easyPregEndTime1000 = getEasyEndTimeFormAcrInfo(acrInfo);
        long ovuEndTime1000 = getOvuTimeFormAcrInfo(acrInfo);
        long cycleEndTime1000 = getCycleEndTimeFormAcrInfo(acrInfo);

        if (inputUnixTemp < startTime || inputUnixTemp > cycleEndTime1000) {
            // 不在本周期内
            return 99;
        }
        if (dayFront) {
            if (inputUnixTemp >= startTime && inputUnixTemp <= mensEndTime1000) {
                // 月经优先
                if (acrInfo.mensLength == 1) {
                    return 104;
                }
                if (inputUnixTemp == startTime) {
                    return 101;
                }
                if (inputUnixTemp == mensEndTime1000) {
                    return 103;
                }
                return 102;
            } else if (inputUnixTemp >= easyPregStartTime1000 && inputUnixTemp <= easyPregEndTime1000) {
                // 易孕期和排卵期
                if (easyPregStartTime1000 == easyPregEndTime1000) {
                    // 易孕期只有一天
                    if (inputUnixTemp == ovuEndTime1000) {
                        return 110;
                    } else {
                        return 109;
                    }

                } else {
                    if (inputUnixTemp == easyPregStartTime1000) {
                        if (inputUnixTemp == ovuEndTime1000) {
                            // 易孕期--排卵日
                            return 111;
                        }
                        return 105;
                    }
                    if (inputUnixTemp == easyPregEndTime1000) {
                        if (inputUnixTemp == ovuEndTime1000) {
                            // 易孕期--排卵日
                            return 113;
                        }
                        return 107;
                    }
                    if (inputUnixTemp == ovuEndTime1000) {
                        return 112;
                    }
                    return 106;
                }
            } else {
                // 安全期
                return 100;
            }
        } else {
            if (inputUnixTemp >= easyPregStartTime1000 && inputUnixTemp <= easyPregEndTime1000) {
                // 易孕期和排卵期优先
                if (easyPregStartTime1000 == easyPregEndTime1000) {
                    // 易孕期只有一天
                    if (inputUnixTemp == ovuEndTime1000) {
                        return 110;
                    } else {
                        return 109;
                    }

                } else {
                    if (inputUnixTemp == easyPregStartTime1000) {
                        if (inputUnixTemp == ovuEndTime1000) {
                            // 易孕期--排卵日
                            return 111;
                        }
                        return 105;
                    }
                    if (inputUnixTemp == easyPregEndTime1000) {
                        if (inputUnixTemp == ovuEndTime1000) {
                            // 易孕期--排卵日
                            return 113;
                        }
                        return 107;
                    }
                    if (inputUnixTemp == ovuEndTime1000) {
                        return 112;
                    }
                    return 106;
                }
            } else if (inputUnixTemp >= startTime && inputUnixTemp <= mensEndTime1000) {
                // 月经
                if (acrInfo.mensLength == 1) {
                    return 104;
                }
                if (inputUnixTemp == startTime) {
                    return 101;
                }
                if (inputUnixTemp == mensEndTime1000) {
                    return 103;
                }
                return 102;
            } else {
                // 安全期
                return 100;
            }
        }
    }

    /**
     * Last menstrual day: the start moved to midnight plus mensLength - 1 days, so a 5-day period
     * from the 1st ends on the 5th. The four helpers below use the same day-numbering with their
     * own offsets.
     */
    public static long getMensEndTimeFormAcrInfo(AcrInfo acrInfo) {
        long mensStartTime0000 = DateUtils.getTimeAt0000(acrInfo.startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mensStartTime0000 * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, acrInfo.mensLength - 1);
        return  (calendar.getTimeInMillis() / 1000);
    }

    /**
     * First fertile day, which is day easyPregStartOffset of the cycle; offset 10 from a start on
     * the 1st gives the 10th.
     */
    public static long getEasyStartTimeFormAcrInfo(AcrInfo acrInfo) {
        long mensStartTime0000 = DateUtils.getTimeAt0000(acrInfo.startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mensStartTime0000 * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, acrInfo.easyPregStartOffset - 1);
        return  (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Last fertile day, which is day easyPregEndOffset of the cycle and is included in the window.
     */
    public static long getEasyEndTimeFormAcrInfo(AcrInfo acrInfo) {
        long mensStartTime0000 = DateUtils.getTimeAt0000(acrInfo.startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mensStartTime0000 * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, acrInfo.easyPregEndOffset - 1);
        return  (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Ovulation day, at midnight, taken as day ovulationPregStartOffset.
     */
    public static long getOvuTimeFormAcrInfo(AcrInfo acrInfo) {
        long mensStartTime0000 = DateUtils.getTimeAt0000(acrInfo.startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mensStartTime0000 * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, acrInfo.ovulationPregStartOffset - 1);
        return  (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Last day of the cycle, which is day cycleLength; a 28-day cycle from the 1st ends on the
     * 28th, and the day after it is the next start.
     */
    public static long getCycleEndTimeFormAcrInfo(AcrInfo acrInfo) {
        long mensStartTime0000 = DateUtils.getTimeAt0000(acrInfo.startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mensStartTime0000 * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, acrInfo.cycleLength - 1);
        return  (calendar.getTimeInMillis() / 1000);
    }


    /**
     * Returns the index of the first cycle whose computed range contains the day (any type but
     * 99), or -1. Each test runs getDayTypeFromAcrInfo, which may classify the day up to four
     * times.
     */
    public static int getCycleIndexFromUnix(CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList, long timeUnix) {
        int index = -1;
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            return index;
        }

        int size = cycleInfoArrayList.size();
        for (int i=0; i<size; i++) {
            AcrInfo acrInfo = cycleInfoArrayList.get(i).acrInfo;
            int dayType = getDayTypeFromAcrInfo(acrInfo, timeUnix);
            if (dayType != 99) {
                index = i;
                break;
            }
        }
        return index;
    }


    public static long getNextStartTimeFromUnix(CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList, long timeUnix) {
        long result = -1L;
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            return result;
        }
        timeUnix = DateUtils.getTimeAt0000(timeUnix);
        int size = cycleInfoArrayList.size();
        // 找到所在周期后, 取下一个周期的开始时间戳
        int index = getCycleIndexFromUnix(cycleInfoArrayList, timeUnix);
        // Because of short-circuit evaluation, index is incremented only after the -1 test passes.
        // On the last cycle the increment still happens, so the else branch logs size as the
        // index.
        if (index != -1 && ((++index) < size) ) {
            AcrInfo acrInfo = cycleInfoArrayList.get(index).acrInfo;
            result = acrInfo.startTime;
            LogTag.debug("调试 获取开始时间-->>" + DateUtils.getTime(result) + ", unix-->>" + DateUtils.getTime(timeUnix));
        } else {
            LogTag.error("异常了-->>index-->>" + index + ", size-->>" + size + ", unix-->>" + timeUnix + ", 格式化-->>" + DateUtils.getTime(timeUnix));
        }
        return result;
    }

    /**
     * Copies a previous cycle result into a new AcrInfo marked as forecast, renaming fields along
     * the way (mensesDays to mensLength, cycleDays to cycleLength, ovulationDayOffset to
     * ovulationPregStartOffset). The start is the same day as preCycle's, moved to midnight, and
     * is not advanced by the cycle length. Returns null when preCycle is null.
     */
    public static AcrInfo getForecastCycleFromPreCycle(ACR_T preCycle) {
        if (null == preCycle) {
            LogTag.error("请检查代码,理论上历史生理周期集合是不可能为空的");
        } else {
            AcrInfo acrInfo = new AcrInfo();
            long originStartTimeSecond = preCycle.startTime;
            long formatStartTimeSecond = DateUtils.getTimeAt0000(originStartTimeSecond);
            acrInfo.startTime = formatStartTimeSecond;
            acrInfo.mensLength = preCycle.mensesDays;
            acrInfo.cycleLength = preCycle.cycleDays;
            acrInfo.easyPregStartOffset = preCycle.easyPregStartOffset;
            acrInfo.ovulationPregStartOffset = preCycle.ovulationDayOffset;
            acrInfo.easyPregEndOffset = preCycle.easyPregEndOffset;
            acrInfo.pregTime = preCycle.pregTime;
            acrInfo.flag = preCycle.flag;
            acrInfo.origin = preCycle.origin;
            acrInfo.isForecast = true;
            return acrInfo;
        }
        return null;
    }

    /**
     * Builds an empty data holder whose day list is derived from the cycle list a fresh
     * AllGlobalData carries; with an empty list it spans the base epoch through today.
     */
    public static AllGlobalData getBlankData() {
        AllGlobalData blankData = new AllGlobalData();
        blankData.mainCardUnixList = getAllDayTimeCollections(blankData.cycleInfoList);
        return blankData;
    }

    /**
     * Merges every cycle's day map from the CycleManager singleton into one new map. Because
     * putAll overwrites existing keys, a day present in several cycles ends up with the OneDayInfo
     * of the latest cycle in the list.
     */
    public static ConcurrentHashMap<Long, OneDayInfo> getAllCycleMap() {
        ConcurrentHashMap<Long, OneDayInfo> allKeyOneDayInfoMap = new ConcurrentHashMap<>();
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        for (int i=0; i<allGlobalData.cycleInfoList.size(); i++) {
            allKeyOneDayInfoMap.putAll(allGlobalData.cycleInfoList.get(i).oneDayInfoMap);
        }
        return allKeyOneDayInfoMap;
    }

    /**
     * 过滤掉落在非行经期的月经详情事件
     */
    public static boolean isNeedFilterEvent(ConcurrentHashMap<Long, OneDayInfo> allTimeOneDayInfoMap, UserEventEntity userEventEntity) {
        // True only when the event's time is an exact key in the map, that day is not a menstrual
        // type, and the event type is 65541. Events on days missing from the map are never
        // filtered.
        boolean result = false;
        long eventTime = userEventEntity.getTime();
        OneDayInfo eventTimeOneDayInfo = allTimeOneDayInfoMap.get(eventTime);
        if (null != eventTimeOneDayInfo) {
            if (!isMensDayType(eventTimeOneDayInfo.oneDayCycle.dayType)) {
                if (userEventEntity.getType() == 65541) {
                    result = true;
                    LogTag.error("=====正常逻辑====今天不是行经期,但是今天有月经详情事件-->>" + DateUtils.getTime(eventTime));
                }
            }
        }
        return result;
    }

    /**
     * Fertile days that are not ovulation days. 108 is not among these codes and is not labelled
     * by printDayType either.
     */
    public static boolean isEasyDayType(int dayType) {
        boolean result;
        switch (dayType) {
            case 105:
            case 106:
            case 107:
            case 109:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Menstrual codes: first, middle, last, and a one-day period.
     */
    public static boolean isMensDayType(int dayType) {
        boolean result;
        switch (dayType) {
            case 101:
            case 102:
            case 103:
            case 104:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Fertile days that fall on ovulation, including a one-day fertile window that is also
     * ovulation day (110).
     */
    public static boolean isOvuDayType(int dayType) {
        boolean result;
        switch (dayType) {
            case 110:
            case 111:
            case 112:
            case 113:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Chinese log labels for each day-type code; any code outside the listed ones gives the
     * unknown label.
     */
    public static String printDayType(int dayType) {
        String result;
        switch (dayType) {
            case 99:
                result = "没有经期信息";
                break;
            case 100:
                result = "安全期";
                break;
            case 101:
                result = "经期开始";
                break;
            case 102:
                result = "经期进行中";
                break;
            case 103:
                result = "经期结束";
                break;
            case 104:
                result = "经期只有一天";
                break;
            case 105:
                result = "易孕期&&非排卵日开始";
                break;
            case 106:
                result = "易孕期&&非排卵日进行中";
                break;
            case 107:
                result = "易孕期&&非排卵日结束";
                break;
            case 109:
                result = "易孕期只有一天&&非排卵日";
                break;
            case 110:
                result = "易孕期只有一天&&排卵日";
                break;
            case 111:
                result = "易孕期&&排卵日开始";
                break;
            case 112:
                result = "易孕期&&排卵日进行中";
                break;
            case 113:
                result = "易孕期&&排卵日结束";
                break;
            default:
                result = "未知!!!";
        }
        return result;
    }

}
