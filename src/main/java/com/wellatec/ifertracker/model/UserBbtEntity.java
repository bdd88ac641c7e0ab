/*
 * Holds one stored temperature record as a plain mutable bean. It carries a raw reading in v1, its
 * time and time zone, the day-type and cycle-position fields, phase lengths, an average, an opaque
 * algorithm payload and a sync time. The long constructor fills every field except id. Every field
 * can then be changed through matching getters and setters, with no checks between fields.
 */
package com.wellatec.ifertracker.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * <h3>Description:</h3>用户BBT记录实体
 */
public class UserBbtEntity implements Serializable {
    /**
     * The field-wise constructor leaves this out, so an object built with it reports id 0 until
     * setId is called.
     */
    private int id;
    /**
     * time and sync_time are int here, while CbbtEntity keeps time as long. Copying from there
     * into this record therefore needs an explicit narrowing cast.
     */
    private int time;//记录BBT时间
    private int v1;//该记录原始数据的测量值
    private int time_zone;//该记录的时区
    private String alg_ver;//生成该数据的算法版本
    private int day_type;//该记录的生理期类型
    private int day_in_cycle;//处于月经周期的第几天
    private int day_in_follicular;//处于卵泡期的第几天
    private int day_in_luteal;//处于黄体期的第几天
    private int preg_sign;//怀孕标识
    private int ovu_rate;//当前排卵概率
    private int luteal_phase;//黄体期长度
    private int follicular_Phase;//卵泡期长度
    private int bbt_average;//当前基础体温均值
    /**
     * Nothing here sets this from extra_data's length. The two agree only if the caller keeps them
     * in step, e.g. extra_len 4 with a 4-byte extra_data.
     */
    private int extra_len;//算法额外数据长度
    private byte[] extra_data;//算法额外数据
    private int sync_time;//上次同步时间

    public UserBbtEntity() {
    }

    /**
     * Takes sixteen values in field order from time to sync_time. Most of them are int, so
     * swapping two adjacent arguments still compiles, and the order must be matched by hand.
     */
    public UserBbtEntity(int time, int v1, int time_zone, String alg_ver, int day_type, int day_in_cycle, int day_in_follicular, int day_in_luteal, int preg_sign, int ovu_rate, int luteal_phase, int follicular_Phase, int bbt_average, int extra_len, byte[] extra_data, int sync_time) {
        this.time = time;
        this.v1 = v1;
        this.time_zone = time_zone;
        this.alg_ver = alg_ver;
        this.day_type = day_type;
        this.day_in_cycle = day_in_cycle;
        this.day_in_follicular = day_in_follicular;
        this.day_in_luteal = day_in_luteal;
        this.preg_sign = preg_sign;
        this.ovu_rate = ovu_rate;
        this.luteal_phase = luteal_phase;
        this.follicular_Phase = follicular_Phase;
        this.bbt_average = bbt_average;
        this.extra_len = extra_len;
        // Stores the caller's array itself, not a copy. Later writes to that array show through
        // this object and through getExtra_data.
        this.extra_data = extra_data;
        this.sync_time = sync_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getV1() {
        return v1;
    }

    public void setV1(int v1) {
        this.v1 = v1;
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

    public int getDay_type() {
        return day_type;
    }

    public void setDay_type(int day_type) {
        this.day_type = day_type;
    }

    public int getDay_in_cycle() {
        return day_in_cycle;
    }

    public void setDay_in_cycle(int day_in_cycle) {
        this.day_in_cycle = day_in_cycle;
    }

    public int getDay_in_follicular() {
        return day_in_follicular;
    }

    public void setDay_in_follicular(int day_in_follicular) {
        this.day_in_follicular = day_in_follicular;
    }

    public int getDay_in_luteal() {
        return day_in_luteal;
    }

    public void setDay_in_luteal(int day_in_luteal) {
        this.day_in_luteal = day_in_luteal;
    }

    public int getPreg_sign() {
        return preg_sign;
    }

    public void setPreg_sign(int preg_sign) {
        this.preg_sign = preg_sign;
    }

    public int getOvu_rate() {
        return ovu_rate;
    }

    public void setOvu_rate(int ovu_rate) {
        this.ovu_rate = ovu_rate;
    }

    public int getLuteal_phase() {
        return luteal_phase;
    }

    public void setLuteal_phase(int luteal_phase) {
        this.luteal_phase = luteal_phase;
    }

    public int getFollicular_Phase() {
        return follicular_Phase;
    }

    public void setFollicular_Phase(int follicular_Phase) {
        this.follicular_Phase = follicular_Phase;
    }

    public int getBbt_average() {
        return bbt_average;
    }

    public void setBbt_average(int bbt_average) {
        this.bbt_average = bbt_average;
    }

    public int getExtra_len() {
        return extra_len;
    }

    public void setExtra_len(int extra_len) {
        this.extra_len = extra_len;
    }

    /**
     * Returns the held array itself, so a caller that changes its bytes changes this record too.
     */
    public byte[] getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(byte[] extra_data) {
        this.extra_data = extra_data;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public String toString() {
        // Output starts with the label UserBBtEntity{, so that is the spelling to look for in
        // logs. extra_data is printed element by element through Arrays.toString, which yields
        // null when no array is set.
        return "UserBBtEntity{" +
                "id=" + id +
                ", time=" + time +
                ", v1=" + v1 +
                ", time_zone=" + time_zone +
                ", alg_ver='" + alg_ver + '\'' +
                ", day_type=" + day_type +
                ", day_in_cycle=" + day_in_cycle +
                ", day_in_follicular=" + day_in_follicular +
                ", day_in_luteal=" + day_in_luteal +
                ", preg_sign=" + preg_sign +
                ", ovu_rate=" + ovu_rate +
                ", luteal_phase=" + luteal_phase +
                ", follicular_Phase=" + follicular_Phase +
                ", bbt_average=" + bbt_average +
                ", extra_len=" + extra_len +
                ", extra_data=" + Arrays.toString(extra_data) +
                ", sync_time=" + sync_time +
                '}';
    }
}
