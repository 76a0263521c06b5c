/*
 * Covers account-and-password sign-in against LoginHost: a success, client-side refusals, the
 * unusual-device SMS check, a server refusal and the forgotten-password reset. Each test starts
 * from a fresh SignInByAccountFragment opened in open() and shut down in close(). Each test queues
 * MockWebServer replies in the order the screen asks for them. The form is driven through fill(),
 * which ends by idling the main looper so the click's queued work has run.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;

import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentDfferentCodeBinding;
import com.lorlavio.modularapp.databinding.FragmentForgetPasswordBinding;
import com.lorlavio.modularapp.databinding.FragmentSignInByAccountBinding;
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
public class SignInByAccountFragmentTest {
    private final LoginHost host = new LoginHost();
    /**
     * Rebound to the newly opened screen before each test.
     */
    private FragmentSignInByAccountBinding view;

    @Before
    public void open() throws Exception {
        host.open(SignInByAccountFragment.newInstance());
        view = DataBindingUtil.getBinding(host.top().getView());
        // Flushes data binding so fields and the checkbox hold their bound state before fill reads
        // isChecked.
        view.executePendingBindings();
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    /**
     * The terms box is tapped only when its state differs from agreed. So after a ticked run,
     * fill(..., false) unticks it, as the third call in
     * wrongInputOrUnagreedTermsSendNothingAndTellWhy does.
     */
    private void fill(String account, String password, boolean agreed) {
        view.accountEtv.setText(account);
        view.passwordEtv.setText(password);
        if (view.status.isChecked() != agreed) Backend.tap(view.status);
        Backend.tap(view.loginBtn);
        host.idle();
    }

    @Test
    public void signInSendsAccountAndCipheredPasswordThenClosesTheLoginScreen() throws Exception {
        // A success reply: status 0, isNew "0", a token, user id u1 and a user whose isMobile is
        // true.
        host.server.enqueue(new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\",\"content\":{\"isNew\":\"0\",\"token\":\"t1\",\"userId\":\"u1\",\"user\":{\"isMobile\":true}}}"));
        fill("abc123", "pass1234", true);
        RecordedRequest request = host.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/user/user/app/login", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("account=abc123"));
        // The typed password must not appear as sent, which shows the screen transforms it before
        // posting.
        assertFalse(body, body.contains("password=pass1234"));
        // waitFor polls up to 1500 times with 10 ms sleeps, about 15 seconds, idling the looper
        // between tries. A successful sign-in ends with the host activity finishing.
        assertTrue(host.waitFor(host.activity::isFinishing));
        assertTrue(JssUserManager.isSignIn());
        // The sign-in tag stored with the token is the typed account, not the returned user id.
        assertEquals("abc123", JssUserManager.getUserToken().getUserSignInTag());
    }

    @Test
    public void wrongInputOrUnagreedTermsSendNothingAndTellWhy() throws Exception {
        // Five characters fail the account check, and only the end of the message is compared.
        fill("abc12", "pass1234", true);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("号或手机号"));
        // Eight digits with no letter fail the letters-and-digits rule the message states.
        fill("abc123", "12345678", true);
        assertEquals("密码需为6-16位字母和数字的组合", ShadowToast.getTextOfLatestToast());
        // The input is valid, but the box is tapped back to unticked, so the terms message is what
        // stops it.
        fill("abc123", "pass1234", false);
        assertEquals("请勾选同意下方服务协议", ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts may have reached the server.
        assertNull(host.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void anUnusualDeviceAsksForTheSmsCodeAndSendsItForThatPhone() throws Exception {
        // Status 9005 with a mobile in content is the reply that leads to the device-check screen.
        host.server.enqueue(new MockResponse().setBody("{\"status\":9005,\"msg\":\"-\",\"content\":{\"mobile\":\"13800000000\"}}"));
        fill("13800000000", "pass1234", true);
        host.server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(host.waitFor(() -> host.top() instanceof SignInDifferentCodeFragment));
        FragmentDfferentCodeBinding check = DataBindingUtil.getBinding(host.top().getView());
        // The number is shown masked: of 13800000000 the first three and last four digits stay,
        // and the middle four become asterisks.
        assertEquals("138****0000", check.phoneEtv.getText().toString());
        host.server.enqueue(new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}"));
        check.codingEtv.setText("654321");
        Backend.tap(check.loginBtn);
        RecordedRequest request = host.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/app/device/check", request.getPath());
        String body = request.getBody().readUtf8();
        // The check is sent with type=15, the typed code and the full number from the first reply,
        // not the masked text.
        assertTrue(body, body.contains("mobile=13800000000") && body.contains("type=15") && body.contains("checkCode=654321"));
        // After a successful check the screen returns to account sign-in.
        assertTrue(host.waitFor(() -> host.top() instanceof SignInByAccountFragment));
    }

    @Test
    public void refusedSignInShowsTheReasonAndStaysSignedOut() throws Exception {
        host.server.enqueue(new MockResponse().setBody("{\"status\":500,\"msg\":\"密码错误\"}"));
        fill("abc123", "pass1234", true);
        assertTrue(host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused sign-in leaves the activity open and no user signed in.
        assertFalse(host.activity.isFinishing());
        assertFalse(JssUserManager.isSignIn());
    }

    @Test
    public void forgotPasswordSendsTheCodeAndTheNewPasswordCipheredOnceAllFieldsPass() throws Exception {
        Backend.tap(view.forgetTv);
        assertTrue(host.waitFor(() -> host.top() instanceof ForgetPassWordFragment));
        FragmentForgetPasswordBinding reset = DataBindingUtil.getBinding(host.top().getView());
        reset.phoneEtv.setText("13800000000");
        reset.passwordEtv.setText("newpass99");
        Backend.tap(reset.submit);
        // With phone and new password filled but no code, the submit is refused before sending.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(host.server.takeRequest(300, TimeUnit.MILLISECONDS));

        host.server.enqueue(new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}"));
        reset.codingEtv.setText("123456");
        Backend.tap(reset.submit);
        RecordedRequest request = host.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/user/app/updatePasswordByCheckCode", request.getPath());
        String body = request.getBody().readUtf8();
        // newPassword must be present as a field, while the next line checks the typed text is
        // absent. So it is transformed like the sign-in password.
        assertTrue(body, body.contains("mobile=13800000000") && body.contains("checkCode=123456") && body.contains("newPassword="));
        assertFalse(body, body.contains("newpass99"));
        // Success leaves the reset screen. Only its departure is asserted, not where it goes.
        assertTrue(host.waitFor(() -> !(host.top() instanceof ForgetPassWordFragment)));
    }
}
