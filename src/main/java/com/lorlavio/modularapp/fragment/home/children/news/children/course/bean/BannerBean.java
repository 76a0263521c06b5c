/*
 * Banner data: image address, a pictureType code choosing what a tap opens, the target in
 * skipLink, and a members-only flag. The codes are the BANNER_* constants below, and skipLink is
 * read according to that code. The class only stores and returns these values and checks none of
 * them.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

public class BannerBean {


    /**
     * pictureType : 1
     * vipRoom : true
     * skipLink :测试课工具
     */
    private String bannerUrl;
    /**
     * 1 链接
     * 2课程
     * 3专栏
     * 4专栏- 单蓝搜
     * 5直播间
     * 6推机构-交易猜策略
     */
    public static final int BANNER_LINK = 1;
    public static final int BANNER_COURSE = 2;
    public static final int BANNER_ARTICLE = 3;
    public static final int BANNER_SP_COLUMN = 4;
    public static final int BANNER_LIVE = 5;
    public static final int BANNER_SPECULATE = 6;
    /**
     * Should hold one of BANNER_LINK through BANNER_SPECULATE (1 to 6); an unset value stays 0,
     * which matches no constant.
     */
    private int pictureType;
    /**
     * 专栏Id
     * 课程id
     * 单蓝搜指定专栏
     * 直播间（房间号）
     */

    private String skipLink;
    /**
     * 是否会员专享
     * 是否vip专享课程,vip直播间
     * 是直播时：true/false(后台返回的智能是true/false)
     * 是点播时：true/false（后台返回的只能是true/false)
     */

    private boolean vipRoom;

    public boolean isVipRoom() {
        return vipRoom;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public String getSkipLink() {
        return skipLink;
    }

    public void setSkipLink(String skipLink) {
        this.skipLink = skipLink;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }
}
