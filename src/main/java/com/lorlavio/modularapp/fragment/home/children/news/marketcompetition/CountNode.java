package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

/**
 * A coupon as the list of coupons for a goods item (SpecifiedGoodsCoupons) counts them.
 */
public class CountNode extends DiscountNode {
}
