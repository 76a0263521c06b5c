/*
 * Base data holder for home-feed rows: one wide bean carries the fields of every row kind
 * (article, video, course, live, banner, teacher and others). A static table maps a type code to
 * the subclass for that kind, and getDataType(code) returns it. Each subclass sets scenesId in its
 * constructor, and getItemType returns that scenesId, so a multi-type list adapter sees the
 * subclass's row type. Prices are stored raw and pass through CommonUtil.coinrmb only when read.
 * The nested HomesBannerlinkto holds a banner slide, and LinkToBean holds address, type, url and
 * mcode strings.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.util.SparseArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Implements both the adapter's MultiItemEntity and Serializable. The static DATA_TYPE table
 * belongs to the class, so Java serialization never writes it with an instance.
 */
public class HomeNewDataMultiple implements MultiItemEntity , Serializable {
    /**
     * Maps feed type codes to the subclass for each kind, filled once in the static block when the
     * class loads. SparseArray keys are ints, and get on a key never put (such as 36 or 61)
     * returns null, so getDataType yields null for unregistered codes. The table is static and
     * shared by every caller.
     */
    private static final SparseArray<Class<? extends HomeNewDataMultiple>> DATA_TYPE =
            new SparseArray<>();
    static {
        //文章
        DATA_TYPE.put(1,ArticlenewMultiple.class);
        //视频
        DATA_TYPE.put(2,VideonewMultiple.class);
        //课程
        DATA_TYPE.put(3, CoursehomeMultiple.class);
        //直播
        DATA_TYPE.put(4,LivehomeMultiple.class);
        //专栏
        DATA_TYPE.put(7,ColumnhomeMultiple.class);
        //类目
        DATA_TYPE.put(88,HomeAllHeaderInfo.class);
        //首页轮播
        DATA_TYPE.put(5,BannerMultiple.class);
        //图文
        DATA_TYPE.put(6,ImagetextMultiple.class);
        //老师
        DATA_TYPE.put(10,TeacherhomeMultiple.class);
        //类目分享的课程
        DATA_TYPE.put(9,RecommendMultiple.class);
        //详情
        DATA_TYPE.put(8,ParticularsMultiple.class);

        // Code 21 reuses ImagetextMultiple, the same class as code 6. That constructor sets
        // scenesId to 6, so an item built for code 21 reports item type 6 and can't be told apart
        // from a code-6 item by getItemType.
        DATA_TYPE.put(21, ImagetextMultiple.class);
        //网页
        DATA_TYPE.put(22,webpagehomeMultiple.class);

    }

    /**
     * Row view type returned by getItemType. Subclass constructors set it (ImagetextMultiple 6,
     * LivehomeMultiple 4), and it stays 0 on a plain instance unless setScenesId is called.
     */
    private int scenesId;
    /**
     * Values to compare against isCharge (1 means charged) and isBuy (0 not bought, 1 bought), as
     * the field comments below describe.
     */
    public static  int IS_CHARGE_1=1;//1是收费
    public static  int IS_BUY_0=0;//1购买
    public static  int IS_BUY_1=1;
    private String channelId;
    private String titleUrl;
    private String contentId;
    private String description;
    private String headUrl;
    /**
     * Stored raw; getPrice converts it with CommonUtil.coinrmb on every read, and vipPrice follows
     * the same rule.
     */
    private double price;
    private int status;
    private int payNum;
    private int originPrice;
    private double vipPrice;
    /**
     * Kept apart from scenesId: getItemType never reads this field, so changing type leaves the
     * row view type as it was.
     */
    private int type;
    private String userId;
    private int isBuy;//是否购买，1：是、0：否
    private int isCharge;//是否收费，1：是、0：否
    private int level;
    private int isPwd;
    private int qualificationStatus;
    private int isVipOnly;
    private int isPlayBack;//是否回放
    private long duration;//时长
    private int videoCount;
    private String chatRoomId;
    private int commentNum;
    private String note;
    private long publishTime;
    private int viewNum;
    private String spcolumnId;
    private String spcolumnName;
    private String spDescription;
    private boolean vipRoom;//是否VIP房间
    private int liveState;//直播状态(0.直播中 1.直播结束 2.未开始  3.正在录播上传 )
    private int professionalStatus;
    private int followCount;//访问量
    private int followFlag;//是否关注 1已关注
    private String spHeadUrl;
    private String qualificationName;
   private int chapterCount;
    private int isPlay;
    /**
     * UI flags kept on the bean itself. Both showMore and showTitle default to false and change
     * only through their setters.
     */
    private boolean showMore;
    private boolean showTitle;//判断是否显示title
    private String smallVideoId;
    private int contentType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProfessionalStatus() {
        return professionalStatus;
    }

    public void setProfessionalStatus(int professionalStatus) {
        this.professionalStatus = professionalStatus;
    }

    public int getIsVipOnly() {
        return isVipOnly;
    }

