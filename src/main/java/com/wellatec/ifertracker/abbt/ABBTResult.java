/*
 * Holds one BBT algorithm result as 33 primitive fields. ABBTManager.buildResult fills them once
 * through the all-argument constructor, and callers then only read them through getters. Each
 * value comes straight from an ABBT_T field or from one bit of the algorithm's flag words, so the
 * class does no calculation of its own. It is Serializable so a whole result can be passed on, and
 * toString prints every field for logging.
 */
package com.wellatec.ifertracker.abbt;

import java.io.Serializable;

/**
 * abbt算法最后计算的结果
 * Basal-Body-Temperature:基础体温<br/>
 * ABBT:自动基础体温算法<br/>
 */
public class ABBTResult implements Serializable {

    /**
     * Day counts and the rate are copied unchanged from the ABBT_T fields of the same names, with
     * no range checks here.
     */
    private int daysInMenses;
    private int daysToOvu;
    private int daysAfterOvu;
    private int daysToMensesStart;
    private int daysToMensesEnd;
    private int daysToEasyPregStart;
    private int ovuRate;
    /**
     * Each flag in this group comes from one bit of the flag words, bits 5 to 13 in declaration
     * order: lutealDaysShort is bit 5 and fallInLuteal is bit 13.
     */
    private boolean lutealDaysShort;
    private boolean noDiphase;
    private boolean allBBTLow;
    private boolean pregnant;
    private boolean follicularLong;
    private boolean bbtVibration;
    private boolean riseSlowAfterOvu;
    private boolean fallSlowAfterMenses;
    private boolean fallInLuteal;
    /**
     * Each average is copied directly, and each Min and Max pair comes from the minValue and
     * maxValue of the matching range object in ABBT_T.
     */
    private float averageMensesDays;
    private float rangeOfMensesDaysMin;
    private float rangeOfMensesDaysMax;
    private float averageCycleDays;
    private float rangeOfCycleDaysMin;
    private float rangeOfCycleDaysMax;
    private float averageFollicularDays;
    private float rangeOfFollicularDaysMin;
    private float rangeOfFollicularDaysMax;
    private float averageLutealDays;
    private float rangeOfLutealDaysMin;
    private float rangeOfLutealDaysMax;
    /**
     * The first four flags here are bits 0 to 3 in declaration order, bbtJump at 0 through
     * bbtDiscontinue at 3, while wearGradeLow is bit 14.
     */
    private boolean bbtJump;
    private boolean bbtLow;
    private boolean bbtHigh;
    private boolean bbtDiscontinue;
    private boolean wearGradeLow;

    /**
     * Parameters follow the field order by position; long runs share one type, so a swapped pair
     * compiles and lands in the wrong field without any error.
     */
    public ABBTResult(int daysInMenses, int daysToOvu, int daysAfterOvu, int daysToMensesStart, int daysToMensesEnd, int daysToEasyPregStart, int ovuRate, boolean lutealDaysShort, boolean noDiphase, boolean allBBTLow, boolean pregnant, boolean follicularLong, boolean bbtVibration, boolean riseSlowAfterOvu, boolean fallSlowAfterMenses, boolean fallInLuteal, float averageMensesDays, float rangeOfMensesDaysMin, float rangeOfMensesDaysMax, float averageCycleDays, float rangeOfCycleDaysMin, float rangeOfCycleDaysMax, float averageFollicularDays, float rangeOfFollicularDaysMin, float rangeOfFollicularDaysMax, float averageLutealDays, float rangeOfLutealDaysMin, float rangeOfLutealDaysMax, boolean bbtJump, boolean bbtLow, boolean bbtHigh, boolean bbtDiscontinue, boolean wearGradeLow) {
        this.daysInMenses = daysInMenses;
        this.daysToOvu = daysToOvu;
        this.daysAfterOvu = daysAfterOvu;
        this.daysToMensesStart = daysToMensesStart;
        this.daysToMensesEnd = daysToMensesEnd;
        this.daysToEasyPregStart = daysToEasyPregStart;
        this.ovuRate = ovuRate;
        this.lutealDaysShort = lutealDaysShort;
        this.noDiphase = noDiphase;
        this.allBBTLow = allBBTLow;
        this.pregnant = pregnant;
        this.follicularLong = follicularLong;
        this.bbtVibration = bbtVibration;
        this.riseSlowAfterOvu = riseSlowAfterOvu;
        this.fallSlowAfterMenses = fallSlowAfterMenses;
        this.fallInLuteal = fallInLuteal;
        this.averageMensesDays = averageMensesDays;
        this.rangeOfMensesDaysMin = rangeOfMensesDaysMin;
        this.rangeOfMensesDaysMax = rangeOfMensesDaysMax;
        this.averageCycleDays = averageCycleDays;
        this.rangeOfCycleDaysMin = rangeOfCycleDaysMin;
        this.rangeOfCycleDaysMax = rangeOfCycleDaysMax;
        this.averageFollicularDays = averageFollicularDays;
        this.rangeOfFollicularDaysMin = rangeOfFollicularDaysMin;
        this.rangeOfFollicularDaysMax = rangeOfFollicularDaysMax;
        this.averageLutealDays = averageLutealDays;
        this.rangeOfLutealDaysMin = rangeOfLutealDaysMin;
        this.rangeOfLutealDaysMax = rangeOfLutealDaysMax;
        this.bbtJump = bbtJump;
        this.bbtLow = bbtLow;
        this.bbtHigh = bbtHigh;
        this.bbtDiscontinue = bbtDiscontinue;
        this.wearGradeLow = wearGradeLow;
    }

