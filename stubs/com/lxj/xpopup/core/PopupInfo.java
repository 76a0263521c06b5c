// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: called members only.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean autoOpenSoftInput;
    public boolean isMoveUpToKeyboard = true;
    public boolean autoDismiss = true;
    public View atView;
    public SimpleCallback xPopupCallback;
    public int maxWidth;
    public int offsetX;
    public int offsetY;
}
