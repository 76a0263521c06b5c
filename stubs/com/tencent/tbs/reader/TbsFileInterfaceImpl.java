// Stand-in for the X5 file reader (com.tencent.tbs.reader), a document engine not served on Maven Central: called members only; the engine never loads here.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The reader engine is not on this machine: it never loads, opens no file type and answers every
 * open with ENGINE_UNAVAILABLE.
 */
public class TbsFileInterfaceImpl {

    public static final int ENGINE_UNAVAILABLE = -1;
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String licenseKey) {
    }

    public static boolean isEngineLoaded() {
        return false;
    }

    public static int initEngine(Context context) {
        return ENGINE_UNAVAILABLE;
    }

    public static boolean canOpenFileExt(String extension) {
        return false;
    }

    public int openFileReader(Context context, Bundle param, ITbsReaderCallback callback, FrameLayout root) {
        return ENGINE_UNAVAILABLE;
    }

    public void closeFileReader() {
    }

    public void onSizeChanged(int width, int height) {
    }
}
