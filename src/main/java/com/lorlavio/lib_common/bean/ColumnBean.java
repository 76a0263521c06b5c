/*
 * Holds one column owner's profile (names, certificate fields, status codes and four lists of
 * DictionaryBean) and turns its integer status codes into Chinese display text and yes/no checks
 * for the UI. Identity card, qualification and professional status each come in two layers: a live
 * field and a copy* field. The main string methods check the copy field first and read the live
 * field only when the copy value is 1. The "22" variants read the live field alone. showIdentify
 * and getRichVal(Context) read integer resources, so they need a live Android Resources object;
 * every other method uses only the instance's own fields.
 */
package com.lorlavio.lib_common.bean;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lorlavio.lib_common.R;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 老师信息
 * */
public class ColumnBean implements Serializable {
    /**
     * Codes for the status field. A fresh bean starts at STATUS__1, which matches none of them, so
     * canOpenSpColumn is true and getStatusString returns "去开通" until a real status is set.
     */
    public static final int STATUS_0 = 0;//审核中
    public static final int STATUS_1 = 1;//授权中
    public static final int STATUS_2 = 2;//审核不通过
    public static final int STATUS_3 = 3;//停用

    public static final int STATUS_4 = 4;//注销
    public static final int STATUS_5 = 5;//已删除
    /**
     * Lies far outside 0..5, so every switch and equality check on status treats it as "none of
     * the listed states".
     */
    public static final int STATUS__1 = -2147483647;

    /**
     * followFlag holds these two values, but isAttention and setIsAttention use the literals 1 and
     * 0 rather than these names.
     */
    public static final int NEVER_FOLLOW_FLAG = 0;
    public static final int HAVE_FOLLOW_FLAG = 1;


    /**
     * Codes read against copyIdCardStatus. COPY_STATUS_2 has no case in
     * getIdCardStatusStatusString, so a copy value of 2 shows "未上传".
     */
    public static final int COPY_STATUS_0 = 0;//审核中
    public static final int COPY_STATUS_1 = 1;
    public static final int COPY_STATUS_2 = 2;
    public static final int COPY_STATUS_3 = 3;//停用
    public static final int COPY_STATUS_4 = 4;//注销
    public static final int COPY_STATUS_5 = 5;//已删除

    public static final int COPY_STATUS_6 = 6;//提审中


    /**
     * Besides qualificationStatus, these codes are also compared with idCardStatus in the
     * identity-card methods.
     */
    public static final int QUALIFICATIONSTATUS_0 = 0;//审核中
    public static final int QUALIFICATIONSTATUS_1 = 1;//已认证
    public static final int QUALIFICATIONSTATUS_2 = 2;//审核不通过
    public static final int QUALIFICATIONSTATUS_3 = 3;//提审中

    public static final int PROFESSIONALSTATUS_0 = 0;//待审核
    public static final int PROFESSIONALSTATUS_1 = 1;//已认证
    public static final int PROFESSIONALSTATUS_2 = 2;//审核不通过
    public static final int PROFESSIONALSTATUS_3 = 3;//提审中



    public static final int SP_COLUMNTYPE_0 = 0;//"个人专栏";
    public static final int SP_COLUMNTYPE_1 = 1;//"企业专栏"

    public static final int SP_COLUMNTYPE_ID_CARD_STATUS_0 = 0;//"审核中";
    public static final int SP_COLUMNTYPE_ID_CARD_STATUS_1 = 1;//"已认证"
    public static final int SP_COLUMNTYPE_ID_CARD_STATUS_2 = 2;//"审核未通过"

    /**
     * Copy-layer codes for qualificationStatus. Only value 1 makes getQualificationStatusString
     * read the live qualificationStatus.
     */
    public static final int COPY_QUALIFICATION_STATUS_0 = 0;//审核中
    public static final int COPY_QUALIFICATION_STATUS_1 = 1;//已认证
    public static final int COPY_QUALIFICATION_STATUS_2 = 2;//审核不通过
    public static final int COPY_QUALIFICATION_STATUS_3 = 3;//提审中

