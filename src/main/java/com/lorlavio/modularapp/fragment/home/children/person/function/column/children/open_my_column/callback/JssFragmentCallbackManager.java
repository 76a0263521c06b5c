/*
 * Keeps a process-wide registry of fragments keyed by arbitrary tag objects. The fragments sit in
 * a static WeakHashMap, so an entry disappears once its tag is no longer strongly referenced
 * anywhere else. The singleton is created lazily through a nested holder class. Add and remove
 * return the manager so calls can be chained, and popAll calls pop on every fragment still
 * registered.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.callback;

import com.lorlavio.lib_common.base.JssBaseFragment;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class JssFragmentCallbackManager {
    /**
     * WeakHashMap is not synchronized, so concurrent add, remove and popAll calls from several
     * threads need outside locking.
     */
    private static final WeakHashMap<Object, JssBaseFragment> CALLBACKS = new WeakHashMap<>();

    private JssFragmentCallbackManager() {
    }

    private static class Holder {
        private static final JssFragmentCallbackManager INSTANCE = new JssFragmentCallbackManager();
    }

    // 获取单例
    public static JssFragmentCallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    // 添加
    public JssFragmentCallbackManager addJssFragmentCallback(Object tag, JssBaseFragment callback) {
        CALLBACKS.put(tag, callback);
        return this;
    }

    // 移除
    public JssFragmentCallbackManager removeJssFragmentCallback(Object tag) {
        CALLBACKS.remove(tag);
        return this;
    }

    // 获取
    public JssBaseFragment getJssFragmentCallback(Object tag) {
        return CALLBACKS.get(tag);
    }

    // 关闭全部
    public void popAll() {
        // Entries are only read, not removed, so popped fragments stay registered until their tags
        // are removed or collected.
        final Set<Map.Entry<Object, JssBaseFragment>> entries = CALLBACKS.entrySet();
        final Iterator<Map.Entry<Object, JssBaseFragment>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            final JssBaseFragment callback = iterator.next().getValue();
            if (callback != null) {
                callback.pop();
            }
        }


    }

}
