/*
 * Listener that receives a position when scrollable, and a call when not visible.
 */
package com.lorlavio.lib_common.decoration;

public interface OnStickyChangeListener {
    void onScrollable(int position);

    //当前不可见
    void onInVisible();
}
