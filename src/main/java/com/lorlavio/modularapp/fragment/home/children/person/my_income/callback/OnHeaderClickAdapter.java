/*
 * Implements all four header callbacks as empty methods. A subclass can override only the events
 * it handles, and the others do nothing.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.callback;

import android.view.View;

public class OnHeaderClickAdapter implements OnHeaderClickListener {

    @Override
    public void onHeaderClick(View view, int position, int viewType) {

    }

    @Override
    public void onHeaderLongClick(View view, int position, int viewType) {

    }

    @Override
    public void onHeaderDoubleClick(View view, int position, int viewType) {

    }

    @Override
    public void onHeaderImageShow(View view, int position, int viewType) {

    }

}
