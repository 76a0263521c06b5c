// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.model;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactGroupStrategy {
    static final class Group {
        final String id;
        final int order;
        final String title;

        Group(String id, int order, String title) {
            this.id = id;
            this.order = order;
            this.title = title;
        }
    }

    final List<Group> groups = new ArrayList<>();

    public abstract String belongs(AbsContactItem item);

    protected final void add(String id, int order, String title) {
        groups.add(new Group(id, order, title));
    }
}
