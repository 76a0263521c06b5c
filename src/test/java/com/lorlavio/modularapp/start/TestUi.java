package com.lorlavio.modularapp.start;

import com.lorlavio.lib_common.utils.Utils;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for a reply to reach the screen, and the tap throttle. */
public final class TestUi {

    private TestUi() {
    }

    /** Runs the main looper, 10 ms at a time, until the condition holds (15 s at most); returns it. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** Forgets the last tap: Utils keeps it in a static, while Robolectric's clock starts again in each test. */
    public static void unthrottle() throws ReflectiveOperationException {
        Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }
}
