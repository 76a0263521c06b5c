/*
 * Holds the editable state of a course being published or previewed, and is Serializable with Gson
 * names matching the server fields. toMap flattens it into string request parameters. It caps
 * prices at 200000, adds introduceUrl only when isAddIntroduce is set, fills blank chapter course
 * ids and sends the chapters as JSON. aPreview checks that the fields needed for a preview are
 * present. buildPublishCoursesNode seeds a node from a draft list entry with only three fields,
 * and clone gives a shallow copy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.data_class;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.bean.MyCourseDraftsListBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：课程添加的数据类
 */
public class PublishCoursesNode implements Serializable, Cloneable {

    public PublishCoursesNode() {
        // The user is captured at construction, and toMap reads the user id from it, so a node
        // must be built while a user is available.
        this.userToken = JssUserManager.getUserToken();
    }

    private boolean isDrafts = false;

    //课程id
    @SerializedName("courseId")
    private String coursesId = "";

    /**
     * 0 marks the permitted state and 1 the forbidden one, for both download and comment flags;
     * toMap sends the raw number.
     */
    public static final int DOWNLOAD_STATE_TRUE = 0;
    public static final int DOWNLOAD_STATE_FALSE = 1;

    public static final int COMMENT_STATE_TRUE = 0;
    public static final int COMMENT_STATE_FALSE = 1;

    /*课程名称*/
    @SerializedName("courseName")
    private String courseName = "";

    /*课程简介*/
    @SerializedName("courseIntroduction")
    private String courseContent = "";

    /*市场名称*/
    @SerializedName("marketName")
    private String selectMarketName = "";

    /*课程市场id*/
    @SerializedName(value = "courseMarket", alternate = {"marketId"})
    private String courseMarketId = "";

    /*课程分类名称*/
    @SerializedName("typeName")
    private String coursesTypeName = "";

    /*课程分类id*/
    @SerializedName(value = "courseType", alternate = {"typeId"})
    private String courseTypeId = "";

    /*课程封面url*/
    @SerializedName("courseUrl")
    private String courseNetFaceUrl = "";

    /*课程介绍url*/
    @SerializedName("introduceUrl")
    private String courseNetIntro = "";

    /*课程封面--本地封面数据*/
    private String coursesImgNativeFace = "";

    /*课程章节数据*/
    private List<AddChapterBean> addChapterBeans;

    /*课程是否可下载*/
    @SerializedName("downState")
    private int courseDownloadState = DOWNLOAD_STATE_TRUE;

    /*课程是否可评论*/
    private int commentState = COMMENT_STATE_TRUE;

    /**
     * isAddIntroduce decides whether toMap sends introduceUrl; isDataChange is only stored here
     * and read through its accessors.
     */
    private UserInfo userToken;
    private boolean isAddIntroduce;
    private boolean isDataChange;


    public boolean isDataChange() {
        return isDataChange;
    }

    public void setDataChange(boolean dataChange) {
        isDataChange = dataChange;
    }

    public List<AddChapterBean> getAddChapterBeans() {
        return addChapterBeans;
    }

    public void setAddChapterBeans(List<AddChapterBean> addChapterBeans) {
        this.addChapterBeans = addChapterBeans;
    }

    public boolean isAddIntroduce() {
        return isAddIntroduce;
    }

