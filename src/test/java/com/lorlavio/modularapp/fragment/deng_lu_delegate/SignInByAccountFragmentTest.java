package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.content.Intent;
import android.os.Bundle;

import com.lorlavio.modularapp.activity.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignInByAccountFragmentTest {
    @Test
    public void trial() throws Exception {
        Bundle b = new Bundle();
        b.putString(EmptyActivity.ENTER_FRAGMENT, SignInByPhoneFragment.TAG);
        EmptyActivity a = Robolectric.buildActivity(EmptyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", b)).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("FRAGS " + a.getSupportFragmentManager().getFragments());
    }
}
