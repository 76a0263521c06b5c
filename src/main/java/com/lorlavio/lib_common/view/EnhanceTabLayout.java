package com.lorlavio.lib_common.view;

// SKELETON
public class EnhanceTabLayout {
}