    public static final int COPY_PROFESSIONAL_STATUS_0 = 0;//审核中
    public static final int COPY_PROFESSIONAL_STATUS_1 = 1;//已认证
    public static final int COPY_PROFESSIONAL_STATUS_2 = 2;//审核不通过
    public static final int COPY_PROFESSIONAL_STATUS_3 = 3;//提审中


    /**
     * liveId and liveState are plain carried values; no method in this class reads them.
     */
    private String liveId;
    private int liveState;
    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    //    专栏封禁状态 0 正常,1禁止发布文章，2禁止发课程，3全部禁止
    private int forbidden = 0;

    public int getForbidden() {
        return forbidden;
    }

    /**
     * The no-argument form always writes 3, which makes isColumnNormal false. Use
     * setForbidden(int) to write any other value.
     */
    public void setForbidden() {
        this.forbidden = 3;
    }

    /**
     * Only 0, 1 and 2 count as normal. Example: forbidden 3 gives false, and so does any value the
     * server sends outside 0..3, such as 4 or -1.
     */
    public boolean isColumnNormal() {
        return forbidden == 0 || forbidden == 1 || forbidden == 2;
    }

    public boolean isArticleForbidden() {
        return forbidden == 1;
    }

    public boolean isCourseForbidden() {
        return forbidden == 2;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }


    //机构id
    private String orgId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    private double reward;

    public void setReward(double reward) {
        this.reward = reward;
    }

    private double richVal;//荣誉积分


    /**
     * Takes the number of decimals from the integer resource on_behind_of_two and passes it with
     * richVal to Utils.getDouble. The no-argument overload below returns the raw double.
     */
    public String getRichVal(Context context) {
        int decimal = context.getResources().getInteger(R.integer.on_behind_of_two);
        return Utils.getDouble(richVal, decimal);
    }


    public double getRichVal() {
        return richVal;
    }

    //是否设置可打赏的功能
    private int rewardSetNum;

    public int getRewardSetNum() {
        return rewardSetNum;
    }

    private int copyIdCardStatus;

    private int copyStatus;


    public int getCopyIdCardStatus() {
        return copyIdCardStatus;
    }

    public void setCopyIdCardStatus(int copyIdCardStatus) {
        this.copyIdCardStatus = copyIdCardStatus;
    }


    private int identifyShow;

    public int getIdentifyShow() {
        return identifyShow;
    }

    public void setIdentifyShow(int identifyShow) {
        this.identifyShow = identifyShow;
    }

    /**
     * Compares identifyShow with two integer resources read through the application from
     * AppConfig. On a match it returns the preferred name and falls back to the other name when
     * the preferred one is null or empty. Any other identifyShow value returns "". If both
     * resources hold the same number, the qualification branch wins because it is tested first.
     */
    public String showIdentify() {
        Resources resources = AppConfig.getInstance().getApplication().getResources();
        int qualificationShow = resources.getInteger(R.integer.identify_show_qualification);
        int professionalShow = resources.getInteger(R.integer.identify_show_professional);
        if (identifyShow == qualificationShow)
            return TextUtils.isEmpty(qualificationName) ? professionalName : qualificationName;
        else if (identifyShow == professionalShow)
            return TextUtils.isEmpty(professionalName) ? qualificationName : professionalName;
        return "";
    }

    //0审核中1已认证2审核不通过3提审中
    private int copyProfessionalStatus;

    public int getCopyProfessionalStatus() {
        return copyProfessionalStatus;
    }

    public void setCopyProfessionalStatus(int copyProfessionalStatus) {
        this.copyProfessionalStatus = copyProfessionalStatus;
    }


    //0审核中1已认证2审核不通过3提审中
    private int copyQualificationStatus;

    public int getCopyQualificationStatus() {
        return copyQualificationStatus;
    }

    public void setCopyQualificationStatus(int copyQualificationStatus) {
        this.copyQualificationStatus = copyQualificationStatus;
    }


    /**
     * Starts as "" rather than null, as do most String fields here. spcolumnUserId, idCardUrl and
     * idCardBackUrl start as null.
     */
    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /*
     * 创建时间
     * */
    private String createTime = "";

    /*
     * 专栏简介
     * */
    private String description = "";

