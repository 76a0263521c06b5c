package com.lorlavio.lib_common.decoration;

// SKELETON
public class StickyHeadContainer {
}
