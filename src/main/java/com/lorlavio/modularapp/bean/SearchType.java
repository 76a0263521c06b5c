package com.lorlavio.modularapp.bean;

/**
 * Item types are these constants' ordinal() values. Inserting or reordering constants changes
 * every later type value, so append new ones at the end.
 */
public enum SearchType {
    //课程
    Course,
    //专栏
    Special,
    //资讯
    Article,
    //头
    Header,
    //尾
    Foot,
     //直播
     Live,
     //问答
     Answers,

    //short video
    SmallVideo
}
