/*
 * Uploads one image to a video-on-demand service through a chain of callbacks. uploadImage may
 * first compress the file with Luban, then asks MediaService for an upload token; onResult stores
 * the returned id, auth and address and calls start, after which the VOD client calls back
 * onUploadStarted, onUploadProgress and onUploadSucceed. After a successful upload, keepUploadId
 * sends an imageupload request, and the content.url in its response goes to
 * CallbackListener.onSucceed, while failures from the client or from either request go to
 * onFailed. The current file and the credentials are instance fields that each call overwrites, so
 * one instance carries one upload at a time.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.up_load;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.example.jssalbum.AlbumFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UpLoadImageGetTokenBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.FileUtil;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.MediaFile;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * NEWS: 封装文件上传功能
 */
public class FileUploadManager extends VODUploadCallback implements MediaResultListener {

    private static final String TAG = "onAction";

    /**
     * Directory that Luban writes compressed images to, and where the compression-failure path
     * creates its named file.
     */
    private String imgCompress = Constant.TEMPLE_IMG_COMPRESS_FILE_DIRS;

    /**
     * Sends the uploadimagetoken and imageupload requests; their replies come back through
     * onResult and onError because the constructor registers this object as the listener.
     */
    private MediaService mediaService;

    private VODUploadClient uploadClient;

    /**
     * File of the upload in progress, set by uploadImage and read later by start, getVodInfo and
     * keepUploadId, so a second uploadImage call before the first finishes replaces it.
     */
    private AlbumFile albumFile;

    private CallbackListener callbackListener;

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * init(this) makes this object the VOD client's callback and setMediaResultListener(this)
     * makes it the MediaService listener, and each instance gets its own client.
     */
    public FileUploadManager() {
        mediaService = new MediaService();
        uploadClient = new VODUploadClientImpl(AppConfig.getInstance().getApplication());
        uploadClient.init(this);
        mediaService.setMediaResultListener(this);
    }
    /**
     * Holder idiom: HOLDER is built on the first getInstance call, and class initialization
     * guarantees that happens once even across threads.
     */
    private static class FileUploadManagerHolder {
        public static final FileUploadManager HOLDER = new FileUploadManager();
    }

    public static FileUploadManager getInstance() {
        return FileUploadManagerHolder.HOLDER;
    }

    /**
     * Configures the client and requests a token named after the file; the upload itself begins
     * only when the token reply reaches onResult.
     */
    public void uploadImage(AlbumFile albumFile) {
        this.albumFile = albumFile;
        uploadClient.setRegion("cn-shanghai");//设置区域，必须设置
        uploadClient.setPartSize(10 * 1024 * 1024L);//设置上传时的分片大小
        uploadClient.setTemplateGroupId(albumFile.getPath());
        uploadClient.setStorageLocation(albumFile.getPath());
        uploadClient.setRecordUploadProgressEnabled(true);//记录上传进度
        UserInfo userToken = JssUserManager.getUserToken();
        String path = albumFile.getPath();
        String str = path.replace(".album", ".png");
        // The lower-cased check also catches ".GIF"; such files skip Luban, and the token request
        // gets the whole path with any ".album" turned into ".png".
        if (path.toLowerCase().endsWith(".gif")) {
            mediaService.uploadimagetoken(userToken.getUserId(), str);
            return;
        }
        Luban.with(App.getAppContext())
                .load(path)
                .setTargetDir(imgCompress)
                .filter(path1 -> !TextUtils.isEmpty(path1) && !path1.toLowerCase().endsWith(".gif"))
                //忽略不压缩图片的后缀
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    // Names the token request after the compressed file, adding the original
                    // file's extension and a random number when the compressed file's path has an
                    // image type.
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        String fileName = FileUtil.getFileName(file.getPath());
                        String imageFileName;
                        if (isImageFile(file.getAbsolutePath())) {
                            String postfix = FileUtil.getFileExtension(albumFile.getPath());
                            // Math.random() * 100000 is a double in [0, 100000) appended in
                            // decimal form: with name "a", random value 0.25 and extension "jpg"
                            // this gives "a25000.0.jpg".
                            imageFileName = fileName + Math.random() * 100000 + "." + postfix;
                        } else {
                            imageFileName = fileName + ".png";
                        }
                        // Every name gets ".png" appended, so "a25000.0.jpg" is requested as
                        // "a25000.0.jpg.png".
                        String imageFileName_ = imageFileName + ".png";
                        mediaService.uploadimagetoken(userToken.getUserId(), imageFileName_);
                    }

