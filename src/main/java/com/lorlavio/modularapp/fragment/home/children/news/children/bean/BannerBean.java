/*
 * Banner entry holding a type code, a jump target, an image address and a VIP-room flag. The
 * BANNER_* constants name the type codes that pictureType may carry.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

public class BannerBean {
    //1：链接地址   2：直播课程课表  3：文章详情  4：专栏
    public static final int BANNER_LINK = 1;
    public static final int BANNER_COURSE = 2;
    public static final int BANNER_ARTICLE = 3;
    public static final int BANNER_SP_COLUMN = 4;
    /**
     * Codes 5 and 6 go beyond the list in the comment above. Nothing in this class reads any of
     * these constants.
     */
    public static final int BANNER_LIVE = 5;
    public static final int BANNER_SPECULATE = 6;
    /**
     * Plain int with no range check, so any value a caller sets is kept as is.
     */
    private int pictureType;
    private String skipLink;
    private String bannerUrl;
    private boolean vipRoom;

    public boolean isVipRoom() {
        return vipRoom;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public BannerBean() {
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
