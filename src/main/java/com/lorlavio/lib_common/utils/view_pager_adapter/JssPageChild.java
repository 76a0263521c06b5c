/*
 * Lets a page supply its own tab title; by default it gives null.
 */
package com.lorlavio.lib_common.utils.view_pager_adapter;

public interface JssPageChild{
    default String getTableTitle(){
        return null;
    }
}
