/*
 * Measures elapsed wall-clock time between a startRecord call and a later stopRecord call, and
 * logs it at error level.
 */
package com.lorlavio.modularapp.util;

import com.lorlavio.modularapp.live.util.log.LogUtil;

public class LaunchTime {

    private static final String TAG = LaunchTime.class.getSimpleName();

    /**
     * Shared by all callers. If stopRecord runs before any startRecord, the time is measured from
     * the epoch.
     */
    private static long startTime = 0;

    public static void startRecord() {//开始计时
        startTime = System.currentTimeMillis();
    }

    public static void stopRecord(String tip) {//结束计时并打印耗时
        long useTime = System.currentTimeMillis() - startTime;
        LogUtil.e(TAG, tip + "CostTime:" + useTime);
    }


}
