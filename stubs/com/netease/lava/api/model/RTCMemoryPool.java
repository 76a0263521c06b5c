// Stand-in for the NetEase RTC SDK (com.netease.lava), a cloud service not served on Maven Central: called members only.
package com.netease.lava.api.model;

import java.util.ArrayDeque;

/**
 * Keeps up to maxSize released objects for reuse; the callback makes new ones and clears returned
 * ones.
 */
public class RTCMemoryPool<T> {

    public interface OnPoolCallback<T> {

        void onObjectBackToPool(T object);

        T onObjectObtain();
    }

    private final int maxSize;
    private final OnPoolCallback<T> callback;
    private final ArrayDeque<T> pool = new ArrayDeque<>();

    public RTCMemoryPool(int maxSize, OnPoolCallback<T> callback) {
        this.maxSize = maxSize;
        this.callback = callback;
    }

    public synchronized T obtain() {
        T object = pool.poll();
        return object != null ? object : callback.onObjectObtain();
    }

    public synchronized void release(T object) {
        if (object == null) {
            return;
        }
        callback.onObjectBackToPool(object);
        if (pool.size() < maxSize) {
            pool.push(object);
        }
    }
}
