/*
 * Serializable holder that fastjson fills from the registration response's "value" object. Field
 * and accessor names keep the server's snake_case keys so the mapping by name lines up.
 */
package com.wellatec.ifertracker.ui.register.phone.bean;

import java.io.Serializable;

public class PhoneRegisterBean implements Serializable{

    /**
     * Any key missing from the JSON leaves its field at the default: null for strings and 0 for
     * numbers.
     */
    private String mobile;
    private String refresh_token;
    private String email;
    private String uuid;
    private String email_active;
    private String access_token;
    private long token_create_time;
    private long token_valid_time;
    /**
     * Kept as a String and handed unchanged to AppPrefHelper.setTokenIsValid.
     */
    private String token_is_valid;
    /**
     * These flags are ints, unlike the String email_active, so their absence reads as 0.
     */
    private int is_mobile;
    private int is_email;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail_active() {
        return email_active;
    }

    public void setEmail_active(String email_active) {
        this.email_active = email_active;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getToken_create_time() {
        return token_create_time;
    }

    public void setToken_create_time(long token_create_time) {
        this.token_create_time = token_create_time;
    }

    public long getToken_valid_time() {
        return token_valid_time;
    }

    public void setToken_valid_time(long token_valid_time) {
        this.token_valid_time = token_valid_time;
    }

    public String getToken_is_valid() {
        return token_is_valid;
    }

    public void setToken_is_valid(String token_is_valid) {
        this.token_is_valid = token_is_valid;
    }

    public int getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(int is_mobile) {
        this.is_mobile = is_mobile;
    }

    public int getIs_email() {
        return is_email;
    }

    public void setIs_email(int is_email) {
        this.is_email = is_email;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order; null strings appear as 'null' inside the
        // quotes.
        return "PhoneRegisterBean{" +
                "mobile='" + mobile + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", email='" + email + '\'' +
                ", uuid='" + uuid + '\'' +
                ", email_active='" + email_active + '\'' +
                ", access_token='" + access_token + '\'' +
                ", token_create_time=" + token_create_time +
                ", token_valid_time=" + token_valid_time +
                ", token_is_valid='" + token_is_valid + '\'' +
                ", is_mobile=" + is_mobile +
                ", is_email=" + is_email +
                '}';
    }
}
