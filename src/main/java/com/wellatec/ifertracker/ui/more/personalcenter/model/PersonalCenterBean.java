/*
 * Holds one user's profile for the personal-center screen: identity text, body measurements,
 * menstrual-cycle values, coded answers and an avatar URI. Numeric fields that can be unset start
 * at NOT_SET (-1), which the activity tests with "< 0" or "== 0" checks. The coded fields
 * (regularity, disease, pregnancy history) start at 0, which matches no case the activity
 * displays. Getters and setters use snake_case names that differ from the camelCase fields, and
 * toString prints the snake_case keys.
 */
package com.wellatec.ifertracker.ui.more.personalcenter.model;

import java.io.Serializable;

/**
 * 个人中心数据实体
 */
public class PersonalCenterBean implements Serializable {

    // 属性默认值：
    /**
     * 默认值,表示用户尚未设置数据
     */
    public static final int NOT_SET = -1;

    /**
     * Leaves every field at its declared default: the NOT_SET fields at -1, the coded ints at 0
     * and the strings at null.
     */
    public PersonalCenterBean() {
    }

    /**
     * The parameters follow the snake_case order of the field table. lastMensDate is not among
     * them, so it stays 0 when this constructor is used.
     */
    public PersonalCenterBean(String nick, int profession, String description, String true_name, long birthday, int the_height, int the_weight, int menses_days, int menses_cycle_days, int menses_is_regular, int disease, int prepare_pregnant_time, int baby_num, int pregnancy_history, String user_img) {
        this.nick = nick;
        this.profession = profession;
        this.description = description;
        this.trueName = true_name;
        this.birthday = birthday;
        this.height = the_height;
        this.weight = the_weight;
        this.mensesDays = menses_days;
        this.mensesCycleDays = menses_cycle_days;
        this.mensesIsRegular = menses_is_regular;
        this.disease = disease;
        this.preparePregnantTime = prepare_pregnant_time;
        this.babyNum = baby_num;
        this.pregnancyHistory = pregnancy_history;
        this.userImg = user_img;
    }

    /**
     * nick : 用户昵称
     * profession : 用户职业
     * description : 用户描述
     * true_name : 真实姓名
     * birthday : 生日
     * the_height : 身高
     * the_weight : 体重
     * menses_days : 行经天数
     * menses_cycle_days : 经期周期
     * menses_is_regular : 经期规律
     * disease : 病史
     * prepare_pregnant_time : 备孕时长
     * baby_num : 你有多少个宝宝
     * pregnancy_history : 妊娠经历
     * user_img : 用户头像
     */
    private String nick; // 昵称
    private int profession; // 用户职业
    private String description; // 用户描述
    private String trueName; // 真实姓名
    /**
     * Epoch seconds; the activity multiplies by 1000 before building a Date.
     */
    private long birthday = NOT_SET; // 生日 单位秒
    private int height = NOT_SET; // 身高
    private int weight = NOT_SET; // 体重
    /**
     * Unset (-1) is not blanked by the activity's "== 0" check, so only 0 produces an empty period
     * row.
     */
    private int mensesDays = NOT_SET; // 经期天数
    private int mensesCycleDays = NOT_SET; // 经期周期天数
    /**
     * Code 1 to 4, read by the activity's regularity switch; the default 0 shows nothing.
     */
    private int mensesIsRegular; // 经期是否规律
    /**
     * Code 1 to 10 for display; 1 is shown as "no disease".
     */
    private int disease; // 病史
    /**
     * Total months. The activity splits it into years and months with % 12 and / 12 and treats any
     * negative value as unset.
     */
    private int preparePregnantTime = NOT_SET; // 备孕时长
    /**
     * Shown as is once it is 0 or more; -1 blanks the children row.
     */
    private int babyNum = NOT_SET; // 宝宝个数
    /**
     * Code 1 to 6 for display; the default 0 leaves the history row unchanged.
     */
    private int pregnancyHistory; // 孕育史
    private String userImg; // 用户头像
    /**
     * An int, unlike birthday's long seconds. It is not set by either constructor and is set only
     * through setLast_Mens_Date.
     */
    private int lastMensDate; // 末次月经日期

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessor names mirror the snake_case constructor parameters, not the field name.
     */
    public String getTrue_name() {
        return trueName;
    }

    public void setTrue_name(String true_name) {
        this.trueName = true_name;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getThe_height() {
        return height;
    }

    public void setThe_height(int the_height) {
        this.height = the_height;
    }

    public int getThe_weight() {
        return weight;
    }

    public void setThe_weight(int the_weight) {
        this.weight = the_weight;
    }

    public int getMenses_days() {
        return mensesDays;
    }

    public void setMenses_days(int menses_days) {
        this.mensesDays = menses_days;
    }

    public int getMenses_cycle_days() {
        return mensesCycleDays;
    }

    public void setMenses_cycle_days(int menses_cycle_days) {
        this.mensesCycleDays = menses_cycle_days;
    }

    public int getMenses_is_regular() {
        return mensesIsRegular;
    }

    public void setMenses_is_regular(int menses_is_regular) {
        this.mensesIsRegular = menses_is_regular;
    }

    public int getDisease() {
        return disease;
    }

    public void setDisease(int disease) {
        this.disease = disease;
    }

    public int getPrepare_pregnant_time() {
        return preparePregnantTime;
    }

    public void setPrepare_pregnant_time(int prepare_pregnant_time) {
        this.preparePregnantTime = prepare_pregnant_time;
    }

    public int getBaby_num() {
        return babyNum;
    }

    public void setBaby_num(int baby_num) {
        this.babyNum = baby_num;
    }

    public int getPregnancy_history() {
        return pregnancyHistory;
    }

    public void setPregnancy_history(int pregnancy_history) {
        this.pregnancyHistory = pregnancy_history;
    }

    public String getUser_img() {
        return userImg;
    }

    public void setUser_img(String user_img) {
        this.userImg = user_img;
    }

    public int getLast_Mens_Date() {
        return lastMensDate;
    }

    public void setLast_Mens_Date(int lastMensDate) {
        this.lastMensDate = lastMensDate;
    }

    /**
     * Includes lastMensDate, which the full constructor does not set, so a bean built there prints
     * 0 for it.
     */
    @Override
    public String toString() {
        return "PersonalCenterBean{" +
                "nick='" + nick + '\'' +
                ", profession=" + profession +
                ", description='" + description + '\'' +
                ", true_name='" + trueName + '\'' +
                ", birthday=" + birthday +
                ", the_height=" + height +
                ", the_weight=" + weight +
                ", menses_days=" + mensesDays +
                ", menses_cycle_days=" + mensesCycleDays +
                ", menses_is_regular=" + mensesIsRegular +
                ", disease=" + disease +
                ", prepare_pregnant_time=" + preparePregnantTime +
                ", baby_num=" + babyNum +
                ", pregnancy_history=" + pregnancyHistory +
                ", user_img='" + userImg + '\'' +
                ", last_Mens_Date=" + lastMensDate +
                '}';
    }
}
