// Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), another company's sign-in service not served on Maven Central: called members only; it answers unavailable.
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;
import android.content.Intent;

public final class SupportJarUtils {

    private SupportJarUtils() {
    }

    /**
     * Starts the page for a result; inAnim and outAnim name anim resources of the app, used only
     * when both are given.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, String inAnim, String outAnim) {
        activity.startActivityForResult(intent, requestCode);
        if (inAnim != null && outAnim != null) {
            String pkg = activity.getPackageName();
            activity.overridePendingTransition(activity.getResources().getIdentifier(inAnim, "anim", pkg),
                    activity.getResources().getIdentifier(outAnim, "anim", pkg));
        }
    }
}