    public void setIsVipOnly(int isVipOnly) {
        this.isVipOnly = isVipOnly;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the class registered in DATA_TYPE: getDataType(7) gives ColumnhomeMultiple.class,
     * and getDataType(36) gives null. The raw Class return type drops the generic bound, so
     * callers get no compile-time check that the result extends HomeNewDataMultiple.
     */
    public static Class getDataType(int type) {
        return DATA_TYPE.get(type);
    }



    public boolean isShowMore() {
        return showMore;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    /**
     * Turns the int flag into a boolean. It is true only when followFlag is exactly 1, so 0, 2 or
     * any other value reads as not followed. The setter takes the int, not a boolean.
     */
    public boolean isFollowFlag() {
        return followFlag==1;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public void setSmallVideoId(String smallVideoId) {
        this.smallVideoId = smallVideoId;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Returns the homesBannerlinktos list of nested HomesBannerlinkto slides, not the
     * SynthesizeBean list from getData. It is null until setDatas is called.
     */
    public List<HomesBannerlinkto> getDatas() {
        return homesBannerlinktos;
    }

    public void setDatas(List<HomesBannerlinkto> homesBannerlinktos) {
        this.homesBannerlinktos = homesBannerlinktos;
    }

    private List<HomesBannerlinkto> homesBannerlinktos;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContentId() {
        return contentId;
    }



    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Typed as HomeBannerBean's LinkToBean, not the LinkToBean nested in this class. They share a
     * name but are different types.
     */
    private HomeBannerBean.HomesBannerlinkto.LinkToBean linkTo;

    public HomeBannerBean.HomesBannerlinkto.LinkToBean getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(HomeBannerBean.HomesBannerlinkto.LinkToBean linkTo) {
        this.linkTo = linkTo;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsPlayBack() {
        return isPlayBack;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    public void setIsPlayBack(int isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getSpDescription() {
        return spDescription;
    }

    public void setSpDescription(String spDescription) {
        this.spDescription = spDescription;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    /**
     * Returns the stored price after CommonUtil.coinrmb, so the value read can differ from the
     * value passed to setPrice. No getter exposes the raw field.
     */
    public double getPrice() {
        return CommonUtil.coinrmb(price);
    }

    public double getVipPrice() {
        return CommonUtil.coinrmb(vipPrice);
    }

    /**
     * Takes an int and widens it into the double field, so a fractional raw price can't be set
     * through this method.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Like setPrice: takes an int, widens it to double, and getVipPrice reads it back after
     * coinrmb conversion.
     */
    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getSpHeadUrl() {
        return spHeadUrl;
    }

    public void setSpHeadUrl(String spHeadUrl) {
        this.spHeadUrl = spHeadUrl;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * Gives the multi-type adapter its view type from scenesId, not from type. A base instance
     * with no setScenesId call returns 0.
     */
    @Override
    public int getItemType() {
        return scenesId;
    }
    /**
     * Subclass constructors call this. Calling it after construction overrides their fixed value:
     * setScenesId(4) on an ImagetextMultiple makes getItemType return 4.
     */
    public void setScenesId(int scenesId) {
        this.scenesId = scenesId;
    }

    private List<TeacherBean> teacherCourses;

    public List<TeacherBean> getTeacherCourses() {
        return teacherCourses;
    }

    public void setTeacherCourses(List<TeacherBean> teacherCourses) {
        this.teacherCourses = teacherCourses;
    }
    private int stylize; //1:正方形，2：长方形 3：大图

    public int getStylize() {
        return stylize;
    }

    public void setStylize(int stylize) {
        this.stylize = stylize;
    }

    /**
     * Title of the outer row. HomesBannerlinkto keeps its own separate title field.
     */
    private  String title;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * SynthesizeBean list, separate from homesBannerlinktos and teacherCourses. getData and
     * getDatas return different lists.
     */
    private List<SynthesizeBean> data;

    public List<SynthesizeBean> getData() {
        return data;
    }

    public void setData(List<SynthesizeBean> data) {
        this.data = data;
    }

    /**
     * One banner slide: content id, image URL, title, an extra string with a separate extraBean,
     * and a link target. Like the outer linkTo, its extraBean and linkTo fields use types nested
     * under HomeBannerBean.
     */
    public static class HomesBannerlinkto implements Serializable {
        private String contentId;
        private String extra;
        private HomeBannerBean.HomesBannerlinkto.extraBean extraBean;
        private String imageUrl;
        private HomeBannerBean.HomesBannerlinkto.LinkToBean linkTo;

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public HomeBannerBean.HomesBannerlinkto.extraBean getExtraBean() {
            return extraBean;
        }

        public void setExtraBean(HomeBannerBean.HomesBannerlinkto.extraBean extraBean) {
            this.extraBean = extraBean;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public HomeBannerBean.HomesBannerlinkto.LinkToBean getLinkTo() {
            return linkTo;
        }

        public void setLinkTo(HomeBannerBean.HomesBannerlinkto.LinkToBean linkTo) {
            this.linkTo = linkTo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;

        /**
         * Holds address, type, url and mcode as strings. It does not implement Serializable, and
         * the linkTo fields in this file don't use it.
         */
        public static class LinkToBean {
            private String address;
            private String type;
            private String url;
            private String mcode;
            public String getMcode() {
                return mcode;
            }

            public void setMcode(String mcode) {
                this.mcode = mcode;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

    }
}
