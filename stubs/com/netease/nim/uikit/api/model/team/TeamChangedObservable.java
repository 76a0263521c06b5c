// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.api.model.team;

import java.util.ArrayList;
import java.util.List;

public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> observers = new ArrayList<>();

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