                    // Falls back to the original file: its name plus extension, with the same
                    // random suffix for image paths, becomes a file created in imgCompress, and
                    // only that file's name goes to the token request.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        String fileName = FileUtil.getFileName(albumFile.getPath()) + "." +
                                FileUtil.getFileExtension(albumFile.getPath());
                        String imageFileName;
                        if (isImageFile(albumFile.getPath())) {
                            String postfix = FileUtil.getFileExtension(albumFile.getPath());
                            imageFileName = fileName + Math.random() * 100000 + "." + postfix;
                        } else {
                            imageFileName = fileName + ".png";
                        }
                        File tempFile = FileUtil.createFile(imgCompress, imageFileName);
                        mediaService.uploadimagetoken(userToken.getUserId(), tempFile.getName());
                    }

                }).launch();
    }

    /**
     * Filled from a successful uploadimagetoken reply before start runs, and empty until then;
     * isVodMode tests uploadAuth to tell whether a token has arrived.
     */
    private String uploadId = "";
    private String uploadAuth = "";
    private String uploadAddress = "";

    /**
     * Stopping and clearing the client's file list before recording the result keeps the next
     * start on this instance from queueing this file again.
     */
    @Override
    public void onUploadSucceed(UploadFileInfo info) {
        uploadClient.stop();
        uploadClient.clearFiles();
        keepUploadId();
        Log.d(TAG, "onUploadSucceed: ");
        OSSLog.logDebug("onUploadSucceed ------------------" + info.getFilePath());
    }


    /**
     * NEWS: 保存成功的 图片、视频id
     */
    private void keepUploadId() {
        // Only image paths lead to the imageupload request whose reply carries the URL; other
        // files end here without a success callback.
        if (isImageFile(albumFile.getPath())) {
            UserInfo userInfo = JssUserManager.getUserToken();
            mediaService.imageupload(uploadId, userInfo.getUserId());
            return;
        }
        if (isVideoFile(albumFile.getPath())) {

        }
    }

    @Override
    public void onUploadFailed(UploadFileInfo info, String code, String message) {
        if (callbackListener != null) {
            callbackListener.onFailed(message);
        }
        Log.d(TAG, "onUploadFailed: ");
        OSSLog.logError("onUploadFailed ------------------ "  + info.getFilePath()
                + "code== " + code + " " + message);
    }

    @Override
    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
        if (callbackListener != null) {
            // 100f makes this float arithmetic: 5 MB of 20 MB gives 25.0, and a totalSize of 0
            // yields Infinity or NaN rather than an exception.
            callbackListener.onProgressChange(uploadedSize * 100f / totalSize);
        }
        OSSLog.logDebug("onProgress ------------------ " + info.getFilePath()
                + " " + uploadedSize + " " + totalSize);
    }

    @Override
    public void onUploadTokenExpired() {
        Log.d(TAG, "onUploadRetry: ");
        OSSLog.logDebug("onUploadTokenExpired ------------------ ");
    }

    @Override
    public void onUploadRetry(String code, String message) {
        Log.d(TAG, "onUploadRetry: ");
        OSSLog.logDebug("onUploadRetry ------------------ ");
    }

    @Override
    public void onUploadRetryResume() {
        Log.d(TAG, "onUploadRetryResume: ");
        OSSLog.logDebug("onUploadRetryResume ------------------ ");
    }

    /**
     * Reads uploadAuth and uploadAddress saved by onResult, so those fields must be filled before
     * start adds the file.
     */
    @Override
    public void onUploadStarted(UploadFileInfo info) {
        //文件开始上传的时候，设置对应的上传凭证，设置完成以后，开始上传
        uploadClient.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);
        Log.d(TAG, "onUploadStarted: ");
        OSSLog.logDebug("onUploadStarted ------------------ ");
    }


    @Override
    public void onResult(String requestTypeEnum, int requestCode, String response) {
        if ("uploadimagetoken".equals(requestTypeEnum)) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a nested
            // UpLoadImageGetTokenBean instead of a plain map.
            Type type = new TypeToken<CommonBean<UpLoadImageGetTokenBean>>() {
            }.getType();
            CommonBean upLoadImageGetToken = (CommonBean) GsonUtils.fromJson(response, type);
            // When isSucceed is false nothing is stored, start is not called and the listener
            // hears nothing.
            if (upLoadImageGetToken.isSucceed()) {
                UpLoadImageGetTokenBean upLoadImageGetTokenBean = (UpLoadImageGetTokenBean) upLoadImageGetToken.getContentObject();
                uploadId = upLoadImageGetTokenBean.getImageId();
                uploadAuth = upLoadImageGetTokenBean.getUploadAuth();
                uploadAddress = upLoadImageGetTokenBean.getUploadAddress();
                start();
            }
        }
        if ("imageupload".equals(requestTypeEnum)) {
            Log.d(TAG, "imageupload: ");
            JsonParser jsonParser = new JsonParser();
            // Expected shape is {"content": {"url": "..."}}, and the url string is what onSucceed
            // receives; a body or content that is not an object ends here without a callback.
            JsonElement jsonElement = jsonParser.parse(response);
            if (!jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                JsonElement content = asJsonObject.get("content");
                if (!content.isJsonNull() && content.isJsonObject()) {
                    JsonElement url = content.getAsJsonObject().get("url");
                    if (url.isJsonPrimitive()) {
                        String url1 = url.getAsString();
                        if (callbackListener != null) {
                            callbackListener.onSucceed(url1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(String requestTypeEnum, int requestCode, String msg) {
        if ("imageupload".equals(requestTypeEnum)) {
            if (callbackListener != null) {
                callbackListener.onFailed(msg);
            }
        }
        if ("uploadimagetoken".equals(requestTypeEnum)) {
            if (callbackListener != null) {
                callbackListener.onFailed(msg);
            }
        }
    }

    /**
     * NEWS: 开始上传
     */
    private void start() {
        // Without an upload auth nothing is queued.
        if (!isVodMode(uploadAuth)) {
            return;
        }
        // Queues the original album path, not the compressed file, with the metadata from
        // getVodInfo.
        uploadClient.addFile(albumFile.getPath(), getVodInfo(uploadAuth));
        uploadClient.start();
    }

    private VodInfo getVodInfo(String uploadAuth) {
        VodInfo vodInfo = new VodInfo();
        // The int cast truncates to 0..99: a random value of 0.427 becomes 42, which is used as
        // category id, cover name and the tag "标签42".
        int a = (int) (Math.random() * 100);
        File file1 = new File(albumFile.getPath());
        vodInfo.setTitle(file1.getName());
        vodInfo.setDesc("" + file1.getName());
        vodInfo.setCateId(a);
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl("http://www.taobao.com/" + a + ".jpg");
        List<String> tags = new ArrayList<>();
        tags.add("标签" + a);
        vodInfo.setTags(tags);
        if (isVodMode(uploadAuth)) {
            //点播相关配置
            vodInfo.setIsShowWaterMark(false);
            vodInfo.setPriority(7);
        } else {
            vodInfo.setUserData("自定义数据" + a);
        }
        return vodInfo;
    }

    /**
     * 是否是点播模式
     */
    private boolean isVodMode(String uploadAuth) {
        return !TextUtils.isEmpty(uploadAuth);
    }

    /**
     * 通过后缀名判断是否是图片文件
     *
     * @param path 路径
     * @return 是否是图片
     */
    public static boolean isImageFile(String path) {
        // A null type from MediaFile.getFileType makes this return false instead of throwing.
        MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(path);
        return mediaFileType != null && MediaFile.isImageFileType(mediaFileType.fileType);
    }

    /**
     * 通过后缀名判断是否是视频文件
     *
     * @param path 路径
     * @return 是否是视频
     */
    public static boolean isVideoFile(String path) {
        MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(path);
        return mediaFileType != null && MediaFile.isVideoFileType(mediaFileType.fileType);
    }

    /**
     * 视频的上传
     */
    public void uploadVideo(AlbumFile albumFile) {

    }

    /**
     * 文件上传结果回调
     */
    public interface CallbackListener {

        /**
         * Receives the url string parsed from the imageupload reply.
         */
        void onSucceed(String id);

        void onProgressChange(float percent);

        void onFailed(String msg);

    }

}
