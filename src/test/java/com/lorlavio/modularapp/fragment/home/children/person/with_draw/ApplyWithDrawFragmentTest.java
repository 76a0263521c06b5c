/*
 * Drives the withdrawal form end to end against a local HTTP server. A signed-in user with a pay
 * password and a balance of 5000 enters an amount, and the form shows tax and net figures. Tapping
 * withdraw opens a confirmation dialog with the fee deducted, and typing the six-digit password
 * posts the request. The dispatcher answers the bank-account list and the tax rates, and every
 * other path gets a success reply with null content. The test then scans the recorded requests for
 * the extract call and checks its form body.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.yokeyword.fragmentation.SupportActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApplyWithDrawFragmentTest {
    /**
     * Records every request so the extract call can be read back at the end; it is shut down after
     * each test.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Minimal host for the fragment stack: its only content is a frame carrying the id the
     * fragment is loaded into.
     */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate, since Android reads it when the window
            // and views are first created.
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

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        // Polls for up to 100 rounds of 50 ms, about five seconds. Each round runs the queued
        // main-looper tasks, so network callbacks posted to the UI thread are delivered.
        for (int i = 0; i < 100 && !done.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.get());
    }

    /**
     * Collects displayed text. A TextView (EditText included) gives its own text, a ViewGroup
     * gives its children's texts each followed by '|', and any other view gives an empty string.
     * This lets the assertions find an amount wherever it sits inside the tax or net container.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return all.toString();
    }

    @Test
    public void amountShowsTaxAndNetAndTheGrossAmountGoesOutWithTheAccount() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matching is by substring on the path. Any bank-account URL gets the one-account
                // list, and any tax URL gets a tax rate of 0.2 and a service rate of 0.01.
                String content = path.contains("bank/account") ? "[{\"id\":\"b7\",\"bankAccount\":\"6222021234567890\",\"cardName\":\"李四\"}]"
                        : path.contains("app/tax") ? "{\"tax\":0.2,\"serverMoney\":0.01}" : "null";
                // Every reply has status 0 and wraps the chosen content.
                return new MockResponse().setBody("{\"status\":0,\"content\":" + content + "}");
            }
        });
        server.start();
        // The app's base URL is pointed at this server before the debug configuration is applied
        // and before any screen is built.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        // Stores a signed-in user with id u1; the extract body is later checked for this id.
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        SettingBean setting = new SettingBean();
        // Gives the user a pay-password setting of 1 before the form opens; the confirmation below
        // is done by typing a password into the dialog.
        setting.setPayPassword(1);
        JssUserManager.saveUserSetting("u1", setting);
        FinanceInfo info = new FinanceInfo();
        // The balance of 5000 is above the 3000 entered later, and the org code must reappear in
        // the extract body.
        info.setAvailableMoney(5000);
        info.setOrgCode("org1");

        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, ApplyWithDrawFragment.newInstance(info));
        // Typing waits until the amount field exists and at least two requests, the account list
        // and the tax rates, have reached the server.
        waitFor(() -> activity.findViewById(R.id.withDraValueEtv) != null && server.getRequestCount() >= 2);
        // The reply callbacks run after the requests are recorded, so a short sleep and another
        // idle let them update the form.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.withDraValueEtv)).setText("3000");
        shadowOf(Looper.getMainLooper()).idle();
        // With the 0.2 tax rate, 3000 × 0.2 = 600.00 tax and 3000 − 600 = 2400.00 net.
        assertTrue(texts(activity.findViewById(R.id.taxTv)).contains("600.00"));
        assertTrue(texts(activity.findViewById(R.id.actualTv)).contains("2400.00"));

        // Tapping withdraw adds the confirmation dialog; idling runs the pending fragment
        // transaction.
        Backend.tap(activity.findViewById(R.id.mWithDraw));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog sits two levels down. The root fragment's first child is the detail fragment,
        // and its child manager holds the dialog tagged with the dialog's simple class name.
        View dialog = ((ApplyWithDrawDetailFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0)).getChildFragmentManager()
                .findFragmentByTag(ApplyWithDrawDialog.class.getSimpleName()).getView();
        // The 0.01 service rate is taken from the net amount: 2400 × 0.01 = 24.00, leaving 2400 −
        // 24 = 2376.00 to be paid out.
        assertEquals(" ¥ 2376.00", ((TextView) dialog.findViewById(R.id.withDraValueTv)).getText().toString());
        assertEquals(" ¥ 24.00", ((TextView) dialog.findViewById(R.id.serviceMoneyTv)).getText().toString());
        PasswordEditText password = dialog.findViewById(R.id.mPasswordEditText);
        // Splitting on the empty pattern gives one string per character, so each of the six digits
        // goes in as a separate keystroke. After the last one, the extract request is expected.
        for (String digit : "135790".split("")) {
            password.addPassword(digit);
        }
        RecordedRequest extract;
        // Other requests may come first, so they are skipped until the extract call arrives.
        // takeRequest returns null after five idle seconds, and the next getPath then ends the
        // test with an exception.
        do {
            extract = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!extract.getPath().contains("settlement/app/extract"));
        String body = extract.getBody().readUtf8();
        // The gross 3000 is sent, not the net figure, together with the account id from the list
        // reply, the user and the org; the typed password must not appear in plain form.
        assertTrue(body, body.contains("extractMoney=3000.0") && body.contains("bankAccountId=b7")
                && body.contains("userId=u1") && body.contains("orgCode=org1") && !body.contains("135790"));
    }
}
