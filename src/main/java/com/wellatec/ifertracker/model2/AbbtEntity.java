/*
 * Carries a set of derived cycle figures. Day counts place today relative to menses, ovulation and
 * the easy-pregnancy span, alongside an ovulation rate. Float average/range pairs describe menses,
 * cycle, follicular and luteal lengths. It can also hold one CbbtEntity, which only its setter
 * sets. Unlike the records in the model package, it is not Serializable and has no id or time
 * fields of its own. Every accessor is plain and unchecked.
 */
package com.wellatec.ifertracker.model2;

/**
 * ABBT实体
 */
public class AbbtEntity {
    /**
     * This and the other day counts are plain ints with no range checks, so nothing stops a count
     * from being zero or negative.
     */
    private int daysInMenses;//月经期处于第几天
    private int daysToOvu;//距离排卵日的天数
    private int daysAfterOvu;//排卵后相对应第几天
    private int daysToMensesStart;//距离月经开始的天数
    private int daysToMensesEnd;//距离月经结束的天数
    private int daysToEasyPregStart;//距离易孕期开始的天数
    /**
     * An int here, while CbbtEntity keeps its ovuRate as long. Copying from that object into this
     * one needs a narrowing cast.
     */
    private int ovuRate;//当前排卵概率
    /**
     * Each statistic is a pair of floats, an average and a range. The range is a single number,
     * not separate low and high bounds.
     */
    private float averageMensesDays;//月经期平均值
    private float rangeOfMensesDays;//月经期范围
    private float averageCycleDays;//月经周期平均值
    private float rangeOfCycleDays;//月经周期范围
    private float averageFollicularDays;//卵泡期平均值
    private float rangeOfFollicularDays;//卵泡期范围
    private float averageLutealDays;//黄体期平均值
    private float rangeOfLutealDays;//黄体期范围
    /**
     * Stays null after either constructor until setCbbtEntity is called, so callers must check it
     * before use.
     */
    private CbbtEntity cbbtEntity;

    public AbbtEntity() {
    }

    /**
     * Takes fifteen values in field order, seven ints then eight floats, and cbbtEntity is not
     * among them. An int converts to float implicitly, so passing 28 where a float is expected
     * compiles and stores 28.0.
     */
    public AbbtEntity(int daysInMenses, int daysToOvu, int daysAfterOvu, int daysToMensesStart, int daysToMensesEnd, int daysToEasyPregStart, int ovuRate, float averageMensesDays, float rangeOfMensesDays, float averageCycleDays, float rangeOfCycleDays, float averageFollicularDays, float rangeOfFollicularDays, float averageLutealDays, float rangeOfLutealDays) {
        this.daysInMenses = daysInMenses;
        this.daysToOvu = daysToOvu;
        this.daysAfterOvu = daysAfterOvu;
        this.daysToMensesStart = daysToMensesStart;
        this.daysToMensesEnd = daysToMensesEnd;
        this.daysToEasyPregStart = daysToEasyPregStart;
        this.ovuRate = ovuRate;
        this.averageMensesDays = averageMensesDays;
        this.rangeOfMensesDays = rangeOfMensesDays;
        this.averageCycleDays = averageCycleDays;
        this.rangeOfCycleDays = rangeOfCycleDays;
        this.averageFollicularDays = averageFollicularDays;
        this.rangeOfFollicularDays = rangeOfFollicularDays;
        this.averageLutealDays = averageLutealDays;
        this.rangeOfLutealDays = rangeOfLutealDays;
    }

    public int getDaysInMenses() {
        return daysInMenses;
    }

    public void setDaysInMenses(int daysInMenses) {
        this.daysInMenses = daysInMenses;
    }

    public int getDaysToOvu() {
        return daysToOvu;
    }

    public void setDaysToOvu(int daysToOvu) {
        this.daysToOvu = daysToOvu;
    }

    public int getDaysAfterOvu() {
        return daysAfterOvu;
    }

    public void setDaysAfterOvu(int daysAfterOvu) {
        this.daysAfterOvu = daysAfterOvu;
    }

