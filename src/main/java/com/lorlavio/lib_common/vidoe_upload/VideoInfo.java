package com.lorlavio.lib_common.vidoe_upload;

/**
 * A video in the upload and course lists: the same shape as the app's videoV2 VideoInfo, which
 * this joins so that both kinds of list take the same items.
 */
public interface VideoInfo extends com.lorlavio.modularapp.fragment.home.children.person.function.column.children.videoV2.bean.VideoInfo {
}
