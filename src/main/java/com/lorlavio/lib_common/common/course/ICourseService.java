/*
 * Declares the course-side requests as an ARouter provider: card and course lists, drafts,
 * chapters and videos, purchases, rewards, comments and viewing progress. Every request method
 * returns void and takes positional strings and numbers or a free-form String map whose keys the
 * interface does not fix. The only declared way back to the caller is therefore the
 * CourseResultListener registered through setCourseResultListener. Several requests come as
 * overloads that differ by one trailing argument or by a map form.
 */
package com.lorlavio.lib_common.common.course;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorlavio.lib_common.bean.RefreshDirection;

import java.util.Map;

/**
 * Extending IProvider lets ARouter create and hand out the implementation, and adds the
 * init(Context) method every implementation must provide.
 */
public interface ICourseService extends IProvider {
    /**
     * The listener's onResult is declared to throw JSONException, so whatever delivers results
     * through it has to catch or declare that checked exception.
     */
    void setCourseResultListener(CourseResultListener courseResultListener);//设置回调

    /**
     * 听课次数
     */
    void GET_CARD_LIST(String userId);

    /**
     * 拥有听课卡的课程列表
     */
    void GET_CARD_COURSE_LIST(Map<String, String> params);

    /**
     * 查询精选推荐课程
     */
    void GET_COURSE_RECOMMEND(Map<String, String> params);

    /**
     * 上传视频或直播课草稿
     */
    void saveDraftsSmallVideo(Map<String, String> paramets);
    /**
     * Like the other map-taking requests, every parameter travels as a String value, so numbers
     * and flags must be converted by the caller.
     */
    void articleShield(Map<String, String> paramets);//经济屏蔽

    /**
     * 查询课程信息
     */
    void inquireCourseHelpId(String courseHelpId, String uerId);

    /**
     * 查询打赏排名
     */
    void getRankingCourseList(Map<String, String> paramets);

    /**
     * 课程推荐回放列表
     */
    void relatedvideo(String... courseIds);

    /**
     * 推荐视频
     */
    void recommendCourse22(String cityName, String category, String videoId, int type, int position);

    /**
     * Takes the same arguments as recommendCourse22 with a RefreshDirection added in front.
     */
    void recommendCourse(RefreshDirection refreshDirection, String cityName, String category, String videoId, int type, int position);

    /**
     * Accepts only a map, so its filters are whatever keys the caller sets.
     */
    void getCourseList(Map<String, String> paramets);

    /**
     * 查询已发布的课程
     */
    void getPublishedCourseList(Map<String, String> params);

    /**
     * 查询所有的课程(包括草稿箱中的)
     */
    void getAllCourseInDrafts(String uerId, String nane, String state, int tyoe);

    /**
     * 章节测评
     */
    void Curriculum_integration(String videoId);

    /**
     * 章节回顾
     */
    void Curriculum_review(String videoId, String userId, String int_roomId);

    /**
     * 课程下架
     */
    void Lessons_from_the_shelves(String courseId, String userId);

    /**
     * 精选课购买
     */
    void buyCourse(String course_chapterId, String uerId, String courseHelpId);

    /**
     * Same as the three-argument buyCourse without courseHelpId; the interface does not say what
     * an implementation sends in its place.
     */
    void buyCourse(String course_chapterId, String uerId);

    /**
     * Map form of the purchase request; unlike the positional overloads it lets the caller choose
     * every parameter key.
     */
    void buyCourse(Map<String, String> params);//新的购买课程
    /**
     * 精选课奖励
     */
    void rewardCourse(String courseHelpId, String uerId, String money);

    /**
     * 点赞
     */
    void numberofstars(String courseId, String user_id);

    /**
     * 根据课程Id查询课程
     */
    void inquireCourseHelpList(String courseHelpId, String uerId);

    /**
     * 收藏课程
     */
    void Collectionclasses(String courseHelpId, String uerId, String isCollection);

