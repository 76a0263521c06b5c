/*
 * Creates a team through the team service with only a name field set and the given member
 * accounts, then reacts to the answer. Both public entry points go through createTeam, which
 * toasts the outcome. On success it either opens the new team's chat or hands the team to the
 * caller's callback; on failure it forwards the error to that callback when one is given.
 */
package com.lorlavio.modularapp.im.team;

import android.content.Context;

import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a discussion group or an advanced group with the chosen members and opens its chat.
 */
public class TeamCreateHelper {

    /**
     * With isNeedBack the new team goes to callback instead of opening its chat.
     */
    public static void createNormalTeam(Context context, List<String> memberAccounts, boolean isNeedBack, RequestCallback<Team> callback) {
        // Discussion groups get the fixed name 讨论组; the caller chooses whether success opens a
        // chat or returns through callback.
        createTeam(context, memberAccounts, TeamTypeEnum.Normal, "讨论组", isNeedBack, callback);
    }

    public static void createAdvancedTeam(Context context, List<String> memberAccounts) {
        // Advanced groups are named 高级群 and, with isNeedBack false and no callback, always open
        // their chat on success.
        createTeam(context, memberAccounts, TeamTypeEnum.Advanced, "高级群", false, null);
    }

    private static void createTeam(Context context, List<String> memberAccounts, TeamTypeEnum type, String name,
                                   boolean isNeedBack, RequestCallback<Team> callback) {
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        NIMClient.getService(TeamService.class).createTeam(fields, type, "", memberAccounts)
                .setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult result) {
                        Team team = result.getTeam();
                        ToastHelper.showToast(context, "创建成功");
                        // With isNeedBack the chat is not opened, and a null callback means
                        // nothing further happens; without it the chat opens and any callback is
                        // not told of the success.
                        if (isNeedBack) {
                            if (callback != null) {
                                callback.onSuccess(team);
                            }
                        } else {
                            SessionHelper.startTeamSession(context, team.getId());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastHelper.showToast(context, "创建失败, 错误码: " + code);
                        // Failures reach the callback whether or not isNeedBack is set.
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(context, "创建失败");
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }
}
