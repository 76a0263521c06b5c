/*
 * Collects a list of global callbacks per key in a static weak-keyed map, reached through a lazily
 * created singleton. addCallback appends to the key's existing list or starts a new one, keeping
 * duplicates and insertion order. getCallbacks returns that stored list itself, or null for a key
 * never added or already collected.
 */
package com.lorlavio.lib_common.utils.callback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class JssCallbacksManager {

    private static final WeakHashMap<Object, List<JssGlobCallback>> CALLBACKS = new WeakHashMap<>();

    private JssCallbacksManager() {
    }

    public static JssCallbacksManager getInstance() {
        return Holder.INSTANCE;
    }

    public JssCallbacksManager addCallback(Object key, JssGlobCallback callback) {
        List<JssGlobCallback> callbackList = new ArrayList<>();
        if (CALLBACKS.containsKey(key)) {
            callbackList = CALLBACKS.get(key);
        }
        if (callbackList != null) {
            callbackList.add(callback);
        }
        CALLBACKS.put(key, callbackList);
        return this;
    }

    public List<JssGlobCallback> getCallbacks(Object key) {
        return CALLBACKS.get(key);
    }

    /**
     * 私有的单例的类,并且不实例化,只有在使用的时候再去实例化.
     */
    private static class Holder {
        private static final JssCallbacksManager INSTANCE = new JssCallbacksManager();
    }
}
