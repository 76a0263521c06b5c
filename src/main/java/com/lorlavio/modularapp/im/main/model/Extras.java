/*
 * Shared string key constants for user id, account and sources.
 */
package com.lorlavio.modularapp.im.main.model;

public interface Extras {

    String USERID = "userId";
    String EXTRA_ACCOUNT = "account";
    String SOURCES = "sources";
}
