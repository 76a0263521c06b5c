// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ItemTypes;
import com.netease.nim.uikit.business.contact.core.util.ContactHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactDataProvider {
    private final int[] itemTypes;

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    public List<AbsContactItem> provide(String query) {
        List<AbsContactItem> items = new ArrayList<>();
        for (int type : itemTypes) {
            if (type == ItemTypes.FRIEND) {
                for (UserInfo user : UserDataProvider.query(query)) {
                    items.add(new ContactItem(ContactHelper.makeContactFromUserInfo(user), ItemTypes.FRIEND));
                }
            } else {
                // Any requested type other than FRIEND yields teams, and a non-null query matches
                // only by plain substring of the team name, without the UI kit's pinyin-aware
                // matching.
                List<Team> teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
                for (Team team : teams) {
                    if (query == null || (team.getName() != null && team.getName().contains(query))) {
                        items.add(new ContactItem(ContactHelper.makeContactFromTeam(team), ItemTypes.TEAM));
                    }
                }
            }
        }
        return items;
    }
}
