/*
 * Gift titles and drawables are parallel arrays, so an index picks both, and the two must keep the
 * same length and order.
 */
package com.lorlavio.modularapp.live.nim.constant;

import com.lorlavio.modularapp.R;

public class GiftConstant {
    public static final String[] titles = new String[]{"玫瑰", "巧克力", "小熊", "冰激凌"};

    public static final int[] images = new int[]{
            R.drawable.icon_gift_rose,
            R.drawable.icon_gift_chocolate,
            R.drawable.icon_gift_bear,
            R.drawable.icon_gift_icecream};
}
