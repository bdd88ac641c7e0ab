/*
 * Logs the message, then its constructor throws a plain RuntimeException, so no LoggedException
 * instance is ever returned.
 */
package com.wellatec.ifertracker.exception;

import darks.log.raiing.RaiingLog;

/**
 * 记录日志后抛出RuntimeException
 */
public class LoggedException extends RuntimeException {

    public LoggedException(String message) {
        RaiingLog.e("exception-->>崩溃信息未-->>" + message);
        throw new RuntimeException(message);
    }
}
