/*
 * Checks that a user with no bound phone can bind one. The user is sent to BindingPhoneFragment
 * through EmptyActivity's entry, as the existing comment describes. The submitted form must reach
 * changeMobile with the user id, the new number and the code. Afterwards the hosting activity must
 * finish and the user must be marked as bound.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentBindingPhoneBinding;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class BindingPhoneFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aUserWithoutPhoneBindsOneWithItsCodeAndLeaves() throws Exception {
        // Only changeMobile is given a reply, status 0. The user id passed to start shows up as
        // userId=u1 in the request body checked below.
        backend.answer("/user/user/app/changeMobile", "{\"status\":0,\"msg\":\"ok\"}").start("u1");
        XUI.init(RuntimeEnvironment.getApplication());
        // Starts the user unbound, so the final isBindingMobile check shows the screen set it.
        JssUserManager.setBindingMobile(false);

        // As the pay popups do for a user without a bound phone.
        Bundle bundle = new Bundle();
        // EnterFragment carries the TAG of the screen EmptyActivity is asked to show.
        bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
        EmptyActivity caller = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // entry starts an activity from the caller. The intent Robolectric captured is then used
        // to build and set up the activity that actually hosts the screen.
        EmptyActivity.entry(caller, bundle);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, started).setup().get();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The binding screen is taken as the last fragment the host's fragment manager holds.
        FragmentBindingPhoneBinding view = DataBindingUtil.getBinding(fragments.get(fragments.size() - 1).getView());

        view.phoneEtv.setText("13800000000");
        view.codingEtv.setText("123456");
        Backend.tap(view.submit);
        RecordedRequest request = backend.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/user/app/changeMobile", request.getPath());
        String body = request.getBody().readUtf8();
        // All three fields must be in the form body: the user id from start, the typed number as
        // newMobile, and the code.
        assertTrue(body, body.contains("userId=u1") && body.contains("newMobile=13800000000") && body.contains("checkCode=123456"));
        // Polled, because the finish follows the reply, which arrives after the request is
        // recorded.
        assertTrue(TestUi.waitFor(activity::isFinishing));
        assertTrue(JssUserManager.isBindingMobile());
    }
}
