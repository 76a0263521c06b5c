package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import java.io.Serializable;

/**
 * A coupon of the user: type 0 money off, 1 rebate (in 折), 2 VIP money off; the platforms it is
 * good on ("0" all, "1" Android, "2" iOS, "3" PC, "4" web), the minimum spend and the goods scope.
 */
public class DiscountNode implements Serializable {
    private String couponId;
    private String couponCode;
    private String title;
    private int type;
    private double amount;
    private double rebate;
    private double minPoint;
    private String platform;
    private String invalidTime;
    private int applicableScope;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public double getRebate() {
        return rebate;
    }

    public double getMinPoint() {
        return minPoint;
    }

    public String getPlatform() {
        return platform;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public int getApplicableScope() {
        return applicableScope;
    }
}
