/*
 * Serializable FindDataMultiple with no own fields; its item type stays 0.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import java.io.Serializable;

public class ColumnListBean extends FindDataMultiple implements Serializable {
}
