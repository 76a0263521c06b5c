/*
 * Interface of two calls that show and hide a loading box.
 */
package com.lorlavio.lib_common.base;

public interface BasesuperImp {

    //显示加载框
    void showLoading();

    //隐藏加载框
    void hideLoading();
}
