/*
 * Checks the phone sign-in hub: each of its entries must open the right screen. Signing up from it
 * must send an id request and then a register request carrying that id. A dispatcher replaces
 * MockWebServer's queue for every test, recording each request in sent and answering by path. tap
 * and tapAndBack return the class of the screen on top after a tap, so entries are compared by
 * type.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;

import com.lorlavio.modularapp.databinding.FragmentNewSignUpBinding;
import com.lorlavio.modularapp.databinding.FragmentSignInByPhoneBinding;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class SignInByPhoneFragmentTest {
    private final LoginHost host = new LoginHost();
    /**
     * Filled on MockWebServer's thread and read on the test thread, hence a thread-safe list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private FragmentSignInByPhoneBinding view;

    @Before
    public void open() throws Exception {
        // Set before host.open starts the server, so every request gets an answer chosen by its
        // path rather than taken from a queue.
        host.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each entry is the request path, a space and the body. The checks below match on
                // that with startsWith and contains.
                sent.add(request.getPath() + " " + request.getBody().readUtf8());
                // Only the id path succeeds, returning id u9. Any other request, register
                // included, is refused with status 500, whose message ends the sign-up flow.
                if (request.getPath().startsWith("/gen/id/user")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"id\":\"u9\"}}");
                }
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"手机号已注册\"}");
            }
        });
        host.open(SignInByPhoneFragment.newInstance());
        view = DataBindingUtil.getBinding(host.top().getView());
        view.executePendingBindings();
        // Called once after the screen opens, before any entry is tapped.
        TestUi.unthrottle();
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private Class<?> tap(android.view.View entry) {
        Backend.tap(entry);
        host.idle();
        // After the looper idles, the top fragment is the screen the tap opened.
        return host.top().getClass();
    }

    /** Taps the entry, then goes back to the sign-in screen as a user does; returns the screen it opened. */
    private Class<?> tapAndBack(android.view.View entry) {
        Class<?> opened = tap(entry);
        // Back pops the opened screen, so the next entry is tapped on the hub again.
        host.activity.onBackPressed();
        host.idle();
        return opened;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        assertEquals(SignInByAccountFragment.class, tapAndBack(view.caiHuHaoDengLu));
        assertEquals(SignInByAuthCodeFragment.class, tapAndBack(view.authCodeDengLu));
        assertEquals(NewSignUpFragment.class, tapAndBack(view.signUpTv));
        assertEquals(ForgetPassWordFragment.class, tapAndBack(view.forgetPasswordTv));
        // One-click sign-in is unavailable here (no carrier), which the screen answers with the account sign-in.
        assertEquals(SignInByAccountFragment.class, tap(view.phoneBtn));
    }

    @Test
    public void signUpSendsPhoneCodePasswordAndInviteCodeUnderANewId() throws Exception {
        assertEquals(NewSignUpFragment.class, tap(view.signUpTv));
        FragmentNewSignUpBinding form = DataBindingUtil.getBinding(host.top().getView());
        form.phoneEtv.setText("13800000000");
        form.codingEtv.setText("123456");
        form.inviteCode.setText("INV1");
        form.passwordEtv.setText("pass1234");
        Backend.tap(form.status);
        Backend.tap(form.nextStep);
        // The refusal toast marks the end of the flow, after both requests.
        assertTrue(TestUi.waitFor(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly two requests: the id request first, then the register.
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("/gen/id/user"));
        String register = sent.get(1);
        assertTrue(register, register.startsWith("/user/user/app/register "));
        // userId=u9 ties the register to the id from the first reply. password= must be present,
        // while the line below checks the typed text is absent.
        for (String field : new String[]{"userId=u9", "mobile=13800000000", "checkCode=123456", "inviteCode=INV1", "password="}) {
            assertTrue(register, register.contains(field));
        }
        assertTrue(register, !register.contains("pass1234"));
    }
}
