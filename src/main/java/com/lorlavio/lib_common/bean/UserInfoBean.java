/*
 * Holds one user's profile as a serializable record whose getters often patch over missing data
 * instead of returning the raw field. The user id is hidden unless JssUserManager reports a
 * signed-in session. The address object is created on first read, and names fall back to one
 * another. Some int codes are turned into booleans, labels or icons. The four UserQCodeInterfaces
 * methods read the raw fields directly, so they can differ from the plain getters for the same
 * data. Setters store values as given, with no checks and no synchronization.
 */
package com.lorlavio.lib_common.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.R;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.Serializable;

public class UserInfoBean implements UserQCodeInterfaces, Serializable {
    /**
     * Codes held in sex. getSexStr tests the same values 1 and 2 as literals, while sexDrawable
     * compares against resource integers instead of these constants.
     */
    public static final int SEX_SECRET = 0;
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;

    public static final int USER_ACC_STATUS_0 = 0;
    public static final int USER_ACC_STATUS_1 = 1;

    /**
     * Values of wxStatus. isWxStatus treats only 1 as bound.
     */
    public static final int wxStatus_0 = 0;
    public static final int wxStatus_1 = 1;
    /**
     * Values of vipStatus. isOpenMember also accepts 2, which has no constant here.
     */
    public static final int VIP_STATUS_0 = 0;
    public static final int VIP_STATUS_1 = 1;
    /**
     * 用户字符串唯一id
     */
    private String shortId = "";

    /**
     * 地址
     */
    private UserInfoAddress address;

    /**
     * 出生年月日
     */
    private String birthday = "";

    /**
     * 创建时间
     */
    private String createTime = "";

    /**
     * 简历
     */
    private String description = "";

    /**
     * 情感状态
     */
    private String emotionalState = "";

    /**
     * 头像路径
     */
    private String headUrl = "";

    /**
     * 证件号码
     */
    private String idCardCode = "";

    /**
     * 证件类型（身份证）
     */
    private int idCardType;

    private String mobile = "";

    /**
     * im的token
     */
    private String imToken;

    private String motto = "";
    /**
     * Preferred by getUserNick, and used by getVipName when vipName is empty.
     */
    private String nick = "";

    /**
     * 二维码路径
     */
    private String qrCodeUrl;

    private String school = "";
    /**
     * 性别
     * 1 - 男 2 - 女  0 - 保密
     */
    private int sex;
    private String starSign = "";

    /**
     * 用户状态
     */
    private int status;
    /**
     * 背景图路径
     */
    private String themeUrl = "";

    private String updateTime = "";
    private String userAcc = "";
    private String userId = "";

    /**
     * 昵称
     */
    private String userName = "";

    /**
     * 推荐人用户ID
     */
    private String inviterUserId;

    /**
     * 用户类型
     */
    private int userType;

    /**
     * 用户账号状态
     */
    private int userAccStatus;

    private int firstLogin;
    /**
     * Boxed Boolean, so it has three states: true, false, and null while never set.
     */
    private Boolean isMobile;

    private int addAssistant;
    /**
     * 1 means a password is set; read and written only as a boolean through isSettedPassword and
     * settedPassword.
     */
    private int passwordStatus;

    public int getdRole() {
        return dRole;
    }

    public void setdRole(int dRole) {
        this.dRole = dRole;
    }

    private int  dRole;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Starts as "" but the setter may store null; getOrgId turns null back into "".
     */
    private String orgId = "";
    private String spcolumnId = "";

    public String getImToken() {
        return imToken;
    }

    private String vipEndTime = "";

