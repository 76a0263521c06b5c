/*
 * Checks that the sign-up form rejects a malformed phone number before any network call. It also
 * checks that the form calls the id endpoint once the number is valid, using LoginHost's mock
 * server.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.modularapp.databinding.FragmentNewSignUpBinding;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NewSignUpFragmentTest {
    private final LoginHost host = new LoginHost();

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void aWrongPhoneIsToldAndNotRegisteredWhileARightOneGoesOn() throws Exception {
        // Opened by route through ARouter, and its view is then read with
        // FragmentNewSignUpBinding.
        host.open((ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/NewSignInByPhoneFragment").navigation());
        FragmentNewSignUpBinding view = DataBindingUtil.getBinding(host.top().getView());
        // Seven digits, so the phone check fails while code and password are filled in. That
        // leaves the number as the only reason to refuse.
        view.phoneEtv.setText("1380000");
        view.codingEtv.setText("123456");
        view.passwordEtv.setText("pass1234");
        // Ticks the terms box once, and it stays ticked for the second attempt below.
        Backend.tap(view.status);
        TestUi.unthrottle();
        Backend.tap(view.nextStep);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // takeRequest returns null on timeout. No request within 300 ms shows the refusal stopped
        // before sending.
        assertNull(host.server.takeRequest(300, TimeUnit.MILLISECONDS));

        // Queued before the valid attempt, so the first request it triggers has a reply.
        host.server.enqueue(new MockResponse().setBody("{\"status\":0,\"content\":\"t1\"}"));
        view.phoneEtv.setText("13800000000");
        TestUi.unthrottle();
        Backend.tap(view.nextStep);
        RecordedRequest request = host.server.takeRequest(5, TimeUnit.SECONDS);
        // Only the path prefix is checked, so anything after /gen/id/user, such as a query, does
        // not matter.
        assertTrue(request.getPath(), request.getPath().startsWith("/gen/id/user"));
    }
}
