/*
 * Robolectric tests of the sign-in page against the fake Backend. Replies are set per path before
 * start, and the requests the backend records are counted or read afterwards. One test holds the
 * check-in reply on a latch until the user has left the page, then checks that the late reply
 * sends no further query. The other checks that the balance shown at start is replaced by the
 * account's figure once the FinanceInfo service has been run by hand.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

/** The sign-in page: the balance, the streak and the check-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class SignFragmentTest {
    /** Two days in a row, three in all, the last one long ago: the check-in is open. */
    private static final String SIGN = ok("{\"continueDays\":2,\"totalDays\":3,\"lastTime\":0,\"details\":[{\"day\":1,\"reward\":5,\"checkIn\":true}]}");
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh fake backend, which
     * stop() shuts down afterwards.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aCheckInReplyThatComesAfterTheUserLeftAsksForNothingMore() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        backend.answer("/task/app/checkin/query", SIGN)
                .answer("/task/app/checkin/checkin", request -> {
                    try {
                        // Holds the server's check-in reply until the test has left the page; the
                        // 15-second bound keeps the server thread from waiting forever if the test
                        // fails before counting down.
                        left.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    return "{\"status\":0,\"msg\":\"签到成功\"}";
                });
        UserInfo token = TestUi.user("u1");
        token.getUser().setOrgId("o1");
        backend.start(token);
        EmptyActivity activity = Backend.open(new SupportFragment());
        activity.start(SignFragment.newInstance());
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof SignFragment));
        View page = ((Fragment) activity.getTopFragment()).requireView();
        // continuedays reads 2 only once the query reply (continueDays 2) has been shown, so the
        // check-in is tapped on a loaded page.
        assertTrue(waitFor(() -> "2".contentEquals(((TextView) page.findViewById(R.id.continuedays)).getText())));
        Backend.tap(page.findViewById(R.id.paying));
        assertTrue(waitFor(() -> backend.bodies("/task/app/checkin/checkin").size() == 1));

        activity.onBackPressed();
        assertTrue(waitFor(() -> !(activity.getTopFragment() instanceof SignFragment)));
        // Counted after leaving but before the held check-in reply is released, so any query that
        // reply triggers would raise the count.
        int queries = backend.bodies("/task/app/checkin/query").size();
        left.countDown();
        // Gives the released reply time to be handled before the count is compared.
        TestUi.pass(1000);
        assertEquals(queries, backend.bodies("/task/app/checkin/query").size());
    }

    @Test
    public void theBalanceStillReadsInYuanOnceTheSignHasRefreshedIt() throws Exception {
        backend.answer("/task/app/checkin/query", SIGN)
                .answer("/settlement/app/account", ok("{\"consumerMoney\":30}"));
        backend.start(2.5);
        TestUi.monitorThisApp();
        EmptyActivity activity = Backend.open(SignFragment.newInstance());
        TextView balance = activity.findViewById(R.id.balance);
        assertEquals("2.5", balance.getText().toString());

        Intent[] finance = new Intent[1];
        assertTrue(waitFor(() -> {
            // getNextStartedService removes each intent it returns, so services other than
            // FinanceInfo are dropped while polling; the one-element array lets the lambda keep
            // the match.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && "FinanceInfo".equals(started.getAction())) finance[0] = started;
            return finance[0] != null;
        }));
        // Robolectric does not run an IntentService on its own; building it and calling
        // handleIntent runs the FinanceInfo work here, on the test thread.
        Robolectric.buildIntentService(JssAppBasicDataManageService.class, finance[0]).create().handleIntent();
        // The account's consumerMoney of 30 must display as 3.0, a tenth of the raw number, while
        // the starting 2.5 was shown as given.
        assertTrue(waitFor(() -> "3.0".contentEquals(balance.getText())));
    }
}
