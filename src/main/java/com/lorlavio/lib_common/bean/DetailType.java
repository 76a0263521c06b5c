/*
 * Two detail kinds the code can tell apart: chapter or video.
 */
package com.lorlavio.lib_common.bean;

public enum DetailType {
    CHAPTER,VIDEO;
}
