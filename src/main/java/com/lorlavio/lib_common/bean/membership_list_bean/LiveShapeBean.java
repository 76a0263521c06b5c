package com.lorlavio.lib_common.bean.membership_list_bean;

// SKELETON
public class LiveShapeBean {
}
