/*
 * Callback reporting a switch's checked state and the index of its view.
 */
package com.lorlavio.modularapp.util;

public interface SuperTextViewsSwitchCheckedChangListener {
    /**
     * isChecked 开关是否选中
     * position 哪一个view的switch
     */
    void onSwitchCheckedChangListener(boolean isChecked,int position);
}
