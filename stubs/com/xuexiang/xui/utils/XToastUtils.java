// Stand-in for XUI (com.xuexiang.xui), not served on Maven Central: called members only.
package com.xuexiang.xui.utils;

import android.util.Log;
import android.widget.Toast;

import com.xuexiang.xui.XUI;

public final class XToastUtils {
    private XToastUtils() {
    }

    public static void info(CharSequence message) {
        if (XUI.isDebug()) Log.d("XToastUtils", String.valueOf(message));
        Toast.makeText(XUI.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void error(int messageRes) {
        Toast.makeText(XUI.getContext(), messageRes, Toast.LENGTH_LONG).show();
    }
}
