/*
 * Drives TestVersionSelectActivity to pick each backend mode and checks the mode and URLs that
 * URLConfig then holds. To see what a new process would start with, restartedAppUrl loads a second
 * copy of URLConfig in its own class loader, so its static setup runs again and reads whatever the
 * screen stored. tearDown goes back to the debug configuration so the static state doesn't carry
 * into other tests.
 */
package com.lorlavio.lib_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.lorlavio.lib_common.config.DevModel;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.TestVersionSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import okio.Okio;
import com.lorlavio.modularapp.start.Backend;

/** The backend address modes as TestVersionSelectActivity switches them, and their restore at start. */
@RunWith(RobolectricTestRunner.class)
public class URLConfigTest {
    private static final String NAME = "com.lorlavio.lib_common.URLConfig";

    @After
    public void tearDown() {
        URLConfig.useDebugConfig();
    }

    private static RadioGroup modes(TestVersionSelectActivity screen) {
        return screen.findViewById(R.id.radioGroup);
    }

    /**
     * Opens the screen, checks the given radio button, types a custom address if one is given and
     * taps the right title button; the screen is returned so callers can see whether it finished.
     */
    private static TestVersionSelectActivity choose(int mode, String appUrl) {
        TestVersionSelectActivity screen = Robolectric.buildActivity(TestVersionSelectActivity.class).setup().get();
        modes(screen).check(mode);
        if (appUrl != null) {
            ((EditText) screen.findViewById(R.id.app_url)).setText(appUrl);
        }
        Backend.tap(screen.findViewById(R.id.btn_title_right));
        return screen;
    }

    /** Loads URLConfig afresh, as a new process of the app does. */
    private static Object restartedAppUrl() throws Exception {
        ClassLoader parent = URLConfigTest.class.getClassLoader();
        byte[] bytes;
        // The class's bytes are read from the classpath resource of the same name.
        try (InputStream in = parent.getResourceAsStream(NAME.replace('.', '/') + ".class")) {
            bytes = Okio.buffer(Okio.source(in)).readByteArray();
        }
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only URLConfig is defined anew from those bytes; any other class comes from the
                // parent, so the copy shares their static state.
                return NAME.equals(name) ? defineClass(name, bytes, 0, bytes.length) : super.loadClass(name, resolve);
            }
        };
        // Initializing the fresh class runs its static setup, and APP_URL is read from that copy.
        return Class.forName(NAME, true, loader).getField("APP_URL").get(null);
    }

    @Test
    public void customAddressIsUsedAndRestoredAtTheNextStart() throws Exception {
        assertTrue(choose(R.id.customEnv, "http://localhost:9000").isFinishing());
        assertEquals(DevModel.CONSTOM_MODEL, URLConfig.devModel);
        // A trailing slash is added to the typed address.
        assertEquals("http://localhost:9000/", URLConfig.APP_URL);
        assertEquals("http://localhost:9000/h5/share/", URLConfig.WEBSHARE_APP_URL);
        assertEquals("http://localhost:9000/", restartedAppUrl());
    }

    @Test
    public void screenSwitchesModesAndRefusesABlankCustomAddress() throws Exception {
        choose(R.id.grayEnv, null);
        assertEquals(DevModel.GRAY_MODEL, URLConfig.devModel);
        choose(R.id.releaseEnv, null);
        assertEquals(DevModel.RELEASE_MODEL, URLConfig.devModel);
        assertEquals(URLConfig.APP_URL, restartedAppUrl());
        // A blank custom address leaves the screen open and keeps the release mode in force.
        TestVersionSelectActivity screen = choose(R.id.customEnv, "");
        assertFalse(screen.isFinishing());
        assertEquals(DevModel.RELEASE_MODEL, URLConfig.devModel);
        screen = Robolectric.buildActivity(TestVersionSelectActivity.class).setup().get();
        // A fresh screen preselects the stored mode.
        assertEquals(R.id.releaseEnv, modes(screen).getCheckedRadioButtonId());
        choose(R.id.testEnv, null);
        assertEquals(DevModel.DEBUG_MODEL, URLConfig.devModel);
        // Debug mode takes its address from the app.url system property when that is set.
        assertEquals(System.getProperty("app.url", "http://127.0.0.1:8080/"), URLConfig.APP_URL);
    }
}
