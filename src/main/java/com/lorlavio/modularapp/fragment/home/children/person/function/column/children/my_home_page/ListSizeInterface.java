/*
 * Callbacks a parent fragment gives its list children: footer text and visibility, the column
 * bean, login, page mode and header scroll height.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import com.lorlavio.lib_common.bean.ColumnBean;

/**
 *  专栏列表Fragment接口
 */
public interface ListSizeInterface {

    void onCallBack(String str);

    ColumnBean getColumnBean();

    void hidListSize();

    void showListSize();

    void toLogIn();

    boolean getIsMyHomePage();

    int getHeaderCanScrollingHeight();
}
