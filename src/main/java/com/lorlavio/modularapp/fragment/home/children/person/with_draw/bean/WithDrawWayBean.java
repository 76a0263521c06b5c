/*
 * Describes one withdrawal method parsed from JSON as a type code and a name, and maps the type
 * code to an icon resource for the list row.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.R;

import java.io.Serializable;

/**
 * Description : 提现方式界面的bean实体类
 */
public class WithDrawWayBean implements Serializable {

    public static final int WITH_DRAW_WAY_BY_WEI_CHAT = 0;
    public static final int WITH_DRAW_WAY_BY_ALI_PAY = 1;

    /**
     * Compared against the two WITH_DRAW_WAY_BY_ constants. WithDrawWayFragment also matches rows
     * to the caller's bean by this value.
     */
    @SerializedName("typeWithDrawWay")
    private int typeWithDrawWay;
    @SerializedName("withDrawWayName")
    private String withDrawWayName;

    public int getTypeWithDrawWay() {
        return typeWithDrawWay;
    }

    public void setTypeWithDrawWay(int typeWithDrawWay) {
        this.typeWithDrawWay = typeWithDrawWay;
    }

    public String getWithDrawWayName() {
        return withDrawWayName;
    }

    public void setWithDrawWayName(String withDrawWayName) {
        this.withDrawWayName = withDrawWayName;
    }

    /**
     * @return : 预览图标的资源id
     */
    public int getWithDrawWayIcon(){
        // Code 0 gives the ic_wei_chat drawable, code 1 the ali_pay mipmap, and any other code
        // falls back to applogo. The icon is derived in code, not read from JSON.
        switch (typeWithDrawWay) {
            case WITH_DRAW_WAY_BY_WEI_CHAT:
                return R.drawable.ic_wei_chat;
            case WITH_DRAW_WAY_BY_ALI_PAY:
                return R.mipmap.ali_pay;
        }
        return R.drawable.applogo;
    }
}
