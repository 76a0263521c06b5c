/*
 * Four header event callbacks, each given the view, a position and a view type;
 * OnHeaderClickAdapter supplies empty defaults.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.callback;

import android.view.View;

public interface OnHeaderClickListener {

    void onHeaderClick(View view, int position, int viewType);

    void onHeaderLongClick(View view, int position, int viewType);

    void onHeaderDoubleClick(View view, int position, int viewType);

    void onHeaderImageShow(View view, int position, int viewType);
}
