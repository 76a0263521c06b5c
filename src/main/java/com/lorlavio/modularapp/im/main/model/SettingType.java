/*
 * Distinct int codes 1 to 5 that tag the kind of a setting row.
 */
package com.lorlavio.modularapp.im.main.model;

public interface SettingType {
    /**
     * 默认类型
     */
    int TYPE_DEFAULE = 1;

    /**
     * 开关类型
     */
    int TYPE_TOGGLE = 2;

    /**
     * 头部
     */
    int TYPE_HEAD = 3;

    /**
     * 分离器
     */
    int TYPE_SEPERATOR = 4;
    /**
     * 横线
     */
    int TYPE_LINE = 5;


}
