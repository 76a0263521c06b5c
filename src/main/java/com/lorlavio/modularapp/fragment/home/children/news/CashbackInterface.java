/*
 * Declares a no-argument callback interface whose single method, success(), returns nothing.
 */
package com.lorlavio.modularapp.fragment.home.children.news;

public interface CashbackInterface {
    void success();
}
