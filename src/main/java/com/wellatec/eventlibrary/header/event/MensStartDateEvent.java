/*
 * Records a set-or-delete flag for a start date on top of the event header; setDelete stores the
 * flag and rebuilds jsonString with the single key set_or_del, which stays null until the setter
 * runs.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class MensStartDateEvent extends EventHeader implements Serializable {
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
        jsonString = buildMensStartJson(delete);
    }


    public String getJsonString() {
        return jsonString;
    }


    /**
     * Private, so outside code reaches this JSON only through setDelete and getJsonString.
     */
    private String buildMensStartJson(boolean delete) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("set_or_del", delete?0:1);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetOrDelMensStartDate{" +
                "isDelete=" + delete +
                '}' +
                " " +
                super.toString();
    }


}
