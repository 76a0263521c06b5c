/*
 * Generic single-method callback that hands one value of type T to its receiver.
 */
package com.lorlavio.lib_common.vidoe_upload;

public interface Callback<T> {
    void onCall(T call);
}
