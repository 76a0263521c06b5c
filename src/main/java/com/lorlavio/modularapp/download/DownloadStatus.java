package com.lorlavio.modularapp.download;

/**
 * @desc：下载状态  等待中，开始（正在下载中），暂停，失败，成功
 */
public class DownloadStatus {

    //等待中
    public static final int WAIT = 0;

    //下载中
    public static final int STARTED = 1;

    //暂停
    public static final int PAUSED = 2;

    //失败
    public static final int FAIlURE = 3;

    //成功
    public static final int SUCCEED = 4;

}
