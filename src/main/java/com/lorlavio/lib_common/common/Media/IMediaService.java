/*
 * Declares video and image operations offered through ARouter's IProvider lookup: upload, listing,
 * info, edits, deletion, play URLs and upload tokens. Every method returns void.
 */
package com.lorlavio.lib_common.common.Media;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMediaService extends IProvider {
    //视频更续
    void  Videorenewal(String id,String userId);

    void  videodelete(String id,String token);

    void  videolist(String userId,int pageNum,int pageSize);

  void videomodify(String userId,String title,String desc,String cover,String video_id);

    //视频信息查询
    void  videoinfo(String videoid,String token);

    public void videoupload(String userId, String filename, int mediaType);

    //刷新视频上传凭证
    public void refreshuploadvideotoken(String code, String appId);

    //点播视频观看-播放地址
    void videoplayurl(String videoid,String token);


    //<---图片----
    void imagedelete(String filename,String token);
    void imagemodify(String userId,String title, String desc, String filename);
    void imageoinfo(String appId);

    void imageupload(String filename,String token);
    //图片网络地址获取
    void imageurl( String filename);


    //<---动态视频----
    void downloadvideo(String userId,String filename,String token);
    void dynamicvideoplayurl(String userId,String filename);
    void uploadvideotoken(String userId);
    void uploadimagetoken(String userId, String code);
    /**
     * Overloads the two-argument videoplayurl; this form takes only a play URL.
     */
    public void videoplayurl(String playURL );

    void videoplayauth(String videoid);

    void LIVE_VIDEO_RENEWAL(String userId, String code);

}
