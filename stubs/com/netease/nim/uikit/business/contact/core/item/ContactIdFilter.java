// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.item;

import java.util.ArrayList;
import java.util.List;

public class ContactIdFilter implements ContactItemFilter {
    private final ArrayList<String> ids;
    private final boolean exclude;

    public ContactIdFilter(List<String> ids) {
        this(ids, true);
    }

    public ContactIdFilter(List<String> ids, boolean exclude) {
        this.ids = new ArrayList<>(ids);
        this.exclude = exclude;
    }

    @Override
    public boolean filter(AbsContactItem item) {
        if (!(item instanceof ContactItem)) {
            return false;
        }
        boolean listed = ids.contains(((ContactItem) item).getContact().getContactId());
        return exclude == listed;
    }
}
