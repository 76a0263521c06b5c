/*
 * Shared integer constants: -1 marks an invalid index, and 0 to 3 number the tabs for four address
 * levels.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

// 通用常量
public class JDConst {

    // 普通常量定义
    public static final int INDEX_INVALID = -1;  // 无效索引
    public static final int INDEX_TAB_PROVINCE = 0;  // 省份tab索引
    public static final int INDEX_TAB_CITY = 1;  // 城市tab索引
    public static final int INDEX_TAB_AREA = 2;  // 地区tab索引
    public static final int INDEX_TAB_FOR = 3;  // 第四级tab索引

}
