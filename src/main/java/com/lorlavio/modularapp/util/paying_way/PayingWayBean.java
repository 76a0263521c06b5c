/*
 * Holds one payment option that Gson fills from JSON: a numeric type code, a button label and a
 * whichPay string. It also maps the type code to drawable resources for display.
 */
package com.lorlavio.modularapp.util.paying_way;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.R;

public class PayingWayBean {

    /**
     * typePayingWayWay = 22 : 支付宝
     * typePayingWayWay = 30 : 微信
     */

    @SerializedName("typeWithDrawWay")
    private int typeWithDrawWay;        // 支付方式
    @SerializedName("withDrawWayName")
    private String withDrawWayName;     // 按钮显示名
    @SerializedName("whichPay")
    private String whichPay;

    /**
     * These codes are matched against typeWithDrawWay, here and in PayingWayFragment's button
     * colouring.
     */
    public static final int WITH_DRAW_WAY_BY_WEI_CHAT = 30;  // 微信
    public static final int WITH_DRAW_WAY_BY_ALI_PAY = 22;   // 支付宝

    public PayingWayBean() {
    }

    public String getWhichPay() {
        return whichPay;
    }

    public void setWhichPay(String whichPay) {
        this.whichPay = whichPay;
    }

    /**
     * Reads and writes the typeWithDrawWay field, which is filled from the JSON key of the same
     * name.
     */
    public int getTypePayingWayWay() {
        return typeWithDrawWay;
    }

    public void setTypePayingWayWay(int typeWithDrawWay) {
        this.typeWithDrawWay = typeWithDrawWay;
    }

    public String getWithDrawWayName() {
        return withDrawWayName;
    }

    public void setWithDrawWayName(String withDrawWayName) {
        this.withDrawWayName = withDrawWayName;
    }

    /**
     * Framed icon for list and grid rows: code 30 gives ic_weichat_frame, 22 gives
     * ic_alipay_frame, and any other code falls back to applogo.
     */
    public int getWithDrawWayIcon() {
        switch (typeWithDrawWay) {
            case WITH_DRAW_WAY_BY_WEI_CHAT:
                return R.drawable.ic_weichat_frame;
            case WITH_DRAW_WAY_BY_ALI_PAY:
                return R.drawable.ic_alipay_frame;
            default:
                return R.drawable.applogo;
        }
    }

    /**
     * Icon without a frame, used on the button layout; unknown codes also fall back to applogo.
     */
    public int getWithDrawWayOnlyIcon() {
        switch (typeWithDrawWay) {
            case WITH_DRAW_WAY_BY_WEI_CHAT:
                return R.drawable.ic_weichat_icons;
            case WITH_DRAW_WAY_BY_ALI_PAY:
                return R.drawable.ic_alipay_icons;
            default:
                return R.drawable.applogo;
        }
    }
}
