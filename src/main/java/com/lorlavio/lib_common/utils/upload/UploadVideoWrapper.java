/*
 * Uploads one video. getToken requests a video upload token for the file path without any
 * compression, and the token reply stores the video ID, auth and address and calls start to begin
 * the transfer. After the transfer, keepId confirms it with the video ID. The confirmation reply
 * sets the node's network path to that ID, reports success and advances the queue.
 */
package com.lorlavio.lib_common.utils.upload;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UpLoadVideoGetTokenBean;

import java.lang.reflect.Type;

public class UploadVideoWrapper extends Upload {
    public static final String TAG = "VideoWrapper";
    private String videoId = "";

    @Override
    public void getToken() {
        super.getToken();
        mediaService.uploadvideotoken(fileNode.getFilePath());
    }

    @Override
    public void keepId() {
        mediaService.videoupload(videoId, userToken.getUserId(), 0);
    }

    @Override
    public void onResult(String type, int code, String response) {
        super.onResult(type, code, response);
        if ("uploadvideotoken".equals(type)) {
            Type upLoadImageGetTokenBean = new TypeToken<CommonBean<UpLoadVideoGetTokenBean>>() {
            }.getType();
            CommonBean<UpLoadVideoGetTokenBean> tokenBeanCommonBean = gson.fromJson(response, upLoadImageGetTokenBean);
            if (tokenBeanCommonBean.isSucceed()) {
                UpLoadVideoGetTokenBean contentObject = tokenBeanCommonBean.getContentObject();
                videoId = contentObject.getVideoId();
                fileNode.setUploadAuth(contentObject.getUploadAuth());
                fileNode.setUploadAddress(contentObject.getUploadAddress());
                start();
            }
        }
        if ("videoupload".equals(type)) {
            if (fileNode.getUploadListener() != null) {
                // Unlike in the image wrapper, the network path is the video ID, not a URL taken
                // from the reply.
                fileNode.setFileNetPath(videoId);
                fileNode.getUploadListener().onSucceed(fileNode);
            }
            if (toNextListener != null) {
                toNextListener.intoNext();
            }
        }
    }

    @Override
    public void onError(String type, int code, String message) {
        super.onError(type, code, message);
        // Upload.onError has already reported "-100"; for these two requests only the queue
        // advances, with no second report.
        if ("uploadvideotoken".equals(type) || "videoupload".equals(type)) {
            if (toNextListener != null) {
                toNextListener.intoNext();
            }
        }
    }
}
