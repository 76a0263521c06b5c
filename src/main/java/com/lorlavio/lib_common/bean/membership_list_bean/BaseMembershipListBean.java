package com.lorlavio.lib_common.bean.membership_list_bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the membership and shop panels; getItemType picks its layout.
 */
public interface BaseMembershipListBean extends MultiItemEntity {
}
