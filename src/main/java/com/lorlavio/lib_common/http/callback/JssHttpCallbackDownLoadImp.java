package com.lorlavio.lib_common.http.callback;

import java.io.File;

/**
 * Callback of a download: the saved file, or onError.
 */
public abstract class JssHttpCallbackDownLoadImp implements JssHttpCallback {

    @Override
    public void onResult(Object tag, String result) {
    }

    public abstract void onDownloaded(File file);
}
