/*
 * Covers changing a pay password from the account security page when the old one is forgotten or
 * wrong. It tests the SMS code request behind a slide captcha and its countdown, the code check,
 * and the new password with its confirmation. It also tests the route from a rejected old password
 * through a dialog to the code page, and clearing a full code. Each test signs in a user with a
 * pay password and opens its settings through openPayPasswordSettings. Helpers find the innermost
 * shown page, type through keypad callbacks, and pass the captcha by dragging its slider.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security.AccountSecurityFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.lorlavio.modularapp.util.SwipeCaptchaView;
import com.lorlavio.modularapp.view.NewVerificationCodeInput;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ExchangePayingPasswordWithVerifyCodeFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The innermost page the user sees. */
    private static Fragment top(FragmentManager fm) {
        // Scans from the newest fragment back for one that has a view and is not hidden; returns
        // null when nothing is shown.
        List<Fragment> pages = fm.getFragments();
        for (int i = pages.size() - 1; i >= 0; i--) {
            Fragment page = pages.get(i);
            if (page.getView() != null && !page.isHidden()) {
                // Recursing into the child manager returns a page nested inside the shown one in
                // place of its container.
                Fragment child = top(page.getChildFragmentManager());
                return child != null ? child : page;
            }
        }
        return null;
    }

    private static void type(Fragment page, String digits) {
        for (String digit : digits.split("")) {
            ((KeyBoardView.KeyBoardViewCallback) page).addPassword(digit);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Signs in a user who has a pay password and opens its settings from the account page. */
    private EmptyActivity openPayPasswordSettings(UserInfo token) throws Exception {
        backend.start(token);
        XUI.init(RuntimeEnvironment.getApplication());
        SettingBean setting = new SettingBean();
        // payPassword 1 makes u1 count as having a pay password before the account page opens, so
        // the tests can then tap its remember and not-remember entries.
        setting.setPayPassword(1);
        JssUserManager.saveUserSetting("u1", setting);

        EmptyActivity activity = Backend.open(AccountSecurityFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.paying_password_Tv));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Drags the open captcha's slider to where its piece sits on the hole, as the user does to pass it. */
    private static void passCaptcha(Activity activity) throws Exception {
        // The captcha sits in a popup opened by tapping the code button.
        View popup = Backend.popup(activity);
        SwipeCaptchaView captcha = popup.findViewById(R.id.swipeCaptchaView);
        SeekBar slider = popup.findViewById(R.id.dragBar);
        // mPiece and mTargetX are private, so reflection reads them: the piece, to know when it
        // exists, and the target x to aim for.
        Field piece = SwipeCaptchaView.class.getDeclaredField("mPiece"), hole = SwipeCaptchaView.class.getDeclaredField("mTargetX");
        piece.setAccessible(true);
        hole.setAccessible(true);
        assertTrue(waitFor(() -> {
            try {
                return piece.get(captcha) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
        TestUi.pass(300);
        // The usable track is the slider width without its left and right padding.
        int width = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
        // Maps the hole's position on the captcha's swipe scale onto the slider track. For
        // example, a 560 px track after 20 px padding with the hole at 50 of max 100 gives x = 20
        // + 560 * 50 / 100 = 300. Note that width times the hole value is integer multiplication
        // before the float divide.
        float x = slider.getPaddingLeft() + width * hole.getInt(captcha) / (float) captcha.getMaxSwipeValue(), y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A press at the track start, five evenly spaced moves, and a release at x imitate a
        // finger drag onto the hole.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getPaddingLeft(), y, 0));
        for (int i = 1; i <= 5; i++) slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, slider.getPaddingLeft() + (x - slider.getPaddingLeft()) * i / 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, x, y, 0));
        // Passing hides the captcha.
        assertTrue(waitFor(() -> !captcha.isShown()));
    }

    /** The seconds that the code button's countdown shows. */
    private static int countdown(TextView timer) {
        // Strips the text after the number and parses the rest; any other text on the button
        // throws NumberFormatException.
        return Integer.parseInt(timer.getText().toString().replace("秒后重新获取", ""));
    }

    @Test
    public void askingForTheSmsCodeAgainKeepsTheCountdownAtOneSecondASecond() throws Exception {
        // "k1" answers the getVerifyCode2 call and null answers the getCheckCode call that sends
        // the code.
        backend.answer("/gen/getVerifyCode2", ok("\"k1\"")).answer("/user/user/app/getCheckCode", ok("null"));
        Preference.setAppFlag("BaseFragment", true);
        UserInfo token = TestUi.user("u1");
        token.getUser().setMobile("13800000000");
        EmptyActivity activity = openPayPasswordSettings(token);
        Backend.tap(activity.findViewById(R.id.not_remember));
        ShadowLooper.idleMainLooper();
        // The code page's timer text also serves as the button that asks for a code.
        TextView timer = top(activity.getSupportFragmentManager()).getView().findViewById(R.id.timerTv);
        Backend.tap(timer);
        passCaptcha(activity);
        // A passed captcha sends the code and starts the countdown at 59.
        assertTrue(waitFor(() -> timer.getText().toString().startsWith("59秒")));
        Backend.tap(timer);
        passCaptcha(activity);
        // The second request also goes through the captcha; waiting for it means both requests
        // were made before timing starts.
        assertTrue(waitFor(() -> backend.bodies("/user/user/app/getCheckCode").size() == 2));

        // The timer ticks in real time; one tick posted before the first reading may land after it.
        int from = countdown(timer);
        // Real time is measured alongside the shown seconds, so a faster countdown, such as two
        // timers ticking at once, would show a larger drop than the time passed.
        long since = System.nanoTime();
        TestUi.pass(3000);
        int to = countdown(timer);
        // The drop may be at most the whole seconds elapsed plus 2; for example, just over 3 s
        // allows a drop of up to 5.
        assertTrue(from + " to " + to, from - to <= TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - since) + 2);
    }

    @Test
    public void aForgottenPayPasswordIsChangedWithTheWholeSmsCode() throws Exception {
        // Both the code check and the password submit answer status 0.
        backend.answer("/settlement/app/checkCode", "{\"status\":0,\"content\":\"\"}")
                .answer("/settlement/app/account/password/check", "{\"status\":0,\"content\":\"\"}");
        Preference.setAppFlag("BaseFragment", true);
        UserInfo token = TestUi.user("u1");
        token.getUser().setMobile("13800000000");
        token.getUser().setOrgId("o1");
        EmptyActivity activity = openPayPasswordSettings(token);
        Backend.tap(activity.findViewById(R.id.not_remember));
        ShadowLooper.idleMainLooper();
        // The not-remember choice opens the SMS code page; six digits send the check with the code
        // as a query parameter.
        type(top(activity.getSupportFragmentManager()), "654987");
        assertEquals("654987", backend.sent("/settlement/app/checkCode").getRequestUrl().queryParameter("checkCode"));

        // Waits for the new-password page, recognised by its Done button.
        assertTrue(waitFor(() -> top(activity.getSupportFragmentManager()).getView().findViewById(R.id.done_btn) != null));
        type(top(activity.getSupportFragmentManager()), "246813");
        // After the first entry, the confirm page is the innermost page shown.
        Fragment confirm = top(activity.getSupportFragmentManager());
        type(confirm, "246813");
        Backend.tap(confirm.getView().findViewById(R.id.done_btn));
        String body = backend.sent("/settlement/app/account/password/check").getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("password=") && !body.contains("246813"));
        // After the submit, the flow ends on the account security page, seen as the innermost
        // shown page having it as parent.
        assertTrue(waitFor(() -> top(activity.getSupportFragmentManager()).getParentFragment() instanceof AccountSecurityFragment));
    }

    @Test
    public void aWrongOldPayPasswordLeadsThroughTheSmsCodeToTheNewOne() throws Exception {
        // The old-password check answers status 5006 instead of 0, while the code check answers 0.
        backend.answer("/settlement/app/account/check/password", "{\"status\":5006,\"msg\":\"-\"}")
                .answer("/settlement/app/checkCode", "{\"status\":0,\"content\":\"\"}");
        Preference.setAppFlag("BaseFragment", true);
        UserInfo token = TestUi.user("u1");
        token.getUser().setMobile("13800000000");
        EmptyActivity activity = openPayPasswordSettings(token);
        // The remember choice asks for the old password first.
        Backend.tap(activity.findViewById(R.id.remember));
        ShadowLooper.idleMainLooper();
        type(top(activity.getSupportFragmentManager()), "135790");
        // The rejected old password shows a dialog; its forever button leads to the SMS code page.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.forever));
        ShadowLooper.idleMainLooper();
        type(top(activity.getSupportFragmentManager()), "654987");
        assertEquals("654987", backend.sent("/settlement/app/checkCode").getRequestUrl().queryParameter("checkCode"));
        // A passed code check leads on to the new-password page, as in the forgot path.
        assertTrue(waitFor(() -> top(activity.getSupportFragmentManager()).getView().findViewById(R.id.done_btn) != null));
    }

    @Test
    public void aDigitDeletedFromTheWholeSmsCodeLeavesNoCodeEntered() throws Exception {
        // No answers are registered; only the local input state is checked.
        Preference.setAppFlag("BaseFragment", true);
        UserInfo token = TestUi.user("u1");
        token.getUser().setMobile("13800000000");
        EmptyActivity activity = openPayPasswordSettings(token);
        Backend.tap(activity.findViewById(R.id.not_remember));
        ShadowLooper.idleMainLooper();
        Fragment page = top(activity.getSupportFragmentManager());
        type(page, "654987");
        ((KeyBoardView.KeyBoardViewCallback) page).deletePassword();

        // One delete after a full six-digit code empties the whole input, not just its last digit.
        assertEquals("", ((NewVerificationCodeInput) page.getView().findViewById(R.id.mPwdEditText)).getTextString());
    }
}
