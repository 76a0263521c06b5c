/*
 * Shows the name, member count and introduction of the team whose id the intent carries, and sends
 * a join request when the user taps apply. The team is looked up first in the local store and only
 * then through the team service. Once it is found, its details fill the screen and the apply
 * button is enabled. A successful join opens the team's chat and closes this screen, while a
 * failure re-enables the button for another try.
 */
package com.lorlavio.modularapp.im.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Shows a group found by its id and lets the user apply to join it.
 */
public class AdvancedTeamJoinActivity extends UI {
    private static final String EXTRA_ID = "EXTRA_ID";

    private String teamId;
    private TextView teamName;
    private TextView memberCount;
    private TextView teamIntroduce;
    private Button applyJoin;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamJoinActivity.class);
        intent.putExtra(EXTRA_ID, teamId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_join_activity);
        setTitle("加入群聊");
        teamId = getIntent().getStringExtra(EXTRA_ID);
        teamName = findView(R.id.team_name);
        memberCount = findView(R.id.member_count);
        teamIntroduce = findView(R.id.team_introduce);
        applyJoin = findView(R.id.apply_join);
        applyJoin.setOnClickListener(v -> applyJoinTeam());
        requestTeamInfo();
    }

    private void requestTeamInfo() {
        // queryTeamBlock is a blocking local lookup; a hit fills the screen at once and skips the
        // network search.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        if (team != null) {
            updateTeamInfo(team);
            return;
        }
        NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                updateTeamInfo(team);
            }

            @Override
            public void onFailed(int code) {
                // Both failure paths show the message in the name field; the apply button is not
                // enabled here.
                teamName.setText("群不存在或暂时无法查询");
            }

            @Override
            public void onException(Throwable exception) {
                teamName.setText("群不存在或暂时无法查询");
            }
        });
    }

    private void updateTeamInfo(Team team) {
        teamName.setText(team.getName());
        // The count is followed by 人, e.g. 12 members show as 12人.
        memberCount.setText(team.getMemberCount() + "人");
        teamIntroduce.setText(team.getIntroduce());
        applyJoin.setEnabled(true);
    }

    private void applyJoinTeam() {
        // The button stays disabled while the request is pending, so repeated taps send one
        // request; both failure paths enable it again.
        applyJoin.setEnabled(false);
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, null).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                ToastHelper.showToast(AdvancedTeamJoinActivity.this, "加入群成功");
                // The chat is opened with the id from the answer before this screen finishes.
                SessionHelper.startTeamSession(AdvancedTeamJoinActivity.this, team.getId());
                finish();
            }

            @Override
            public void onFailed(int code) {
                applyJoin.setEnabled(true);
                ToastHelper.showToast(AdvancedTeamJoinActivity.this, "申请失败, 错误码: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                applyJoin.setEnabled(true);
                ToastHelper.showToast(AdvancedTeamJoinActivity.this, "申请失败");
            }
        });
    }
}
