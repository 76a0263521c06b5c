/*
 * Serializable model of one team member, filled from the team-list response, bound to rows by
 * TeamListFragment and passed whole to HisTeamInfoFragment. getdTime returns a display string
 * rather than the raw field, and userRoleStr turns the numeric role into a label.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_team.bean;

import android.text.TextUtils;

import com.lorlavio.lib_common.utils.DateUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 团队成员类
 */
public class TeamBean implements Serializable {

    private String dTime;
    private String headUrl;
    private String nick;
    private int userRole;
    private String userId;
    private double directlyAmount;
    private BigDecimal directlyConsume;
    /**
     * Drives the list's rating bar: negative hides it, otherwise the bar shows dRole + 1.
     */
    private int dRole;
    private String userRoleName;

    public int getdRole() {
        return dRole;
    }

    public void setdRole(int dRole) {
        this.dRole = dRole;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Returns a display value, not the stored field. If dTime parses as yyyy-MM-dd, it is
     * re-formatted in that pattern with the suffix " 加入" appended. If it is null or empty, parses
     * to null, or throws, the raw dTime comes back unchanged.
     */
    public String getdTime() {
        if (!TextUtils.isEmpty(dTime)) {
            try {
                Date date = DateUtils.parseDate(dTime, "yyyy-MM-dd");
                if (date != null) {
                    return DateUtils.formatDate(date, "yyyy-MM-dd").concat(" 加入");
                }
            } catch (Exception e) {
                return dTime;
            }
        }
        return dTime;
    }

    /**
     * Maps role codes 0 to 4 to fixed labels; any other code yields an empty string rather than
     * null.
     */
    public String userRoleStr() {

        if (userRole == 0) {
            return "推广员";
        } else if (userRole == 1) {
            return "经销商";
        } else if (userRole == 2) {
            return "合伙人";
        } else if (userRole == 3) {
            return "联合创始人";
        } else if (userRole == 4) {
            return "普通成员";
        }
        return "";
    }

    public void setdTime(String dTime) {
        this.dTime = dTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getDirectlyAmount() {
        return directlyAmount;
    }

    public void setDirectlyAmount(double directlyAmount) {
        this.directlyAmount = directlyAmount;
    }

    public BigDecimal getDirectlyConsume() {
        return directlyConsume;
    }

    public void setDirectlyConsume(BigDecimal directlyConsume) {
        this.directlyConsume = directlyConsume;
    }
}
