// Stand-in for Huawei Mobile Services' ActivityMgr (com.huawei.hms), part of a push service: it registers nothing.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
