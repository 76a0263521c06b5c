// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: called members only.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
