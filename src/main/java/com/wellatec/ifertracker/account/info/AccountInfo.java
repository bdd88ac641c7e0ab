/*
 * Mutable holder for the current account's identity and cycle settings, with plain getters and
 * setters. AccountManager fills uuid and token from preferences and sets the three cycle ints
 * through saveCycleInfo; until that call the ints stay at 0.
 */
package com.wellatec.ifertracker.account.info;

/**
 * <b>function:</b> 用户账户信息实体类
 *
 */
public class AccountInfo {

    /**
     * A null or empty value here makes AccountManager.getUUID throw.
     */
    private String uuid;        // 用户id

    private String email;       // 邮箱

    private String phone;       // 手机号

    private String token;       // token值

    private int menLen;         // 月经时长

    private int cycleLen;       // 生理周期时长

    private int lastMensesDate; // 最后一次月经日期

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMenLen() {
        return menLen;
    }

    public void setMenLen(int menLen) {
        this.menLen = menLen;
    }

    public int getCycleLen() {
        return cycleLen;
    }

    public void setCycleLen(int cycleLen) {
        this.cycleLen = cycleLen;
    }

    public void setLastMensesDate(int date) {
        this.lastMensesDate = date;
    }

    public int getLastMensesDate() {
        return lastMensesDate;
    }
}
