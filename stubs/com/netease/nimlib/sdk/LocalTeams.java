// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: the teams made here, and who is in them.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps teams and their member sets in two maps keyed by team id, where the SDK's team service
 * goes to a server. Team ids come from FIRST_ID plus the count of teams so far, so the third team
 * made is "10003". Membership of the signed-in account gates the blocking queries, member lists
 * and updates, while queryTeam and searchTeam find any team by id. Creating, updating or joining a
 * team here calls the update observers with a list holding only the changed team.
 */
final class LocalTeams implements TeamService, TeamServiceObserver {
    /** Team numbers count up from here. */
    private static final long FIRST_ID = 10001;

    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new LinkedHashMap<>();
    private final List<Observer<List<Team>>> updateObservers = new ArrayList<>();

    /** The team, when the signed-in user is in it. */
    private synchronized Team mine(String teamId) {
        Set<String> in = members.get(teamId);
        return in != null && in.contains(LocalIm.account()) ? teams.get(teamId) : null;
    }

    private synchronized Team find(String teamId) {
        return teams.get(teamId);
    }

    private synchronized void join(Team team, String account) {
        Set<String> in = members.get(team.getId());
        in.add(LocalIm.lower(account));
        team.setMemberCount(in.size());
    }

    @Override
    public InvocationFuture<Team> searchTeam(String teamId) {
        return queryTeam(teamId);
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        if (LocalIm.account() == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        Team team = find(teamId);
        return team != null ? LocalIm.done(team) : LocalIm.failed(LocalIm.TEAM_NOT_FOUND);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return mine(teamId);
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return LocalIm.account() == null ? LocalIm.failed(ResponseCode.RES_EUNREACHABLE) : LocalIm.done(queryTeamListBlock());
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (String teamId : teams.keySet()) {
            if (mine(teamId) != null) {
                list.add(teams.get(teamId));
            }
        }
        return list;
    }

    @Override
    public synchronized List<TeamMember> queryMemberListBlock(String teamId) {
        List<TeamMember> list = new ArrayList<>();
        if (mine(teamId) != null) {
            for (String account : members.get(teamId)) {
                list.add(new TeamMember(account));
            }
        }
        return list;
    }

    @Override
    public List<Team> queryTeamListByTypeBlock(TeamTypeEnum type) {
        List<Team> list = new ArrayList<>();
        for (Team team : queryTeamListBlock()) {
            if (team.getType() == type) {
                list.add(team);
            }
        }
        return list;
    }

    @Override
    public int queryTeamCountByTypeBlock(TeamTypeEnum type) {
        return queryTeamListByTypeBlock(type).size();
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        Team team = mine(teamId);
        if (team == null) {
            return LocalIm.failed(LocalIm.TEAM_NOT_FOUND);
        }
        synchronized (this) {
            team.setField(field, value);
        }
        LocalIm.notify(updateObservers, Collections.singletonList(team));
        return LocalIm.done(null);
    }

    /** The picked members are in the new team at once: other accounts are not simulated to answer an invitation. */
    @Override
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript,
                                                         List<String> accounts) {
        String account = LocalIm.account();
        if (account == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        Team team;
        synchronized (this) {
            team = new Team(String.valueOf(FIRST_ID + teams.size()), account, type);
            for (Map.Entry<TeamFieldEnum, Serializable> field : fields.entrySet()) {
                team.setField(field.getKey(), field.getValue());
            }
            teams.put(team.getId(), team);
            members.put(team.getId(), new LinkedHashSet<>());
            join(team, account);
            for (String member : accounts) {
                join(team, member);
            }
        }
        LocalIm.notify(updateObservers, Collections.singletonList(team));
        return LocalIm.done(new CreateTeamResult(team));
    }

    /** A team that anyone may join takes the user in; any other waits on its owner, whom nothing here answers for. */
    @Override
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        Team team = LocalIm.account() == null ? null : find(teamId);
        if (team == null) {
            return LocalIm.failed(LocalIm.account() == null ? ResponseCode.RES_EUNREACHABLE : LocalIm.TEAM_NOT_FOUND);
        }
        if (mine(teamId) == null) {
            if (team.getVerifyType() != VerifyTypeEnum.Free) {
                return LocalIm.failed(LocalIm.NOT_FOUND);
            }
            join(team, LocalIm.account());
            LocalIm.notify(updateObservers, Collections.singletonList(team));
        }
        return LocalIm.done(team);
    }

    /** Invitations and applications come from other accounts, which are not simulated: there is none to answer. */
    @Override
    public InvocationFuture<Void> acceptInvite(String teamId, String inviter) {
        return LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public InvocationFuture<Void> declineInvite(String teamId, String inviter, String reason) {
        return LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public InvocationFuture<Void> passApply(String teamId, String account) {
        return LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        return LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        LocalIm.register(updateObservers, observer, register);
    }
}
