/*
 * Three constants, New, RefreshDirection and Old, with ordinals 0, 1 and 2.
 */
package com.lorlavio.lib_common.bean;

public enum RefreshDirection {
    New,
    RefreshDirection,
    Old
}
