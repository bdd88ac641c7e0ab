/*
 * Builds sample cycle records and turns cycle lists into the data that charts, tables and
 * calendars draw. generateGlobalData fills an AllGlobalData with four back-to-back cycles whose
 * days carry random temperatures. generateChartData3 walks every day of a cycle list in order,
 * gives each day an x position, and splits the days into connected temperature runs and
 * colour-filled polygons per day category. buildCycleTables and getThreeCycleDataTable cut cycles
 * into table pages of up to 42 days, and the month and week builders lay days out on grids keyed
 * by CycleConstants.CALENDAR_GRID. updateCalendarEvent keeps a CalendarEvent's previous, current
 * and next page ranges and event maps in step with the focused month, and the three static
 * synchronized methods share one class-wide lock.
 */
package com.wellatec.ifertracker.data;

import android.content.Context;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.github.mikephil.charting.buffer.MyLineBuffer;
import com.github.mikephil.charting.data.ChartData2;
import com.github.mikephil.charting.data.ChartDataFilled;
import com.github.mikephil.charting.data.ChartDayData2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.manager.LemonEventManager;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.constants.CycleConstants;
import com.wellatec.ifertracker.entity.CycleData;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.chart.ChartVerticalFragment;
import com.wellatec.ifertracker.utils.CalendarUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.wellatec.ifertracker.util.EventUtils;
import com.wellatec.log.LogTag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试数据生成器
 */
public class TestDataGenerator {

    public static final String TAG = "TestData";

    /**
     * 正常温度高低限（小于这个当做不发生）
     */
    public static final int TEMP_LOW_LIMIT = 35700;
    /**
     * Upper bound paired with TEMP_LOW_LIMIT. Both use the same thousandths-of-a-degree scale as
     * randomTemperature and toChartY, so the two limits are 1400 units apart.
     */
    public static final int TEMP_HIGH_LIMIT = 37100;
    /**
     * 模拟器临时测试用(最高和最低温度上限)
     */
    private static final int TEMP_MIN = TEMP_LOW_LIMIT - 900;
    /**
     * TEMP_MIN works out to 34800, which is 900 below the low limit. TEMP_MAX works out to 37600,
     * which is 500 above the high limit.
     */
    private static final int TEMP_MAX = TEMP_HIGH_LIMIT + 500;

    /**
     * The F constants follow the same pattern on their own scale: TEMP_F_MIN = 95800 - 1200 =
     * 94600 and TEMP_F_MAX = 98600 + 1600 = 100200.
     */
    private static final int TEMP_F_LOW = 95800;
    private static final int TEMP_F_HIGH = 98600;
    private static final int TEMP_F_MIN = TEMP_F_LOW - 1200;
    private static final int TEMP_F_MAX = TEMP_F_HIGH + 1600;

