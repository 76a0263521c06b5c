/*
 * Pairs a fixed CallbackType with an optional payload; the factory sets only the type, and setT
 * fills in the payload afterwards.
 */
package com.lorlavio.lib_common.utils.callback;

public class MessageWrap<T> {

    public static MessageWrap getInstance(CallbackType callbackType) {
        return new MessageWrap(callbackType);
    }


    public final CallbackType message;
    public T t;

    private MessageWrap(final CallbackType message) {
        this.message = message;
    }

    public void setT(T t) {
        this.t = t;
    }
}