    /**
     * Uses the QUALIFICATIONSTATUS_* codes. Because an int field defaults to 0, a bean whose value
     * was never set reads as "审核中", and isIdCardUnderAuth returns true for it.
     */
    private int idCardStatus;

    private String fansGroupId = "";

    /*
     * 老师的个人专栏粉丝数
     * */
    private int followCount;

    /*
     * 头像接口地址
     * */
    private String headUrl = "";

    /*
     * 证件号码
     * */
    private String idCardCode = "";

    private String idCardFrontUrl = "";


    /***
     * 国籍
     * */
    private ColumnListBean nationality = new ColumnListBean();

    private String idCardUrl;
    private String idCardBackUrl;


    /**
     * These counters have getters only. getDescriptionUpdateCount boxes its int into an Integer,
     * so it never returns null.
     */
    private int headUpdateCount;
    private int nameUpdateCount;
    private int descriptionUpdateCount;

    /**
     * A copy status of -1 matches no case, so the qualification and professional string methods
     * show "未上传" for it.
     */
    public static final int COPY_QUALIFICATION_STATUS__1 = -1;
    public static final int COPY_PROFESSIONAL_STATUS__1 = -1;

    private String professionalName = "";

    /*
     * 专栏老师的职称审核状态
     * 0审核中1已认证2审核不通过 3 提审中
     * */
    private int professionalStatus;

    public int getProfessionalStatus() {
        return professionalStatus;
    }

    /**
     * copyIdCardStatus chooses the text first, and idCardStatus is consulted only when the copy
     * value is 1. Inside that nested switch, an unknown idCardStatus gives "停用", while an unknown
     * copy value keeps the default "未上传". Example: copy 1 with id 3 gives "停用"; copy 2 with any id
     * gives "未上传".
     */
    public String getIdCardStatusStatusString() {
        String tempStatus = "未上传";
        switch (copyIdCardStatus) {
            case COPY_STATUS_0:
                tempStatus = "审核中";
                break;
            case COPY_STATUS_1:
                switch (idCardStatus) {
                    case QUALIFICATIONSTATUS_1:
                        tempStatus = "已认证";
                        break;
                    case QUALIFICATIONSTATUS_2:
                        tempStatus = "审核未通过";
                        break;
                    case QUALIFICATIONSTATUS_0:
                        tempStatus = "审核中";
                        break;
                    default:
                        tempStatus = "停用";
                        break;
                }
                break;
            case COPY_STATUS_3:
                tempStatus = "停用";
                break;
            case COPY_STATUS_4:
                tempStatus = "已注销";
                break;
            case COPY_STATUS_5:
                tempStatus = "已删除";
                break;
            case COPY_STATUS_6:
                tempStatus = "提审中";
                break;
        }
        return tempStatus;
    }


    /**
     * Reads idCardStatus alone and skips the copy layer. Any value outside 0..2 gives "未上传".
     */
    public String getIdCardStatusStatusString22() {
        String tempStatus = "未上传";
        switch (idCardStatus) {
            case QUALIFICATIONSTATUS_1:
                tempStatus = "已认证";
                break;
            case QUALIFICATIONSTATUS_2:
                tempStatus = "审核未通过";
                break;
            case QUALIFICATIONSTATUS_0:
                tempStatus = "审核中";
                break;
        }
        return tempStatus;
    }


    /**
     * True while either layer shows a pending identity check. canUpdataIdStatus is exactly the
     * negation of this expression.
     */
    public boolean isIdCardUnderAuth() {
        return copyIdCardStatus == COPY_STATUS_0 || copyIdCardStatus == COPY_STATUS_6 || idCardStatus == QUALIFICATIONSTATUS_0;
    }

    /**
     * True for any idCardStatus other than 0, 1 or 2. Example: 3 or -1 gives true, while an unset
     * field (0) gives false.
     */
    public boolean isIdCardNotUpLoad() {
        return !((idCardStatus == QUALIFICATIONSTATUS_0) || (idCardStatus == QUALIFICATIONSTATUS_1) || (idCardStatus == QUALIFICATIONSTATUS_2));
    }


