/*
 * Holds relative paths for the media service: uploading images and videos, resuming uploads,
 * fetching info, playback, downloads and URLs by id, deleting and modifying media, and getting or
 * refreshing Alibaba Cloud upload tokens. Every path sits under media/app.
 */
package com.lorlavio.lib_common.api;

/**
 * Six paths end in a slash: MEDIA_SAVEVIDEOINFO, MEDIA_SAVEVIDEOPLAY, MEDIA_SAVEVIDEOLIST,
 * MEDIA_SAVEVIDEODOWNLOAD, ACCESS_VIDEO_SAVEVIDEO and ACCESS_PICTUREURL. Each has a comment saying
 * it works by id or user code, and a value joined onto it follows the slash directly. Other paths
 * described as taking an id, such as DELETE_VIDEO, MEDIA_SAVEVIDEO and ACCESS_PICTUREINFO, have no
 * trailing slash.
 */
public interface BaseMediaApi {
    /*****************************上传图片 获取图片并上传到阿里云返回路径*************************/
    String MEDIA_SAVEPICTURE = "media/app/imageupload";
    /*****************************根据Id获取图片并上传到阿里云返回路径*************************/
    String ACCESS_PICTUREINFO = "media/app/imageinfo";
    /*****************************根据Id上传视频到阿里云*************************/
    String MEDIA_SAVEVIDEO = "media/app/videoupload";
    /*****************************根据视频Id返回视频播放信息*************************/
    String MEDIA_SAVEVIDEOINFO = "media/app/videoinfo/";
    /*****************************根据视频Id获取视频地址URL*************************/
    String MEDIA_SAVEVIDEOPLAY = "media/app/videoplayurl/";
    /*****************************根据视频Id继续上传视频*************************/
    String VIDEO_RENEWAL = "media/app/renewedvideo";


    /*****************************直播视频续传更新*************************/
    String LIVE_VIDEO_RENEWAL = "media/app/videoUrl";
    /*****************************根据usercode获取其上传视频列表*************************/
    String MEDIA_SAVEVIDEOLIST = "media/app/videolist/";
    /*****************************根据视频Id下载*************************/
    String MEDIA_SAVEVIDEODOWNLOAD = "media/app/downloadvideo/";
    /*****************************根据视频Id获取视频地址URL (并且是可以播放的格式)*************************/
    String ACCESS_VIDEO_SAVEVIDEO = "media/app/videoplayauth/";
    /*****************************根据图片Id获取图片URL*************************/
    String ACCESS_PICTUREURL = "media/app/imageurl/";
    /*****************************根据视频Id删除阿里云上视频*************************/
    String DELETE_VIDEO = "media/app/videodelete";
    /*****************************根据图片Id删除阿里云上图片*************************/
    String DELETE_PICTURE_INFO = "media/app/imagedelete";
    /*****************************刷新同步阿里云上传密钥*************************/
    String REFRESH_MEDIA_SAVEVIDEOINFO = "media/app/refreshuploadvideotoken";
    /*****************************修改和保存视频信息*************************/
    String MODIFY_VIDEO_INFO = "media/app/videomodify";
    /*****************************修改和保存图片信息*************************/
    String MODIFY_PICTURE_INFO = "media/app/imagemodify";
    /*****************************用户获取直播端阿里云上传令牌*************************/
    String UPLOADVIDEOTOKEN = "media/app/uploadvideotoken";
    /*****************************用户获取图片端阿里云上传令牌*************************/
    String UPLOADIMAGETOKEN = "media/app/uploadimagetoken";
}
