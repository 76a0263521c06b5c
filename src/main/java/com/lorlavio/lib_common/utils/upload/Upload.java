/*
 * Drives one file through a cloud video-on-demand upload and routes each outcome to the file's
 * UploadListener and the queue's ToNextListener. start runs twice per file. On the first call no
 * upload auth is stored, so it calls getToken, whose subclass version asks MediaService for
 * credentials; the subclass's onResult stores them on the FileNode and calls start again, which
 * now queues the file and starts the client. The client then calls back here: onUploadStarted
 * hands it the stored auth and address, and onUploadSucceed stops it and calls keepId so the
 * subclass can report the finished upload to the server, whose reply ends the file.
 */
package com.lorlavio.lib_common.utils.upload;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Upload extends VODUploadCallback implements MediaResultListener {

    protected MediaService mediaService;//上传上服务器token接口 类似 imagetoken
    protected Gson gson;
    protected JsonParser parser;
    protected VODUploadClient uploadClient;//阿里云上传工具
    protected FileNode fileNode;
    protected UserInfo userToken;
    protected ToNextListener toNextListener;

    /**
     * Registers this object both as the upload client's callback and as MediaService's result
     * listener, so client events and server replies arrive on the same instance.
     */
    public Upload() {
        mediaService = new MediaService();
        gson = GsonUtils.getGson();
        parser = new JsonParser();
        userToken = JssUserManager.getUserToken();
        OSSLog.enableLog();
        uploadClient = new VODUploadClientImpl(AppConfig.getInstance().getApplication());
        uploadClient.init(this);//vodUploadCallback实体类，用于接收上传的回调信息
        mediaService.setMediaResultListener(this);
    }

    public void setFileNode(FileNode fileNode) {
        this.fileNode = fileNode;
    }

    public void setToNextListener(ToNextListener toNextListener) {
        this.toNextListener = toNextListener;
    }

    /**
     * Only configures the client: the part size is 10 * 1024 * 1024 = 10,485,760 bytes per chunk,
     * and the template group and storage location both receive the local file path. Subclasses
     * override this to also request a token.
     */
    protected void getToken() {
        uploadClient.setRegion("cn-shanghai");//region-开通了阿里云点播服务的region
        uploadClient.setPartSize(10 * 1024 * 1024);//分片上传时每个分片的大小
        uploadClient.setTemplateGroupId(fileNode.getFilePath());//设置转码模板组ID
        uploadClient.setStorageLocation(fileNode.getFilePath());//设置资源转码完成后的存储地址
        uploadClient.setRecordUploadProgressEnabled(fileNode.isRecordUploadProgressEnabled());//设置是否记录上传进度
    }

    /**
     * Empty here; subclasses parse the token and confirmation replies.
     */
    @Override
    public void onResult(String type, int code, String response) {

    }

    @Override
    public void onError(String type, int code, String message) {
        // Reports code "-100" with the node's path but does not advance the queue; subclasses
        // decide that per request type.
        if (fileNode.getUploadListener() != null) {
            fileNode.getUploadListener().onFailed(fileNode.getPath(), "-100", message);
        }
    }

    /**
     * 文件上传成功
     */
    @Override
    public void onUploadSucceed(UploadFileInfo info) {
        // Stops the client and empties its file list before keepId asks the server to confirm the
        // upload.
        uploadClient.stop();//停止上传
        uploadClient.clearFiles();//清空上传列表
        keepId();
        // Clearing the auth makes isVodMode false, so a later start on this instance requests a
        // new token instead of reusing this one.
        fileNode.setUploadAuth(null);
        Log.d("onAction", "onUploadSucceed: ");
        OSSLog.logDebug("onUploadSucceed ------------------" + info.getFilePath());
    }

    @Override
    public void onUploadFailed(UploadFileInfo info, String code, String message) {
        //上传失败
        if (fileNode.getUploadListener() != null) {
            fileNode.getUploadListener().onFailed(info.getFilePath(), code, message);
        }
        // A failed transfer ends this file: the queue moves on without calling keepId.
        if (toNextListener != null) {
            toNextListener.intoNext();
        }
        Log.d("onAction", "onUploadFailed: ");
        OSSLog.logError("onUploadFailed ------------------ " + info.getFilePath() + " " + code + " " + message);
    }

    //上传进度回调
    @Override
    public void onUploadProgress(UploadFileInfo info, long uploaded, long total) {
        if (fileNode.getUploadListener() != null) {
            fileNode.getUploadListener().onProgress(uploaded, total);
        }
        Log.d("onAction", "onUploadProgress: ");
        OSSLog.logDebug("onProgress ------------------ " + info.getFilePath() + " " + uploaded + " " + total);
    }

    @Override
    public void onUploadTokenExpired() {
        //上传凭证过期：点播模式下用现有凭证恢复，否则重新获取token
        if (isVodMode()) {
            // With stored auth the client resumes using that same value; otherwise getToken
            // reconfigures the client and, in subclasses, asks for a new token.
            uploadClient.resumeWithAuth(fileNode.getUploadAuth());
        } else {
            getToken();
        }
        Log.d("onAction", "onUploadRetry: ");
        OSSLog.logDebug("onUploadTokenExpired ------------------ ");
    }

    @Override
    public void onUploadRetry(String code, String message) {
        Log.d("onAction", "onUploadRetry: ");
        OSSLog.logDebug("onUploadRetry ------------------ ");
    }

    @Override
    public void onUploadRetryResume() {
        Log.d("onAction", "onUploadRetryResume: ");
        OSSLog.logDebug("onUploadRetryResume ------------------ ");
    }

    /**
     * Supplies the client with the auth and address stored by the subclass's token reply, for the
     * file the client is starting.
     */
    @Override
    public void onUploadStarted(UploadFileInfo info) {
        //开始上传
        uploadClient.setUploadAuthAndAddress(info, fileNode.getUploadAuth(), fileNode.getUploadAddress());
        Log.d("onAction", "onUploadStarted: ");
        OSSLog.logDebug("onUploadStarted ------------------ ");
    }

    /**
     * Hook run after a successful transfer; subclasses send the server confirmation whose reply
     * reports success and advances the queue.
     */
    public void keepId() {
    }

    /**
     * True only for a non-null, non-empty auth string; this choice decides between fetching a
     * token and uploading.
     */
    private boolean isVodMode() {
        return fileNode.getUploadAuth() != null && fileNode.getUploadAuth().length() > 0;
    }

    //开始上传
    public void start() {
        // setFileNode must be called first, since every callback also reads fileNode.
        if (fileNode == null) {
            throw new RuntimeException("fileNode is not initialized!!!");
        }
        // Example: on the first call auth is null, so getToken runs; after the token reply sets
        // auth, the second call adds the file with its VodInfo and starts the client.
        if (isVodMode()) {
            //文件地址
            uploadClient.addFile(fileNode.getPath(), getVodInfo());//addFile(fileItem.filePath, vodInfo)-文件地址, vodInfo-点播相关信息
            //上传
            uploadClient.start();
        } else {
            getToken();//获取token等信息
        }
    }

    /**
     * Builds the upload's metadata from the node. The title and description are the file name of
     * getFilePath, and the index becomes the category ID, the cover URL's file name and the tag
     * suffix, so index 2 gives a cover ending in 2.jpg and tag 标签2.
     */
    protected VodInfo getVodInfo() {

        VodInfo vodInfo = new VodInfo();

        //标题
        File file = new File(fileNode.getFilePath());
        vodInfo.setTitle(file.getName());
        //描述
        vodInfo.setDesc("" + file.getName());
        //分类ID
        vodInfo.setCateId(fileNode.getIndex());
        vodInfo.setIsProcess(true);
        //设置点播封面地址
        vodInfo.setCoverUrl("http://www.taobao.com/" + fileNode.getIndex() + ".jpg");
        //设置标签
        List<String> tags = new ArrayList<>();
        tags.add("标签" + fileNode.getIndex());
        vodInfo.setTags(tags);
        // start calls this only in VOD mode, so there the watermark is turned off and the priority
        // is set to 7; the user-data branch applies when this is called without auth.
        if (isVodMode()) {
            vodInfo.setIsShowWaterMark(false);
            //设置热度值
            vodInfo.setPriority(7);
        } else {
            vodInfo.setUserData("自定义数据" + fileNode.getIndex());
        }
        return vodInfo;
    }

    public boolean checkFileIsExists(String strFile) {
        // Returns false for null instead of passing null to the File constructor.
        if (strFile == null) return false;
        File f = new File(strFile);
        return f.exists();
    }

    /**
     * Implemented by UploadUtil; each wrapper calls intoNext once a file has finished or failed,
     * so the next file starts.
     */
    public interface ToNextListener {
        void intoNext();
    }

}