    /**
     * Same two-layer pattern as the identity-card text. When the copy value is 1 and
     * qualificationStatus is outside 0..3, the nested switch assigns nothing and "未上传" is
     * returned.
     */
    public String getQualificationStatusString() {
        String tempStatus = "未上传";
        switch (copyQualificationStatus) {
            case COPY_QUALIFICATION_STATUS_0:
                tempStatus = "审核中";
                break;
            case COPY_QUALIFICATION_STATUS_1:
                switch (qualificationStatus) {
                    case QUALIFICATIONSTATUS_0:
                        tempStatus = "审核中";
                        break;
                    case QUALIFICATIONSTATUS_1:
                        tempStatus = "已认证";
                        break;
                    case QUALIFICATIONSTATUS_2:
                        tempStatus = "审核不通过";
                        break;
                    case QUALIFICATIONSTATUS_3:
                        tempStatus = "提审中";
                        break;
                }
                break;
            case COPY_QUALIFICATION_STATUS_2:
                tempStatus = "审核不通过";
                break;
            case COPY_QUALIFICATION_STATUS_3:
                tempStatus = "提审中";
                break;
        }
        return tempStatus;
    }


    /**
     * Reads qualificationStatus alone. Values outside 0..3 give "未上传".
     */
    public String getQualificationStatusString22() {
        String tempStatus = "未上传";
        switch (qualificationStatus) {
            case QUALIFICATIONSTATUS_0:
                tempStatus = "审核中";
                break;
            case QUALIFICATIONSTATUS_1:
                tempStatus = "已认证";
                break;
            case QUALIFICATIONSTATUS_2:
                tempStatus = "审核不通过";
                break;
            case QUALIFICATIONSTATUS_3:
                tempStatus = "提审中";
                break;
        }
        return tempStatus;
    }


    /**
     * True if either layer is 0 or 3. canUpdataQualification looks at the copy layer only, so a
     * live value of 0 can make both this method and canUpdataQualification return true.
     */
    public boolean isQualificationStatusUnderAuth() {
        return qualificationStatus == QUALIFICATIONSTATUS_0 || qualificationStatus == QUALIFICATIONSTATUS_3 || copyQualificationStatus == COPY_QUALIFICATION_STATUS_0 || copyQualificationStatus == COPY_QUALIFICATION_STATUS_3;
    }

    /**
     * Only 0, 1 and 2 count as uploaded, so a live value of 3 (shown as "提审中" by the string
     * methods) returns true here.
     */
    public boolean isQualificationStatusNotUpLoad() {
        return !((qualificationStatus == QUALIFICATIONSTATUS_0) || (qualificationStatus == QUALIFICATIONSTATUS_1) || (qualificationStatus == QUALIFICATIONSTATUS_2));
    }


    private String professionalUnit = "";

    /*
     * 专栏老师的证书地址
     * */
    private String professionalUrl = "";

    private String qrCodeUrl = "";

    /*
     * 职称证书的名称
     * */
    private String qualificationName = "";
    private String qualificationOrg = "";

    public String getQualificationOrg() {
        return qualificationOrg;
    }

    public void setQualificationOrg(String qualificationOrg) {
        this.qualificationOrg = qualificationOrg;
    }

    /*
     * 专栏老师的职称审核状态
     * 0审核中1已认证2审核不通过3 提审
     * */
    private int qualificationStatus;

    /*
     * 专栏老师资格的证书地址
     * */
    private String qualificationUrl = "";

    /*
     * 专栏老师的性别
     * */
    private int sex;

    /*
     * 专栏的id
     * */
    private String spcolumnId = "";
    /**
     * Has no initializer, so getSpcolumnUserId returns null until it is set.
     */
    private String spcolumnUserId;

    /*
     * 专栏名称
     * */
    private String spcolumnName = "";
    /*
     * 专栏类型   0	个人专栏  1	企业专栏
     * */
    private int spcolumnType;
    /*
     * 专栏老师姓名
     * */
    private String spcolumnUserName = "";

    public String getSpcolumnUserId() {
        return spcolumnUserId;
    }

    public void setSpcolumnUserId(String spcolumnUserId) {
        this.spcolumnUserId = spcolumnUserId;
    }


