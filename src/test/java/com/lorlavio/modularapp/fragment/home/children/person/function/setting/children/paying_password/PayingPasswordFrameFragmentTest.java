/*
 * Walks the set-pay-password flow inside the frame fragment, using a bare MockWebServer instead of
 * the shared fake backend. A six-digit run is rejected with a tip. A valid password opens the
 * verify page, and a mismatched confirmation returns to an emptied first page. A matching
 * confirmation posts the password and marks the user as having a pay password. Sign-in state, the
 * server URL and the host activity are set up by hand before the frame is loaded as the root
 * fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import me.yokeyword.fragmentation.SupportActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PayingPasswordFrameFragmentTest {
    /**
     * Started inside the test and shut down in stop().
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Minimal host activity: the fragmentation library's activity holding one FrameLayout that
     * carries the container id loadRootFragment targets.
     */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and before the content view is created, so
            // the activity's views use the app theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.mContainerLayout);
            setContentView(container);
        }
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static Fragment top(PayingPasswordFrameFragment frame) {
        // Pages live in the frame's child manager; the last one added is taken as the top, with no
        // visibility check.
        List<Fragment> pages = frame.getChildFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    private static void type(Fragment page, String digits) {
        for (String digit : digits.split("")) {
            ((KeyBoardView.KeyBoardViewCallback) page).addPassword(digit);
        }
        // Runs the posted work so that a sixth digit's tip or page switch is in place before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newPayPasswordFollowsTheRulesIsConfirmedAndSent() throws Exception {
        // A single queued status-0 reply serves the one password request this test makes.
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        server.start();
        // The app.url property is set to the server's root before URLConfig.useDebugConfig is
        // called.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setOrgId("org1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        // Saves u1 in org1 as signed in; these ids are what the request body must carry.
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        Preference.setAppFlag("BaseFragment", true);
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        PayingPasswordFrameFragment frame = (PayingPasswordFrameFragment) PayingPasswordFrameFragment
                .newInstance(PayingPasswordFrameFragment.PAYING_PASSWORD_SETTING);
        activity.loadRootFragment(R.id.mContainerLayout, frame);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment first = top(frame);
        type(first, "123456");
        // "123456" is six ascending digits, so the rule check writes the sequence tip into
        // tips_tv2 and the flow stays on the first page.
        assertEquals("6位支付密码不能有连续数字", ((TextView) first.getView().findViewById(R.id.tips_tv2)).getText().toString());
        assertTrue(top(frame) == first);
        // Six deletes clear the six digits so a fresh password can be typed.
        for (int i = 0; i < 6; i++) {
            ((KeyBoardView.KeyBoardViewCallback) first).deletePassword();
        }
        type(first, "135790");
        // A password that passes the rules pushes the verify page on top within the frame.
        Fragment verify = top(frame);
        assertTrue(verify instanceof SettingPayingPasswordVerifyFragment);

        // The confirmation differs from the first entry in its last digit, so the flow returns to
        // the first page with its entry cleared.
        type(verify, "135791");
        assertTrue(top(frame) == first);
        assertEquals("", ((PasswordEditText) first.getView().findViewById(R.id.mPasswordEditText)).password());
        type(first, "135790");
        verify = top(frame);
        type(verify, "135790");
        // Only with matching entries does Done send the request.
        Backend.tap(verify.getView().findViewById(R.id.done_btn));
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/settlement/app/account/password", sent.getPath());
        String body = sent.getBody().readUtf8();
        // The password is posted as form fields with the user and org; the typed digits must not
        // appear as they are.
        assertTrue(body, body.contains("userId=u1") && body.contains("orgCode=org1") && !body.contains("135790"));
        // Polls up to 100 rounds of 50 ms, about 5 seconds, idling the main looper each round
        // until the stored setting for u1 has payPassword 1.
        for (int i = 0; i < 100 && JssUserManager.getUserSetting("u1").getPayPassword() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(JssUserManager.getUserSetting("u1").isHavePayingPassword());
    }
}
