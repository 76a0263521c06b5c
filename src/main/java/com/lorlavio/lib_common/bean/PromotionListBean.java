package com.lorlavio.lib_common.bean;

// SKELETON
public class PromotionListBean {
}
