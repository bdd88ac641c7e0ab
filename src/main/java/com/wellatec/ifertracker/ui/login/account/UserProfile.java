/*
 * Holds the current user's personal and cycle profile as one lazily created, process-wide object
 * with plain getters and setters. Every numeric field, including the date-like ones, is an int
 * whose encoding this class does not define. An unset int reads as 0, so 0 cannot be told apart
 * from "never set". The accessors are unsynchronized, so callers on several threads must
 * coordinate writes themselves.
 */
package com.wellatec.ifertracker.ui.login.account;

import java.io.Serializable;

public class UserProfile implements Serializable{

    /**
     * Filled on the first getInstance call. Being static, it is not part of the serialized form.
     */
    private static UserProfile instance;

    private UserProfile() {
    }

    /**
     * Synchronized so that two threads making the first call at the same moment get the same
     * object.
     */
    public static synchronized UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
        }

        return instance;
    }

    /**
     * Several of these fields hold dates (pregnantDate, lastMensDate), yet they are plain ints,
     * and their format is whatever the caller stores.
     */
    private int diseaseType, pregnancyType, pregnantDate, numberOfChild, height, weight, lastMensDate;
    /**
     * birthday is also an int; cycleDays and mensesDays default to 0 until set.
     */
    private int menstruationType, birthday, cycleDays, mensesDays, job;
    private String name, nickName;// 昵称
    private String introduction;// 个人介绍
    /**
     * Read and written through getPortraitURL and setPortraitURL, whose casing differs from the
     * field name.
     */
    private String portraitUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public int getMensesDays() {
        return mensesDays;
    }

    public void setMensesDays(int mensesDays) {
        this.mensesDays = mensesDays;
    }

    public int getMenstruationType() {
        return menstruationType;
    }

    public void setMenstruationType(int menstruationType) {
        this.menstruationType = menstruationType;
    }

    public int getDiseaseType() {
        return diseaseType;
    }

    public void setDiseaseType(int diseaseType) {
        this.diseaseType = diseaseType;
    }

    public int getPregnancyType() {
        return pregnancyType;
    }

    public void setPregnancyType(int pregnancyType) {
        this.pregnancyType = pregnancyType;
    }

    public int getPregnantDate() {
        return pregnantDate;
    }

    public void setPregnantDate(int pregnantDate) {
        this.pregnantDate = pregnantDate;
    }

    public int getNumberOfChild() {
        return numberOfChild;
    }

    public void setNumberOfChild(int numberOfChild) {
        this.numberOfChild = numberOfChild;
    }

    /**
     * Returns null until setPortraitURL has been called.
     */
    public String getPortraitURL() {
        return portraitUrl;
    }

    public void setPortraitURL(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getLastMensDate() {
        return lastMensDate;
    }

    public void setLastMensDate(int lastMensDate) {
        this.lastMensDate = lastMensDate;
    }
}
