/*
 * Holds one stored cycle record as a mutable bean. It carries the cycle's start time and time
 * zone, its length and menses length, and three day offsets for the easy-pregnancy span and the
 * ovulation day. It also holds a pregnancy time, a flag, an origin and a sync time. The long
 * constructor sets everything but id, and each field has a plain, unchecked getter and setter.
 * AcrEntity has the same fields apart from id and sync_time, but keeps its times as long where
 * this class uses int.
 */
package com.wellatec.ifertracker.model;

import java.io.Serializable;

/**
 * <h3>Description:</h3>用户周期记录实体
 */
public class UserCycleEntity implements Serializable {
    /**
     * The constructor does not set this, so it stays 0 until setId is called.
     */
    private int id;
    private int start_time;//周期开始时间
    private int time_zone;//该记录的时区
    private String alg_ver;//生成该记录的版本
    private int cycle_days;//该周期的天数
    private int menses_days;//该周期月经天数
    /**
     * The three offsets are day counts, and nothing checks that start ≤ ovulation ≤ end or that
     * they fit inside cycle_days. For example, start 10, ovulation 14, end 15 in a 28-day cycle is
     * accepted, and so are values out of order.
     */
    private int easy_preg_start_offset;//危险期开始的天偏移
    private int ovulation_day_offset;//排卵日的天偏移
    private int easy_preg_end_offset;//危险期结束的天偏移
    private int preg_time;//怀孕时间
    private int flag;//经期点标识
    private int origin;//记录的来源
    private int sync_time;//该记录的同步时间

    public UserCycleEntity() {
    }

    /**
     * Takes twelve values in field order from start_time to sync_time. Note that cycle_days comes
     * before menses_days here, and a swapped pair of int arguments compiles without error.
     */
    public UserCycleEntity(int start_time, int time_zone, String alg_ver, int cycle_days, int menses_days, int easy_preg_start_offset, int ovulation_day_offset, int easy_preg_end_offset, int preg_time, int flag, int origin, int sync_time) {
        this.start_time = start_time;
        this.time_zone = time_zone;
        this.alg_ver = alg_ver;
        this.cycle_days = cycle_days;
        this.menses_days = menses_days;
        this.easy_preg_start_offset = easy_preg_start_offset;
        this.ovulation_day_offset = ovulation_day_offset;
        this.easy_preg_end_offset = easy_preg_end_offset;
        this.preg_time = preg_time;
        this.flag = flag;
        this.origin = origin;
        this.sync_time = sync_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public String getAlg_ver() {
        return alg_ver;
    }

    public void setAlg_ver(String alg_ver) {
        this.alg_ver = alg_ver;
    }

    public int getCycle_days() {
        return cycle_days;
    }

    public void setCycle_days(int cycle_days) {
        this.cycle_days = cycle_days;
    }

    public int getMenses_days() {
        return menses_days;
    }

    public void setMenses_days(int menses_days) {
        this.menses_days = menses_days;
    }

    public int getEasy_preg_start_offset() {
        return easy_preg_start_offset;
    }

    public void setEasy_preg_start_offset(int easy_preg_start_offset) {
        this.easy_preg_start_offset = easy_preg_start_offset;
    }

    public int getOvulation_day_offset() {
        return ovulation_day_offset;
    }

    public void setOvulation_day_offset(int ovulation_day_offset) {
        this.ovulation_day_offset = ovulation_day_offset;
    }

    public int getEasy_preg_end_offset() {
        return easy_preg_end_offset;
    }

    public void setEasy_preg_end_offset(int easy_preg_end_offset) {
        this.easy_preg_end_offset = easy_preg_end_offset;
    }

    public int getPreg_time() {
        return preg_time;
    }

    public void setPreg_time(int preg_time) {
        this.preg_time = preg_time;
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

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public String toString() {
        // alg_ver is printed inside single quotes, so an unset version shows as alg_ver='null'.
        return "UserCycleEntity{" +
                "id=" + id +
                ", start_time=" + start_time +
                ", time_zone=" + time_zone +
                ", alg_ver='" + alg_ver + '\'' +
                ", cycle_days=" + cycle_days +
                ", menses_days=" + menses_days +
                ", easy_preg_start_offset=" + easy_preg_start_offset +
                ", ovulation_day_offset=" + ovulation_day_offset +
                ", easy_preg_end_offset=" + easy_preg_end_offset +
                ", preg_time=" + preg_time +
                ", flag=" + flag +
                ", origin=" + origin +
                ", sync_time=" + sync_time +
                '}';
    }
}
