/*
 * Public, mutable option set with defaults that callers write directly; pushUrl stays null until
 * assigned, while liveIds and HeadUrl start as empty strings.
 */
package com.lorlavio.lib_common.common.live.bean;

import java.io.Serializable;

public class PublishParam implements Serializable {

    public String pushUrl = null;
    public String definition = "HD";
    public boolean useFilter = true; /**使用视频滤镜*/
    public boolean faceBeauty = false; /**使用美颜功能*/
    public boolean openVideo = true;
    public boolean openAudio = true;
    public String liveIds="";
    public String HeadUrl="";


}
