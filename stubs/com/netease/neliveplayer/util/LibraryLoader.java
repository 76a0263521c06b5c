// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.util;

import android.content.Context;

public class LibraryLoader {

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
