/*
 * Holds one wall post for display: author nick and avatar, thumbnail, message, upload time, label
 * and screenshot lists, applaud count and status. Plain getters and setters move the scalar
 * fields, while the two lists have no setters and are filled through their getters. The class is
 * Serializable, so instances can be put into Intents or Bundles.
 */
package com.meldarix.pregnancymodule.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonEntity implements Serializable {

    private String avatarUrl;
    private String thumbUrl;
    private int messageId;
    private String message;
    private long uploadTime;
    private String userNick;
    /**
     * Final and created empty, so it is never null; getLabelsList returns this same list, and
     * callers add labels to it directly.
     */
    private final ArrayList<String> labelsList = new ArrayList<>();
    /**
     * Same pattern as labelsList: callers fill screenshot URLs through getScreenShotList.
     */
    private final ArrayList<String> screenShotList = new ArrayList<>();
    /**
     * returnStatus, applaudCount, messageId and lineCount are ints that read 0 until their setters
     * run.
     */
    private int returnStatus;
    private int applaudCount;
    private String messageAndLabels;
    /**
     * messageAndLabels and lineCount are only stored here; whatever computes them sets them
     * through their setters.
     */
    private int lineCount;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this object and
     * in toString.
     */
    public ArrayList<String> getScreenShotList() {
        return screenShotList;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public ArrayList<String> getLabelsList() {
        return labelsList;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public int getApplaudCount() {
        return applaudCount;
    }

    public void setApplaudCount(int applaudCount) {
        this.applaudCount = applaudCount;
    }

    public String getMessageAndLabels() {
        return messageAndLabels;
    }

    public void setMessageAndLabels(String messageAndLabels) {
        this.messageAndLabels = messageAndLabels;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    @Override
    public String toString() {
        return "PersonEntity{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", messageId=" + messageId +
                ", uploadTime=" + uploadTime +
                ", userNick='" + userNick + '\'' +
                ", message='" + message + '\'' +
                ", labelsList=" + labelsList +
                ", screenShotList=" + screenShotList +
                ", returnStatus=" + returnStatus +
                ", applaudCount=" + applaudCount +
                ", messageAndLabels='" + messageAndLabels + '\'' +
                ", lineCount=" + lineCount +
                '}';
    }

}
