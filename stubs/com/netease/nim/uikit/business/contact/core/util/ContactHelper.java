// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.util;

import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public final class ContactHelper {
    private ContactHelper() {
    }

    public static IContact makeContactFromUserInfo(final UserInfo userInfo) {
        return new IContact() {
            @Override
            public String getContactId() {
                return userInfo.getAccount();
            }

            @Override
            public int getContactType() {
                return TYPE_FRIEND;
            }

            @Override
            public String getDisplayName() {
                // Falls back from the user's name to the account and never consults a friend
                // alias, as the UI kit's display-name helper does.
                return userInfo.getName() == null ? userInfo.getAccount() : userInfo.getName();
            }
        };
    }

    public static IContact makeContactFromTeam(final Team team) {
        return new IContact() {
            @Override
            public String getContactId() {
                return team.getId();
            }

            @Override
            public int getContactType() {
                return TYPE_TEAM;
            }

            @Override
            public String getDisplayName() {
                return team.getName() == null ? team.getId() : team.getName();
            }
        };
    }
}
