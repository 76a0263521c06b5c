/*
 * Plain holder for a team section's display name, used as a map key; it does not override equals,
 * so keys match by identity.
 */
package com.lorlavio.modularapp.im.main.fragment;

public class TeamGroup {

    private String teamGroupName;

    public TeamGroup(String teamGroupName) {
        this.teamGroupName = teamGroupName;
    }

    public String getTeamGroupName() {
        return teamGroupName;
    }
}
