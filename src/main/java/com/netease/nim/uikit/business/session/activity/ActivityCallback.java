/*
 * Declares a single callback method that receives an Activity instance as its argument.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;

public interface ActivityCallback {

    public void onActivityResult(Activity activity);
}
