package com.lorlavio.modularapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.fragment.home.NewHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.market.AgreementFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MainActivityTest {

    private static Fragment top(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void agreeingToTheTermsOpensTheHomePage() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(top(first) instanceof AgreementFragment);

        top(first).requireView().findViewById(R.id.tv_course_purchased).performClick();
        assertTrue(Preference.getAppFlag("BaseFragment"));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(top(home) instanceof NewHomeFragment);
    }

    @Test
    public void decliningTheTermsLeavesTheApp() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        top(first).requireView().findViewById(R.id.tv_course_presentation).performClick();
        assertTrue(first.isFinishing());
        assertFalse(Preference.getAppFlag("BaseFragment"));
    }
}
