/*
 * Single callback through which a holder asks a page to reload its data, implemented by
 * MineColumnFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function;

public interface ColummHomePageListener {
    void refresh();
}
