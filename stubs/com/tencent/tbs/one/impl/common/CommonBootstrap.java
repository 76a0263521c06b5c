// Stand-in for the X5 engine loader (com.tencent.tbs.one), not served on Maven Central: called members only; no engine is fetched here.
package com.tencent.tbs.one.impl.common;

import android.content.Context;

import com.tencent.tbs.one.TBSOneManager;

/**
 * The engine can't be downloaded from here, so no request starts and the listener hears nothing.
 */
public final class CommonBootstrap {

    private CommonBootstrap() {
    }

    public static void start(Context context, BootstrapRequestListener listener, TBSOneManager.Policy policy) {
    }
}
