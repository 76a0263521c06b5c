// Stand-in for the OPPO push SDK (com.heytap.msp.push), a cloud service: it registers nothing.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
    }
}