    /*
     * 状态,0审核中1授权中2审核不通过3停用  4注销 5已删除
     * */
    private int status = STATUS__1;

    /****
     * 专栏背景图
     */
    private String themeUrl = "";


    /*
     * 更新时间
     * */
    private String updateTime = "";

    private String userId = "";


    /**
     * 擅长
     */
    private List<DictionaryBean> article = new ArrayList<>();

    /**
     * All four lists start empty, so the matching *String joiners return "" until a list is set.
     */
    private List<DictionaryBean> course = new ArrayList<>();
    private List<DictionaryBean> market = new ArrayList<>();
    private List<DictionaryBean> technical = new ArrayList<>();

    /**
     * 关注
     */
    private int followFlag = 0;

    /**
     * Status 1 maps to an empty string, so an authorised column shows no label. Every unlisted
     * value, including the initial STATUS__1, shows "去开通".
     */
    public String getStatusString() {
        String tempStatus = "去开通";
        switch (status) {
            case STATUS_0:
                tempStatus = "审核中";
                break;
            case STATUS_1:
                tempStatus = "";
                break;
            case STATUS_2:
                tempStatus = "审核不通过";
                break;
            case STATUS_3:
                tempStatus = "已停用";
                break;
            case STATUS_4:
                tempStatus = "已注销";
                break;
            case STATUS_5:
                tempStatus = "已删除";
                break;
        }
        return tempStatus;
    }

    public boolean isAttention() {
        return followFlag == 1;
    }

    /**
     * Writes only 0 or 1. isAttention compares with 1, so any other value set from outside also
     * reads as not followed.
     */
    public void setIsAttention(boolean isAttention) {
        this.followFlag = isAttention ? 1 : 0;
    }

    public boolean isUnderAuth() {
        return status == STATUS_0;
    }

    /**
     * Stopped, cancelled and deleted columns (3, 4, 5) cannot be opened. A rejected one (2) is
     * covered by canReOpenSpColumn instead.
     */
    public boolean isCanNotOpen() {
        return (status == STATUS_3 || status == STATUS_4 || status == STATUS_5);
    }

    public boolean canReOpenSpColumn() {
        return status == STATUS_2;
    }

    /**
     * True only when status is outside 0..5, for example the initial STATUS__1.
     */
    public boolean canOpenSpColumn() {
        return status != STATUS_0 && status != STATUS_1 && status != STATUS_2 && status != STATUS_3 && status != STATUS_4 && status != STATUS_5;
    }


    /**
     * Blocks edits while the copy layer is pending (0 or 3). professionalStatus is not consulted
     * here.
     */
    public boolean canUpdataProfessional() {
        return copyProfessionalStatus != COPY_PROFESSIONAL_STATUS_0 && copyProfessionalStatus != COPY_PROFESSIONAL_STATUS_3;
    }

    public boolean canUpdataQualification() {
        return copyQualificationStatus != COPY_QUALIFICATION_STATUS_0 && copyQualificationStatus != COPY_QUALIFICATION_STATUS_3;
    }

    public boolean canUpdataIdStatus() {
        return copyIdCardStatus != COPY_STATUS_6 && copyIdCardStatus != COPY_STATUS_0 && idCardStatus != QUALIFICATIONSTATUS_0;
    }

    public boolean isMySpColumnAuth() {
        return status == STATUS_1;
    }

