/*
 * Mirrors one post in the wall list response as fastjson binds it. The public fields are filled
 * directly, while the private shareImg goes through a setter that PregDataEntity overrides to
 * parse the image list.
 */
package com.meldarix.pregnancymodule.data;

import java.io.Serializable;

public class PregDataEntityBase implements Serializable {
    public int messageId;
    public String profileName;
    public String labels;
    public String content;
    public int returnStatus;
    public int applaudCount;
    /**
     * publishTime is an int, unlike the long uploadTime in PersonEntity.
     */
    public int publishTime;
    private String shareImg;
    public String uuid;


    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    @Override
    public String toString() {
        return "PregDataEntityBase{" +
                "messageId=" + messageId +
                ", profileName='" + profileName + '\'' +
                ", labels='" + labels + '\'' +
                ", content='" + content + '\'' +
                ", returnStatus=" + returnStatus +
                ", applaudCount=" + applaudCount +
                ", publishTime=" + publishTime +
                ", shareImg='" + shareImg + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