    /**
     * Leaves every number at 0 and every flag false, so such an instance reads like a real result
     * with zero days and no flags set.
     */
    public ABBTResult() {
    }

    /**
     * Only the constructor assigns the fields, so each getter returns the value fixed at
     * construction.
     */
    public int getDaysInMenses() {
        return daysInMenses;
    }

    public int getDaysToOvu() {
        return daysToOvu;
    }

    public int getDaysAfterOvu() {
        return daysAfterOvu;
    }

    public int getDaysToMensesStart() {
        return daysToMensesStart;
    }

    public int getDaysToMensesEnd() {
        return daysToMensesEnd;
    }

    public int getDaysToEasyPregStart() {
        return daysToEasyPregStart;
    }

    /**
     * Returned as the int received from ABBT_T.ovuRate, with no scaling or clamping.
     */
    public int getOvuRate() {
        return ovuRate;
    }

    public boolean isLutealDaysShort() {
        return lutealDaysShort;
    }

    public boolean isNoDiphase() {
        return noDiphase;
    }

    public boolean isAllBBTLow() {
        return allBBTLow;
    }

    /**
     * The getter is named isPreg while the field is pregnant; the value is bit 8 of the flag
     * words.
     */
    public boolean isPreg() {
        return pregnant;
    }

    public boolean isFollicularLong() {
        return follicularLong;
    }

    public boolean isBBTVibration() {
        return bbtVibration;
    }

    public boolean isRiseSlowAfterOvu() {
        return riseSlowAfterOvu;
    }

    public boolean isFallSlowAfterMenses() {
        return fallSlowAfterMenses;
    }

    public boolean isFallInLuteal() {
        return fallInLuteal;
    }

    public float getAverageMensesDays() {
        return averageMensesDays;
    }

    public float getRangeOfMensesDaysMin() {
        return rangeOfMensesDaysMin;
    }

    public float getRangeOfMensesDaysMax() {
        return rangeOfMensesDaysMax;
    }

    public float getAverageCycleDays() {
        return averageCycleDays;
    }

    public float getRangeOfCycleDaysMin() {
        return rangeOfCycleDaysMin;
    }

    public float getRangeOfCycleDaysMax() {
        return rangeOfCycleDaysMax;
    }

    public float getAverageFollicularDays() {
        return averageFollicularDays;
    }

    public float getRangeOfFollicularDaysMin() {
        return rangeOfFollicularDaysMin;
    }

    public float getRangeOfFollicularDaysMax() {
        return rangeOfFollicularDaysMax;
    }

    public float getAverageLutealDays() {
        return averageLutealDays;
    }

    public float getRangeOfLutealDaysMin() {
        return rangeOfLutealDaysMin;
    }

    public float getRangeOfLutealDaysMax() {
        return rangeOfLutealDaysMax;
    }

    public boolean isBBTJump() {
        return bbtJump;
    }

    public boolean isBBTLow() {
        return bbtLow;
    }

    public boolean isBBTHigh() {
        return bbtHigh;
    }

    public boolean isBBTDiscontinue() {
        return bbtDiscontinue;
    }

    /**
     * Unlike the other flags in its group, this one is bit 14 rather than one of bits 0 to 3.
     */
    public boolean isWearGradeLow() {
        return wearGradeLow;
    }

    @Override
    public String toString() {
        // The output starts with the label ABBTResultData, and boolean keys use the is-prefixed
        // getter names, such as isPreg for the pregnant field, so log keys differ from field
        // names.
        return "ABBTResultData{" +
                "daysInMenses=" + daysInMenses +
                ", daysToOvu=" + daysToOvu +
                ", daysAfterOvu=" + daysAfterOvu +
                ", daysToMensesStart=" + daysToMensesStart +
                ", daysToMensesEnd=" + daysToMensesEnd +
                ", daysToEasyPregStart=" + daysToEasyPregStart +
                ", ovuRate=" + ovuRate +
                ", isLutealDaysShort=" + lutealDaysShort +
                ", isNoDiphase=" + noDiphase +
                ", isAllBBTLow=" + allBBTLow +
                ", isPreg=" + pregnant +
                ", isFollicularLong=" + follicularLong +
                ", isBBTVibration=" + bbtVibration +
                ", isRiseSlowAfterOvu=" + riseSlowAfterOvu +
                ", isFallSlowAfterMenses=" + fallSlowAfterMenses +
                ", isFallInLuteal=" + fallInLuteal +
                ", averageMensesDays=" + averageMensesDays +
                ", rangeOfMensesDaysMin=" + rangeOfMensesDaysMin +
                ", rangeOfMensesDaysMax=" + rangeOfMensesDaysMax +
                ", averageCycleDays=" + averageCycleDays +
                ", rangeOfCycleDaysMin=" + rangeOfCycleDaysMin +
                ", rangeOfCycleDaysMax=" + rangeOfCycleDaysMax +
                ", averageFollicularDays=" + averageFollicularDays +
                ", rangeOfFollicularDaysMin=" + rangeOfFollicularDaysMin +
                ", rangeOfFollicularDaysMax=" + rangeOfFollicularDaysMax +
                ", averageLutealDays=" + averageLutealDays +
                ", rangeOfLutealDaysMin=" + rangeOfLutealDaysMin +
                ", rangeOfLutealDaysMax=" + rangeOfLutealDaysMax +
                ", isBBTJump=" + bbtJump +
                ", isBBTLow=" + bbtLow +
                ", isBBTHigh=" + bbtHigh +
                ", isBBTDiscontinue=" + bbtDiscontinue +
                ", isWearGradeLow=" + wearGradeLow +
                '}';
    }
}
