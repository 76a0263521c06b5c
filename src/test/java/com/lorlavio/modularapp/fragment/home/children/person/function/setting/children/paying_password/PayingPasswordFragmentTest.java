/*
 * Opens the pay password page in its forgot-password reset mode and checks when the new password
 * is sent to the check endpoint. The password is typed, Done is tapped, the entry is typed again,
 * and Done is tapped a second time before the request goes out. Digits go straight to the page's
 * keypad callbacks rather than through key views.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PayingPasswordFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theNewPasswordTypedAgainAfterDoneAskedForItCanBeSent() throws Exception {
        backend.answer("/settlement/app/account/password/check", "{\"status\":0,\"content\":\"\"}");
        backend.start("u1");
        // The mode constant selects the forgot-password reset behaviour of the page.
        PayingPasswordFragment page = PayingPasswordFragment.newInstance(PayingPasswordFragment.PAYING_PASSWORD_RESETTING_BY_NOT_REMEMBER_PASSWORD);
        // The Done button is looked up once and reused for both taps.
        View done = Backend.open(page).findViewById(R.id.done_btn);
        for (String digit : "135790".split("")) page.addPassword(digit);
        Backend.tap(done);
        // Done asks for the password again: the entry is deleted and typed once more.
        for (int i = 0; i < 6; i++) page.deletePassword();
        for (String digit : "135790".split("")) page.addPassword(digit);
        // Lets the posted UI work from the retyped digits run before the second tap.
        ShadowLooper.idleMainLooper();
        Backend.tap(done);
        String body = backend.sent("/settlement/app/account/password/check").getBody().readUtf8();
        // The request must carry the user and a password field, but not the six digits as typed.
        assertTrue(body, body.contains("userId=u1") && body.contains("password=") && !body.contains("135790"));
    }
}
