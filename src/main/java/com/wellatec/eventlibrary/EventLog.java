/*
 * Static logging front for the event library that forwards messages to a caller-supplied
 * LogPrinter. EventConfig.setConfig installs the printer through setLogPrint. Until then, d and e
 * throw instead of dropping the message.
 */
package com.wellatec.eventlibrary;

import android.text.TextUtils;

public  class EventLog {

    private static LogPrinter printer;

    /**
     * 打印输出
     * @param log
     */
    public static void d(String log){
        if (printer == null)
            throw new NullPointerException("事件库log打印不能为空, 设置EventConfig.setConfig");
        // A null or empty message is not forwarded as is; a fixed error line goes to printE
        // instead, even from d.
        if (TextUtils.isEmpty(log))
            printer.printE("不能输出null");
        else
            printer.printD(log);
    }

    /**
     * 打印输出
     * @param log
     */
    public static void e(String log){
        if (printer == null)
            throw new NullPointerException("事件库log打印不能为空,设置EventConfig.setConfig");

        if (TextUtils.isEmpty(log))
            printer.printE("不能输出null");
        else
            printer.printE(log);
    }

    /**
     * Long-name aliases that behave exactly like d and e, including the throw when no printer is
     * set.
     */
    public static void debug(String log){ d(log); }

    public static void error(String log){ e(log); }

    /**
     * 设置外部调用方的日志输出类LogPrinter
     * @param printer
     */
    public static void setLogPrint(LogPrinter printer){
        if (printer == null)
            throw new NullPointerException("事件库log打印不能为空");
        EventLog.printer = printer;
    }

    /**
     * 日志输出类由外部实现
     */
    public interface LogPrinter{
        void  printD(String log);
        void  printE(String log);
    }
}
