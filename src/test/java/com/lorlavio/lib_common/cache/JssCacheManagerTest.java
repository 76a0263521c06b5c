/*
 * Checks that JssCacheManager returns the last value saved under a key, null for an unknown key,
 * and null after deleteAll, reading through its callback API.
 */
package com.lorlavio.lib_common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlavio.lib_common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JssCacheManagerTest {
    private final List<Object> got = new CopyOnWriteArrayList<>();

    /**
     * The callback may come from another thread or from the main looper. This polls up to 250
     * times, 20 ms apart, about five seconds in all, idling the main looper each time; after that,
     * get(0) throws on an empty list.
     */
    private Object read(String key) throws InterruptedException {
        got.clear();
        JssCacheManager.getCache(key, got::add);
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return got.get(0);
    }

    @Test
    public void pageDataIsReadBackByKeyUntilAllIsDeleted() throws Exception {
        JssCacheManager.save("dataMap1", "{\"a\":1}");
        JssCacheManager.save("dataMap1", "{\"a\":2}");
        JssCacheManager.save("dataMap2", "x");
        assertEquals("{\"a\":2}", read("dataMap1"));
        assertEquals("x", read("dataMap2"));
        assertNull(read("missing"));
        JssCacheManager.deleteAll();
        assertNull(read("dataMap2"));
    }
}
