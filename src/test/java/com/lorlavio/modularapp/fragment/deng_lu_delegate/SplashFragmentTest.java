/*
 * Runs the start page in EmptyActivity through Backend, tapping login once before and once after
 * ticking the terms box.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The start page a signed-out user lands on: 登录 asks for the terms to be ticked, then opens the phone sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class SplashFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void signInOpensOnceTheTermsAreTicked() throws Exception {
        // Started with no user id, unlike the tests that pass one.
        backend.start();
        EmptyActivity activity = Backend.open(SplashFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.login_btn));
        // Login with the box unticked is refused with a toast.
        assertEquals("请勾选同意下方服务协议", ShadowToast.getTextOfLatestToast());
        // The refused tap must not leave the start page.
        assertTrue(activity.getTopFragment() instanceof SplashFragment);

        Backend.tap(activity.findViewById(R.id.status));
        // The tap must have ticked the box before login is tried again.
        assertTrue(((CheckBox) activity.findViewById(R.id.status)).isChecked());
        Backend.tap(activity.findViewById(R.id.login_btn));
        // The switch to phone sign-in can follow later looper work, so it is polled.
        assertTrue(TestUi.waitFor(() -> activity.getTopFragment() instanceof SignInByPhoneFragment));
    }
}
