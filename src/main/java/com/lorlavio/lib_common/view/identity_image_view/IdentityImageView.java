package com.lorlavio.lib_common.view.identity_image_view;

// SKELETON
public class IdentityImageView {
}
