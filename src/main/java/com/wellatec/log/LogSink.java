/*
 * Receiver for one log message string; FileLogger implements it by appending the message to a
 * file.
 */
package com.wellatec.log;

public interface LogSink {
    void onLog(String log);
}
