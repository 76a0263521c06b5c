package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean;

/**
 * One fan of the user's column, as the column's follow list returns it; selectable as a member of
 * a new group chat.
 */
public class MyFansListItem implements SelectItem {

    private String userId;
    private String headUrl;
    private String nick;
    private transient boolean selected;

    @Override
    public String getId() {
        return userId;
    }

    @Override
    public int getType() {
        return FANS;
    }

    @Override
    public String getAvatar() {
        return headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNick() {
        return nick;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
