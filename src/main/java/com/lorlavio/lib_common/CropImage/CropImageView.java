package com.lorlavio.lib_common.CropImage;

// SKELETON
public class CropImageView {
}
