/*
 * Item-type constants for grouped lists: 0 for group rows, 1 for child rows.
 */
package com.lorlavio.lib_common.bean;

public class MultipleListType extends JssMultipleItem {
    public static final int MULTIPLE_LIST_GROUP = 0;
    public static final int MULTIPLE_LIST_CHILD = 1;
}