    public int getDaysToMensesStart() {
        return daysToMensesStart;
    }

    public void setDaysToMensesStart(int daysToMensesStart) {
        this.daysToMensesStart = daysToMensesStart;
    }

    public int getDaysToMensesEnd() {
        return daysToMensesEnd;
    }

    public void setDaysToMensesEnd(int daysToMensesEnd) {
        this.daysToMensesEnd = daysToMensesEnd;
    }

    public int getDaysToEasyPregStart() {
        return daysToEasyPregStart;
    }

    public void setDaysToEasyPregStart(int daysToEasyPregStart) {
        this.daysToEasyPregStart = daysToEasyPregStart;
    }

    public int getOvuRate() {
        return ovuRate;
    }

    public void setOvuRate(int ovuRate) {
        this.ovuRate = ovuRate;
    }

    public float getAverageMensesDays() {
        return averageMensesDays;
    }

    public void setAverageMensesDays(float averageMensesDays) {
        this.averageMensesDays = averageMensesDays;
    }

    public float getRangeOfMensesDays() {
        return rangeOfMensesDays;
    }

    public void setRangeOfMensesDays(float rangeOfMensesDays) {
        this.rangeOfMensesDays = rangeOfMensesDays;
    }

    public float getAverageCycleDays() {
        return averageCycleDays;
    }

    public void setAverageCycleDays(float averageCycleDays) {
        this.averageCycleDays = averageCycleDays;
    }

    public float getRangeOfCycleDays() {
        return rangeOfCycleDays;
    }

    public void setRangeOfCycleDays(float rangeOfCycleDays) {
        this.rangeOfCycleDays = rangeOfCycleDays;
    }

    public float getAverageFollicularDays() {
        return averageFollicularDays;
    }

    public void setAverageFollicularDays(float averageFollicularDays) {
        this.averageFollicularDays = averageFollicularDays;
    }

    public float getRangeOfFollicularDays() {
        return rangeOfFollicularDays;
    }

    public void setRangeOfFollicularDays(float rangeOfFollicularDays) {
        this.rangeOfFollicularDays = rangeOfFollicularDays;
    }

    public float getAverageLutealDays() {
        return averageLutealDays;
    }

    public void setAverageLutealDays(float averageLutealDays) {
        this.averageLutealDays = averageLutealDays;
    }

    public float getRangeOfLutealDays() {
        return rangeOfLutealDays;
    }

    public void setRangeOfLutealDays(float rangeOfLutealDays) {
        this.rangeOfLutealDays = rangeOfLutealDays;
    }

    public CbbtEntity getCbbtEntity() {
        return cbbtEntity;
    }

    /**
     * Stores the reference as given, so passing null clears the nested reading.
     */
    public void setCbbtEntity(CbbtEntity cbbtEntity) {
        this.cbbtEntity = cbbtEntity;
    }

    @Override
    public String toString() {
        // Output starts with the label ABBTEntity{. cbbtEntity is not printed, so the nested
        // object has to be logged separately. Floats appear in Java's default form, e.g. 28.0 or
        // 28.5.
        return "ABBTEntity{" +
                "daysInMenses=" + daysInMenses +
                ", daysToOvu=" + daysToOvu +
                ", daysAfterOvu=" + daysAfterOvu +
                ", daysToMensesStart=" + daysToMensesStart +
                ", daysToMensesEnd=" + daysToMensesEnd +
                ", daysToEasyPregStart=" + daysToEasyPregStart +
                ", ovuRate=" + ovuRate +
                ", averageMensesDays=" + averageMensesDays +
                ", rangeOfMensesDays=" + rangeOfMensesDays +
                ", averageCycleDays=" + averageCycleDays +
                ", rangeOfCycleDays=" + rangeOfCycleDays +
                ", averageFollicularDays=" + averageFollicularDays +
                ", rangeOfFollicularDays=" + rangeOfFollicularDays +
                ", averageLutealDays=" + averageLutealDays +
                ", rangeOfLutealDays=" + rangeOfLutealDays +
                '}';
    }
}
