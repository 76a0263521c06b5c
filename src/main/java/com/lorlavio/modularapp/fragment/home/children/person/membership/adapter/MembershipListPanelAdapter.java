/*
 * Base adapter for lists that mix several item types of membership beans. The constructor makes
 * the adapter its own span-size lookup and then lets the subclass register its item layouts.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.membership_list_bean.BaseMembershipListBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public abstract class MembershipListPanelAdapter extends BaseMultiItemQuickAdapter<BaseMembershipListBean, JssBaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {
    public MembershipListPanelAdapter(List<BaseMembershipListBean> data) {
        super(data);

        setSpanSizeLookup(this);

        // This runs inside the superclass constructor, so a subclass's own field initializers have
        // not yet run when addItemTypeViews is called.
        addItemTypeViews();
    }

    protected abstract void addItemTypeViews();
}
