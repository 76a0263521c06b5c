// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served on Maven Central: called members only.
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().application = context.getApplicationContext();
    }
}
