package com.lorlavio.lib_common.vidoe_upload;

// SKELETON
public class VideoInfo {
}
