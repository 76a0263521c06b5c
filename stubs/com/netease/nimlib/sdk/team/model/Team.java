// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. A team and the fields that the app reads and sets.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.io.Serializable;

public class Team implements Serializable {
    private final String id;
    private String name;
    private String icon;
    private String introduce;
    private final String creator;
    private final TeamTypeEnum type;
    private int memberCount;
    private int memberLimit;
    private VerifyTypeEnum verifyType = VerifyTypeEnum.Apply;
    private TeamInviteModeEnum teamInviteMode = TeamInviteModeEnum.Manager;
    private TeamUpdateModeEnum teamUpdateMode = TeamUpdateModeEnum.Manager;
    private TeamBeInviteModeEnum teamBeInviteMode = TeamBeInviteModeEnum.NeedAuth;

    public Team(String id, String creator, TeamTypeEnum type) {
        this.id = id;
        this.creator = creator;
        this.type = type;
    }

    /** Sets a field the app reads back; the announcement and the extension are read nowhere. */
    public void setField(TeamFieldEnum field, Serializable value) {
        switch (field) {
            case Name:
                name = (String) value;
                break;
            case Introduce:
                introduce = (String) value;
                break;
            case ICON:
                icon = (String) value;
                break;
            case VerifyType:
                verifyType = (VerifyTypeEnum) value;
                break;
            case InviteMode:
                teamInviteMode = (TeamInviteModeEnum) value;
                break;
            case BeInviteMode:
                teamBeInviteMode = (TeamBeInviteModeEnum) value;
                break;
            case TeamUpdateMode:
                teamUpdateMode = (TeamUpdateModeEnum) value;
                break;
            default:
                break;
        }
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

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

    /**
     * Nothing here sets memberLimit, so this always gives 0; the NetEase SDK fills the limit in
     * from the team's data on its server.
     */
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
