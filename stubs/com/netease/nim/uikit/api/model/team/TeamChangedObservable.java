// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> observers = new ArrayList<>();

    /** Passes on the teams that the IM SDK reports changed. */
    public TeamChangedObservable() {
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(this::notifyUpdate, true);
    }

    private void notifyUpdate(List<Team> teams) {
        List<TeamDataChangedObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (TeamDataChangedObserver observer : copy) {
            observer.onUpdateTeams(teams);
        }
    }

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
