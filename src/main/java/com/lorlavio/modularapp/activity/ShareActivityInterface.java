/*
 * Declares one callback, onBackBackPressed, with no arguments or result.
 */
package com.lorlavio.modularapp.activity;

public interface ShareActivityInterface {
    void onBackBackPressed();
}
