package com.lorlavio.lib_common.utils.callback;

/**
 * Each constant is the tag carried in MessageWrap.message. It tells the receiver which event a
 * wrapped payload belongs to.
 */
public enum CallbackType {
    //切换用户
    EXCHANGE_USER,
    // 用户信息更新
    USER_INFO_UPDATE,
    // 用户信息设置更新
    USER_INFO_SETTING_UPDATE,
    //专栏信息更新
    COLUMN_INFO_UPDATE,
    //删除文章
    DELETE_ARTICLE,
    //去跳转
    TO_SHOW_,
    //金币值改变
    GOLDEN_MONEY_CHANGE,
    //点赞咨询次数改变
    INTERACTION_COUNT_CHANGE,
    //观看付费
    WATCH_PAY_OFF,
    //自定义通知更新
    CUSTOM_NOTIFICATION_CHANG,
    //重新登录通知
    USER_LOG_IN_AGAIN,
    //用户信息类型更新
    USER_INFO_VIP_UPDATE,
    //离开直播间
    LEAVE_FOR_LIVE_ROOM,
    //离开我的专栏直播间
    LEAVE_FOR_MY_COLUMN_ROOM,
    //未读消息
    IM_NEWS_UNREAD,
    //评论回复IM通知
    IM_COMMENTSCOUNT,
    //通知意图
    DATA_INTENT,
    //消息发送中
    IM_MSG_SENDING,
    //交易成功
    CASH_PAYMENT,
    //交易成功直播间
    CASH_LIVEPAYMENT,
    //交易成功商品
    CASH_GOODSPAYMENT,
    //全部调仓
    BUYTOSELL,
    //单条调仓
    PURCHASE,
    //圈子关注
    CIRCLEFOCUS,
    //圈子关注发帖
    CIRCLEFOCUSISSUE,
    //注销视频
    CANCELVIDEO,
    //积分改变通知
    INTEGRAL_CHANGE,
    //字体大小
    FONT_SIZE,
    //个人中心签字
    USER_INFO_QIANZI,
    //活动签字
    USER_AVTIVITY_QIANZI,
    //发票
    INVOICE,
    //课程群提醒
    CHATGROUP_COURSE_ALERT,

}