    /**
     * True for every status except 0 and 1. Example: 2, 5 and the initial STATUS__1 all count as
     * not open.
     */
    public boolean isNotOpen() {
        return status != ColumnBean.STATUS_0 && status != ColumnBean.STATUS_1;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public Integer getDescriptionUpdateCount() {
        return descriptionUpdateCount;
    }


    public String getFansGroupId() {
        return fansGroupId;
    }

    public void setFansGroupId(String fansGroupId) {
        this.fansGroupId = fansGroupId;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getHeadUpdateCount() {
        return headUpdateCount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIdCardCode() {
        return idCardCode;
    }

    public void setIdCardCode(String idCardCode) {
        this.idCardCode = idCardCode;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }


    private int idCardType;

    public int getIdCardType() {
        return idCardType;
    }


    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }


    public int getNameUpdateCount() {
        return nameUpdateCount;
    }


    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }


    /**
     * 0审核中1已认证2审核不通过3提审中
     */
    public String getProfessionalStatusString() {
        // The nested switch maps live 0 to "待审核", whereas getProfessionalStatusString22 maps the
        // same 0 to "审核中". An unmatched live value leaves "未上传".
        String tempStatus = "未上传";
        switch (copyProfessionalStatus) {
            case COPY_PROFESSIONAL_STATUS_0:
                tempStatus = "审核中";
                break;
            case COPY_PROFESSIONAL_STATUS_1:
                switch (professionalStatus) {
                    case PROFESSIONALSTATUS_0:
                        tempStatus = "待审核";
                        break;
                    case PROFESSIONALSTATUS_1:
                        tempStatus = "已认证";
                        break;
                    case PROFESSIONALSTATUS_2:
                        tempStatus = "审核不通过";
                        break;
                    case PROFESSIONALSTATUS_3:
                        tempStatus = "提审中";
                        break;
                }
                break;
            case COPY_PROFESSIONAL_STATUS_2:
                tempStatus = "审核不通过";
                break;
            case COPY_PROFESSIONAL_STATUS_3:
                tempStatus = "提审中";
                break;
        }
        return tempStatus;
    }


    /**
     * Reads professionalStatus alone. Values outside 0..3 give "未上传".
     */
    public String getProfessionalStatusString22() {
        String tempStatus = "未上传";
        switch (professionalStatus) {
            case PROFESSIONALSTATUS_0:
                tempStatus = "审核中";
                break;
            case PROFESSIONALSTATUS_1:
                tempStatus = "已认证";
                break;
            case PROFESSIONALSTATUS_2:
                tempStatus = "审核不通过";
                break;
            case PROFESSIONALSTATUS_3:
                tempStatus = "提审中";
                break;
        }
        return tempStatus;
    }


    /**
     * 是否是待审核状态
     */
    public boolean isProfessionalStatusUnderAuth() {
        // Pending means 0 or 3 in either layer. This differs from canUpdataProfessional, which
        // checks only the copy layer.
        return professionalStatus == PROFESSIONALSTATUS_3 || professionalStatus == PROFESSIONALSTATUS_0 || copyProfessionalStatus == COPY_PROFESSIONAL_STATUS_3 || copyProfessionalStatus == COPY_PROFESSIONAL_STATUS_0;
    }

    /**
     * Like the qualification check, this treats 3 as not uploaded because only 0, 1 and 2 are
     * listed.
     */
    public boolean isProfessionalStatusNotUpLoad() {
        return !((professionalStatus == PROFESSIONALSTATUS_0) || (professionalStatus == PROFESSIONALSTATUS_1) || (professionalStatus == PROFESSIONALSTATUS_2));
    }

    public void setProfessionalStatus(int professionalStatus) {
        this.professionalStatus = professionalStatus;
    }

    public String getProfessionalUnit() {
        return professionalUnit;
    }

    public void setProfessionalUnit(String professionalUnit) {
        this.professionalUnit = professionalUnit;
    }

    public String getProfessionalUrl() {
        return professionalUrl;
    }

    public void setProfessionalUrl(String professionalUrl) {
        this.professionalUrl = professionalUrl;
    }


    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    public String getQualificationUrl() {
        return qualificationUrl;
    }

    public void setQualificationUrl(String qualificationUrl) {
        this.qualificationUrl = qualificationUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public int getSpcolumnType() {
        return spcolumnType;
    }

    /**
     * Any spcolumnType other than 0 or 1 yields "".
     */
    public String getSpcolumnTypeString() {
        String str = "";
        if (spcolumnType == SP_COLUMNTYPE_0) {
            str = "个人专栏";
        } else if (spcolumnType == SP_COLUMNTYPE_1) {
            str = "企业专栏";
        }
        return str;
    }

    public void setSpcolumnType(int spcolumnType) {
        this.spcolumnType = spcolumnType;
    }

    public String getSpcolumnUserName() {
        // String concatenation never returns null here. A null name becomes the four-character
        // text "null".
        return "" + spcolumnUserName;
    }


    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    /**
     * Parses themeUrl as an int only when it is non-empty and all digits. Example: "12" gives 12;
     * null, "" and "a1" give 0. A digit string too large for an int makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getThemeUrl2() {
        if (TextUtils.isEmpty(themeUrl)) {
            return 0;
        }
        return TextUtils.isDigitsOnly(themeUrl) ? Integer.valueOf(themeUrl) : 0;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<DictionaryBean> getArticle() {
        return article;
    }

    /**
     * Appends every name followed by a comma, then removes the last comma found. That comma is
     * always the trailing one, even if a name itself contains commas. Example: names A and B build
     * "A,B," and return "A,B"; an empty list returns "".
     */
    public String getArticleString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < article.size(); i++) {
            builder.append(article.get(i).getName());
            builder.append(',');
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder.toString();
    }


    public void setArticle(List<DictionaryBean> article) {
        this.article = article;
    }


    public List<DictionaryBean> getCourse() {
        return course;
    }


    /**
     * Same join as getArticleString, applied to the course list.
     */
    public String getCourseString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < course.size(); i++) {
            builder.append(course.get(i).getName());
            builder.append(',');
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder.toString();
    }

