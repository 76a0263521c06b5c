/*
 * Serializable FindDataMultiple that adds nothing. Its view type stays 0 unless setViewType is
 * called.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import java.io.Serializable;

public class ColumnListBean extends FindDataMultiple implements Serializable {
}
