package com.lorlavio.lib_common.bean.membership_list_bean;

/**
 * The blank head row of a membership panel (layout 0); type tells which panel it heads.
 */
public class MembershipListGroupBean implements BaseMembershipListBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