    public void setCourse(List<DictionaryBean> course) {
        this.course = course;
    }

    public List<DictionaryBean> getMarket() {
        return market;
    }


    /**
     * Same join as getArticleString, applied to the market list.
     */
    public String getMarketString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < market.size(); i++) {
            builder.append(market.get(i).getName());
            builder.append(',');
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder.toString();
    }

    public void setMarket(List<DictionaryBean> market) {
        this.market = market;
    }

    public List<DictionaryBean> getTechnical() {
        return technical;
    }


    /**
     * Same join as getArticleString, applied to the technical list.
     */
    public String getTechnicalString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < technical.size(); i++) {
            builder.append(technical.get(i).getName());
            builder.append(',');
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        return builder.toString();
    }

    public void setTechnical(List<DictionaryBean> technical) {
        this.technical = technical;
    }

    /**
     * The text covers the profile, certificate, status fields and the four lists (through their
     * own toString). It leaves out liveId, liveState, token, orgId, forbidden, followFlag and the
     * copy* statuses, so those never appear in output built from it.
     */
    @Override
    public String toString() {
        return "ColumnBean{" +
                "createTime='" + createTime + '\'' +
                ", description='" + description + '\'' +
                ", descriptionUpdateCount=" + descriptionUpdateCount +
                ", fansGroupId='" + fansGroupId + '\'' +
                ", followCount=" + followCount +
                ", headUpdateCount=" + headUpdateCount +
                ", headUrl='" + headUrl + '\'' +
                ", idCardBackUrl='" + idCardBackUrl + '\'' +
                ", idCardCode='" + idCardCode + '\'' +
                ", idCardFrontUrl='" + idCardFrontUrl + '\'' +
                ", idCardStatus=" + idCardStatus +
                ", idCardType=" + idCardType +
                ", idCardUrl='" + idCardUrl + '\'' +
                ", nameUpdateCount=" + nameUpdateCount +
                ", nationality=" + nationality +
                ", professionalName='" + professionalName + '\'' +
                ", professionalStatus=" + professionalStatus +
                ", professionalUnit='" + professionalUnit + '\'' +
                ", professionalUrl='" + professionalUrl + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", qualificationName='" + qualificationName + '\'' +
                ", qualificationStatus=" + qualificationStatus +
                ", qualificationUrl='" + qualificationUrl + '\'' +
                ", qualificationOrg='" + qualificationOrg + '\'' +
                ", sex=" + sex +
                ", spcolumnId='" + spcolumnId + '\'' +
                ", spcolumnName='" + spcolumnName + '\'' +
                ", spcolumnType=" + spcolumnType +
                ", spcolumnUserName='" + spcolumnUserName + '\'' +
                ", status=" + status +
                ", themeUrl='" + themeUrl + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", userId='" + userId + '\'' +
                ", article=" + article +
                ", course=" + course +
                ", market=" + market +
                ", technical=" + technical +
                '}';
    }
}
