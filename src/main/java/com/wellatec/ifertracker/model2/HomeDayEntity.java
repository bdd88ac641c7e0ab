/*
 * Pairs a day's time with an int code for its phase and turns that code into a display label read
 * from Android string resources. getTimeTypeStr builds the label on demand, using the
 * application's static appContext, and caches the result in timeTypeStr. Because the class is
 * Serializable and the field is not transient, the cached label travels with the object.
 */
package com.wellatec.ifertracker.model2;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.app.WellatecApplication;

import java.io.Serializable;

/**
 * 主页生理期实体
 */
public class HomeDayEntity implements Serializable {
    private long time;
    /**
     * Starts at -1, which the label switch treats the same as any other unknown code.
     */
    private int timeType = -1;
    /**
     * Only getTimeTypeStr fills this and there is no setter, so before the first call toString
     * shows timeTypeStr='null'.
     */
    private String timeTypeStr;

    public HomeDayEntity() {
    }

    public HomeDayEntity(long time, int timeType) {
        this.time = time;
        this.timeType = timeType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    /**
     * Needs WellatecApplication.appContext to be set first, since each call reads a string resource
     * from it; it also overwrites timeTypeStr.
     */
    public String getTimeTypeStr() {
        // Codes 0 to 3 each pick a resource. Code 3 and every other value, such as the default -1,
        // give the same public_safe text.
        switch (timeType){
            case 0:
                // 经期
                timeTypeStr = WellatecApplication.appContext.getString(R.string.public_period);
                break;
            case 1:
                // 易孕期
                timeTypeStr = WellatecApplication.appContext.getString(R.string.public_fertile);
                break;
            case 2:
                // 排卵日
                timeTypeStr = WellatecApplication.appContext.getString(R.string.public_ovulation);
                break;
            case 3:
                // 安全期
                timeTypeStr = WellatecApplication.appContext.getString(R.string.public_safe);
                break;
            default:
                timeTypeStr = WellatecApplication.appContext.getString(R.string.public_safe);
                break;
        }
        return timeTypeStr;
    }

    @Override
    public String toString() {
        // Wraps the usual form in square brackets. It prints the cached label, not a freshly built
        // one.
        return "[HomeDayEntity{" +
                "time=" + time +
                ", timeType=" + timeType +
                ", timeTypeStr='" + timeTypeStr + '\'' +
                '}'+"]";
    }
}
