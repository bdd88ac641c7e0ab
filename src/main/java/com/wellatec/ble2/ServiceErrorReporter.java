/*
 * Shared logging helpers for the BLE service subclasses in this package, each reporting one kind
 * of GATT failure or success. Every method builds a message from the characteristic label, the
 * UUID and, where given, an error code or info text. It sends that message to the optional LogSink
 * and always also writes it to Android's error log under one tag. The class holds no state, so its
 * methods can be called in any order.
 */
package com.wellatec.ble2;

import android.util.Log;

import com.wellatec.log.LogSink;

import java.util.UUID;

/**
 * @ClassName: ServiceErrorReporter
 * @Description: a error reporter class for services
 */
abstract class ServiceErrorReporter {

    private static final String TAG = "ServiceErrorStateCallba";

    /**
     * Reports a request that got no answer. uuid must be non-null because its toString() is called
     * on both paths, while a null logListener only skips the sink.
     */
    void reportTimeout(String character, LogSink logListener, UUID uuid) {
        if (logListener != null) {
            logListener.onLog("====timeout====" + character+ " request " + uuid.toString() +
                    " time out!");
        }

        Log.e(TAG, "type: " + character + " ,request " + uuid.toString() +
                " time out!");
    }


    /**
     * Reports a write that failed to start. A write whose response carried an error status goes
     * through reportWriteResponseFailure with that code instead.
     */
    void reportWriteFailure(String character, LogSink logListener, UUID uuid) {
        if (logListener != null) {
            logListener.onLog("==" + character + "==write operation failed===" +uuid.toString() +
                    " operation failed!");
        }

        Log.e(TAG, "type: " + character + " ,write " + uuid.toString() +
                " operation failed!");
    }

    void reportWriteResponseFailure(String character, LogSink logListener, UUID uuid, int errorCode) {
        if (logListener != null) {
            logListener.onLog("==" + character + "====write response failed====write " +uuid.toString() +
                    " response failed! ,errorCode: " + errorCode);
        }

        Log.e(TAG, "type: " + character + " ,write " + uuid.toString() +
                " response failed! ,errorCode: " + errorCode);
    }

    void reportReadFailure(String character, LogSink logListener, UUID uuid) {
        if (logListener != null) {
            logListener.onLog("==" + character + "====read operation failed====read " +uuid.toString() +
                    " operation failed!");
        }

        Log.e(TAG, "type: " + character + " ,read " + uuid.toString() + " operation failed!");
    }

    /**
     * Unlike the other reporters it takes no characteristic label, so the message identifies the
     * read only by UUID and error code.
     */
    void reportReadResponseFailure(LogSink logListener, UUID uuid, int errorCode) {
        if (logListener != null) {
            logListener.onLog("====read response failed====read " +uuid.toString()
                    + " response failed! ,errorCode: " + errorCode);
        }

        Log.e(TAG, "read " + uuid.toString() + " response failed! ,errorCode: " + errorCode);
    }

    /**
     * Takes free-form info text rather than a numeric status, unlike reportNotifyEnableFailure,
     * which carries the error code from the response.
     */
    void reportNotifyFailure(String character, LogSink logListener, UUID uuid, String info) {
        if (logListener != null) {
            logListener.onLog("==" + character + "===set notify or indicate failed====read " +uuid.toString()
                    + " operation failed! ,info: " + info);
        }

        Log.e(TAG, "type: " + character + " ,set notify or indicate " + uuid.toString()
                + " operation failed! ,info: " + info);
    }

    void reportNotifyEnableFailure(String character, LogSink logListener, UUID uuid, int errorCode) {
        if (logListener != null) {
            logListener.onLog("==" + character + "===enable notify or indicate failed====read " +uuid.toString()
                    + " response failed! ,errorCode: " + errorCode);
        }

        Log.e(TAG, "type: " + character + " ,enable notify or indicate " + uuid.toString()
                + " response failed! ,errorCode: " + errorCode);
    }

    /**
     * Success is still logged through Log.e, so it appears next to the failures under the same
     * tag.
     */
    void reportNotifySuccess(String character, LogSink logListener, UUID uuid) {
        if (logListener != null) {
            logListener.onLog("==" + character + "===enable notify or indicate success: " + uuid.toString());
        }

        Log.e(TAG, "type: " + character + " ,enable notify or indicate success " + uuid.toString());
    }

}
