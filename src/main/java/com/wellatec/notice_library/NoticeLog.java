package com.wellatec.notice_library;

import android.util.Log;

import java.util.Locale;

/**
 * 日志管理类
 */
public class NoticeLog {
    /**
     * Sink for all log output; it must be set via setmPrintLog before any logging call.
     */
    public interface LogPrinter {
        public void print(Object log);
    }

    public static final String LOG_PREFIX = "notice_library-->>";
    public static String logTag = "notice_library";
    public static boolean logEnabled = true;
    
    private static LogPrinter printer ;
    
	public static void setmPrintLog(LogPrinter printer) {
		NoticeLog.printer = printer;
	}


    public static void setTag(String tag) {
    	// Logged under the old tag, before the change.
    	d("Changing log tag to %s", tag);
        logTag = tag;
        // Logging stays on only if the platform allows VERBOSE for the new tag; a tag that is not
        // allowed turns all output off.
        logEnabled = Log.isLoggable(logTag, Log.VERBOSE);
    }

    /**
     * Send a VERBOSE log message
     * @param message - The message you would like logged.
     * @param args - Args to pass through String.format before logging
     */
    public static void v(String message, Object... args) {
    	// Every logging method throws if no printer is set, even when logging is disabled.
    	if(printer==null){
    		throw new NullPointerException("notice_library-->>log回调接口为空");
    	}
        if (logEnabled) {
            String logMsg = formatMessage(message, args);
            printer.print(LOG_PREFIX + logMsg);
        }
    }


    /**
     * Send a DEBUG log message
     * @param message - The message you would like logged.
     * @param args - Args to pass through String.format before logging
     */
    public static void d(String message, Object... args) {
    	if(printer==null){
    		throw new NullPointerException("notice_library-->>log回调接口为空");
    	}
        if (logEnabled) {
            String logMsg = formatMessage(message, args);
            printer.print(LOG_PREFIX + logMsg);
        }
    }

    public static void e(String message, Object... args) {
    	if(printer==null){
    		throw new NullPointerException("notice_library-->>log回调接口为空");
    	}
        if (logEnabled) {
            String logMsg = formatMessage(message, args);
            printer.print(LOG_PREFIX + logMsg);
        }
    }

    /**
     * Prints the object as is, with no prefix, caller or thread info.
     */
    public static void e(Object object) {
    	if(printer==null){
    		throw new NullPointerException("notice_library-->>log回调接口为空");
    	}
        if (logEnabled) {
            printer.print(object);
        }
    }


    /**
     * The Throwable is not printed; only the formatted message reaches the printer.
     */
    public static void e(Throwable t, String message,
                                      Object... args) {
    	if(printer==null){
    		throw new NullPointerException("notice_library-->>log回调接口为空");
    	}
        if (logEnabled) {
            String logMsg = formatMessage(message, args);
            printer.print(LOG_PREFIX + logMsg);
        }
    }

    /**
     * Formats a log message with Thread ID and stack trace info
     * @param message - The message to be logged
     * @param args - Args to pass through String.format before logging
     * @return The formatted log message
     */
    private static String formatMessage(String message, Object... args) {
        //If args were provided then format the string
        if (args != null && args.length > 0) {
            // Locale.US keeps number formatting independent of the device locale. Without args the
            // message is not formatted, so a literal "%" is safe.
            message = String.format(Locale.US, message, args);
        }

        //Get Thread information and stack information
        Throwable stack = new Throwable().fillInStackTrace();
        StackTraceElement[] trace = stack.getStackTrace();
        String caller = "<unknown>";
        // Walk up the stack looking for the first caller
        for (int i = 2; i < trace.length; i++) {
            // Compares the class of StackTraceElement itself, which never equals NoticeLog, so the
            // first frame at index 2 is taken as the caller.
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(NoticeLog.class)) {
                String callingClass = trace[i].getClassName();
                // Trims the package, then any outer-class part, e.g. "a.b.Outer$1" becomes "1".
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                caller = callingClass + "." + trace[i].getMethodName();
                break;
            }
        }
        // Example result: "[12] NoticeFetcher.parseNotices: msg".
        return String.format(Locale.US, "[%d] %s: %s",
                Thread.currentThread().getId(), caller, message);
    }
}
