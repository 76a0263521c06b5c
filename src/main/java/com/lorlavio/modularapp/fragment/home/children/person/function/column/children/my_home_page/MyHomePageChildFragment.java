/*
 * Methods a home-page child list exposes: its tab title, item count, size updates and header
 * scroll height.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

public interface MyHomePageChildFragment {

    void headerScrolledHeight(int headerHeight);

    void updateSize(int size);

    String getTableTitle();

    int getTotalSize();
}
