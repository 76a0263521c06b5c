package com.lorlavio.lib_common.utils.popup_window;

// SKELETON
public class CommonPopupWindow {
}
