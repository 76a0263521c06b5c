package com.lorlavio.modularapp.im.contact;

import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * Sets up the contact list: a tap on a friend opens that user's home page.
 */
public class ContactHelper {

    public static void init() {
        NimUIKit.setContactEventListener((context, account) -> MyImHomePageActivity.start(context, account));
    }
}