    public String getInviterUserId() {
        return inviterUserId;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAddAssistant() {
        return addAssistant;
    }

    public void setAddAssistant(int addAssistant) {
        this.addAssistant = addAssistant;
    }

    private String vipName = "";
    /**
     * Read as a boolean by isOpenMember and isOpenMembers, which disagree on the value 2.
     */
    private int vipStatus = 0;
    private int dStatus = 0;

    /**
     * 是否首次登陆
     */
    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    private String openId = "";

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    private String unionId = "";

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    private String wxNick;

    public String getWxNick() {
        return wxNick;
    }

    public void setWxNick(String wxNick) {
        this.wxNick = wxNick;
    }

    private int wxStatus = 0;
    private String growthValue;

    public String getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }

    private String levelName;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelSubName() {
        return levelSubName;
    }

    public void setLevelSubName(String levelSubName) {
        this.levelSubName = levelSubName;
    }

    private String levelSubName;

    public void setIsMobile(Boolean isMobile) {
        this.isMobile = isMobile;
    }

    public Boolean getIsMobile() {
        return isMobile;
    }

    /**
     * Any value other than 1, including 0 or an unexpected code from the server, reads as false.
     */
    public boolean isSettedPassword() {
        return passwordStatus == 1;
    }

    public void settedPassword(boolean isSetted) {
        // Maps true to 1 and false to 0, the only two values isSettedPassword distinguishes.
        this.passwordStatus =isSetted?1:0;
    }

    public int getWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(int wxStatus) {
        this.wxStatus = wxStatus;
    }

    /**
     * 是否绑定微信
     */
    public boolean isWxStatus() {
        return wxStatus == 1 ;
    }

