/*
 * Uploads one image. getToken compresses the file unless it is a GIF, then asks MediaService for
 * an image upload token under a generated file name. The token reply stores the image ID, auth and
 * address and calls start, which begins the transfer in Upload. After the transfer, keepId sends
 * the image ID to the server, and the reply's content.url becomes the node's network path before
 * the listener hears of success and the queue advances. A malformed reply or a failed request
 * reports failure and also advances the queue.
 */
package com.lorlavio.lib_common.utils.upload;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UpLoadImageGetTokenBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.FileUtil;
import com.lorlavio.lib_common.utils.MediaFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Calendar;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadImageWrapper extends Upload {
    public static final String TAG = "ImageWrapper";
    private String imgCompress;
    private String imageId = "";

    public UploadImageWrapper() {
        // Substitutes an empty UserInfo when no token is stored, so later getUserId calls have an
        // object to read.
        if(userToken==null) {
            userToken = new UserInfo();
        }
        imgCompress = Constant.TEMPLE_IMG_COMPRESS_FILE_DIRS;
    }

    /**
     * 压缩图片后获取上传token
     */
    @Override
    public void getToken() {
        super.getToken();
        String path = fileNode.getPath();
        // The replaced path is used only for the GIF test and the GIF token request; the
        // compression below loads getFilePath, which is the unreplaced node path.
        path = path.replace(".album", ".png");
        // Example: "a.gif" skips compression, and its full path is sent as the name.
        if (path.toLowerCase().endsWith(".gif")) {
            mediaService.uploadimagetoken(userToken.getUserId(), path);
            return;
        }
        // Compresses into imgCompress; Luban skips files under 100 KB, and the filter excludes
        // empty and GIF paths. Both the success and the error callback then request the token.
        Luban.with(AppConfig.getInstance().getApplication())
                .load(fileNode.getFilePath())               //传入图片路径
                .ignoreBy(100)                              // 忽略不压索的图片的大小,小于多少k 的图片不压索,(这里写多少k)
                .setTargetDir(imgCompress)                          // 压索后输出的路径
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })                                                  // 忽略部分图片，如GIFs （忽略的文件类型要小写）
                .setCompressListener(new OnCompressListener() {     // 监听
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // path-已压缩文件的路径
                        fileNode.setPath(file.getPath());
                        // The name is built from the compressed file's path. For an image it is
                        // name, random number and extension: "photo" + 12345.678 + ".jpg" gives
                        // "photo12345.678.jpg", and ".png" is appended when sending, giving
                        // "photo12345.678.jpg.png".
                        String fileName = FileUtil.getFileName(fileNode.getPath());// 文件名，不包含扩展名
                        if (isImagFile(fileNode.getFilePath())) {
                            String fileType = FileUtil.getFileExtension(fileNode.getPath());//文件后缀名
                            fileName += Math.random() * 100000 + "." + fileType;

                        } else {
                            fileName += ".png";
                        }
                        Calendar mCalendar = Calendar.getInstance();
                        long timeMillis = mCalendar.getTimeInMillis();
                        mediaService.uploadimagetoken(userToken.getUserId(), fileName + ".png");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.d("onError", "onError: "+e.getMessage());
                        // Here the node still has its original path, so the name already includes
                        // the extension: "photo.jpg" becomes "photo.jpg12345.678.jpg".
                        String fileName = FileUtil.getFileName(fileNode.getPath()) + "." + FileUtil.getFileExtension(fileNode.getPath());// 文件名，包含扩展名
                        if (isImagFile(fileNode.getFilePath())) {
                            String fileType = FileUtil.getFileExtension(fileNode.getPath());//文件后缀名
                            fileName += Math.random() * 100000 + "." + fileType;
                        } else {
                            fileName += ".png";
                        }
                        // A file with that name is created in the compression directory, and only
                        // its name is sent with the token request.
                        File file = FileUtil.createFile(imgCompress, fileName);
                        mediaService.uploadimagetoken(userToken.getUserId(), file.getName());
                    }
                }).launch();    //启动压索


    }

    /**
     * 判断文件是否为图片
     */
    private boolean isImagFile(String path) {
        // An unknown type returns false, which leads to the ".png" suffix above.
        MediaFile.MediaFileType fileType = MediaFile.getFileType(path);
        return fileType != null && MediaFile.isImageFileType(fileType.fileType);
    }

    @Override
    public void keepId() {
        // Confirms the upload using the image ID saved from the token reply.
        Log.d("intercept", "keepId: image_upload");
        mediaService.imageupload(imageId, userToken.getUserId());
    }

    @Override
    public void onResult(String type, int code, String response) {
        super.onResult(type, code, response);
        if ("uploadimagetoken".equals(type)) {
            Log.d("onAction", "respond: " + response);
            Type upLoadImageGetTokenBean = new TypeToken<CommonBean<UpLoadImageGetTokenBean>>() {
            }.getType();
            CommonBean<UpLoadImageGetTokenBean> bean = gson.fromJson(response, upLoadImageGetTokenBean);
            // On success the credentials are stored and start runs again; with auth now set, it
            // queues the file instead of fetching a token.
            if (bean.isSucceed()) {
                UpLoadImageGetTokenBean contentObject = bean.getContentObject();
                imageId = contentObject.getImageId();
                fileNode.setUploadAuth(contentObject.getUploadAuth());
                fileNode.setUploadAddress(contentObject.getUploadAddress());
                start();
            }
        }
        if ("imageupload".equals(type)) {
            Log.d("onAction", "imageupload: ");
            Log.d("onAction", "respond: " + response);
            // Expected shape is {"content":{"url":"..."}}; any other shape is reported as a
            // failure and the queue advances.
            JsonElement jsonElement = parser.parse(response);
            if (jsonElement.isJsonNull() || !jsonElement.isJsonObject()) {
                reportFailure(code, response);
                return;
            }
            // A missing or null key fails the same way as a non-object root.
            jsonElement = jsonElement.getAsJsonObject().get("content");
            if (jsonElement == null || jsonElement.isJsonNull() || !jsonElement.isJsonObject()) {
                reportFailure(code, response);
                return;
            }
            jsonElement = jsonElement.getAsJsonObject().get("url");
            // Any primitive is accepted and read as a string, so a numeric url is passed on as
            // text.
            if (jsonElement == null || !jsonElement.isJsonPrimitive()) {
                reportFailure(code, response);
                return;
            }
            String urlString = jsonElement.getAsString();
            Log.d("onAction", "urlString: " + urlString);
            // The network path is set only when a listener exists; the queue advances either way.
            if (fileNode.getUploadListener() != null) {
                fileNode.setFileNetPath(urlString);
                fileNode.getUploadListener().onSucceed(fileNode);
            }
            if (toNextListener != null) {
                toNextListener.intoNext();
            }
        }
    }


    /**
     * Negates the code into text, so code 1 is reported as "-1", then advances the queue.
     */
    private void reportFailure(int code, String message) {
        if (fileNode.getUploadListener() != null) {
            fileNode.getUploadListener().onFailed(fileNode.getPath(), "" + -code, message);
        }
        if (toNextListener != null) {
            toNextListener.intoNext();
        }
    }

    @Override
    public void onError(String type, int code, String message) {
        super.onError(type, code, message);
        // Upload.onError has already reported "-100". For these two requests the queue advances,
        // and the listener then receives a second onFailed with the negated code.
        if ("imageupload".equals(type) || "uploadimagetoken".equals(type)) {
            if (toNextListener != null) {
                toNextListener.intoNext();
            }
            if (fileNode.getUploadListener() != null) {
                fileNode.getUploadListener().onFailed(fileNode.getPath(), "" + -code, message);
            }
        }
    }
}
