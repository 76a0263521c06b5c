/*
 * Exercises phone-and-code sign-in against LoginHost's mock server. One test covers a successful
 * login that finishes the host. The other covers the refusals for a bad number, a missing code and
 * a server error. open() builds a fresh SignInByAuthCodeFragment before each test. signIn fills
 * the form, makes sure the terms box is ticked and taps login, then idles the looper.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;

import com.lorlavio.modularapp.databinding.FragmentSignInByAuthCodeBinding;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class SignInByAuthCodeFragmentTest {
    private final LoginHost host = new LoginHost();
    private FragmentSignInByAuthCodeBinding view;

    @Before
    public void open() throws Exception {
        // Started with an empty string argument.
        host.open(SignInByAuthCodeFragment.newInstance(""));
        view = DataBindingUtil.getBinding(host.top().getView());
        view.executePendingBindings();
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private void signIn(String phone, String code) {
        view.phoneEtv.setText(phone);
        view.codingEtv.setText(code);
        // Tapped only while unticked, so repeated calls never untick the box.
        if (!view.status.isChecked()) Backend.tap(view.status);
        Backend.tap(view.loginBtn);
        host.idle();
    }

    @Test
    public void signInSendsPhoneAndCodeThenClosesTheLoginScreen() throws Exception {
        host.server.enqueue(new MockResponse().setBody("{\"status\":0,\"content\":{\"isNew\":\"0\",\"token\":\"t1\",\"user\":{\"isMobile\":true}}}"));
        signIn("13800000000", "123456");
        RecordedRequest request = host.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/user/app/login", request.getPath());
        String body = request.getBody().readUtf8();
        // password=& shows the password field is sent empty and followed by another field. The
        // code sign-in posts to the same login path that account sign-in uses.
        assertTrue(body, body.contains("account=13800000000") && body.contains("checkCode=123456") && body.contains("password=&"));
        assertTrue(host.waitFor(host.activity::isFinishing));
    }

    @Test
    public void wrongPhoneOrNoCodeSendNothingAndARefusalIsShown() throws Exception {
        signIn("1380000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Asking for a code with the same seven-digit number is refused with the same message.
        Backend.tap(view.getAuthCodeBth);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        signIn("13800000000", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The three refusals before this point must not have hit the server.
        assertNull(host.server.takeRequest(300, TimeUnit.MILLISECONDS));

        // A server refusal with a message, used for the next valid attempt.
        host.server.enqueue(new MockResponse().setBody("{\"status\":500,\"msg\":\"验证码错误\"}"));
        signIn("13800000000", "123456");
        assertTrue(host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the login button is enabled for another try, and the activity stays
        // open.
        assertTrue(view.loginBtn.isEnabled());
        assertFalse(host.activity.isFinishing());
    }
}
