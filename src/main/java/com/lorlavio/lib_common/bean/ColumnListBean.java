package com.lorlavio.lib_common.bean;

/**
 * A column's nationality: a dictionary entry.
 */
public class ColumnListBean extends DictionaryBean {
}
