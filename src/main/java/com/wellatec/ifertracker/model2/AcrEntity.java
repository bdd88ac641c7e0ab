/*
 * Holds one cycle result with the same fields as UserCycleEntity, minus id and sync_time. Names
 * are in camel case, and startTime, timeZone and pregTime are long. It has a full constructor and
 * plain, unchecked accessors, and it is not Serializable. Converting it to UserCycleEntity means
 * casting those three long values to int.
 */
package com.wellatec.ifertracker.model2;

/**
 * ACR实体
 */
public class AcrEntity {
    private String algVersion;//生成该记录的版本
    /**
     * Long, like startTime and pregTime, where the cycle record keeps an int time_zone.
     */
    private long timeZone;
    private long startTime;//周期开始时间
    private int mensesDays;//该周期月经天数
    private int cycleDays;//该周期的天数
    /**
     * These offsets are unchecked. Any order or size is stored as given, including an ovulation
     * offset beyond cycleDays.
     */
    private int easyPregStartOffset;//危险期开始的天偏移
    private int ovulationDayOffset;//排卵日的天偏移
    private int easyPregEndOffset;//危险期结束的天偏移
    private long pregTime;//怀孕时间
    private int flag;//经期点标识
    private int origin; //记录的来源

    public AcrEntity() {
    }

    /**
     * Takes eleven values, with algVersion first and mensesDays before cycleDays.
     * UserCycleEntity's constructor takes start_time first and cycle_days before menses_days, so
     * the order differs when mapping one to the other. A swapped pair of ints still compiles.
     */
    public AcrEntity(String algVersion, long timeZone, long startTime, int mensesDays, int cycleDays, int easyPregStartOffset, int ovulationDayOffset, int easyPregEndOffset, long pregTime, int flag, int origin) {
        this.algVersion = algVersion;
        this.timeZone = timeZone;
        this.startTime = startTime;
        this.mensesDays = mensesDays;
        this.cycleDays = cycleDays;
        this.easyPregStartOffset = easyPregStartOffset;
        this.ovulationDayOffset = ovulationDayOffset;
        this.easyPregEndOffset = easyPregEndOffset;
        this.pregTime = pregTime;
        this.flag = flag;
        this.origin = origin;
    }

    public String getAlgVersion() {
        return algVersion;
    }

    public void setAlgVersion(String algVersion) {
        this.algVersion = algVersion;
    }

    public long getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getMensesDays() {
        return mensesDays;
    }

    public void setMensesDays(int mensesDays) {
        this.mensesDays = mensesDays;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public int getEasyPregStartOffset() {
        return easyPregStartOffset;
    }

    public void setEasyPregStartOffset(int easyPregStartOffset) {
        this.easyPregStartOffset = easyPregStartOffset;
    }

    public int getOvulationDayOffset() {
        return ovulationDayOffset;
    }

    public void setOvulationDayOffset(int ovulationDayOffset) {
        this.ovulationDayOffset = ovulationDayOffset;
    }

    public int getEasyPregEndOffset() {
        return easyPregEndOffset;
    }

    public void setEasyPregEndOffset(int easyPregEndOffset) {
        this.easyPregEndOffset = easyPregEndOffset;
    }

    public long getPregTime() {
        return pregTime;
    }

    public void setPregTime(long pregTime) {
        this.pregTime = pregTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    @Override
    public String toString() {
        // Output starts with the label ACREntity{, and algVersion is printed in single quotes.
        return "ACREntity{" +
                "algVersion='" + algVersion + '\'' +
                ", timeZone=" + timeZone +
                ", startTime=" + startTime +
                ", mensesDays=" + mensesDays +
                ", cycleDays=" + cycleDays +
                ", easyPregStartOffset=" + easyPregStartOffset +
                ", ovulationDayOffset=" + ovulationDayOffset +
                ", easyPregEndOffset=" + easyPregEndOffset +
                ", pregTime=" + pregTime +
                ", flag=" + flag +
                ", origin=" + origin +
                '}';
    }
}
