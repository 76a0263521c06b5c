package com.lorlavio.lib_common.common.live.bean;

// SKELETON
public class LiveGoodsLessonsBean {
}
