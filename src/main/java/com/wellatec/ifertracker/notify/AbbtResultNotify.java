/*
 * Wraps one ABBTResult as an event object. The result is set only through the constructor, and
 * toString prints it under the label mResultData.
 */
package com.wellatec.ifertracker.notify;

import com.wellatec.ifertracker.abbt.ABBTResult;

/**
 * @desc ABBTResult的回调事件通知
 */

public class AbbtResultNotify {
    private ABBTResult resultData;

    public AbbtResultNotify(ABBTResult resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        return "ABBTResultNotify{" +
                "mResultData=" + resultData +
                '}';
    }
}
