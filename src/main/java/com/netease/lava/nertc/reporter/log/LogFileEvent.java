/*
 * Uploads a log file. commit sets channel and user ids on the event and reports it, getOriginFiles
 * returns a list holding that one path, and reportClass routes the event to
 * ImmediatelyEventReporter.
 */
package com.netease.lava.nertc.reporter.log;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFileEvent extends AbsFileEvent {
    public static void commit(String path,long channelId,long uid){
        LogFileEvent event = new LogFileEvent(path);
        event.setCid(channelId);
        event.setUid(uid);
        PluginManager.reportEvent(event);
    }
    private String logPath;

    private LogFileEvent(String logPath) {
        this.logPath = logPath;
    }

    /**
     * Adds no body fields, because the upload consists of the file from getOriginFiles.
     */
    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public List<String> getOriginFiles() {
        // Builds a new single-entry list on each call from the path given to commit.
        List<String> filePaths = new ArrayList<>();
        filePaths.add(logPath);
        return filePaths;
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }
}