    /**
     * 生成测试用的生理周期数据
     */
    public static void generateGlobalData(AllGlobalData data) {
        // A null container is ignored rather than rejected, so the caller gets no sign that
        // nothing was generated.
        if (data == null) {
            return;
        }

        // Earlier cycles are discarded first, so repeated calls replace the sample data instead of
        // appending to it.
        CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList = data.cycleInfoList;
        if (cycleInfoArrayList.size() != 0) {
            cycleInfoArrayList.clear();
        }
        // Index 2 points at the third of the four cycles added below. That cycle starts 15 days
        // ago and runs 31 days, so it is the one whose days include today.
        data.currentCycleInfoIndex = 2;


        // The offsets make the cycles butt together. 76 days back plus 29 days reaches the second
        // start at 47 back, 47 back plus 32 days reaches the third start at 15 back, and 15 back
        // plus 31 days lands on the fourth start, 16 days ahead.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -76);
        AcrInfo acrInfo0 = null;
        AcrInfo acrInfo = null;
        AcrInfo acrInfo2 = null;
        //第一个周期的开始时间戳
        long startTime0 = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);
        //第二个周期的开始时间戳
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The calendar is reset to the current time before this offset, so the start is measured
        // from today and not from the previous start.
        calendar.add(Calendar.DATE, -47);
        long startTime = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);
        //第三个周期的开始时间戳
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, -15);
        long startTime2 = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);
        //第四个周期的开始时间戳
        calendar.add(Calendar.DATE, 31);
        // There is no reset before this step. The 31 days are added to the third cycle's start,
        // matching that cycle's length, which places the fourth start 16 days after today.
        long startTime3 = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);

        Log.d(TAG, "第一个生理周期的开始时间-->>" + DateUtils.getTime(startTime0));
        Log.d(TAG, "第二个生理周期的开始时间-->>" + DateUtils.getTime(startTime));
        Log.d(TAG, "第三个生理周期的开始时间-->>" + DateUtils.getTime(startTime2));

        //最早的周期
        CycleInfo cycleInfo0 = new CycleInfo();
        // fillCycleDays asks CycleDataUtils.getDayTypeFromAcrInfo for each day's type using these
        // offsets. The AcrInfo must therefore be complete before the fill call, or the days get
        // types from default field values.
        acrInfo0 = new AcrInfo();
        acrInfo0.startTime = startTime0;
        acrInfo0.mensLength = 4;
        acrInfo0.cycleLength = 29;
        acrInfo0.easyPregStartOffset = 10;
        acrInfo0.ovulationPregStartOffset = 12;
        acrInfo0.easyPregEndOffset = 14;
        acrInfo0.pregTime = 0;
        acrInfo0.flag = 0;
        acrInfo0.origin = 0;
        cycleInfo0.acrInfo = acrInfo0;
        //填充这个周期的所有的天
        calendar.setTimeInMillis(startTime0 * 1000);
        // The calendar was set to the cycle start just above. fillCycleDays advances it one day
        // per generated day, so it ends past the cycle and has to be re-seated before the next
        // cycle is filled.
        fillCycleDays(29, calendar, cycleInfo0, acrInfo0);
        cycleInfoArrayList.add(cycleInfo0);

        CycleInfo cycleInfo = new CycleInfo();
        acrInfo = new AcrInfo();
        acrInfo.startTime = startTime;
        acrInfo.mensLength = 5;
        acrInfo.cycleLength = 32;
        acrInfo.easyPregStartOffset = 10;
        acrInfo.ovulationPregStartOffset = 12;
        acrInfo.easyPregEndOffset = 15;
        acrInfo.pregTime = 0;
        acrInfo.flag = 0;
        acrInfo.origin = 0;
        cycleInfo.acrInfo = acrInfo;
        //填充这个周期的所有的天
        calendar.setTimeInMillis(startTime * 1000);
        fillCycleDays(32, calendar, cycleInfo, acrInfo);
        cycleInfoArrayList.add(cycleInfo);


        CycleInfo cycleInfo2 = new CycleInfo();
        acrInfo2 = new AcrInfo();
        acrInfo2.startTime = startTime2;
        acrInfo2.mensLength = 6;
        acrInfo2.cycleLength = 31;
        acrInfo2.easyPregStartOffset = 10;
        acrInfo2.ovulationPregStartOffset = 12;
        acrInfo2.easyPregEndOffset = 16;
        acrInfo2.pregTime = 0;
        acrInfo2.flag = 0;
        acrInfo2.origin = 0;
        cycleInfo2.acrInfo = acrInfo2;
        //填充这个周期的所有的天
        calendar.setTimeInMillis(startTime2 * 1000);
        fillCycleDays(31, calendar, cycleInfo2, acrInfo2);
        cycleInfoArrayList.add(cycleInfo2);

        CycleInfo cycleInfo3 = new CycleInfo();
        AcrInfo acrInfo3 = new AcrInfo();
        acrInfo3.startTime = startTime3;
        acrInfo3.mensLength = 6;
        acrInfo3.cycleLength = 31;
        acrInfo3.easyPregStartOffset = 10;
        acrInfo3.ovulationPregStartOffset = 12;
        acrInfo3.easyPregEndOffset = 16;
        acrInfo3.pregTime = 0;
        acrInfo3.flag = 0;
        acrInfo3.origin = 0;
        // Only this last cycle is flagged as a forecast. It begins 16 days after today, so all of
        // its days lie in the future.
        acrInfo3.isForecast = true;
        cycleInfo3.acrInfo = acrInfo3;
        //填充这个周期的所有的天
        calendar.setTimeInMillis(startTime3 * 1000);
        // Each fill count equals that cycle's cycleLength. generateChartData3 later walks
        // cycleLength days, plus one on the last cycle, and looks each of them up in this map.
        fillCycleDays(31, calendar, cycleInfo3, cycleInfo3.acrInfo);
        cycleInfoArrayList.add(cycleInfo3);
    }

    /**
     * 填充每一个周期信息下面的具体每天的信息
     *
     * @param cycleDays  这个生理周期有多少天
     * @param calendar   该生理开开始时间戳
     * @param tempAcrInfo 这个生理周期对应的ACR信息,用来判断当天对应的类型(dayType)
     */
    private static void fillCycleDays(final int cycleDays,
                                      final Calendar calendar,
                                      CycleInfo cycleInfo,
                                      AcrInfo tempAcrInfo) {
        // Clearing first means a reused CycleInfo ends up holding exactly cycleDays entries. Each
        // entry is keyed by the epoch seconds that the calendar holds for that day.
        ConcurrentHashMap<Long, OneDayInfo> oneDayInfoLinkedHashMap = cycleInfo.oneDayInfoMap;
        if (oneDayInfoLinkedHashMap.size() != 0) {
            oneDayInfoLinkedHashMap.clear();
        }

        // The caller's calendar is mutated: after the loop it sits cycleDays days after where it
        // started.
        for (int i = 0; i < cycleDays; i++) {
            OneDayInfo oneDayInfo = new OneDayInfo();
            OneDayCycle oneDayCycle = new OneDayCycle();
            oneDayCycle.unix = calendar.getTimeInMillis() / 1000;
            //每一天的温度
            int temp = randomTemperature();

            //这个地方需要将数据封装成CbbtEntryT 一样模拟服务器返回的对象
            CbbtEntryT cbbtEntry = new CbbtEntryT();
            // time mirrors the day key and value carries the random reading, which lies in the
            // 36200 to 36499 range.
            cbbtEntry.time = oneDayCycle.unix;
            cbbtEntry.value = temp;
            // Only indices 0 to 24, except 8, receive the reading. Day 8 and every day from 25 on
            // keep cbbtEntry null, so the chart code sees both a one-day gap and a trailing run
            // without values. In the 29-day cycle, that trailing run is the last four days.
            if (i == 8) {

                //模拟list为0的情况
            } else if (i < 25 || i < 18) {
                //模拟只有一个值的情况
                oneDayInfo.cbbtEntry = cbbtEntry;
            }
            // The type comes from the cycle's AcrInfo and this day's timestamp. It is set whether
            // or not a temperature was stored.
            oneDayCycle.dayType = CycleDataUtils.getDayTypeFromAcrInfo(tempAcrInfo, oneDayCycle.unix);
            oneDayInfo.oneDayCycle = oneDayCycle;
            oneDayInfoLinkedHashMap.put(oneDayCycle.unix, oneDayInfo);
            calendar.add(Calendar.DATE,1);
        }
    }

    /**
     * 根据传入的List<ArrayList<Entry>> 生成封装所有的点的MyLineBuffer
     */
    private static ArrayList<MyLineBuffer> buildLineBuffers(final ArrayList<ArrayList<Entry>> listLine) {
        ArrayList<MyLineBuffer> lineBuffers = new ArrayList<>();
        Log.d(TAG, "listLine.size-->>" + listLine.size());
        for (int i = 0; i < listLine.size(); i++) {
            ArrayList<Entry> listEntry = listLine.get(i);
            Log.d(TAG, "listEntry.size-->>" + listEntry.size());
            // Each run of n entries gets a buffer sized 4 * (n - 1): five entries give 16 and a
            // single entry gives 0. generateChartData3 adds only non-empty runs to listLine, so
            // the size is never negative when called from there.
            MyLineBuffer lineBuffer = new MyLineBuffer(listEntry.size() * 4 - 4);
            // Phases of 1 and 1, with limits from 0 to n, hand every entry of the run to feed.
            lineBuffer.setPhases(1, 1);
            lineBuffer.limitFrom(0);
            lineBuffer.limitTo(listEntry.size());
            lineBuffer.feed(listEntry);
            lineBuffers.add(lineBuffer);
        }
        return lineBuffers;
    }

    /**
     * 将当前时间戳最中的月和日提取出来(例如 02/26)
     */
    private static String formatMonthDay(long unix) {
        // The label is built in the default time zone of Calendar.getInstance. Calendar.MONTH is
        // zero-based, hence the +1. DecimalFormat("00") pads single digits, so both parts always
        // have two characters.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(unix * 1000);
        int day = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH) + 1;
        DecimalFormat myformat = new DecimalFormat("00");
        String nowDay = myformat.format(day);
        String nowMonth = myformat.format(month);
        return nowMonth + "/" + nowDay;
    }

    /**
     * 将温度转换为对应的y值
     * 1.以图表y轴的最高和最低值为界,超出的取边界值
     * 2.减去最低值并除以y轴高低值之差得到比例值,放入[1.5,15.5]中
     * 3.如果不是摄氏单位,需要转换为华氏度
     * @param temp 温度,不大于0时返回-1
     */
    private static float toChartY(final int temp) {

        // Readings of zero or below map to -1. That includes the -1 used throughout for a missing
        // value, and -1 lies below the 1.5 floor that every real reading is mapped onto.
        if (temp <= 0)
            return -1;

        // The axis bounds are static fields of ChartVerticalFragment, scaled by 1000 to match the
        // temperature scale. The int cast drops any finer fraction.
        float yMin = (int) (ChartVerticalFragment.axisMinY * 1000);
        float yMax = (int) (ChartVerticalFragment.axisMaxY * 1000);

        int result = temp;
        //单位转换
        if (!UnitPreferences.getTemperatureUnit()) {
            // When the unit preference is false, the reading is converted by
            // CommonUtils.getTemperature2, parsed back from text and scaled by 1000. The clamp
            // below then compares the converted value with the same axis bounds.
            String fahrenheitText = CommonUtils.getTemperature2(temp, false);
            result = (int)(Float.valueOf(fahrenheitText) * 1000);
        }

        Log.d(TAG, "getYVal: temp:" + result + ", low:" + yMin + ", high:" + yMax +", unit:"+UnitPreferences.getTemperatureUnit());

        // Out-of-range readings are pinned to the nearest bound instead of being dropped, so a
        // very high or very low day still gets a point at the chart's edge.
        if (result < yMin) {
            result = (int) yMin;
            Log.d(TAG, "getYVal: 小于");
        }
        if (result > yMax) {
            result = (int) yMax;
            Log.d(TAG, "getYVal: 大于");
        }

       // This maps linearly into [1.5, 15.5]. With axis bounds 35000 and 38000, a reading of 36500
       // gives (1500 / 3000) * 14 + 1.5 = 8.5, and anything at or below 35000 gives 1.5.
       float yVal = (result - yMin) / (yMax - yMin) * 14 + 1.5f;
        Log.d(TAG, "getYVal: yVal  " + yVal);
       return yVal;
    }

    /**
     * 随机生成一个36.20~36.49度之间的温度值
     */
    private static int randomTemperature() {
        // nextInt(3) picks 362, 363 or 364 and nextInt(100) adds 0 to 99, so results run from
        // 36200 to 36499; for example, 363 and 47 give 36347. A new Random is created on every
        // call.
        Random random = new Random();
        int iTemp = random.nextInt(3) + 362;
        int itTemp2 = random.nextInt(100);
        return iTemp * 100 + itTemp2;
    }

    /**
     * A mutable counter passed down the recursive findTemperatureForward and
     * findTemperatureBackward calls. The count they leave behind tells projectNextEntry and
     * projectPreviousEntry how many days away the reading they found lies.
     */
    private static class RetryCounter {
        public int retryCount = 0;

        RetryCounter(int count) {
            retryCount = count;
        }
    }

    /**
     * 创建填充的Path对象
     */
    private static Path buildFilledPath(ChartEntryData data) {
        // Each day occupies a one-unit band centred on its x index, and the polygon's bottom edge
        // lies on y = 1.5, the lowest value toChartY gives a reading. Entries at 5, 6 and 7
        // therefore give a shape spanning 4.5 to 7.5.
        final List<Entry> entries = data.entries;
        final Entry beforeLineFirstEntry = data.firstEntry;
        final Entry afterLineLastEntry = data.lastEntry;

        Path filled = new Path();
        // Both phases are fixed at 1, so every entry is traced and no y value is scaled.
        double phaseX = 1;
        double phaseY = 1;
        int size = entries.size();
        // An empty segment yields an empty Path. generateChartData3 still wraps that Path in a
        // ChartDataFilled.
        if (entries.size() == 0) {
            return filled;
        }
        int minIndex = 0;

        float firstXIndex = entries.get(minIndex).getXIndex();
        float firstEntryY = entries.get(minIndex).getVal();

        final float startX = firstXIndex - 0.5f;
        final float startY;//第一个点垂直往下的点

        // minIndex ends as the smallest x among the entries. generateChartData3 appends entries in
        // increasing position order, so there it equals the first entry's x.
        minIndex = entries.get(0).getXIndex();

        for (Entry e : entries) {
            int xIndex = e.getXIndex();
            if (minIndex > xIndex) {
                minIndex = xIndex;
            }
        }

        // The left edge starts at the first entry's height, with one exception. If a point from
        // before the segment exists, lies at most 3 x units earlier and has a positive y (a
        // missing value is -1), startY is what Utils.getOnePointY returns at startX for that point
        // and the first entry.
        if (beforeLineFirstEntry != null) {
            //前一个点离得不远并且有温度值
            if ((minIndex - beforeLineFirstEntry.getXIndex()) <= 3 && !(beforeLineFirstEntry.getVal() <= 0)) {
                startY = Utils.getOnePointY(
                        new float[]{beforeLineFirstEntry.getXIndex(), beforeLineFirstEntry.getVal()}, new float[]{firstXIndex, firstEntryY},
                        startX);
            } else {
                startY = firstEntryY;
            }
        } else {
            startY = firstEntryY;
        }

        // The right edge mirrors the left. With no following point it stays level with the last
        // entry; otherwise endY is Utils.getOnePointY at lastXIndex for the last entry and that
        // point, with no distance or value check on this side.
        float lastXIndex = entries.get(entries.size() - 1).getXIndex() + 0.5f;
        float lastXEntryY = entries.get(entries.size() - 1).getVal();
        final float endY;//最后一个点垂直往下的点
        if (afterLineLastEntry == null) {
            endY = entries.get(entries.size() - 1).getVal();
        } else {
            endY = Utils.getOnePointY(new float[]{lastXIndex - 0.5f, lastXEntryY}, new float[]{afterLineLastEntry.getXIndex(), afterLineLastEntry.getVal()},
                    lastXIndex);
        }

        //起点
        filled.moveTo(startX, 1.5f);
        //第一个点往下
        filled.lineTo(startX, startY * (float) phaseY);
        //第一个温度点
        filled.lineTo(firstXIndex, firstEntryY * (float) phaseY);
        // A single entry gives a four-sided outline: up at startX, across to the one point, then
        // straight on to lastXIndex at endY before dropping to the baseline.
        if (entries.size() == 1) {
            filled.lineTo(lastXIndex, endY * (float) phaseY);
        } else {

            int startIndex = 0;
            // With phaseX at 1 and startIndex at 0, max equals size. The loop therefore visits
            // entries 1 to size - 1, and the last one also draws the step out to the right edge.
            int max = (int) Math.ceil((size - startIndex) * phaseX + startIndex);
            for (int j = 1; j < max; j++) {

                Entry e = entries.get(j);

                if (j == max - 1) {
                    filled.lineTo(e.getXIndex(), e.getVal() * (float) phaseY);
                    filled.lineTo(lastXIndex, endY * (float) phaseY);
                } else {
                    filled.lineTo(e.getXIndex(), e.getVal() * (float) phaseY);
                }

            }
        }
        //最后一个到x轴的点
        filled.lineTo(lastXIndex, 1.5f);
        // Closing joins the baseline back to the start point, giving a shape that can be filled.
        filled.close();
        return filled;
    }

    /**
     * 根据List<CycleInfo>生成对应的图表数据
     *
     * @param isFreshAll         为0或1时,先加载第一个生理周期之前的天
     * @param xLabelList         输出,每个点的x轴标签
     * @param temps              输出,每天的温度点
     */
    public static ChartData2 generateChartData3(final Context context,final int isFreshAll,
                                                  ArrayList<String> xLabelList,
                                                  ArrayList<Entry> temps,
                                                  final CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList,
                                                  final boolean isAddLast) {
        // Both output lists and a non-empty cycle list are required. Violations throw
        // RuntimeException, unlike the helpers below, which log and return null.
        if (xLabelList == null) {
            throw new RuntimeException("参数异常0");

        }

        if (temps == null) {
            throw new RuntimeException("参数异常1");
        }
        if (cycleInfoArrayList == null) {
            throw new RuntimeException("参数异常3");
        }
        if (cycleInfoArrayList.size() == 0) {
            throw new RuntimeException("参数异常4");
        }

        // Both outputs are cleared, so afterwards they hold exactly one entry and one label per
        // day emitted by this call, in position order.
        xLabelList.clear();
        temps.clear();

        // Events are queried once for the span from CycleConstants.BASE_EPOCH_SEC to the end of
        // the last cycle, one query per type code. The four resulting maps are handed to
        // buildDayData for every day instead of querying day by day.
        final long tempEndTime = CycleDataUtils.getCycleEndTimeFormAcrInfo(cycleInfoArrayList.get(cycleInfoArrayList.size() - 1).acrInfo);
        LemonEventManager lemonEventManagerInstance = CommonUtils.getEventLemonManagerInstance();
        ArrayList<UserEventEntity> listEvent1 = lemonEventManagerInstance.querySomeOneEventListByTime(CycleConstants.BASE_EPOCH_SEC, tempEndTime, 327683);
        ArrayList<UserEventEntity> listEvent2 = lemonEventManagerInstance.querySomeOneEventListByTime(CycleConstants.BASE_EPOCH_SEC, tempEndTime, 65543);
        ArrayList<UserEventEntity> listEvent3 = lemonEventManagerInstance.querySomeOneEventListByTime(CycleConstants.BASE_EPOCH_SEC, tempEndTime, 327684);
        ArrayList<UserEventEntity> listEvent4 = lemonEventManagerInstance.querySomeOneEventListByTime(CycleConstants.BASE_EPOCH_SEC, tempEndTime, 65542);

        HashMap<Long, UserEventEntity> listMap1 = EventUtils.eventListConvertMap(listEvent1);
        HashMap<Long, UserEventEntity> listMap2 = EventUtils.eventListConvertMap(listEvent2);
        HashMap<Long, UserEventEntity> listMap3 = EventUtils.eventListConvertMap(listEvent3);
        HashMap<Long, UserEventEntity> listMap4 = EventUtils.eventListConvertMap(listEvent4);

        //各类型天的填充颜色
        int mensColor = ContextCompat.getColor(context, R.color.c9_1);
        // Each fill category has its own colour. The colour is stored in the segment's
        // selectedIndex and copied to the ChartDataFilled when the paths are built.
        int easyColor = ContextCompat.getColor(context, R.color.c11_1);
        int ovuColor = ContextCompat.getColor(context, R.color.c10_1);
        int otherColor = ContextCompat.getColor(context, R.color.c8_1);

        // Finished fill segments per category. A segment is appended only when a day type changes
        // or a reading stops, so a segment still open after the last day is not added.
        List<ChartEntryData> listPath1 = new ArrayList<>();//易孕期
        List<ChartEntryData> listPath2 = new ArrayList<>();//经期
        List<ChartEntryData> listPath3 = new ArrayList<>();//排卵期
        List<ChartEntryData> listPath4 = new ArrayList<>();//类型100

        // Runs of entries to be drawn as connected lines; they become MyLineBuffers at the end.
        ArrayList<ArrayList<Entry>> listLine = new ArrayList<>();


        Calendar calendar = Calendar.getInstance();
        final long todayUnix = DateUtils.getTodayUnix();

        // isStartLight flips every day, so buildDayData gives a date label to every other day.
        // position is the 1-based x index, shared by the lead-in days and all cycle days.
        boolean isStartLight = true;
        int position = 1;
        // For isFreshAll 0 or 1, empty placeholder days from CycleConstants.BASE_EPOCH_SEC up to
        // the first cycle start are emitted first, which pushes the cycle days to later positions.
        // Any other value starts the first cycle at position 1.
        if (isFreshAll == 0 || isFreshAll == 1) {
            //加载第一个生理周期前面的天
            long firstCircle = CycleDataUtils.getFirstCycleStartTime(cycleInfoArrayList);
            calendar.setTimeInMillis(CycleConstants.BASE_EPOCH_SEC * 1000L);
            long firstUnix;
            // The loop compares raw calendar seconds with the first cycle's start and steps one
            // calendar day at a time from the base epoch second.
            while ((firstUnix = calendar.getTimeInMillis() / 1000) < firstCircle) {
                OneDayInfo firstOneDayInfo = new OneDayInfo();
                OneDayCycle firstOneDayCycle = new OneDayCycle();
                firstOneDayCycle.unix = firstUnix;
                firstOneDayCycle.dayType = 99;
                firstOneDayInfo.oneDayCycle = firstOneDayCycle;

                // Placeholders go through buildDayData like real days, so they also get event
                // flags and the alternating labels.
                ChartDayData2 firstDayData = buildDayData(firstOneDayInfo, isStartLight, listMap1, listMap2, listMap3, listMap4);
                //默认没数据
                int temperature = -1;
                // toChartY(-1) returns -1. Placeholders are added only to temps, never to a line
                // run or a fill.
                float yVal = toChartY(temperature);
                Entry e = new Entry(yVal, position, firstDayData);
                temps.add(e);
                xLabelList.add("" + position);

                calendar.add(Calendar.DATE, 1);
                position++;
                isStartLight = !isStartLight;
            }
        }

        ChartData2 chartData = new ChartData2();

        // listTempEntry is the line run being built. listNullEntry collects the days without a
        // reading seen since the last reading, and its size decides whether a gap is bridged or
        // breaks the line.
        ArrayList<Entry> listTempEntry = null;//用来连接两段有效连线
        ArrayList<Entry> listNullEntry = null;//存储最近几天的空值(主要为了确定是否连线)
        // e0 to e3 are the open fill segments for the mens, easy, ovu and type-100 categories.
        // beforeForwardPrevEntry and beforeForwardType describe the day emitted just before.
        // beforeBackwardPrevEntry is the left anchor found when a segment last closed.
        ChartEntryData e0 = null, e1 = null, e2 = null, e3 = null;
        Entry beforeForwardPrevEntry = null;
        Entry beforeBackwardPrevEntry = null;
        Entry afterLineLastEntry = null;
        int beforeForwardType = -1;

        for (int i = 0; i < cycleInfoArrayList.size(); i++) {
            CycleInfo cycleInfoTemp = cycleInfoArrayList.get(i);
            AcrInfo tempAcrInfo = cycleInfoTemp.acrInfo;
            ConcurrentHashMap<Long, OneDayInfo> dayMap = cycleInfoTemp.oneDayInfoMap;

            // Each cycle is walked from its own start, but position just keeps counting, so a gap
            // or overlap between cycles leaves no hole or repeat in the x indices.
            calendar.setTimeInMillis(tempAcrInfo.startTime * 1000);
            int circleDays = tempAcrInfo.cycleLength;
            //最近生理周期天数比常规多一天
            if (i == cycleInfoArrayList.size() - 1) {
                // The last cycle is walked one day past its cycleLength. If that extra day is
                // absent from the day map, it is emitted as a placeholder like any other missing
                // day.
                circleDays += 1;
            }

            for (int num = 0; num < circleDays; num++) {
                long unix = calendar.getTimeInMillis() / 1000;
                OneDayInfo oneDayInfo = dayMap.get(unix);

                // The today index is the position of the day whose key equals
                // DateUtils.getTodayUnix. It is set only when today falls inside the walked cycle
                // days, not during the lead-in.
                if (todayUnix == unix) {
                    chartData.setTodayIndex(position);
                }

                // The calendar moves +1, -2 and +2 to read the next and previous days' timestamps,
                // ending one day ahead. That net +1 is what advances the loop, so the three moves
                // must stay together.
                calendar.add(Calendar.DATE, 1);
                long forwardDayUnix = calendar.getTimeInMillis() / 1000;

                calendar.add(Calendar.DATE, -2);
                long backwardDayUnix = calendar.getTimeInMillis() / 1000;

                calendar.add(Calendar.DATE, 2);

                int curTemperature = -1;
                int curType;
                // A stored day keeps its own type and, if it has a reading, its temperature. A
                // missing day gets a placeholder whose chart data says type 99, while curType,
                // which drives the segmenting below, is set to -2.
                if (oneDayInfo != null) {
                    curType = oneDayInfo.oneDayCycle.dayType;
                    CbbtEntryT cbbtEntryT = oneDayInfo.cbbtEntry;
                    if (cbbtEntryT != null) {
                        curTemperature = cbbtEntryT.value;
                    }
                } else {
                    //oneDayInfo 为null
                    oneDayInfo = new OneDayInfo();
                    OneDayCycle oneDayCycle = new OneDayCycle();
                    oneDayCycle.unix = unix;
                    oneDayCycle.dayType = 99;
                    oneDayInfo.oneDayCycle = oneDayCycle;

                    curType = -2;
                }

                ChartDayData2 chartDayData = buildDayData(oneDayInfo, isStartLight, listMap1, listMap2, listMap3, listMap4);

                // The flag flips right after the current day is built, so from here on
                // isStartLight describes the next day. Passing !isStartLight to the forward search
                // therefore gives it the current day's value.
                isStartLight = !isStartLight;

                float yVal = toChartY(curTemperature);
                Entry curEntry = new Entry(yVal, position, chartDayData);

                // Without skipping empty days, the forward search just builds the next day's data
                // from this cycle's map or the next one's. Here only null versus non-null matters:
                // null means the next day is in neither map, as on the final walked days.
                ChartDayData2 forwardChartDayData = findTemperatureForward(new RetryCounter(2),
                        forwardDayUnix, i, cycleInfoArrayList, !isStartLight, false,
                        listMap1, listMap2, listMap3, listMap4);

                Entry forwardEntry;
                if (forwardChartDayData != null) {
                    forwardEntry = new Entry(toChartY(forwardChartDayData.getTemperature()), position + 1, forwardChartDayData);
                } else {
                    forwardEntry = null;
                    Log.d(TAG, "最后一个点的数据的时间为-->>" + unix + ", 格式化后-->>" + DateUtils.getTime(unix));
                }

                // Both run lists are created on the first day and then reused; they are cleared
                // rather than reallocated.
                if (listTempEntry == null) {
                    listTempEntry = new ArrayList<>();
                    listNullEntry = new ArrayList<>();
                }

                //后一天没有数据
                if (forwardEntry == null) {
                    // When no next day follows, the pending run is closed. A reading preceded by
                    // at most 3 empty days joins the run first; otherwise what was gathered is
                    // flushed alone. Each flush adds a copy, so clearing the list afterwards
                    // leaves earlier runs in listLine intact.
                    if (curTemperature != -1) {
                        //到这里应该是处理完连续的点,不存在就没处理
                        if (listNullEntry.size() <= 3) {
                            listTempEntry.add(curEntry);
                            listLine.add(new ArrayList<Entry>(listTempEntry));
                            listTempEntry.clear();
                        } else {
                            if (listTempEntry.size() != 0) {
                                listLine.add(new ArrayList<Entry>(listTempEntry));
                                listTempEntry.clear();
                            }
                        }
                    } else {
                        if (listTempEntry.size() != 0) {
                            listLine.add(new ArrayList<Entry>(listTempEntry));
                            listTempEntry.clear();
                        }
                    }
                } else {
                    //这个点并且有温度值
                    if (curTemperature != -1) {
                        //之前存在空点
                        if (listNullEntry.size() > 0 && listNullEntry.size() < 3) {
                            //无论是否有前一段
                            listTempEntry.add(curEntry);
                        } else if (listNullEntry.size() >= 3) {//空点大于3,则断开
                            //若前面存在
                            if (listTempEntry.size() != 0) {
                                // Gap rule: after 1 or 2 empty days a new reading continues the
                                // run, bridging the gap; after 3 or more the run is flushed and a
                                // new one starts. With readings on days 10 and 13 the two empty
                                // days are bridged, while with days 10 and 14 the line breaks.
                                listLine.add(new ArrayList<Entry>(listTempEntry));
                                listTempEntry.clear();
                            }
                            listTempEntry.add(curEntry);
                        } else {
                            listTempEntry.add(curEntry);
                        }
                        //添加数据时,如果存在空的,则清空
                        listNullEntry.clear();
                    } else {
                        //为空点
                        listNullEntry.add(curEntry);
                    }
                }

                //前一天的温度值
                int beforeForwardTemperature;
                // The previous day's raw temperature, or -1 on the first walked day. buildDayData
                // stores -1 for a missing reading.
                if (beforeForwardPrevEntry != null) {
                    beforeForwardTemperature = beforeForwardPrevEntry.getChartDayData2().getTemperature();
                } else {
                    beforeForwardTemperature = -1;
                }
                //跟前一天的类型不同,或前一天有温度而当天没有时,结束前一段填充
                if (!isSameDayType(curType, beforeForwardType) ||
                        (beforeForwardTemperature != -1 && curTemperature == -1)) {

                    // A segment closes when the day type changes or when a reading stops after a
                    // day that had one. The segment that closes belongs to the previous day's
                    // category. projectNextEntry supplies its right anchor, it is queued, and it
                    // is replaced by an empty segment of the same colour. projectPreviousEntry
                    // then computes the left anchor that a segment opened after an empty day will
                    // use.
                    if (CycleDataUtils.isMensDayType(beforeForwardType)) {
                        // Only an existing segment can be closed; before a category's first
                        // segment is opened there is nothing to finish.
                        if (e0 != null) {
                            afterLineLastEntry = projectNextEntry(cycleInfoArrayList, isStartLight, beforeForwardPrevEntry, i,
                                    forwardDayUnix, curTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                            e0.lastEntry = afterLineLastEntry;
                            listPath2.add(e0);

                            e0 = new ChartEntryData();
                            e0.selectedIndex = mensColor;

                            beforeBackwardPrevEntry = projectPreviousEntry(cycleInfoArrayList, !isStartLight, e0, beforeForwardPrevEntry, i,
                                    backwardDayUnix, beforeForwardTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                        }
                    } else if (CycleDataUtils.isEasyDayType(beforeForwardType)) {
                        // Same closing steps for the easy category; the finished segment goes to
                        // listPath1.
                        if (e1 != null) {
                            afterLineLastEntry = projectNextEntry(cycleInfoArrayList, isStartLight, beforeForwardPrevEntry, i,
                                    forwardDayUnix, curTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                            e1.lastEntry = afterLineLastEntry;
                            listPath1.add(e1);

                            e1 = new ChartEntryData();
                            e1.selectedIndex = easyColor;

                            beforeBackwardPrevEntry = projectPreviousEntry(cycleInfoArrayList, !isStartLight, e1, beforeForwardPrevEntry, i,
                                    backwardDayUnix, beforeForwardTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                        }
                    } else if (CycleDataUtils.isOvuDayType(beforeForwardType)) {
                        // Same closing steps for the ovu category; the finished segment goes to
                        // listPath3.
                        if (e2 != null) {
                            afterLineLastEntry = projectNextEntry(cycleInfoArrayList, isStartLight, beforeForwardPrevEntry, i,
                                    forwardDayUnix, curTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                            e2.lastEntry = afterLineLastEntry;
                            listPath3.add(e2);

                            e2 = new ChartEntryData();
                            e2.selectedIndex = ovuColor;

                            beforeBackwardPrevEntry = projectPreviousEntry(cycleInfoArrayList, !isStartLight, e2, beforeForwardPrevEntry, i,
                                    backwardDayUnix, beforeForwardTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                        }
                    } else if (beforeForwardType == 100) {
                        // Same closing steps for type 100; the finished segment goes to listPath4.
                        if (e3 != null) {
                            afterLineLastEntry = projectNextEntry(cycleInfoArrayList, isStartLight, beforeForwardPrevEntry, i,
                                    forwardDayUnix, curTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                            e3.lastEntry = afterLineLastEntry;
                            listPath4.add(e3);

                            e3 = new ChartEntryData();
                            e3.selectedIndex = otherColor;

                            beforeBackwardPrevEntry = projectPreviousEntry(cycleInfoArrayList, !isStartLight, e3, beforeForwardPrevEntry, i,
                                    backwardDayUnix, beforeForwardTemperature, curEntry,
                                    listMap1, listMap2, listMap3, listMap4, isAddLast);
                        }
                    }
                }

                if (oneDayInfo == null) {
                    Log.e(TAG, "oneDayInfo居然为null咯-->>" + unix + ", 格式化后-->>" + DateUtils.getTime(unix));
                } else {
                    //每个生理周期第一天重新开始经期填充
                    if (num == 0) {
                        // On each cycle's first day the mens segment is replaced, so a mens fill
                        // never carries across cycles. One still open from the previous cycle is
                        // discarded without being queued.
                        e0 = new ChartEntryData();
                        e0.selectedIndex = mensColor;
                    }
                    if (CycleDataUtils.isMensDayType(curType)) {
                        if (e0 == null) {
                            e0 = new ChartEntryData();
                            e0.selectedIndex = mensColor;
                        }
                        // The left anchor is set only while the segment has no entries, so once
                        // per segment. It is the previous day's entry if that day had a reading;
                        // otherwise it is the point projectPreviousEntry found when a segment last
                        // closed, which is null if none has closed yet.
                        if (e0.entries.size() == 0) {
                            //前一天没有温度值时取投影到前方的点,否则取前一天的点
                            if (beforeForwardTemperature == -1) {
                                e0.firstEntry = beforeBackwardPrevEntry;
                            } else {
                                e0.firstEntry = beforeForwardPrevEntry;
                            }
                        }
                        // entries holds only days with a reading, so none of its points carries
                        // the -1 missing value.
                        if (curTemperature != -1) {
                            e0.entries.add(curEntry);
                        }
                    } else if (CycleDataUtils.isEasyDayType(curType)) {
                        if (e1 == null) {
                            e1 = new ChartEntryData();
                            e1.selectedIndex = easyColor;
                        }
                        if (e1.entries.size() == 0) {
                            //前一天没有温度值时取投影到前方的点,否则取前一天的点
                            if (beforeForwardTemperature == -1) {
                                e1.firstEntry = beforeBackwardPrevEntry;
                            } else {
                                e1.firstEntry = beforeForwardPrevEntry;
                            }
                        }
                        if (curTemperature != -1) {
                            e1.entries.add(curEntry);
                        }
                    } else if (CycleDataUtils.isOvuDayType(curType)) {
                        if (e2 == null) {
                            e2 = new ChartEntryData();
                            e2.selectedIndex = ovuColor;
                        }
                        if (e2.entries.size() == 0) {
                            //前一天没有温度值时取投影到前方的点,否则取前一天的点
                            if (beforeForwardTemperature == -1) {
                                e2.firstEntry = beforeBackwardPrevEntry;
                            } else {
                                e2.firstEntry = beforeForwardPrevEntry;
                            }
                        }
                        if (curTemperature != -1) {
                            e2.entries.add(curEntry);
                        }
                    } else if (curType == 100) {
                        if (e3 == null) {
                            e3 = new ChartEntryData();
                            e3.selectedIndex = otherColor;
                        }
                        if (e3.entries.size() == 0) {
                            //前一天没有温度值时取投影到前方的点,否则取前一天的点
                            if (beforeForwardTemperature == -1) {
                                e3.firstEntry = beforeBackwardPrevEntry;
                            } else {
                                e3.firstEntry = beforeForwardPrevEntry;
                            }
                        }
                        if (curTemperature != -1) {
                            e3.entries.add(curEntry);
                        }
                    }

                    // Every walked day, with or without a reading, adds one entry and one label
                    // and advances position, which keeps temps, xLabelList and the x indices
                    // aligned.
                    temps.add(curEntry);
                    xLabelList.add("" + position);
                    position++;

                    //记录之前一天的的类型
                    beforeForwardType = curType;
                    //添加前一个entry数据点
                    beforeForwardPrevEntry = curEntry;
                }

            }

        }

        //首先添加填充数据集合，后添加曲线
        for (int i = 0; i < listPath1.size(); i++) {
            // Fills are added before the line buffers, category by category in the order easy,
            // mens, ovu and type 100, so they are stored in that order in getListChartDataFilled.
            Path filled = buildFilledPath(listPath1.get(i));
            ChartDataFilled chartDataFilled = new ChartDataFilled();
            chartDataFilled.setFilledPath(filled);
            chartDataFilled.setColor(listPath1.get(i).selectedIndex);
            chartData.getListChartDataFilled().add(chartDataFilled);
        }
        for (int i = 0; i < listPath2.size(); i++) {
            Path filled = buildFilledPath(listPath2.get(i));
            ChartDataFilled chartDataFilled = new ChartDataFilled();
            chartDataFilled.setFilledPath(filled);
            chartDataFilled.setColor(listPath2.get(i).selectedIndex);
            chartData.getListChartDataFilled().add(chartDataFilled);
        }

        for (int i = 0; i < listPath3.size(); i++) {
            Path filled = buildFilledPath(listPath3.get(i));
            ChartDataFilled chartDataFilled = new ChartDataFilled();
            chartDataFilled.setFilledPath(filled);
            chartDataFilled.setColor(listPath3.get(i).selectedIndex);
            chartData.getListChartDataFilled().add(chartDataFilled);
        }
        for (int i = 0; i < listPath4.size(); i++) {
            Path filled = buildFilledPath(listPath4.get(i));
            ChartDataFilled chartDataFilled = new ChartDataFilled();
            chartDataFilled.setFilledPath(filled);
            chartDataFilled.setColor(listPath4.get(i).selectedIndex);
            chartData.getListChartDataFilled().add(chartDataFilled);
        }
        // The buffers replace whatever getListLine held, so the returned chart carries only this
        // call's runs.
        ArrayList<MyLineBuffer> tmp = buildLineBuffers(listLine);
        ArrayList<MyLineBuffer> listMyLineBuffer = chartData.getListLine();
        listMyLineBuffer.clear();
        listMyLineBuffer.addAll(tmp);

        return chartData;
    }

    private static boolean isSameDayType(int curDayType,int beforeType){
        // Exact equality of type codes. The -2 given to missing days matches only another missing
        // day.
        return curDayType == beforeType;
    }

    /**
     * 如果下一点为-1,需要将最后一点投影到当前点
     * @param current 当前天所在周期索引
     */
    private static Entry projectNextEntry(final CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList,
                                          final boolean isStartLight,
                                          final Entry beforeForwardPrevEntry,
                                          final int current,
                                          final long forwardDayUnix,
                                          final int forwardTemperature,
                                          final Entry curEntry,
                                          final HashMap<Long, UserEventEntity> listMap1,
                                          final HashMap<Long, UserEventEntity> listMap2,
                                          final HashMap<Long, UserEventEntity> listMap3,
                                          final HashMap<Long, UserEventEntity> listMap4,
                                          final boolean isAddLast){
        Entry afterLineLastEntry;
        // forwardTemperature is passed the current day's temperature. If the current day has a
        // reading, that day's entry is the anchor.
        if (forwardTemperature == -1) {
            //找后续第一个有温度的OneDayInfo
            RetryCounter retryCounter = new RetryCounter(2);
            // Otherwise the search starts at the day after the current one, with the counter at 2,
            // which is that day's distance from the previous day's entry. Each empty day adds 1
            // and the search stops past 3, so only the next two days are tried; a reading on the
            // first sits at prevX + 2, on the second at prevX + 3.
            ChartDayData2 nextDayInfo = findTemperatureForward(retryCounter,
                    forwardDayUnix, current, cycleInfoArrayList, isStartLight,true,
                    listMap1, listMap2, listMap3, listMap4
            );

            if (nextDayInfo != null) {
                float yVal = toChartY(nextDayInfo.getTemperature());
                int nextTempUnix = beforeForwardPrevEntry.getXIndex() + retryCounter.retryCount;
                if (retryCounter.retryCount > 3) {
                    //下一个点应该为空
                    afterLineLastEntry = new Entry(beforeForwardPrevEntry.getVal(), beforeForwardPrevEntry.getXIndex() + 1, beforeForwardPrevEntry.getChartDayData2());
                } else {
                    afterLineLastEntry = new Entry(yVal, nextTempUnix, nextDayInfo);
                }
            } else {
                //下一个点应该为空
                afterLineLastEntry = new Entry(beforeForwardPrevEntry.getVal(), beforeForwardPrevEntry.getXIndex() + 1, beforeForwardPrevEntry.getChartDayData2());
            }

        } else {
            afterLineLastEntry = curEntry;
        }

        return afterLineLastEntry;
    }

    /**
     * 如果前一个点为-1,需要将curEntry投影到前一个点
     */
    private static Entry projectPreviousEntry(final CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList,
                                              final boolean isStartLight,
                                              final ChartEntryData e,
                                              final Entry beforeForwardPrevEntry,
                                              final int current,
                                              final long backwardDayUnix,
                                              final int backwardTemperature,
                                              final Entry curEntry,
                                              final HashMap<Long, UserEventEntity> listMap1,
                                              final HashMap<Long, UserEventEntity> listMap2,
                                              final HashMap<Long, UserEventEntity> listMap3,
                                              final HashMap<Long, UserEventEntity> listMap4,
                                              final boolean isAddLast){
        Entry beforeBackwardPrevEntry;
        // Only the segment's presence is checked. Callers pass the replacement segment they have
        // just created.
        if(e==null){
            return null;
        }
        // A search happens only when the previous day lacked a reading; otherwise that day's entry
        // is returned unchanged.
        if (backwardTemperature == -1) {
            //找前方第一个有温度的OneDayInfo
            RetryCounter retryCounter = new RetryCounter(0);
            // The counter starts at 0 and grows by one per empty day, so a reading k days before
            // the previous day is placed at prevX - k. At most four days are checked. For example,
            // if the previous day and the one before are empty and the day before those has a
            // reading, k is 2 and the anchor is at prevX - 2.
            ChartDayData2 backDayInfo = findTemperatureBackward(retryCounter,
                    backwardDayUnix, current, cycleInfoArrayList, isStartLight,
                    listMap1, listMap2, listMap3, listMap4
            );

            if (backDayInfo != null) {
                float yVal = toChartY(backDayInfo.getTemperature());
                int nextTempUnix = beforeForwardPrevEntry.getXIndex() - retryCounter.retryCount;
                if (retryCounter.retryCount > 3) {
                    beforeBackwardPrevEntry = new Entry(curEntry.getVal(), beforeForwardPrevEntry.getXIndex(), curEntry.getChartDayData2());
                } else {
                    beforeBackwardPrevEntry = new Entry(yVal, nextTempUnix, backDayInfo);
                }
            } else {
                // If nothing is found, the anchor takes the current day's height at the previous
                // day's x, which gives a level left edge.
                beforeBackwardPrevEntry = new Entry(curEntry.getVal(), beforeForwardPrevEntry.getXIndex(), curEntry.getChartDayData2());
            }

        } else {
            beforeBackwardPrevEntry = beforeForwardPrevEntry;
        }

        return beforeBackwardPrevEntry;
    }

    /**
     * 构建一天的图表对象
     *
     * @return 有可能为null
     */
    private static ChartDayData2 buildDayData(final @Nullable OneDayInfo oneDayInfo,
                                              final boolean isStartLight,
                                              final HashMap<Long, UserEventEntity> listMap1,
                                              final HashMap<Long, UserEventEntity> listMap2,
                                              final HashMap<Long, UserEventEntity> listMap3,
                                              final HashMap<Long, UserEventEntity> listMap4) {
        if (oneDayInfo == null) {
            return null;
        }
        ChartDayData2 chartDayData2 = new ChartDayData2();
        long unix = oneDayInfo.oneDayCycle.unix;
        int dayType = oneDayInfo.oneDayCycle.dayType;
        ChartDayData2 chartDayData = chartDayData2;
        int temperature = -1;
        CbbtEntryT cbbtEntryT = oneDayInfo.cbbtEntry;
        if (cbbtEntryT != null) {
            temperature = cbbtEntryT.value;
        }
        // -1 stands for a missing reading, and callers test for exactly that value.
        chartDayData.setTemperature(temperature);
        chartDayData.setDayType(dayType);
        chartDayData.setUnix(unix);
        // The day's event flags come from the four pre-queried maps, not from fresh queries.
        EventUtils.chartEventConvert0(chartDayData, listMap1, listMap2, listMap3, listMap4);

        // Only days with isStartLight set get a label; together with the daily flip, that labels
        // every other day.
        chartDayData.setxLabel(isStartLight ? formatMonthDay(unix) : null);

        return chartDayData;
    }

    /**
     * 向后查找后续有温度值的日期对象
     *
     * @return 有可能为null
     */
    private static ChartDayData2 findTemperatureForward(final RetryCounter retryCounter,
                                                       final long dayUnix,
                                                       int current,
                                                       final CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList,
                                                       final boolean isStartLight,
                                                      final boolean isIgnoreNullTemperature,
                                                       final HashMap<Long, UserEventEntity> listMap1,
                                                       final HashMap<Long, UserEventEntity> listMap2,
                                                       final HashMap<Long, UserEventEntity> listMap3,
                                                       final HashMap<Long, UserEventEntity> listMap4) {
        // Bad arguments are logged and returned as null, which callers treat like a day with no
        // data.
        if (retryCounter == null) {
            Log.e(TAG, "参数不合法2");
            return null;
        }
        if( cycleInfoArrayList == null || cycleInfoArrayList.size() == 0) {
            Log.e(TAG, "参数不合法0");
            return null;
        }
        final int currentCycle = current;
        int size = cycleInfoArrayList.size();
       // The day is looked up in the current cycle, then in the next one. The advanced current is
       // passed into the recursion, so each step can cross at most one cycle boundary.
       if(currentCycle<size && currentCycle>=0){
           Calendar calendar = Calendar.getInstance();
           calendar.setTimeInMillis(dayUnix*1000);
           calendar.add(Calendar.DATE, 1);
           long forwardDayUnix = (calendar.getTimeInMillis() / 1000);
           OneDayInfo nextDayInfo = cycleInfoArrayList.get(currentCycle).oneDayInfoMap.get(dayUnix);
           if (nextDayInfo == null) {
               current++;
               if(current<size) {
                   nextDayInfo = cycleInfoArrayList.get(current).oneDayInfoMap.get(dayUnix);
               }
           }

           // In skipping mode, days without a reading are passed over by recursing on the
           // following day; each skip raises the shared counter, and once it passes 3 the search
           // gives up. Without skipping, the day is returned as found, even with no reading, or
           // null if it is absent.
           if (isIgnoreNullTemperature) {
               //最后一项的最后一天的null值无需处理,否则会无限递归
               if(current == size-1 && nextDayInfo == null){
                   // A day found in neither map, once the search has reached the last cycle, ends
                   // the search with null instead of stepping on.
                   return null;
               }
               if (nextDayInfo != null) {
                   CbbtEntryT cbbtEntryT = nextDayInfo.cbbtEntry;
                   // A stored day whose entry is absent or holds -1 counts as empty.
                   if (cbbtEntryT == null || cbbtEntryT.value == -1) {
                       retryCounter.retryCount++;
                       if (retryCounter.retryCount > 3) {
                           return null;
                       } else {
                           return findTemperatureForward(retryCounter, forwardDayUnix, current, cycleInfoArrayList, isStartLight,isIgnoreNullTemperature,
                                   listMap1, listMap2, listMap3, listMap4);
                       }
                   } else {
                       return buildDayData(nextDayInfo, isStartLight, listMap1, listMap2, listMap3, listMap4);
                   }
               } else {
                   retryCounter.retryCount++;
                   if (retryCounter.retryCount > 3) {
                       return null;
                   } else {
                       return findTemperatureForward(retryCounter, forwardDayUnix, current, cycleInfoArrayList, isStartLight,isIgnoreNullTemperature,
                               listMap1, listMap2, listMap3, listMap4);
                   }
               }
           } else {
               return buildDayData(nextDayInfo, isStartLight, listMap1, listMap2, listMap3, listMap4);
           }
       }else{
           Log.e(TAG, "参数不合法1");
           return null;
       }
    }


    /**
     * 向前查找前方有温度值的日期对象
     */
    private static ChartDayData2 findTemperatureBackward(final RetryCounter retryCounter,
                                                         final long dayUnix,
                                                         int current,
                                                         final CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList,
                                                         final boolean isStartLight,
                                                         final HashMap<Long, UserEventEntity> listMap1,
                                                         final HashMap<Long, UserEventEntity> listMap2,
                                                         final HashMap<Long, UserEventEntity> listMap3,
                                                         final HashMap<Long, UserEventEntity> listMap4) {
        if (retryCounter == null) {
            Log.e(TAG, "参数不合法5");
            return null;
        }
        if( cycleInfoArrayList == null || cycleInfoArrayList.size() == 0) {
            Log.e(TAG, "参数不合法4");
            return null;
        }
       int currentCycle = current;
        final int size = cycleInfoArrayList.size();
        if(currentCycle<size && currentCycle>=0) {
            //其实是减一天

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dayUnix*1000);
            calendar.add(Calendar.DATE, -1);
            long backwardDayUnix = (calendar.getTimeInMillis() / 1000);
            // This mirrors the forward search, stepping to the previous day and falling back to
            // the preceding cycle. The lookup uses dayUnix, while backwardDayUnix, one day
            // earlier, goes to the next recursion.
            OneDayInfo nextDayInfo = cycleInfoArrayList.get(currentCycle).oneDayInfoMap.get(dayUnix);
            if (nextDayInfo == null) {
                currentCycle--;
                if(currentCycle<size && currentCycle>=0){
                    nextDayInfo = cycleInfoArrayList.get(currentCycle).oneDayInfoMap.get(dayUnix);
                }

            }
            // Once the fallback has reached cycle 0 without finding the day, the search stops with
            // null.
            if (currentCycle == 0 && nextDayInfo == null) {
                return null;
            }
            if (nextDayInfo != null) {
                CbbtEntryT cbbtEntryT = nextDayInfo.cbbtEntry;
                if (cbbtEntryT == null || cbbtEntryT.value == -1) {
                    retryCounter.retryCount++;
                    if (retryCounter.retryCount > 3) {
                        return null;
                    } else {
                        return findTemperatureBackward(retryCounter, backwardDayUnix, currentCycle, cycleInfoArrayList, isStartLight,
                                listMap1, listMap2, listMap3, listMap4);
                    }
                } else {
                    return buildDayData(nextDayInfo, isStartLight, listMap1, listMap2, listMap3, listMap4);
                }
            } else {
                retryCounter.retryCount++;
                if (retryCounter.retryCount > 3) {
                    return null;
                } else {
                    return findTemperatureBackward(retryCounter, backwardDayUnix, currentCycle, cycleInfoArrayList, isStartLight,
                            listMap1, listMap2, listMap3, listMap4);
                }
            }
        }else{
            Log.e(TAG, "参数不合法3");
            return null;
        }

    }


    /**
     * @param lastChartCycleIndex 上一次显示的图表集合的开始索引(之后从这一个添加数据)
     */
    public static ArrayList<CycleData> getThreeCycleDataTable(final CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList, int lastChartCycleIndex, int chartType) {
        ArrayList<CycleData> cycleDatas = new ArrayList<>();

        // An empty list or an index outside it yields an empty result; the problem is logged, not
        // thrown.
        if (CollectionUtils.isEmpty(cycleInfoArrayList)) {
            LogTag.e("参数异常0");
            return cycleDatas;
        }

        if (lastChartCycleIndex < 0 || lastChartCycleIndex >= cycleInfoArrayList.size()) {
            LogTag.e("参数异常index-->>" + lastChartCycleIndex + ", size-->>" + cycleInfoArrayList.size());
            return cycleDatas;
        }

        // The loop covers three indices starting at lastChartCycleIndex, but skips the last cycle.
        // Each cycle adds one page, or two when it is longer than 42 days. With five cycles and
        // index 1, cycles 1, 2 and 3 are added; with index 3, only cycle 3 is.
        int customCycleMaxIndex = cycleInfoArrayList.size() - 1;

        //至少填充三页,不足数据,根据用户设置字段去填充
        for (int i = 0; i < 3; i++) {
            //最后一个周期不在这里添加
            if (lastChartCycleIndex < customCycleMaxIndex) {
                LogTag.d("表格上添加-->>" + lastChartCycleIndex);
                cycleDatas.addAll(buildCycleTables(cycleInfoArrayList.get(lastChartCycleIndex), chartType));
            }

            lastChartCycleIndex++;
        }

        // If fewer than three pages resulted, the last cycle's pages are appended. If still short,
        // a cycle of the same length starting right after it is built with only a start and a
        // length and no day records. Its pages therefore show dates and events but no readings.
        // With the index at the last cycle and cycles of 42 days or fewer, the total is 0 + 1 + 1
        // = 2.
        if (cycleDatas.size() < 3) {
            //如果填充集合少于三个元素
            CycleInfo cycleInfo = cycleInfoArrayList.get(customCycleMaxIndex);
            cycleDatas.addAll(buildCycleTables(cycleInfo, chartType));
            if (cycleDatas.size() < 3) {
                //按最后一个周期的长度再往后补一个周期
                CycleInfo cycleInfo1 = new CycleInfo();
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(cycleInfo.acrInfo.startTime * 1000);
                calendar1.add(Calendar.DATE, cycleInfo.acrInfo.cycleLength);

                cycleInfo1.acrInfo = new AcrInfo();
                cycleInfo1.acrInfo.startTime = calendar1.getTimeInMillis() / 1000;
                cycleInfo1.acrInfo.cycleLength = cycleInfo.acrInfo.cycleLength;
                cycleDatas.addAll(buildCycleTables(cycleInfo1, chartType));
            }
        }
        return cycleDatas;
    }

    /**
     * 生成一个周期的表格数据,超过42天时分为两页
     *
     * @param chartType 只能为0或1
     */
    private static ArrayList<CycleData> buildCycleTables(final @Nullable CycleInfo oneCycleInfo, int chartType) {
        // chartType is stored as each page's temperature unit. Any value other than 0 or 1 throws
        // before any query is made.
        if (chartType != 0 && chartType != 1) {
            Log.e(TAG, "参数异常1");
            throw new RuntimeException("参数异常1");
        }

        //生理周期的开始时间戳the time stamp when a cycle begins
        final AcrInfo acrInfo = oneCycleInfo.acrInfo;
        final long circleEndUnix = CycleDataUtils.getCycleEndTimeFormAcrInfo(acrInfo);
        // Events between the cycle start and its end are fetched once and grouped into lists under
        // Long keys. The day loop reads these lists by each day's timestamp, so several events on
        // one day stay together.
        final ArrayList<UserEventEntity> listEventTemp = CommonUtils.getEventLemonManagerInstance().querySomeOneEventListByTime(acrInfo.startTime, circleEndUnix);
        final HashMap<Long, ArrayList<UserEventEntity>> mapEvent = EventUtils.eventListConvertMap1(listEventTemp);

        final ConcurrentHashMap<Long, OneDayInfo> dayMap = oneCycleInfo.oneDayInfoMap;

        //第一页和第二页的表格数据
        CycleData cycleData1 = new CycleData();
        CycleData cycleData2 = new CycleData();

        long startTime = DateUtils.getTimeAt0000(acrInfo.startTime);

        final List<Integer> listYear1 = new ArrayList<>();
        final List<Integer> listYear2 = new ArrayList<>();
        final List<Long> listDate1 = new ArrayList<>();
        final List<Long> listDate2 = new ArrayList<>();
        final List<Integer> listYear3 = new ArrayList<>();
        final List<Integer> listYear4 = new ArrayList<>();

        // The page maps use the same day timestamps as the date lists: readings go into the mapBBT
        // maps and event lists into the mapEvent maps.
        final Map<Long, Integer> mapBBT1 = new HashMap<>();
        final Map<Long, ArrayList<UserEventEntity>> mapEvent1 = new HashMap<>();
        final Map<Long, Integer> mapBBT2 = new HashMap<>();
        final Map<Long, ArrayList<UserEventEntity>> mapEvent2 = new HashMap<>();


        //周期长度
        final int cycleLength = acrInfo.cycleLength;
        final int mensesLength = acrInfo.mensLength;
        // listYear1 is seeded with the start year before any day is counted, so its size is one
        // more than the number of page-1 days in that year.
        final int currentYear = CommonUtils.getYearFromUnix(startTime);
        listYear1.add(currentYear);//起始显示year
        final List<Long> ovulateDays = new ArrayList<>();

       final Set<Long> longs = dayMap.keySet();
        ArrayList<Long> longs1 = new ArrayList<Long>(longs);
        Log.d(TAG, "getOneCycleDataTable: longs: "+longs1.size()+",cycleLength.size: "+cycleLength );
        // Days typed 111, 112 or 113 are collected only if they are earlier than the current time,
        // which leaves out future days. ConcurrentHashMap key order is unspecified, so the list is
        // not necessarily chronological, and both pages share it.
        for(Long i :longs1){
            OneDayCycle oneDayCycle = dayMap.get(i).oneDayCycle;
            int dayType = oneDayCycle.dayType;
            boolean isType1 = (dayType == 111);
            boolean isType2 = (dayType == 112);
            boolean isType3 = (dayType == 113);
            if(isType1||isType2||isType3){
                //只记录今天之前的排卵日
                if(i>=System.currentTimeMillis()/1000){
                    Log.d(TAG, "getOneCycleDataTable: 该天位于预测周期,不绘制桃心");
                }else{
                    ovulateDays.add(i);
                }

            }

        }


        // Days 0 to 41 fill page 1 and days 42 to 83 fill page 2. When cycleLength is above 84,
        // the remaining days are placed on no page.
        for (int i = 0; i < cycleLength; i++) {
            if (i < 42) {
                Log.d(TAG, "getOneCycleDataTable11: ovulateDays: "+ovulateDays.size()+",i=: "+i+",cycleLength: "+cycleLength );
                // Page 1 starts on the cycle start itself and advances before each later day. Page
                // 2 advances before each of its days, so its first date is day 42.
                if(i>0){
                    startTime = DateUtils.getNextDayAt0000(startTime);
                }
                listDate1.add(startTime);
                int tempYear = CommonUtils.getYearFromUnix(startTime);
                // Days in the start year count toward listYear1 and days in the following year
                // toward listYear2; any other year is not counted.
                if (currentYear == tempYear) {
                    listYear1.add(tempYear);
                } else if (currentYear == tempYear - 1) {
                    listYear2.add(tempYear);
                }

                /**
                 * 注意1. 时间要格式化0000
                 * 注意2. 本月事件的日期和本年的BBT日期是同一天
                 */
                ArrayList<UserEventEntity> userEventEntities = mapEvent.get(startTime);
                // Each page-1 date gets a key in the event map even when its value is null.
                mapEvent1.put(startTime, userEventEntities);

                //——————————————————————————————————————————————————————————————————————————————————————————————————
                //——————————————————————————————————————————————同一天的数据，多事件插入同一天的数据————————————————————————————————————————
                //——————————————————————————————————————————————————————————————————————————————————————————————————

                OneDayInfo oneDayInfo = dayMap.get(startTime);
                if (oneDayInfo != null) {
                    try {
                        if (oneDayInfo.cbbtEntry != null) {
                            int temp = oneDayInfo.cbbtEntry.value;
                            mapBBT1.put(startTime, temp);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else if (i < 84) {
                // Page 2 reads the year before advancing, so each year count is taken from the day
                // before the date it adds.
                int tempYear = CommonUtils.getYearFromUnix(startTime);
                if (currentYear == tempYear) {
                    listYear3.add(tempYear);
                } else if (currentYear == tempYear - 1) {
                    listYear4.add(tempYear);
                }

                /**
                 * 注意1. 时间要格式化0000
                 * 注意2. 本月事件的日期和本年的BBT日期是同一天
                 */
                startTime = DateUtils.getNextDayAt0000(startTime);
                listDate2.add(startTime);


                //——————————————————————————————————————————————————————————————————————————————————————————————————
                //——————————————————————————————————————————————同一天的数据，多事件插入同一天的数据————————————————————————————————————————
                //——————————————————————————————————————————————————————————————————————————————————————————————————

                OneDayInfo oneDayInfo = dayMap.get(startTime);
                ArrayList<UserEventEntity> userEventEntities = mapEvent.get(startTime);
                mapEvent2.put(startTime, userEventEntities);
                try {
                    CbbtEntryT cbbtEntryT = oneDayInfo.cbbtEntry;
                    if (cbbtEntryT != null) {
                        int temp = oneDayInfo.cbbtEntry.value;
                        mapBBT2.put(startTime, temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
        // 构建数值转换过程中的显示年数据
        Map<Integer, Float> mapYear1 = new HashMap<>();
        // Each year label is centred over its run of days. With 31 counted in listYear1 and 12 in
        // listYear2, the first year sits at 15.5 and the next at 6 + 31 = 37.
        float count1 = (float) listYear1.size();
        if (count1 > 0) {
            mapYear1.put(listYear1.get(0), count1 / 2);
        }
        float count2 = (float) listYear2.size();
        if (count2 > 0) {
            mapYear1.put(listYear2.get(0), count2 / 2 + count1);
        }

        ArrayList<CycleData> cycleDatas = new ArrayList<>();

        //————————————————————————第一页——————————————————————————————————————
        cycleData1.setMensLength(mensesLength);
        cycleData1.setMapYear(mapYear1);
        cycleData1.setListDate(listDate1);
        cycleData1.setMapBBT(mapBBT1);
        cycleData1.setMapEvent(mapEvent1);
        cycleData1.setTempUnit(chartType);
        cycleData1.setOvulateDays(ovulateDays);
        //————————————————————————第二页——————————————————————————————————————
        cycleData2.setTempUnit(chartType);
        // Page 1 is always returned. Page 2 is added only for cycles longer than 42 days, and its
        // mens length is set to 0.
        cycleDatas.add(cycleData1);
        if (cycleLength > 42) {
            //计算第二页开始的显示年份
            Map<Integer, Float> mapYear2 = new HashMap<>();
            float count3 = (float) listYear3.size();
            if (count3 > 0) {
                mapYear2.put(listYear3.get(0), count3 / 2);
            }
            float count4 = (float) listYear4.size();
            if (count4 > 0) {
                mapYear2.put(listYear4.get(0), count4 / 2 + count3);
            }
            cycleData2.setListDate(listDate2);
            cycleData2.setMensLength(0);
            cycleData2.setMapYear(mapYear2);
            cycleData2.setMapBBT(mapBBT2);
            cycleData2.setMapEvent(mapEvent2);
            cycleData2.setOvulateDays(ovulateDays);
            cycleDatas.add(cycleData2);

        }
        Log.d(TAG, "getOneCycleDataTable: ovulateDays: "+ovulateDays.toString() );
        return cycleDatas;
    }


    /**
     * 填充月历的开始日期和结束日期到集合中,不定在当前日历卡片中
     * 注意 数组以0开始,月从0计算(0表示一月),而日对应着真实的日期
     *
     * @param range 长度为2,存放该页第一天和最后一天
     */
    private static void fillMonthRange(int year, int month, long[] range) {
        // A missing range array, or one whose length is not 2, is a programming error and throws.
        if (range == null || range.length != 2) {
            LogTag.e("参数不合法");
            throw new RuntimeException("参数不合法");
        }

        //把当前要显示月往左偏移到该页第一天(周日)
        Calendar calendar = Calendar.getInstance();
        // month is zero-based. The page starts on the Sunday on or before the 1st, because
        // DAY_OF_WEEK is 1 for Sunday; a 1st on Wednesday (4) moves back 3 days.
        calendar.set(year, month, 1);
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        range[0] = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);

        //该页第一天加34天,即第五行的周六
        calendar.add(Calendar.DATE, 34);
        // Start plus 34 days is the Saturday that closes the fifth grid row.
        long tempEndTime = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);

        //该月的最大天
        calendar.set(year, month, 1);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        //该月最后一天所在行的周六
        calendar.set(year, month, maxDays);
        // Moving by SATURDAY minus the weekday lands on the Saturday of the row holding the
        // month's last day; a last day on Tuesday (3) moves forward 4.
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SATURDAY));


        final long overDayTime = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);

        //本月只占五行时,结束日再往后移一周,保证每页六行
        if (overDayTime == tempEndTime) {
            // When the month ends in the fifth row, the end moves to the sixth row's Saturday,
            // start plus 41; a month that already reaches the sixth row ends there too. A month
            // filling exactly four rows, 28 days starting on a Sunday, ends at start plus 27.
            calendar.add(Calendar.DATE, 7);
        }
        range[1] = DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);

        LogTag.d("该日历页第一天的时间为-->>" + DateUtils.getTime(range[0]) +
                ", 最后一天-->>" + DateUtils.getTime(range[1]) + ", days-->>" + maxDays);


    }

    /**
     * 根据选取的时间戳关联到相应的每月事件集合中
     */
    public synchronized static void updateCalendarEvent(CalendarEvent calendarEvent, int year, int monthOfYear, boolean isForceFresh) {
        if (calendarEvent == null) {
            LogTag.e("参数异常");
            return;
        }

        //===========================填充三页月日历的开始天和结束天的时间戳=============================
        //------------------------------该页的第一天-最后一天--------------------------------
        long[] rangeTemp = new long[2];
        // Each of the three pages gets its own range, for the focused month and the months on
        // either side. Calendar rolls the year, so month 0 minus one becomes month 11 of the
        // previous year.
        fillMonthRange(year, monthOfYear, rangeTemp);
        //-----------------------------前一页的第一天-最后一天---------------------------------
        Calendar calendarRight = Calendar.getInstance();
        calendarRight.set(year, monthOfYear, 1);
        calendarRight.add(Calendar.MONTH, -1);
        long[] rangeLeft = new long[2];
        fillMonthRange(calendarRight.get(Calendar.YEAR), calendarRight.get(Calendar.MONTH), rangeLeft);
        //------------------------后一页的第一天-最后一天--------------------------------
        calendarRight.set(year, monthOfYear, 1);
        calendarRight.add(Calendar.MONTH, 1);
        long[] rangeRight = new long[2];
        fillMonthRange(calendarRight.get(Calendar.YEAR), calendarRight.get(Calendar.MONTH), rangeRight);

        //当前月的第一天
        long middleHostLeft = monthStartUnix(year, monthOfYear, 0);
        //后一个月的第一天
        long hostLeftTemp = monthStartUnix(year, monthOfYear, 1);

        //=================================根据刷新条件更新三个集合======================================
        if (monthStartUnix(year, monthOfYear, -1) == calendarEvent.selectMonthFirstDayUnix) {
            // The stored focus is the month before the new one, so the new month is one later.
            // Previous takes current, current takes next, and only the new next page is queried.
            // The copies must run in this order, or current would be overwritten before previous
            // received it.
            LogTag.d("=======更新事件======向左滑了一页-->>");
            //向左滑了一页(刷新两次)
            copyRange(calendarEvent.unixPre, calendarEvent.unixCurr);
            replaceEvents(calendarEvent.mapEventPre, calendarEvent.mapEventCurr);

            copyRange(calendarEvent.unixCurr, calendarEvent.unixNext);
            replaceEvents(calendarEvent.mapEventCurr, calendarEvent.mapEventNext);

            copyRange(calendarEvent.unixNext, rangeRight);
            loadEventsInRange(calendarEvent.mapEventNext, rangeRight);

            //最后需要更新最新的焦点月第一天
            calendarEvent.selectMonthFirstDayUnix = middleHostLeft;
        } else if (hostLeftTemp == calendarEvent.selectMonthFirstDayUnix) {
            // Mirror case: the stored focus is the month after the new one, so next takes current,
            // current takes previous, and only the new previous page is queried.
            LogTag.d("=======更新事件======向右滑了一页-->>");
            //向右滑了一页(刷新两次)
            copyRange(calendarEvent.unixNext, calendarEvent.unixCurr);
            replaceEvents(calendarEvent.mapEventNext, calendarEvent.mapEventCurr);

            copyRange(calendarEvent.unixCurr, calendarEvent.unixPre);
            replaceEvents(calendarEvent.mapEventCurr, calendarEvent.mapEventPre);

            copyRange(calendarEvent.unixPre, rangeLeft);
            loadEventsInRange(calendarEvent.mapEventPre, rangeLeft);

            //最后需要更新最新的焦点月第一天
            calendarEvent.selectMonthFirstDayUnix = middleHostLeft;
        } else if (middleHostLeft == calendarEvent.selectMonthFirstDayUnix && !isForceFresh) {
            //对应当前月份,不需要刷新
            LogTag.d("=======更新事件======无需更新-->>");
        } else {
            //需要刷新三页的数据,或者本身的条件对应,却被强行刷新
            LogTag.d("=======更新事件======初始化3页所有的事件-->>");
            // Any other jump, the first call, or a forced refresh of the same month assigns three
            // new range arrays and reloads all three maps. The shift branches above copy into the
            // existing arrays instead.
            calendarEvent.unixPre = rangeLeft;
            loadEventsInRange(calendarEvent.mapEventPre, rangeLeft);

            calendarEvent.unixCurr = rangeTemp;
            loadEventsInRange(calendarEvent.mapEventCurr, rangeTemp);

            calendarEvent.unixNext = rangeRight;
            loadEventsInRange(calendarEvent.mapEventNext, rangeRight);
            //最后需要更新最新的焦点月第一天
            calendarEvent.selectMonthFirstDayUnix = middleHostLeft;
        }

        LogTag.d("=======更新事件======事件集合-->>" + calendarEvent);
    }

    /**
     * 两个时间间隔都必须有两个元素
     */
    private static void copyRange(long[] range1, long[] range2) {
        // The first argument receives the second's values in place. Bad arrays are logged and
        // leave the target unchanged.
        if (range1 == null || range2 == null || range1.length != 2 || range2.length != 2) {
            LogTag.e("参数不正确,请检查代码!!!!");
            return;
        }
        range1[0] = range2[0];
        range1[1] = range2[1];
    }

    private static void replaceEvents(HashMap<Long, UserEventEntity> events1, HashMap<Long, UserEventEntity> events2) {
        // The first map becomes a copy of the second's entries; the two remain separate objects.
        if (events1 == null || events2 == null) {
            LogTag.e("参数不正确,请检查代码!!!!");
            return;
        }

        events1.clear();
        events1.putAll(events2);
    }

    /**
     * 按照左偏移为-1, 当前就是0,右就是1 填充月的参数
     */
    private static long monthStartUnix(int year, int month, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        // month is zero-based and the offset may cross a year boundary: month 11 with offset 1
        // gives month 0 of the next year.
        calendar.add(Calendar.MONTH, offset);
        return DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000);
    }

    /**
     * 根据起止时间(包含头尾)加载封装事件到Map中
     */
    private static void loadEventsInRange(HashMap<Long, UserEventEntity> mapEvent, long[] range) {
        if (mapEvent == null) {
            LogTag.e("参数异常1");
            return;
        }

        // The map is cleared before the range is checked, so a bad range leaves it empty rather
        // than stale.
        mapEvent.clear();
        if (range == null || range.length != 2) {
            LogTag.e("参数异常");
            return;
        }

        ArrayList<UserEventEntity> eventEntities = CommonUtils.getEventLemonManagerInstance().querySomeOneEventListByTime(range[0], range[1]);


        if (CollectionUtils.isEmpty(eventEntities)) {
            LogTag.e("调试-->>事件数据为-->>该时间段,没有事件,startTime-->>" + DateUtils.getTime(range[0]) + ", endTime-->>" + DateUtils.getTime(range[1]));
        } else {

            ConcurrentHashMap<Long, OneDayInfo> mapAll = CycleDataUtils.getAllCycleMap();
            //封装到对象前过滤不需要的事件
            for (int i = 0; i < eventEntities.size(); i++) {
                UserEventEntity userEventEntity = eventEntities.get(i);
                // Events are keyed by the normalised day of their time. If several fall on one
                // day, the one later in the query result replaces the earlier ones.
                long unix = DateUtils.getTimeAt0000(userEventEntity.getTime());
                // CycleDataUtils.isNeedFilterEvent, given the map of all cycle days, decides which
                // events are kept.
                if (!CycleDataUtils.isNeedFilterEvent(mapAll, userEventEntity)) {
                    mapEvent.put(unix, userEventEntity);
                }
            }

            LogTag.e("调试-->>事件数据为-->>,startTime-->>" + DateUtils.getTime(range[0]) + ", endTime-->>" + DateUtils.getTime(range[1])+", 内容-->>"+eventEntities);
        }

    }



    /**
     * 生成一页的月日历的数据
     *
     * @param dayOfMonthFocus  选中的日
     * @param data             加载的天的数据所需要的条件
     */
    public synchronized static MonthScreenData generateOneScreenDataMonth(final int yearFocus, final int monthOfYearFocus,final int dayOfMonthFocus,
                                                             final AllGlobalData data, final CalendarEvent eventData) {
        MonthScreenData monthScreenData = new MonthScreenData();

        // Null inputs return an empty MonthScreenData instead of throwing.
        if (data == null) {
            Log.e(TAG, "allGlobalData居然为null了");
            return monthScreenData;
        }

        if (eventData == null) {
            Log.e(TAG, "参数异常");
            return monthScreenData;
        }

        monthScreenData.setYear(yearFocus);
        monthScreenData.setMonth(monthOfYearFocus);

        Map<Integer, DayData> monthScreenDataMapDay = monthScreenData.getMapDay();

        final CopyOnWriteArrayList<CycleInfo> cycleDataList = data.cycleInfoList;

        // The event page is looked up by the focused day's timestamp.
        Calendar calendar = Calendar.getInstance();
        calendar.set(yearFocus, monthOfYearFocus, dayOfMonthFocus);
        //当前显示月关联的事件数据集合
        final HashMap<Long, UserEventEntity> mapEventsPage = CalendarEvent.getSomePageMapEvent(eventData, DateUtils.getTimeAt0000(calendar.getTimeInMillis() / 1000));

        //上一个月和下一个月
        int preYear, preMonth;
        // monthOfYearFocus is zero-based: 0 wraps back to month 11 of the previous year, and 11
        // wraps forward to month 0 of the next year.
        if (monthOfYearFocus == 0) {
            preYear = yearFocus - 1;
            preMonth = 11;
        } else {
            preYear = yearFocus;
            preMonth = monthOfYearFocus - 1;
        }
        int nextYear, nextMonth;
        if (monthOfYearFocus == 11) {
            nextYear = yearFocus + 1;
            nextMonth = 0;
        } else {
            nextYear = yearFocus;
            nextMonth = monthOfYearFocus + 1;
        }
        int daysForPrepage = CalendarUtils.getMonthDays(preYear, preMonth);
        int currentMonthDays = CalendarUtils.getMonthDays(yearFocus, monthOfYearFocus);
        int firstDayWeekDay = CalendarUtils.getWeekDayFromDate(yearFocus, monthOfYearFocus, 1);//星期天：1，星期一：2，星期二：3
        int lastDayWeekDay = CalendarUtils.getWeekDayFromDate(yearFocus, monthOfYearFocus, currentMonthDays);

        final long todayUnix = CalendarUtils.getTodayUnix();

        int dayOfMonth = 1;
        // lastRowIndex is the zero-based row holding the month's last day. The month's days plus
        // firstDayWeekDay - 1 leading cells are divided by 7, less one when the total is an exact
        // multiple. A 31-day month starting on Wednesday (4) uses 34 cells, giving row 4; a 28-day
        // month starting on Sunday uses 28, giving row 3.
        int lastRowIndex = ((currentMonthDays + firstDayWeekDay - 1) % 7 == 0) ? ((currentMonthDays + firstDayWeekDay - 1) / 7 - 1) : ((currentMonthDays + firstDayWeekDay - 1) / 7);
        int dayOfMonthNext = 1;
        // Six rows of Sunday through Saturday are always produced. week runs over Calendar's
        // values 1 to 7, so each CALENDAR_GRID row must accept indices up to 7.
        for (int i = 0; i < 6; i++) {
            for (int week = Calendar.SUNDAY; week <= Calendar.SATURDAY; week++) {
                //生成日历界面的数据
                DayData dayData = new DayData();
                dayData.setWeek(week);
                if (i == 0 && week < firstDayWeekDay) {//第一行，判断不属于本月的日期
                    dayData.setYear(preYear);
                    dayData.setMonth(preMonth);
                    // Leading cells count back from the previous month's length: with 30 days and
                    // a 1st on Wednesday (4), Sunday to Tuesday show 28, 29 and 30.
                    int overDay= daysForPrepage - (firstDayWeekDay - 1) + week;
                    dayData.setDay(overDay);
                    dayData.setDayType(100);

                    long preMonthDayUnix = CalendarUtils.getTimeUnix(preYear, preMonth, overDay);
                    dayData.setHasCircleBottom(mapEventsPage != null && (mapEventsPage.containsKey(preMonthDayUnix)));
                    dayData.setTopType(-1);
                    dayData.setUnix(preMonthDayUnix);
                    dayData.setForecastCycle(CycleDataUtils.getForecastStateFromUnix(preMonthDayUnix, cycleDataList));
                    dayData.setClickable(true);
                    // setDayOfMonth receives 1 for previous-month cells, 0 for the focused month
                    // and 2 for next-month cells.
                    dayData.setDayOfMonth(1);

                } else if ((i > lastRowIndex) || ((i == lastRowIndex) && week > lastDayWeekDay)) {//下个月的日期
                    dayData.setYear(nextYear);
                    dayData.setMonth(nextMonth);
                    dayData.setDayType(100);

                    long nextMonthDayUnix = CalendarUtils.getTimeUnix(nextYear, nextMonth, dayOfMonthNext);
                    dayData.setHasCircleBottom(mapEventsPage != null && (mapEventsPage.containsKey(nextMonthDayUnix)));
                    // Adjacent-month cells get type 100 rather than a cycle type, and among them
                    // only the next month's 1st gets top type 1.
                    dayData.setTopType(dayOfMonthNext == 1 ? 1 : -1);
                    dayData.setUnix(nextMonthDayUnix);
                    dayData.setForecastCycle(CycleDataUtils.getForecastStateFromUnix(nextMonthDayUnix, cycleDataList));
                    dayData.setClickable(true);
                    dayData.setDay(dayOfMonthNext);

                    //参与下月临近天计数
                    dayOfMonthNext++;
                    dayData.setDayOfMonth(2);
                } else {//本月，正常获取用户数据
                    dayData.setYear(yearFocus);
                    dayData.setMonth(monthOfYearFocus);
                    long thisMonthDayUnix = CalendarUtils.getTimeUnix(yearFocus, monthOfYearFocus, dayOfMonth);
                    // Only cells of the focused month read a day type from the cycle data.
                    dayData.setDayType(CycleDataUtils.getDayTypeFromUnix(thisMonthDayUnix, data));
                    dayData.setForecastCycle(CycleDataUtils.getForecastStateFromUnix(thisMonthDayUnix, cycleDataList));
                    setTopTypeForDay(dayOfMonth, todayUnix, dayData, thisMonthDayUnix);

                    //刚好是选中的日子
                    if (dayOfMonthFocus >= 1 && dayOfMonthFocus <= currentMonthDays) {
                        // A focus day outside 1 to the month's length, such as 31 in a 30-day
                        // month, selects the month's last day instead.
                        if (dayOfMonthFocus == dayOfMonth) {
                            monthScreenData.setSelectedPosition(CycleConstants.CALENDAR_GRID[i][week]);
                        }
                    } else {
                        if (dayOfMonth == currentMonthDays) {
                            monthScreenData.setSelectedPosition(CycleConstants.CALENDAR_GRID[i][week]);
                        }
                    }

                    dayData.setHasCircleBottom(mapEventsPage != null && (mapEventsPage.containsKey(thisMonthDayUnix)));
                    dayData.setUnix(thisMonthDayUnix);
                    dayData.setDay(dayOfMonth);
                    dayData.setClickable(true);
                    dayData.setDayOfMonth(0);

                    dayOfMonth++;
                }

                monthScreenDataMapDay.put(CycleConstants.CALENDAR_GRID[i][week], dayData);
            }
        }

        return monthScreenData;
    }


    /**
     * 生成一页周日历的数据
     *
     * @param currentForceSelectedTime 选中的某天时间戳
     * @param weekStartUnix            当前周的天开始时间戳
     * @param weekEndUnix              当前周的天最后时间戳
     * @param data                     加载的天的数据所需要的条件
     */
    public synchronized static WeekScreenData generateOneScreenDataWeek(final long currentForceSelectedTime,
                                                          final long weekStartUnix,
                                                          final long weekEndUnix,
                                                          final AllGlobalData data,
                                                          final CalendarEvent eventData) {
        WeekScreenData weekScreenData = new WeekScreenData();

        if (data == null) {
            Log.e(TAG, "allGlobalData居然为null了");
            return weekScreenData;
        }

        if (eventData == null) {
            Log.e(TAG, "参数异常");
            return weekScreenData;
        }

        final CopyOnWriteArrayList<CycleInfo> cycleDataList = data.cycleInfoList;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(weekStartUnix * 1000);
        // Start and end go through CalendarUtils.getTimeUnix, as each day's d does below, so the
        // clickable test compares like with like.
        long startUnix = CalendarUtils.getTimeUnix(calendar.getTimeInMillis());
        calendar.setTimeInMillis(weekEndUnix * 1000);
        long endUnix = CalendarUtils.getTimeUnix(calendar.getTimeInMillis());
        //获取选中的某天日期
        calendar.setTimeInMillis(currentForceSelectedTime * 1000);

        final int currentSelectedWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        weekScreenData.setWeekOfYear(calendar.get(Calendar.WEEK_OF_YEAR));
        weekScreenData.setYear(calendar.get(Calendar.YEAR));

        final long todayUnix = CalendarUtils.getTodayUnix();
        //让日历回到当前周的第一天(注意这时星期天是1)
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        final HashMap<Long, UserEventEntity> pageSomeEvent = CalendarEvent.getSomePageMapEvent(eventData, currentForceSelectedTime);
        // i runs from 1 to 7 in step with DAY_OF_WEEK from Sunday. That is why comparing it with
        // the selected weekday finds the selected cell, and why CALENDAR_GRID row 0 is indexed 1
        // to 7.
        for (int i = 1; i <= 7; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            long d = CalendarUtils.getTimeUnix(calendar.getTimeInMillis());

            DayData dayData = new DayData();
            dayData.setYear(year);
            dayData.setMonth(month);
            // Days outside the given start and end are still shown but are not clickable.
            dayData.setClickable(d >= startUnix && d <= endUnix);
            dayData.setDayType(CycleDataUtils.getDayTypeFromUnix(d, data));
            long dCurrent = CalendarUtils.getTimeUnix(year, month, dayOfMonth);

            setTopTypeForDay(dayOfMonth, todayUnix, dayData, dCurrent);

            //0行,只会进入一次,当时的当前天数,
            if (i == currentSelectedWeekDay) {
                weekScreenData.setSelectedPosition(CycleConstants.CALENDAR_GRID[0][i]);
            }
            // The event dot is looked up with d, built from the calendar's millis, while the
            // cell's unix comes from dCurrent, built from year, month and day.
            dayData.setHasCircleBottom(pageSomeEvent != null && (pageSomeEvent.containsKey(d)));
            dayData.setUnix(dCurrent);
            dayData.setForecastCycle(CycleDataUtils.getForecastStateFromUnix(dCurrent, cycleDataList));
            dayData.setDay(dayOfMonth);
            calendar.add(Calendar.DATE, 1);

            weekScreenData.getMapDay().put(CycleConstants.CALENDAR_GRID[0][i], dayData);
        }
        return weekScreenData;
    }

    /**
     * 设置该天上方的标识类型
     * 每月第一天为1,今天为0,其他为-1
     */
    private static void setTopTypeForDay(int day, long todayUnix, final DayData dayData, long thisMonthDayUnix) {
        // The 1st of a month wins over today: if today is the 1st, the result is 1, not 0.
        if (day == 1) {
            dayData.setTopType(1);
        } else {
            int topType = (todayUnix == thisMonthDayUnix) ? 0 : -1;
            dayData.setTopType(topType);
        }
    }

    /**
     * 获取所有生理周期的最后一天的时间戳
     */
    public static long getValidMonth(final AllGlobalData dataInput) {
        // A null input returns -1, while an empty list or a missing AcrInfo throws.
        if (dataInput == null) {
            Log.e(TAG, "getValidMonth: 传入的视图数据为null");
            return -1;
        }

        CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList = dataInput.cycleInfoList;

        if (cycleInfoArrayList.size() == 0) {
            throw new RuntimeException("cycleInfoArrayLis.size() 居然为0,不符合业务逻辑");

        }
        //直接取最后一周期即可
        AcrInfo lastCycleInfo = cycleInfoArrayList.get(cycleInfoArrayList.size() - 1).acrInfo;
        if (lastCycleInfo == null) {
            Log.e(TAG, "lastCycleInfo==null");
            throw new RuntimeException("lastCycleInfo==null");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastCycleInfo.startTime * 1000);
        // The last day is the start plus cycleLength - 1 days, so a 31-day cycle ends 30 days
        // after its start, keeping the start's time of day.
        calendar.add(Calendar.DATE, lastCycleInfo.cycleLength - 1);

        long maxCycleDaysUnix = (calendar.getTimeInMillis() / 1000);
        Log.d(TAG, "所有生理周期的最后一天-->>" + DateUtils.getTime(maxCycleDaysUnix));
        return maxCycleDaysUnix;
    }

}