    public void setAddIntroduce(boolean addIntroduce) {
        isAddIntroduce = addIntroduce;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * toMap sends originPrice under the key originalPrice; the originalPrice field itself is
     * reached only through its own accessors.
     */
    private int originPrice;
    private int vipPrice;
    /**
     * The value 1 means a charged course and turns on the price parameters in toMap and the price
     * check in aPreview.
     */
    private int isCharge;
    private int price;
    private int originalPrice;



    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public String getCoursesId() {
        return coursesId;
    }

    public void setCoursesId(String coursesId) {
        this.coursesId = coursesId;
    }

    public int getCourseDownloadState() {
        return courseDownloadState;
    }

    public void setCourseDownloadState(int courseDownloadState) {
        this.courseDownloadState = courseDownloadState;
    }


    public String getCourseNetFaceUrl() {
        return courseNetFaceUrl;
    }

    public void setCourseNetFaceUrl(String courseNetFaceUrl) {
        this.courseNetFaceUrl = courseNetFaceUrl;
    }

    public String getCourseNetIntro() {
        return courseNetIntro;
    }

    public void setCourseNetIntro(String courseNetIntro) {
        this.courseNetIntro = courseNetIntro;
    }

    public String getCoursesTypeName() {
        return coursesTypeName;
    }

    public void setCoursesTypeName(String coursesTypeName) {
        this.coursesTypeName = coursesTypeName;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public String getSelectMarketName() {
        return selectMarketName;
    }

    public void setSelectMarketName(String selectMarketName) {
        this.selectMarketName = selectMarketName;
    }

    public String getCourseMarketId() {
        return courseMarketId;
    }

    public void setCourseMarketId(String courseMarketId) {
        this.courseMarketId = courseMarketId;
    }

    public String getCourseName() {
        // Maps null to "" for readers, but toMap reads the field directly and so sends whatever it
        // holds.
        return TextUtils.isEmpty(courseName)? "":courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoursesImgNativeFace() {
        return coursesImgNativeFace;
    }

    public void setCoursesImgNativeFace(String coursesImgNativeFace) {
        this.coursesImgNativeFace = coursesImgNativeFace;
    }

    public boolean isDrafts() {
        return isDrafts;
    }

    public void setDrafts(boolean drafts) {
        isDrafts = drafts;
    }

    /**
     * Builds the publish or preview request body; isPreview is not read here. Every value is a
     * string, with numbers turned into strings by concatenation or String.valueOf.
     */
    public Map<String, String> toMap(final String spcolumnId,final boolean isPreview) {
        Map<String, String> params = new ArrayMap<>();
        params.put("courseId", this.coursesId);
        params.put("courseName", this.courseName);
        params.put("spcolumnId", spcolumnId);
        params.put("courseMarketId", this.courseMarketId);
        params.put("courseTypeId", this.courseTypeId);
        params.put("courseUrl", this.courseNetFaceUrl);
        if (this.isAddIntroduce){
            params.put("introduceUrl", this.courseNetIntro);
        }
        params.put("courseContent", this.courseContent);
        params.put("commentState", commentState + "");
        params.put("courseDownloadState", courseDownloadState + "");
        // Fails if userToken is null.
        params.put("userId", userToken.getUserId());
        params.put("isCharge",this.isCharge+"");
        // The price keys appear only for charged courses; a free course sends just isCharge "0" or
        // whatever isCharge holds.
        if (this.isCharge == 1){//收费
            if (this.price > 200000){//超过200000时按200000提交
                // For example, price 250000 and 1234567 are both sent as "200000".
                params.put("price",String.valueOf(200000));
            }else {
                params.put("price",String.valueOf(this.price));
            }

            // An originPrice of 0 or below is left out entirely, e.g. 0 sends no originalPrice
            // key, 300000 sends "200000".
            if(this.originPrice > 0){//原价为0时不提交
                if (this.originPrice > 200000){//超过200000时按200000提交
                    params.put("originalPrice",String.valueOf(200000));
                }else {
                    params.put("originalPrice",String.valueOf(this.originPrice));
                }
            }

            // A vipPrice of 0 is still sent as "0"; only negative values are left out.
            if(this.vipPrice >= 0){//会员价为负数时不提交
                if (this.vipPrice > 200000){//超过200000时按200000提交
                    params.put("vipPrice",String.valueOf(200000));
                }else {
                    params.put("vipPrice",String.valueOf(this.vipPrice));
                }
            }
        }
        // A null chapter list still sends the key, as the JSON text of an empty list.
        if (this.addChapterBeans == null){
            params.put("chapterRsps", new GsonBuilder().create().toJson(Collections.emptyList()));
        }else {
            // Chapters with an empty course id take this course's id in place, which also changes
            // the caller's beans. Null entries are skipped here but still appear as null in the
            // JSON.
            for (int i = 0, len = this.addChapterBeans.size(); i < len; i++) {
                AddChapterBean bean = this.addChapterBeans.get(i);
                if (bean != null){
                    if (TextUtils.isEmpty(bean.getCourseId())){
                        bean.setCourseId(this.coursesId);
                    }
                }

            }
            String chapterRsps = new GsonBuilder().create().toJson(this.addChapterBeans);
            params.put("chapterRsps", chapterRsps);
            Log.d("devtag","chapterRsps :"+ chapterRsps);
        }

        return params;
    }

    /**
     * Only the course id, introduction and type id are copied. Every other field keeps its
     * default, including isDrafts, which stays false.
     */
    public static PublishCoursesNode buildPublishCoursesNode(MyCourseDraftsListBean bean){
        PublishCoursesNode publishCoursesNode = new PublishCoursesNode();

        publishCoursesNode.setCoursesId(bean.getCourseId());

        publishCoursesNode.setCourseContent(bean.getCourseIntroduction());

        publishCoursesNode.setCourseTypeId(bean.getCourseType());

        return publishCoursesNode;
    }

    /**
     * 检查是否已填写预览所需的内容
     */
    public boolean aPreview() {
        // Needs, in this order, an introduction, a market name, a type name, a cover (network or
        // local), a positive price when charged and at least one chapter. For example, isCharge 1
        // with price 0 returns false.
        if (TextUtils.isEmpty(courseContent)) {
            return false;
        }

        if (TextUtils.isEmpty(selectMarketName)) {
            return false;
        }

        if (TextUtils.isEmpty(coursesTypeName)) {
            return false;
        }

        if (TextUtils.isEmpty(courseNetFaceUrl) && TextUtils.isEmpty(coursesImgNativeFace)) {
            return false;
        }

        if (isCharge == 1&&price<=0){
            return false;
        }

        if (addChapterBeans == null || addChapterBeans.isEmpty()) {
            return false;
        }

        return true;
    }



    @Override
    protected Object clone() {
        PublishCoursesNode newBean = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares the chapter list and the
            // user object with the original. Since the class implements Cloneable the catch is not
            // reached and null is not returned.
            newBean = (PublishCoursesNode) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newBean;
    }
}