    public String getVipEndTime() {
        // The concatenation means this never returns null. A null field comes back as the
        // four-character text "null".
        return "" + vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getShortId() {
        return shortId;
    }

    public String getVipName() {
        // An empty or null vipName falls back to nick. For example, vipName "" with nick "Amy"
        // gives "Amy". nick itself may also be empty.
        return TextUtils.isEmpty(vipName) ? nick : vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getdStatus() {
        return dStatus;
    }
    public void setdStatus(int dStatus) {
        this.dStatus = dStatus;
    }

    public boolean isOpenMember() {
        // True for status 1 or 2. isOpenMembers below accepts 1 only, so a status-2 user passes
        // this check but not that one.
        return vipStatus == VIP_STATUS_1 || vipStatus == 2;
    }
    public boolean isOpenMembers() {
        return vipStatus == VIP_STATUS_1;
    }
    public String getOrgId() {
        // Normalizes a null orgId to "", so callers never get null here.
        return TextUtils.isEmpty(orgId) ? "" : orgId;
    }

    public int getUserAccStatus() {
        return userAccStatus;
    }

    public void setUserAccStatus(int userAccStatus) {
        this.userAccStatus = userAccStatus;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public UserInfoAddress getAddress() {
        // Never returns null. The created empty address is kept in the field, so after this call
        // getAddressJson and toString see it too.
        if (address == null) {
            address = new UserInfoAddress();
        }
        return address;
    }

    public String getAddressJson() {
        // Unlike getAddress, this does not create an address. It returns "" only while no address
        // has been set or read through getAddress.
        if (address != null) {
            return GsonUtils.toJson(address);
        }
        return "";
    }

    public void setAddress(UserInfoAddress address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        // Same concatenation as getVipEndTime: never null, and a null field yields "null".
        return "" + description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmotionalState() {
        return emotionalState;
    }

    public void setEmotionalState(String emotionalState) {
        this.emotionalState = emotionalState;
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

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }


    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Boxed from the int field and never null; getSexStr unboxes it again.
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getStarSign() {
        return starSign;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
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

    public int getThemeUrl2() {
        // Parses only a non-empty, all-digit themeUrl. For example, "12" gives 12, while "" or
        // "a1" gives 0.
        if (!TextUtils.isEmpty(themeUrl)
                && TextUtils.isDigitsOnly(themeUrl)) {
            return Integer.valueOf(themeUrl);
        }
        return 0;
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

    public String getUserAcc() {
        return userAcc;
    }

    public void setUserAcc(String userAcc) {
        this.userAcc = userAcc;
    }

    public String getUserId() {
        // Hides the stored id whenever JssUserManager reports no signed-in session. getUserIdStr
        // skips this check.
        if (!JssUserManager.isSignIn()) {
            return "";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // Returns the placeholder "unKnow" for a null or empty name. getUserNick reads the field
        // directly and never gets this placeholder.
        return TextUtils.isEmpty(userName) ? "unKnow" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Covers only a subset of the fields. The vip, wx, password, org, level and role fields
        // are not printed.
        return "UserInfoBean{" +
                "shortId='" + shortId + '\'' +
                ", address=" + address +
                ", birthday='" + birthday + '\'' +
                ", createTime='" + createTime + '\'' +
                ", description='" + description + '\'' +
                ", emotionalState='" + emotionalState + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", idCardCode='" + idCardCode + '\'' +
                ", idCardType=" + idCardType +
                ", mobile='" + mobile + '\'' +
                ", imToken='" + imToken + '\'' +
                ", motto='" + motto + '\'' +
                ", nick='" + nick + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", school='" + school + '\'' +
                ", sex=" + sex +
                ", starSign='" + starSign + '\'' +
                ", status=" + status +
                ", themeUrl='" + themeUrl + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", userAcc='" + userAcc + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userType=" + userType +
                ", userAccStatus=" + userAccStatus +
                ", spcolumnId='" + spcolumnId + '\'' +
                ", spcolumnStatus='" + spcolumnStatus + '\'' +
                '}';
    }

    /**
     * 性别图标
     */
    public Drawable sexDrawable(Context ctx) {
        // Reads both codes from resources on each call. A sex matching neither returns null, so
        // callers must handle a missing icon.
        int sex1 = ctx.getResources().getInteger(R.integer.sex_female);
        int sex0 = ctx.getResources().getInteger(R.integer.sex_male);
        if (sex == sex1) {
            return ContextCompat.getDrawable(ctx, R.mipmap.ic_chat_women);
        } else if (sex == sex0) {
            return ContextCompat.getDrawable(ctx, R.mipmap.ic_chat_men);
        }
        return null;
    }

    public String getSexStr() {
        // 1 gives "男", 2 gives "女", and any other code, including 0, gives "保密".
        int sex = getSex();
        if (sex == 1) {
            return "男";
        }
        if (sex == 2) {
            return "女";
        }
        return "保密";
    }

    public String getAddressStr() {
        // Joins the non-empty parts in the order country, province, city, area, each followed by a
        // comma. For example, province "A" and city "B" build "A,B,", which is trimmed to "A,B".
        // With every part empty the result is "".
        UserInfoAddress address = getAddress();
        if (address == null) return "";
        StringBuilder addressStr = new StringBuilder();
        if (!TextUtils.isEmpty(address.getCountry())) {
            addressStr.append(address.getCountry()).append(",");
        }
        if (!TextUtils.isEmpty(address.getProvince())) {
            addressStr.append(address.getProvince()).append(",");
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            addressStr.append(address.getCity()).append(",");
        }
        if (!TextUtils.isEmpty(address.getArea())) {
            addressStr.append(address.getArea()).append(",");
        }

        // lastIndexOf is -1 when nothing was appended, which skips the delete. Otherwise the last
        // comma is the trailing one added after the final part.
        if (addressStr.lastIndexOf(",") > 0) {
            addressStr.deleteCharAt(addressStr.lastIndexOf(","));
        }
        return addressStr.toString();
    }

    /**
     * Has no accessor here and is read only by toString.
     */
    private String spcolumnStatus;

    @Override
    public String getUserIdStr() {
        return userId;
    }

    @Override
    public String getUserAvatar() {
        return headUrl;
    }

    @Override
    public String getUserNick() {
        // Falls back to the raw userName field, so this can return empty or null, unlike
        // getUserName.
        if (TextUtils.isEmpty(nick)) {
            return userName;
        }
        return nick;
    }

    @Override
    public int getUserSex() {
        return sex;
    }

}
