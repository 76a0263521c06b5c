package com.lorlavio.lib_common.vidoe_upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;

/**
 * The upload client of the video upload managers: the VOD upload SDK's client.
 */
public class JSSUploadClientImpl extends VODUploadClientImpl {

    public JSSUploadClientImpl(Context context) {
        super(context);
    }
}
