// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.io.Serializable;

public class Team implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String introduce;
    private String creator;
    private TeamTypeEnum type = TeamTypeEnum.Advanced;
    private int memberCount;
    private int memberLimit;
    private VerifyTypeEnum verifyType = VerifyTypeEnum.Apply;
    private TeamInviteModeEnum teamInviteMode = TeamInviteModeEnum.Manager;
    private TeamUpdateModeEnum teamUpdateMode = TeamUpdateModeEnum.Manager;
    private TeamBeInviteModeEnum teamBeInviteMode = TeamBeInviteModeEnum.NeedAuth;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreator() {
        return creator;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public VerifyTypeEnum getVerifyType() {
        return verifyType;
    }

    public TeamInviteModeEnum getTeamInviteMode() {
        return teamInviteMode;
    }

    public TeamUpdateModeEnum getTeamUpdateMode() {
        return teamUpdateMode;
    }

    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        return teamBeInviteMode;
    }
}
