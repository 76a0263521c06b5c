// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TeamHelper {
    private TeamHelper() {
    }

    private static String text(int resId) {
        return NimUIKitImpl.getContext().getString(resId);
    }

    private static List<String> menu(String... labels) {
        List<String> list = new ArrayList<>(Arrays.asList(labels));
        list.add(text(R.string.cancel));
        return list;
    }

    public static List<String> createAuthenMenuStrings() {
        // Only the first label and Cancel come from string resources here. The UI kit's helper
        // reads every label from resources, so in this stub the fixed labels stay Chinese under
        // any locale.
        return menu(text(R.string.team_allow_anyone_join), "需要身份验证", "不允许任何人加入");
    }

    public static List<String> createInviteMenuStrings() {
        return menu("管理员邀请", "所有人邀请");
    }

    public static List<String> createTeamInfoUpdateMenuStrings() {
        return menu("管理员修改", "所有人修改");
    }

    public static List<String> createTeamInviteeAuthenMenuStrings() {
        return menu(text(R.string.team_invitee_need_authen), "不需要被邀请人同意");
    }

    public static String getVerifyString(VerifyTypeEnum type) {
        return createAuthenMenuStrings().get(type.getValue());
    }

    public static String getInviteModeString(TeamInviteModeEnum mode) {
        return createInviteMenuStrings().get(mode.getValue());
    }

    public static String getInfoUpdateModeString(TeamUpdateModeEnum mode) {
        return createTeamInfoUpdateMenuStrings().get(mode.getValue());
    }

    public static String getBeInvitedModeString(TeamBeInviteModeEnum mode) {
        return createTeamInviteeAuthenMenuStrings().get(mode.getValue());
    }

    public static VerifyTypeEnum getVerifyTypeEnum(String value) {
        int index = createAuthenMenuStrings().indexOf(value);
        return index >= 0 && index < VerifyTypeEnum.values().length ? VerifyTypeEnum.values()[index] : null;
    }

    public static TeamInviteModeEnum getInviteModeEnum(String value) {
        int index = createInviteMenuStrings().indexOf(value);
        return index >= 0 && index < TeamInviteModeEnum.values().length ? TeamInviteModeEnum.values()[index] : null;
    }

    public static TeamUpdateModeEnum getUpdateModeEnum(String value) {
        int index = createTeamInfoUpdateMenuStrings().indexOf(value);
        return index >= 0 && index < TeamUpdateModeEnum.values().length ? TeamUpdateModeEnum.values()[index] : null;
    }

    public static TeamBeInviteModeEnum getBeInvitedModeEnum(String value) {
        int index = createTeamInviteeAuthenMenuStrings().indexOf(value);
        return index >= 0 && index < TeamBeInviteModeEnum.values().length ? TeamBeInviteModeEnum.values()[index] : null;
    }
}
