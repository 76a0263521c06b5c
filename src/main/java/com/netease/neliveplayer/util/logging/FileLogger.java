package com.netease.neliveplayer.util.logging;

import android.text.TextUtils;
import android.util.Log;

import com.netease.neliveplayer.util.storage.ExternalStorage2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Always logs to logcat. When init gave a directory, messages at or above the level are also
 * appended to one file per init, named from the init time as yyyy-MM-dd-HH-mm-ss.log.
 */
public final class FileLogger {

    private static String logDir;
    private static String logFileName;
    private static int logLevel = Log.DEBUG; // default log level
    private static final DateFormat timeFormat =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final DateFormat fileNameFormat =
            new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    /**
     * The single worker thread keeps file appends in call order and off the caller's thread.
     * timeFormat, which is not thread-safe, is only used on this worker.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static void init(String logDir, int level) {
        FileLogger.logDir = logDir;
        FileLogger.logLevel = level;
        FileLogger.logFileName = fileNameFormat.format(new Date()) + ".log";
    }

    private static void log(int level, String tag, String msg) {
        // Time and thread id are captured on the caller's thread, because the task runs later on
        // the worker.
        final long time = System.currentTimeMillis();
        final long t = Thread.currentThread().getId();
        final Throwable tr = null;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String timeText = timeFormat.format(new Date(time));
                final String threadText = t + "/";

                // logcat receives every message whatever logLevel is. The level only gates the
                // file.
                Log.println(level, tag, threadText + msg + "\n" + Log.getStackTraceString(tr));

                // logLevel is read when the task runs, so a level change made after the call but
                // before the task runs still applies.
                if (logLevel > level) { // only write logs with a level at least the configured level to file
                    return;
                }

                if (TextUtils.isEmpty(logDir)) { // skip if no log dir is configured
                    return;
                }

                StringBuilder sb = new StringBuilder();
                sb.append(timeText).append(": ").append(tag).append(": ").append(msg).append("\n");
                if (tr != null) {
                    sb.append(Log.getStackTraceString(tr)).append("\n");
                }

                appendToFile(sb.toString(), getLogFilePath());
            }
        });
    }

    /**
     * Raise the configured level so that no log message is written to the log file
     */
    public static void disable() {
        // 7 is Log.ASSERT. No method here logs at that level, so nothing reaches the file after
        // this.
        logLevel = 7; // Log.ASSERT
    }

    private static boolean appendToFile(String text, String filePath) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        // Storage permission is rechecked on every append until it is granted, and not checked
        // again after that.
        ExternalStorage2 externalStorage = ExternalStorage2.getInstance();
        if (!externalStorage.hasPermission) {
            externalStorage.hasPermission = ExternalStorage2.checkPermission(externalStorage.context);
            if (externalStorage.hasPermission) {
                Log.i("ExternalStorage", "get permission to access storage");
                externalStorage.grantAccess();
            }
        }

        boolean success = true;

        BufferedWriter writer = null;
        try {
            writer =
                    new BufferedWriter(new FileWriter(filePath, true));
            writer.write(text);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }

        return success;
    }

    /**
     * logDir must be non-null. log() checks it before calling this. A "/" is inserted only when
     * missing, so "logs" gives "logs/<name>.log".
     */
    public static String getLogFilePath() {
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs(); // create log directories if not exist
        }

        return logDir + (logDir.endsWith("/") ? "" : "/") + logFileName;
    }

    /**
     * Log an info message; it is written to file if the configured level is at most Log.INFO
     */
    public static void info(String tag, String msg) { log(Log.INFO, tag, msg); }

    /**
     * Log an error message; it is written to file if the configured level is at most Log.ERROR
     */
    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * Log a debug message; it is written to file if the configured level is at most Log.DEBUG
     */
    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    /**
     * Log a warning message; it is written to file if the configured level is at most Log.WARN
     */
    public static void warn(String tag, String msg) { log(Log.WARN, tag, msg); }
}
