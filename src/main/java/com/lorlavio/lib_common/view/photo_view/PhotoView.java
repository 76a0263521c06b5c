package com.lorlavio.lib_common.view.photo_view;

// SKELETON
public class PhotoView {
}
