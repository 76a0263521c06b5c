package com.lorlavio.modularapp.im.redpacket.session.extension;

/**
 * Wire codes carried in the envelope's type field. Values must stay unique, since the parser
 * switches on them. Codes 7, 10, 16, 18, 19, 24 and 27 are used as literals elsewhere.
 */
public interface CustomAttachmentType {
    int Snapchats = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;
    int Guess = 8;
    int SnapChat = 9;
    int UNPURCHASED=12;//所有未消费
    /**
     * 点赞
     */
    int like = 15;//点赞
    int SPECULATE_POSITION = 37;//晒出神仙仓位
    int ROBOTS_SEND_MESSAGES = 20;//机器人发送消息
    int ROBOTS_SEND_ENTRANCE = 21;//机器人发送进场信息
    int ROBOTS_GIVE_PRESENTS = 22;//机器人赠送礼物信息
    int DYNAMICDETAILS = 38;//晒出神仙动态详情
    int COURSETOSHARE = 39;//课程详情页待分享课程信息
    int LIVETOSHARE = 40; //推荐分享直播详情
    int COURSEHELPBUY = 41;//我的课程代购
    int SHARE_ARTICLE = 42;//文章推荐


    int INVITE_GROUP = 31;//邀请群组
    int RECOMMEND_SP_COLUMN = 32;//推荐的专栏
    int SHARE_FRIEND = 33;//分享赚好友
    int SHARE_REWARD = 34;
    int QUIZZESE_REWARD = 35;//分享赢打赏 专栏
    int SPECULATE_REWARD = 36;//晒出神仙打赏
}
