/*
 * Adds a test result code to the event header; setTestResult stores it and rebuilds jsonString
 * under the key test_result, which stays null until that first call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class PregTestEvent extends EventHeader implements Serializable {
    /**
     * test_result：测试结果
     */
    private int testResult;

    private String jsonString;

    public int getTestResult() {
        return testResult;
    }

    public void setTestResult(int testResult) {
        this.testResult = testResult;
        jsonString = convert2json(testResult);
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Static, so the JSON can be built without an instance; result 2 gives an object with
     * test_result 2.
     */
    public static String convert2json(int testResult) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("test_result", testResult);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetPregTest{" +
                "testResult=" + testResult +
                '}' +
                " " +
                super.toString();
    }
}
