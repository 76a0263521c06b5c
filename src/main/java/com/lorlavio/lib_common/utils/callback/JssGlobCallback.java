/*
 * One-method callback that receives a typed message; the callback managers store these.
 */
package com.lorlavio.lib_common.utils.callback;

public interface JssGlobCallback<T> {

    void executeCallback(final T message);
}
