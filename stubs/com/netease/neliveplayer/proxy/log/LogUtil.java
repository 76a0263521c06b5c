// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.proxy.log;

import android.content.Context;

import com.netease.neliveplayer.proxy.log.writer.LogWriter;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LogUtil {

    public final JSONObject logInfo = new JSONObject();
    public final String logDir;
    public final String currentLogFileName;
    public boolean logEnabled;
    public LogWriter writer;

    public LogUtil(Context context, int logLevel) {
        logDir = new File(context.getCacheDir(), "neliveplayer_log").getPath();
        currentLogFileName = "player_" + System.currentTimeMillis() + ".log";
    }

    public void setLogConfig(JSONObject logConfig) {
        logEnabled = logConfig != null;
    }

    public void writeLog(JSONObject info, String fileName, String dir) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        try {
            if (writer == null) {
                writer = new LogWriter();
                writer.output = new PrintWriter(new FileWriter(new File(folder, fileName), true));
            }
            writer.output.println(info.toString());
            writer.output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
