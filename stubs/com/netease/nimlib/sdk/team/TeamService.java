// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;

public interface TeamService {
    InvocationFuture<Team> searchTeam(String teamId);

    InvocationFuture<Team> queryTeam(String teamId);

    Team queryTeamBlock(String teamId);

    InvocationFuture<List<Team>> queryTeamList();

    List<Team> queryTeamListBlock();

    List<TeamMember> queryMemberListBlock(String teamId);

    List<Team> queryTeamListByTypeBlock(TeamTypeEnum type);

    int queryTeamCountByTypeBlock(TeamTypeEnum type);

    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);
}
