/*
 * Sends each message to logcat and, once a directory is set, also appends it as a timestamped line
 * to that day's file. The level methods always write to logcat and then call write, which does
 * nothing until setLogDir has given a directory. setLogDir and write share the class lock, so a
 * line never sees a half-changed directory and lines from different threads do not interleave.
 */
package darks.log.raiing;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's logger: every line goes to logcat and, once a log folder is set, to that day's file in it.
 */
public class RaiingLog {

    private static final String TAG = "RaiingLog";
    /**
     * null means file logging is off.
     */
    private static String logDir;

    /** Sets the folder that receives the daily log files (one file a day, log_yyyyMMdd.txt). */
    public static synchronized void setLogDir(String dir) {
        logDir = dir;
        // mkdirs also creates missing parent folders. If it fails, the only sign is a later logcat
        // error from write.
        if (dir != null) {
            new File(dir).mkdirs();
        }
    }

    public static String getLogDir() {
        return logDir;
    }

    public static void v(Object msg) {
        // String.valueOf turns a null message into "null" instead of throwing.
        Log.v(TAG, String.valueOf(msg));
        write("V", msg);
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
        write("D", msg);
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
        write("I", msg);
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
        write("E", msg);
    }

    private static synchronized void write(String level, Object msg) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        // The file name is worked out for each line, so logging past midnight moves to the next
        // day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // The file is opened in append mode and closed after every line. A line looks like
        // "08:15:02.031 D/connected".
        try (FileWriter writer = new FileWriter(new File(logDir, "log_" + day + ".txt"), true)) {
            writer.write(time + " " + level + "/" + msg + "\n");
        } catch (IOException e) {
            // Failures are reported only to logcat, so logging never throws into the caller.
            Log.e(TAG, "write log failed: " + e.getMessage());
        }
    }
}
