/*
 * Adds an emotion type code to the event header; setEmotionType stores it and rebuilds jsonString,
 * which stays null until that first call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class EmotionEvent extends EventHeader implements Serializable {
    /**
     * emotionType：情绪类型
     */
    private int emotionType;

    private String jsonString;

    public int getEmotionType() {
        return emotionType;
    }

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
        jsonString = convert2json(emotionType);
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * The key is emotion_type, not the field name; 3 becomes an object with emotion_type 3, and
     * being static it needs no instance.
     */
    public static String convert2json(int emotionType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("emotion_type", emotionType);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetEmotion{" +
                "emotionType=" + emotionType +
                '}' +
                " " +
                super.toString();
    }

}
