/*
 * Keeps one global callback per key in a static weak-keyed map behind a lazily created singleton.
 * Adding under an existing key replaces the old callback, and an entry disappears once its key is
 * no longer strongly reachable.
 */
package com.lorlavio.lib_common.utils.callback;

import java.util.WeakHashMap;

/**
 * 每个key只保存一个callback
 */
public class JssCallbackManager {

    private static final WeakHashMap<Object, JssGlobCallback> CALLBACKS = new WeakHashMap<>();

    private JssCallbackManager() {
    }

    public static JssCallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    public JssCallbackManager addCallback(Object key, JssGlobCallback callback) {
        CALLBACKS.put(key, callback);
        return this;
    }

    public JssGlobCallback getCallback(Object key) {
        return CALLBACKS.get(key);
    }

    /**
     * 私有的单例的类,并且不实例化,只有在使用的时候再去实例化.
     */
    private static class Holder {
        private static final JssCallbackManager INSTANCE = new JssCallbackManager();
    }
}
