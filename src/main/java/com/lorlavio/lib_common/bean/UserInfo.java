/*
 * Holds what a sign-in returns for one user, the profile bean, tokens, column and finance data,
 * together with the saved sign-in tag and password. Several getters never return null: an unset
 * ColumnBean or FinanceInfo yields a new empty object, and the user, column and myFinanceInfo
 * setters ignore null. getUserId depends on JssUserManager sign-in state while getStoredUserId
 * does not, and SignInUser matches entries with the latter.
 */
package com.lorlavio.lib_common.bean;

import android.text.TextUtils;

import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.Serializable;

/**
 * 用户登录返回的实体类
 */

public class UserInfo implements Serializable {
    private String isNew ="";//是否聊天注册
    private UserInfoBean user = new UserInfoBean();
    private String token="";
    private ColumnBean columnBean;
    private String refreshToken="";
    private String qrUrl = "";//IM需要用的二维码
    private boolean haveBeenLogin;
    /*放置老用户信息  用于登录成功之后的自动登录*/
    private String userSignInTag="";
    private String userSignInPassWord="";
    private String userId= "";

    private FinanceInfo financeInfoInColumn;
    private FinanceInfo myFinanceInfo;

    private int thresholdHt;// 1 开启阈值   0 未开启

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public int getThresholdHt() {
        return thresholdHt;
    }

    public void setThresholdHt(int thresholdHt) {
        this.thresholdHt = thresholdHt;
    }

    public FinanceInfo getFinanceInfoInColumn() {
        // An unset value gives a new FinanceInfo on each call, so changes made to it are lost
        // unless passed back through the setter; this setter accepts null, unlike
        // setMyFinanceInfo.
        return financeInfoInColumn == null ? new FinanceInfo() : financeInfoInColumn;
    }

    public void setFinanceInfoInColumn(FinanceInfo financeInfoInColumn) {
        this.financeInfoInColumn = financeInfoInColumn;
    }

    public FinanceInfo getMyFinanceInfo() {
        return myFinanceInfo == null ? new FinanceInfo() : myFinanceInfo;
    }

    public void setMyFinanceInfo(FinanceInfo myFinanceInfo) {
        if(myFinanceInfo == null){
            return;
        }
        this.myFinanceInfo = myFinanceInfo;
    }

    public ColumnBean getColumnBean() {
        return columnBean == null ? new ColumnBean() : columnBean;
    }

    public void setColumnBean(ColumnBean columnBean) {
        if(columnBean == null){
            return;
        }

        this.columnBean = columnBean;
    }

    public String getRefreshToken() {
        // Concatenating with "" makes a null refreshToken come back as the text "null" rather than
        // null.
        return "" + refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public boolean isHaveBeenLogin() {
        return haveBeenLogin;
    }

    public void setHaveBeenLogin(boolean haveBeenLogin) {
        this.haveBeenLogin = haveBeenLogin;
    }

    public String getUserSignInTag() {
        // Null and empty both give "", so callers never get null.
        return TextUtils.isEmpty(userSignInTag) ? "" : userSignInTag;
    }

    public void setUserSignInTag(String userSignInTag) {
        this.userSignInTag = userSignInTag;
    }

    public String getUserSignInPassWord() {
        return userSignInPassWord;
    }

    public void setUserSignInPassWord(String userSignInPassWord) {
        this.userSignInPassWord = userSignInPassWord;
    }

    public String getUserId() {
        // Returns "" whenever JssUserManager reports no sign-in; otherwise it copies the id from
        // user into the userId field, which getStoredUserId falls back to when user is null.
        if(!JssUserManager.isSignIn()){
           return "";
        }
        if(user != null) {
            userId = user.getUserId();
        }
        return userId;
    }

    /**
     * The stored id, also while no user is signed in, as during sign-in.
     */
    public String getStoredUserId() {
        return user != null ? user.getUserIdStr() : userId;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        if(user == null){
            return;
        }
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    @Override
    public String toString() {
        // columnBean prints as empty when null; the finance data, qrUrl, isNew, haveBeenLogin and
        // thresholdHt are left out.
        return "UserInfo{" +
                "user=" + user +
                ", token='" + token + '\'' +
                ", columnBean=" + (columnBean == null ? "" : columnBean.toString()) +
                ", refreshToken='" + refreshToken + '\'' +
                ", userSignInTag='" + userSignInTag + '\'' +
                ", userSignInPassWord='" + userSignInPassWord + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
