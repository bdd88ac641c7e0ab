/*
 * Adds a free-text detail and its length to the event header; setDetailData stores both and
 * rebuilds jsonString, which is null before that call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class CustomEvent extends EventHeader implements Serializable {
    /**
     * detail:自定义事件活动内容
     * detail_len:内容长度
     */
    public String detail;
    /**
     * Both fields are public, and assigning them directly does not rebuild jsonString; only
     * setDetailData keeps the fields and the JSON in step.
     */
    public int detailLen;
    private String jsonString;
    private static final String TAG2 = "EventSetCustom";

    public void setDetailData(String detail, int detailLen) {
        this.detail = detail;
        // The length is taken from the caller, not computed from detail.
        this.detailLen = detailLen;
        jsonString = convert2json(detail, detailLen);
    }

    public String getJsonString() {
        return jsonString;
    }


    public static String convert2json(String detail, int detailLen) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("detail", detail);
        jsonObject.put("detail_len", detailLen);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetCustom{" +
                "detailLen=" + detailLen +
                ", eventDetails='" + detail + '\'' +
                '}' +
                " " +
                super.toString();
    }
}
