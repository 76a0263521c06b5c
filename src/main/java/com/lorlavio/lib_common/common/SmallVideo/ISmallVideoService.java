/*
 * Declares short-video calls offered through ARouter's IProvider lookup: comments and replies,
 * read counts, rewards, search and list queries. Most take a Map body. Every method returns void.
 */
package com.lorlavio.lib_common.common.SmallVideo;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface ISmallVideoService extends IProvider {
    //获取评论信息
    void getCommentBack(String advertId,String userId,
                        int pageNum,int pageSize);

    //添加评论
    void addVideoComment(Map<String,String>mapBody);

    //添加评论回复
    void addVideoCommentReply(Map<String,String>mapBody);

    void ADD_VIDEO_READ_NUM(Map<String,String>mapBody);

    //视频打赏
    void VIDEO_REWARD(Map<String,String>mapBody);

    //搜索模块视频list
    void getSearchSmallVideoList(String userId,String type,
                                 int pageNum,int pageSize);

    //搜索模块视频参数
    void getSearchSmallVideoParticulars(Map<String,String> map);

    //获取视频list
    void getSmallVideoList(Map<String,String> mapBody);

    /**
     * Registers the SmallVideoResultListener whose onResult and onError callbacks report outcomes.
     */
    void setSmallVideoResultListener(
            SmallVideoResultListener smallVideoResultListener);

}
