package com.lorlavio.modularapp.live.nim.session.extension;

/**
 * 自定义消息
 */

public interface CustomAttachmentType {

    // 自定义消息类型
    int RTS = 4;        // 白板
    /**
     * These codes go on the wire. Keep them unique and match the sender.
     */
    int Sticker = 3;    // 贴图
    int SnapChat = 2;   // 阅后即焚
    int gift = 8;        //礼物
    int Guess = 5;      // 猜拳

    int like=15;     //点赞
    int financial = 10;        //金融
    int purchase = 27;        //购买

}
