/*
 * Drives the forgotten-pay-password flow from start to finish against a local fake backend. On the
 * exchange page's pay password pad, the forget link opens the SMS code page. Six typed code digits
 * send a code check and open the new-password page. The new password is typed twice and sent, and
 * then the pad comes back. The helpers find the visible top page, feed digits through the page's
 * keypad callback, and idle the main looper so that queued UI work runs before each check.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.bean.CaiHuListBean;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup.InputPassWordCaiHuMoneyExchangeFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ForgetPayingPasswordVerifyCodingFragmentTest {
    /**
     * A fresh fake backend for each test instance, shut down in stop() after each test.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The page on top (the image loader's own fragment has no view). */
    private static Fragment top(EmptyActivity activity) {
        // Scans from the newest fragment back and skips any with no view or that is hidden, so the
        // last page added and shown wins; returns null when nothing is shown.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getView() != null && !pages.get(i).isHidden()) return pages.get(i);
        }
        return null;
    }

    private static void type(Fragment page, String digits) {
        // Since Java 8, splitting on the empty string gives one string per character with no
        // leading empty entry, so "654987" becomes six calls: "6", "5", "4", "9", "8", "7".
        for (String digit : digits.split("")) {
            ((KeyBoardView.KeyBoardViewCallback) page).addPassword(digit);
        }
        // Runs the work those keypad calls posted, such as the page switch that follows the sixth
        // digit.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theForgetLinkOfThePayPasswordPadChecksTheSmsCodeAndSetsTheNewPassword() throws Exception {
        // Both endpoints answer status 0, so the code check and the password submit both succeed.
        backend.answer("/settlement/app/checkCode", "{\"status\":0,\"content\":\"\"}")
                .answer("/settlement/app/account/password/check", "{\"status\":0,\"content\":\"\"}");
        UserInfo token = TestUi.user("u1");
        // The mobile and org id set here are what the requests must carry: the code check sends
        // the mobile, and the password submit sends the org as orgCode.
        token.getUser().setMobile("13800000000");
        token.getUser().setOrgId("o1");
        backend.start(token);
        XUI.init(RuntimeEnvironment.getApplication());

        EmptyActivity activity = Backend.open(InputPassWordCaiHuMoneyExchangeFragment.newInstance(new CaiHuListBean()));
        Backend.tap(activity.findViewById(R.id.forget_password_tv));
        ShadowLooper.idleMainLooper();
        // The forget link puts the code page on top of the pad.
        assertTrue(top(activity) instanceof ForgetPayingPasswordVerifyCodingFragment);
        type(top(activity), "654987");
        // The sixth code digit triggers the check; waitFor polls until the new-password page is on
        // top.
        assertTrue(waitFor(() -> top(activity) instanceof ForgetPayingPasswordInputFragment));
        RecordedRequest check = backend.sent("/settlement/app/checkCode");
        assertEquals("654987", check.getRequestUrl().queryParameter("checkCode"));
        // The query key is spelled "moblie", just as the request sends it.
        assertEquals("13800000000", check.getRequestUrl().queryParameter("moblie"));

        // First entry of the new password; the page on top afterwards takes the same digits again
        // as the confirmation.
        type(top(activity), "246813");
        Fragment again = top(activity);
        type(again, "246813");
        Backend.tap(again.getView().findViewById(R.id.done_btn));
        String body = backend.sent("/settlement/app/account/password/check").getBody().readUtf8();
        // The body must carry the user and org ids and a password field, yet never the typed
        // digits in plain form.
        assertTrue(body, body.contains("userId=u1") && body.contains("orgCode=o1") && body.contains("password=") && !body.contains("246813"));
        // A successful submit ends the flow back on the pay password pad.
        assertTrue(waitFor(() -> top(activity) instanceof InputPassWordCaiHuMoneyExchangeFragment));
    }
}
