/*
 * Code and name pair with no accessors, used by SpecialBean's lists.
 */
package com.lorlavio.lib_common.common.column;

public class ArticleBean {
    private String code;
    private String name;
}
