/*
 * Supplies relative paths for the short-video feature: listing and searching, the playback
 * address, play counts, drafts, details, purchase, rewards, and comments with replies.
 */
package com.lorlavio.lib_common.api;

/**
 * Most paths go to spcolumn/app/small/video/. The exceptions are SMALL_VIDEO_PLAY_URL, which uses
 * media/app/, ADD_VIDEO_READ_NUM, which uses spcolumn/domain/, and getSearchSmallVideoList, which
 * sits under spcolumn/app/spcolumn/.
 */
public interface BaseSmallVideoApi {
    /**
     * 获取短视频列表
     */
    String getSmallVideoList = "spcolumn/app/small/video/getSmallVideoList";

    /**
     * 获取短视频教育列表
     */
    String getSearchSmallVideoList = "spcolumn/app/spcolumn/searchSmallVideoList";

    /**
     * 短片播放
     */
    String SMALL_VIDEO_PLAY_URL = "media/app/smallVideoplayurl";

    /**
     * 增加小视频播放量
     */
    String ADD_VIDEO_READ_NUM = "spcolumn/domain/small/video/addReadNum";

    /**
     * 短视频草稿
     */
    String SHORT_VIDEO_DRAFT = "spcolumn/app/small/video/getSmallVideoDraftDetail";

    /**
     * 小视频评论查询返回
     */
    String SMALL_COMMENT_BACK = "spcolumn/app/small/video/comment/getCommentAndReply";

    /**
     * 购买小视频
     */
    String BUY_SMALL_VIDEO = "spcolumn/app/small/video/BuySmallVideo";

    /**
     * 短视频详情
     */
    String SMALL_VIDEO_PARTICULARS = "spcolumn/app/small/video/getSmallVideoDetail";

    /**
     * 添加视频评论
     */
    String ADD_VIDEO_COMMENT = "spcolumn/app/small/video/comment/addSmallVideoComment";

    /**
     * 添加视频回复
     */
    String ADD_VIDEO_COMMENT_REPLY = "spcolumn/app/small/video/reply/addSmallVideoReply";

    /**
     * 视频打赏接口
     */
    String VIDEO_REWARD = "spcolumn/app/small/video/rewardSmallVideo";
}
