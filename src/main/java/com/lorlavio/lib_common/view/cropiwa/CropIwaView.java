package com.lorlavio.lib_common.view.cropiwa;

// SKELETON
public class CropIwaView {
}
