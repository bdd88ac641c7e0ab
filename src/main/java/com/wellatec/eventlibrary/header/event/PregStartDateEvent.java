/*
 * Records a set-or-delete flag for a start date on top of the event header; setDelete stores it
 * and rebuilds jsonString with the single key set_or_del, null until the setter runs.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class PregStartDateEvent extends EventHeader implements Serializable {
    /**
     * delete为true时set_or_del为0，否则为1
     */
    private boolean delete;

    private String jsonString;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
        jsonString = buildPregStartJson(delete);
    }


    public String getJsonString() {
        return jsonString;
    }


    /**
     * Private, so outside code reaches this JSON only through setDelete and getJsonString.
     */
    private String buildPregStartJson(boolean delete) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("set_or_del", delete?0:1);
        return jsonObject.toString();
    }


    @Override
    public String toString() {
        return "EventSetOrDelPregStartDate{" +
                "isDelete=" + delete +
                '}' +
                " " +
                super.toString();
    }


}
