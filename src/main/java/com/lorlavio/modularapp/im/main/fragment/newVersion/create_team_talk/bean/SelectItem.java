/*
 * The shared shape of picked fans and friends; getType tells FANS from FRIENDS.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean;

public interface SelectItem {

    int FANS = 1;
    int FRIENDS = 0;

    String getId();

    int getType();

    String getAvatar();
}
