/*
 * Static logging helper that hands messages to a LogPrinter supplied by the host app instead of
 * writing to android.util.Log. Each message is prefixed with the calling thread id and a caller
 * name. setmPrintLog must be called before any logging method, since each one throws
 * NullPointerException while no printer is set. The enabled flag then decides whether anything is
 * printed.
 */
package com.wellatec.appupdate;

import android.util.Log;

import java.util.Locale;

/**
 * 功能描述：日志的打印工具类
 */
public class AppUpdateLog {

    //默认的tag名字
    public static String tag = "appupdate";

    /**
     * Starts true, so logging is on until setTag recomputes it.
     */
    public static boolean enabled = true;

    private static LogPrinter printer;

    /**
     * 功能描述：设置打印日志的回调接口
     * @param printer
     *
     * @explain 可以给上层开发者用
     */
    public static void setmPrintLog(LogPrinter printer) {
        AppUpdateLog.printer = printer;
    }

    /**
     * 功能描述：外部设置log的tag
     * @param msg
     *
     * @explain 1、格式化的信息
     *          2、重新tag的赋值，再次判断Android.util.Log 的日志是否存在。
     */
    public static void setTag(String msg) {
        // The change is logged before the tag is replaced, so setTag also needs a printer.
        // Afterwards enabled follows Log.isLoggable for the new tag at VERBOSE level, which can
        // switch all output off.
        d("Changing log tag to %s", msg);
        tag = msg;
        enabled = Log.isLoggable(tag, Log.VERBOSE);
    }


    /**日志的分类，这些函数其实没有实际的操作含义
     *
     */
    public static void v(String msg, Object... args) {

        if (printer == null) {
            throw new NullPointerException("appupdate-->>log回调接口为空");
        }

        if (enabled) {
            printer.print("appupdate-->>" +formatMessage(msg, args));
        }
    }

    public static void d(String msg, Object... args) {
        if (printer == null) {
            throw new NullPointerException("appupdate-->>log回调接口为空");
        }

        if (enabled) {
            printer.print("appupdate-->>" + formatMessage(msg, args));
        }
    }

    public static void e(String msg, Object... args) {

        if (printer == null) {
            throw new NullPointerException("appupdate-->>log回调接口为空");
        }
        if (enabled) {
            printer.print("appupdate-->>"+ formatMessage(msg, args));
        }
    }

    public static void e(Object object) {

        if (printer == null) {
            throw new NullPointerException("appupdate-->>log回调接口为空");
        }

        if (enabled) {
            // Prints the object as given, without prefix, thread id or caller.
            printer.print(object);
        }
    }

    public static void e(Throwable throwable, String msg, Object... args) {
        if (printer == null) {
            throw new NullPointerException("appupdate-->>log回调接口为空");
        }

        if (enabled) {
            printer.print("appupdate-->>" + formatMessage(msg, args));
        }
    }

    /**
     * 功能描述：合成一个附带日志的字符串
     * @param msg 简单的日志字符串
     * @param args 格式化参数
     * @return
     */
    private static String formatMessage(String msg, Object... args) {
        //如果有格式化参数，则将msg和args合成一个
        if (args != null) {
            // A call with no extra arguments passes an empty array, not null, so msg always goes
            // through String.format and a percent sign in it is read as a format specifier.
            msg = String.format(Locale.US, msg, args);
        }

        //调用者
        String caller = "<unknown>";
        // Frame 0 is formatMessage and frame 1 the public log method, so the search starts at
        // index 2.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        // 从i=2 开始。
        for (int i = 2; i < trace.length; i++) {
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(AppUpdateLog.class)) {
                String callingClass = trace[i].getClassName();
                // Example: a class name a.b.Outer$Inner becomes Outer$Inner after the dot cut and
                // Inner after the dollar cut.
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                caller = callingClass + "." + trace[i].getMethodName();
                break;
            }
        }
        // Produces text such as "[1] UpdateManager.show: message", which the public methods then
        // prefix with "appupdate-->>".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
    }

    /**********************************************************************
     *
     * 功能描述:回调接口。外部可以给我们的打印日志的类。
     * **********************************************************************
     */
    public interface LogPrinter {

        void print(Object object);

    }
}
