/*
 * Holds the signed-in account's state as one lazily created, process-wide object that other code
 * reads and writes through plain accessors. The class does no validation and does not tie fields
 * to each other: for example, setting an access token does not change the signed-in flag or the
 * validity flag. Callers must keep these values consistent themselves.
 */
package com.wellatec.ifertracker.ui.login.account;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class LoginSession implements Serializable {
    /**
     * Created on the first getInstance call. Being static, it is not part of the serialized form
     * of any instance.
     */
    private static LoginSession instance = null;

    private LoginSession() {

    }

    /**
     * Synchronized on the class so that concurrent first calls cannot create two objects. Every
     * later call also takes the lock, even though it only returns the existing object.
     */
    public synchronized static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }

        return instance;
    }

    private String accessToken; // 授权token
    /**
     * Both values are only stored and returned. This class does no arithmetic on them and does not
     * compare them with the current time.
     */
    private long tokenTime, validTime;
    /**
     * Stored independently, so it is not derived from tokenTime or validTime here; whoever sets
     * the token must also set this flag.
     */
    private boolean validNow;
    /**
     * Exposed through isSignin and setIsSignin, whose names differ from the field.
     */
    private boolean signedIn; // 是否已经登陆
    private String email, tel;

    private int accountType, emailActive;
    private String language;
    private UUID uuid;
    private boolean requestAccessToken;
    /**
     * The setter keeps the caller's Date reference, so later changes to that Date object also
     * change the value returned here.
     */
    private Date lastRequestAccessTokenDate;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isSignin() {
        return signedIn;
    }

    public void setIsSignin(boolean signin) {
        this.signedIn = signin;
    }

    public boolean isValidNow() {
        return validNow;
    }

    public void setIsValidNow(boolean validNow) {
        this.validNow = validNow;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getEmailActive() {
        return emailActive;
    }

    public void setEmailActive(int emailActive) {
        this.emailActive = emailActive;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isRequestAccessToken() {
        return requestAccessToken;
    }

    public void setIsRequestAccessToken(boolean requestAccessToken) {
        this.requestAccessToken = requestAccessToken;
    }

    public Date getLastRequestAccessTokenDate() {
        return lastRequestAccessTokenDate;
    }

    public void setLastRequestAccessTokenDate(Date lastRequestAccessTokenDate) {
        this.lastRequestAccessTokenDate = lastRequestAccessTokenDate;
    }

    public long getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

}
