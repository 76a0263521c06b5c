/*
 * Turns a UserInfoBean plus an account string into the flat row list for the profile detail
 * screen. The static converter fills each section's child rows through addChild, which skips empty
 * values, and only then adds a group row in front. A section with no rows therefore gets no
 * header. Rows are immutable after creation.
 */
package com.lorlavio.modularapp.bean.im_user_info_detail;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the user detail list: a section title (type 0) or a "label: value" line (type 1).
 */
public class ListItemEntity implements MultiItemEntity {

    /**
     * Row types reported by getItemType; the adapter reading this list tells group rows from child
     * rows by these two values.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final int itemType;
    private final String leftStr;
    private final String centreStr;

    /**
     * Private, so rows come only from the converter. Group rows pass null as centreStr.
     */
    private ListItemEntity(int itemType, String leftStr, String centreStr) {
        this.itemType = itemType;
        this.leftStr = leftStr;
        this.centreStr = centreStr;
    }

    /**
     * The profile's fields as rows, under a basic-information and a self-description section.
     * Empty values are left out, and so is a section with nothing under it.
     */
    public static List<ListItemEntity> UserInfoDetailBeanConverToListItemEntity(UserInfoBean bean, String account) {
        // Example: account "" and only the nick and motto set gives four rows: the basic group,
        // the nick child, the describe group and the motto child. bean must be non-null because
        // its getters are called directly. A null or empty account just drops that row.
        List<ListItemEntity> list = new ArrayList<>();
        List<ListItemEntity> basic = new ArrayList<>();
        addChild(basic, "账号", account);
        addChild(basic, "昵称", bean.getNick());
        addChild(basic, "性别", bean.getSexStr());
        addChild(basic, "星座", bean.getStarSign());
        addChild(basic, "情感状态", bean.getEmotionalState());
        addChild(basic, "居住地", bean.getAddressStr());
        addChild(basic, "学校", bean.getSchool());
        // The header is added after the children are collected, so an empty section leaves no
        // header behind.
        if (!basic.isEmpty()) {
            list.add(new ListItemEntity(TYPE_GROUP, "基本信息", null));
            list.addAll(basic);
        }
        List<ListItemEntity> describe = new ArrayList<>();
        addChild(describe, "签名", bean.getMotto());
        addChild(describe, "个人说明", bean.getDescription());
        if (!describe.isEmpty()) {
            list.add(new ListItemEntity(TYPE_GROUP, "个人介绍", null));
            list.addAll(describe);
        }
        return list;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. A value of only spaces still counts as
     * present and gets a row.
     */
    private static void addChild(List<ListItemEntity> list, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(new ListItemEntity(TYPE_CHILD, label, value));
        }
    }

    public String getLeftStr() {
        return leftStr;
    }

    public String getCentreStr() {
        return centreStr;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
