package com.android.volley;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Volley fork's VolleyLog: it shadows the class of com.mcxiaoke.volley:library:1.0.19 and keeps the
 * members Volley calls (TAG, DEBUG, setTag, v, d, e, wtf, MarkerLog), plus the fork's PrintLog hook: once set, every
 * message goes to it instead of logcat.
 */
public class VolleyLog {
    public static String TAG = "Volley";
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    private static PrintLog sPrintLog;

    /** Receives each formatted log message. */
    public interface PrintLog {
        void print(String text);
    }

    public static void setPrintLog(PrintLog printLog) {
        sPrintLog = printLog;
    }

    public static void setTag(String tag) {
        d("Changing log tag to %s", tag);
        TAG = tag;
        DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void v(String format, Object... args) {
        if (DEBUG) {
            print(Log.VERBOSE, null, format, args);
        }
    }

    public static void d(String format, Object... args) {
        print(Log.DEBUG, null, format, args);
    }

    public static void e(String format, Object... args) {
        print(Log.ERROR, null, format, args);
    }

    public static void e(Throwable tr, String format, Object... args) {
        print(Log.ERROR, tr, format, args);
    }

    public static void wtf(String format, Object... args) {
        // Log.println at ASSERT priority only writes the message; the library's wtf goes through
        // Log.wtf.
        print(Log.ASSERT, null, format, args);
    }

    public static void wtf(Throwable tr, String format, Object... args) {
        print(Log.ASSERT, tr, format, args);
    }

    private static void print(int priority, Throwable tr, String format, Object... args) {
        // A message without arguments is printed as it is, so a '%' in a url or body stays harmless.
        String msg = args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        if (tr != null) {
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        // The message is logged as formatted, without the "[thread id] Class.method: " prefix that
        // the library's VolleyLog puts before it.
        if (sPrintLog != null) {
            sPrintLog.print(msg);
        } else {
            Log.println(priority, TAG, msg);
        }
    }

    /** Collects a request's timing markers and logs them when the request finishes. */
    static class MarkerLog {
        public static final boolean ENABLED = VolleyLog.DEBUG;

        private static final class Marker {
            final String name;
            final long thread;
            final long time;

            Marker(String name, long thread, long time) {
                this.name = name;
                this.thread = thread;
                this.time = time;
            }
        }

        private final List<Marker> mMarkers = new ArrayList<Marker>();
        private boolean mFinished = false;

        public synchronized void add(String name, long threadId) {
            if (mFinished) {
                throw new IllegalStateException("Marker added to finished log");
            }
            mMarkers.add(new Marker(name, threadId, SystemClock.elapsedRealtime()));
        }

        public synchronized void finish(String header) {
            mFinished = true;
            // Only an empty log is skipped here; the library also skips a log whose total duration
            // is zero.
            if (mMarkers.isEmpty()) {
                return;
            }
            long prevTime = mMarkers.get(0).time;
            d("(%-4d ms) %s", mMarkers.get(mMarkers.size() - 1).time - prevTime, header);
            for (Marker marker : mMarkers) {
                d("(+%-4d) [%2d] %s", marker.time - prevTime, marker.thread, marker.name);
                prevTime = marker.time;
            }
        }
    }
}
