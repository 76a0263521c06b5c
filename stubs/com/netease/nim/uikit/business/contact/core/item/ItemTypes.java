// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.item;

public final class ItemTypes {
    public static final int LABEL = -1;
    public static final int FUNC = 0;
    public static final int FRIEND = 1;
    public static final int TEAM = 2;

    private ItemTypes() {
    }
}
