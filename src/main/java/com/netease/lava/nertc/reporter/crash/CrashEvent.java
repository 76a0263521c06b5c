/*
 * Packages a crash for upload as a file event. The constructor keeps the crash log path, the SDK
 * log directory, the crash time and any uid and cid parsed from params, and getOriginFiles returns
 * the path and directory as the files to send. getUid and getCid prefer the parsed ids over the
 * base class values, extraJson adds device and app details, and deleteOriginFile removes the crash
 * log afterwards.
 */
package com.netease.lava.nertc.reporter.crash;

import android.os.Build;

import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.compat.CompatDeviceInfo;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash事件 (崩溃)
 */
public class CrashEvent extends AbsFileEvent {

    private String md5;
    private String crashLogFile;
    private String sdkLogDir;
    private long crashTime;
    private long uid;
    private long cid;

    public CrashEvent(String md5,
                      File crashLogFile,
                      String sdkLogDir,
                      long crashTime,
                      HashMap<String, String> params) {
        this.md5 = md5;
        // crashLogFile must be non-null; only its absolute path is kept.
        this.crashLogFile = crashLogFile.getAbsolutePath();
        this.sdkLogDir = sdkLogDir;
        this.crashTime = crashTime;
        if (params != null) {
            try {
                // Both ids parse inside one try block, so if uid parses but cid is missing or
                // malformed, uid keeps its value and cid stays 0, while a failure on uid leaves
                // both at 0.
                this.uid = Long.parseLong(params.get("uid"));
                this.cid = Long.parseLong(params.get("cid"));
            } catch (Exception e) {
                // missing or malformed ids fall back to the defaults
            }
        }
    }

    @Override
    public List<String> getOriginFiles() {
        ArrayList<String> files = new ArrayList<>();
        files.add(crashLogFile);
        files.add(sdkLogDir);
        return files;
    }

    @Override
    public long getTime() {
        return crashTime;
    }

    @Override
    public long getUid() {
        // Zero or negative counts as unset, so the base class value is used; for example, a uid of
        // "0" or no params at all gives super.getUid().
        if (this.uid <= 0) {
            return super.getUid();
        }
        return this.uid;
    }

    @Override
    public long getCid() {
        if (this.cid <= 0) {
            return super.getCid();
        }
        return this.cid;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("id", md5);
        jsonObject.put("sdk_ver", "4.2.140");
        jsonObject.put("platform", "AOS");
        jsonObject.put("os_ver", Build.VERSION.SDK_INT);
        jsonObject.put("manufacturer", CompatDeviceInfo.getInstance(GlobalRef.applicationContext).getManufacturer());
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("device_id", DeviceUtils.getDeviceId(GlobalRef.applicationContext));
        jsonObject.put("app_key", GlobalRef.appKey);
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public boolean deleteOriginFile() {
        CommonUtil.deleteFile(new File(crashLogFile));
        return false;
    }
}
