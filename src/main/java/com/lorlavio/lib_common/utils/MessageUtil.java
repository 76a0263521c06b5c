/*
 * Builds android.os.Message objects taken from the shared pool via Message.obtain, setting what
 * and optionally a Bundle or obj payload. The private constructor keeps the class static-only.
 */
package com.lorlavio.lib_common.utils;

import android.os.Bundle;
import android.os.Message;

public class MessageUtil {

    private MessageUtil() {
    }

    public static Message getMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message getMessage(int what, Bundle bundle) {
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = what;
        return msg;
    }

    public static Message getMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = what;
        return msg;
    }

    /**
     * Gives the same result as the Object overload; it exists so a String argument matches
     * exactly.
     */
    public static Message getMessage(int what, String msgTxt) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = msgTxt;
        return msg;
    }

    /**
     * Only what and msgTxt go into the message, so handlers read the text from obj.
     */
    public static Message getErrorMessage(int what, Exception err, String msgTxt) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = msgTxt;
        return msg;
    }
}
