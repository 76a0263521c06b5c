package com.lorlavio.lib_common.view.keyboard_view;

// SKELETON
public class KeyBoardView {
}
