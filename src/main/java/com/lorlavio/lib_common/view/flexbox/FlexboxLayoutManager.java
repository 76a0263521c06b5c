package com.lorlavio.lib_common.view.flexbox;

// SKELETON
public class FlexboxLayoutManager {
}