    /**
     * 收藏课程列表
     */
    void inquireCollectlist(String userId);

    /**
     * 观看进度
     */
    void percentageviewing(String videoId, String UserId, int is_free, long is_pay);

    /**
     * 草稿详情
     */
    void inquiredraftdetails(String draftId, String userId);

    /**
     * 获取课程列表
     */
    void inquireallCourse(String course_chapterId, int type, String helpId);

    /**
     * 保存草稿
     */
    void Savedrafts(Map<String, String> paramets);

    /**
     * 查询课程详情
     */
    void inquireCourse(String course_chapterId, String userId, boolean isDraft);

    /**
     * 查询课程章节
     */
    void Querysection(String helpId);

    /**
     * 查询课程章节视频列表
     */
    void queryasectionvideolist(String courseId, String course_chapterId, boolean isDraft);

    /**
     * 视频重命名
     */
    void modifythevideo(String videoId, String course_chapterId, String videoId2, String videoTitle);

    /**
     * 视频删除
     */
    void deletevideo(String videoId, String course_chapterId, String videoId2);

    /**
     * 删除评论
     */
    void deletethecomment(String commentId, String userId, String isResponse);

    /**
     * 批量删除点播课视频
     */
    void batchremoveLesson(String courseId, String... videoId);

    /**
     * Single-video counterpart of batchremoveLesson, which accepts any number of video IDs through
     * varargs, including none.
     */
    void removeLesson(String courseId, String videoId);

    /**
     * 批量删除回放视频    (删除回放列表中的回放课程)
     */
    void batchremovesmallvideo(String userId, String... videoId);

    /**
     * 加入点播课
     */
    void joinLesson(String courseId, String... videoId);

    /**
     * 专栏封面更换
     */
    void coverCourse(String courseId, String url);

    /**
     * 章节更换封面
     */
    void coverchapters(String courseId, String url);

    /**
     * 章节重命名
     */
    void updatechapters(String courseId, String course_chapterId, String course_chapterTitle);

    /**
     * 保存点播课
     */
    void saveCourse(Map<String, String> paramets);

    /**
     * 保存回放视频草稿
     */
    void saveSmallVideo(Map<String, String> paramets);

    /**
     * 购买礼物列表
     */
    void purchasegivelist(Map<String, String> paramets);

    /**
     * 保存评论
     */
    void Savethecomments(Map<String, String> paramets);

    /**
     * 屏蔽用户列表
     */
    void checkthereply(Map<String, String> paramets);

    /**
     * 拖动
     */
    void exchangechapters(String videoId, String course_chapterId, int newIndex, int oldIndex);

    /**
     * 是否下载  查询单节课 视频是否下载
     */
    void ifdownload(String course_chapterId, String videoId, String userId);

    /**
     * 删除评论
     */
    void deletereply(String videoId, String commentId);

    /**
     * 购买天数  听课卡
     */
    void buygoods(String goodsId, String userId, String orderFrom, String day, String payType);

    /**
     * buygoods without the payType argument; which payment type an implementation then uses is not
     * fixed by the interface.
     */
    void buygoods(String goodsId, String userId, String orderFrom, String day);

    /**
     * 查询评论
     */
    void querycoursecomments(String courseHelpId, int isDraft, int myFollowCourse, int orderBy, String inquireallCourse);

    /**
     * 课程购买详情
     */
    void inquireCourseHelpBuy(Map<String, String> paramets);

    /**
     * 上次观看
     */
    void lastwacth(String videoId);

    /**
     * 交互数据 互动数据 点赞 列表
     */
    void interactiondetails(String interactionId, String AttentionId);

    /**
     * 我的关注列表
     */
    void myFollowCourse(int is_free, RefreshDirection refreshDirection, String videoId, int type, int position);

    /**
     * 删除短视频草稿
     */
    void Shortvideodraft(Map<String, String> paramets);

}
