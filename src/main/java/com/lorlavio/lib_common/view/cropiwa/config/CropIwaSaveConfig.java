package com.lorlavio.lib_common.view.cropiwa.config;

// SKELETON
public class CropIwaSaveConfig {
}
