/*
 * Robolectric test of buying shares in a stock competition, against a MockWebServer whose
 * dispatcher keeps each buy request in bought. The trade page for game "G1" with fee rate 0.3 is
 * loaded, and its first child fragment, CreateSpeculateGameFragment, is the screen tapped. Picking
 * a stock starts EmptyActivity with GuessSearchStockInvestFragment for a result; the pick comes
 * back not in the result Intent but as the comma-separated stock string JssUserManager keeps. One
 * lot is then added, the fee and total are checked, and the create tap must send the user, game,
 * stock code and share count.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CreateSpeculateGameFragmentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written by the dispatcher on the server's thread and read on the test thread, hence a
     * copy-on-write list.
     */
    private final List<String> bought = new CopyOnWriteArrayList<>();

    /**
     * Runs both before and after each test, so the saved stock, fee string, user token and HTTP
     * state start and end cleared and the server is shut down.
     */
    @Before
    @After
    public void reset() throws Exception {
        unthrottle();
        JssUserManager.savestock("");
        Preference.setAppString("transactionFees", "");
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void buyingAPickedStockShowsItsPriceAndTotalAndSendsTheGameStockAndQuantity() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Keeps the path with its query and the form body in one string, so each pair can
                // be searched for wherever it was sent.
                if (request.getPath().startsWith("/simstock/player/buy/stock")) bought.add(request.getPath() + "&" + request.getBody().readUtf8());
                // An empty holdings list; every other path gets a bare status 0.
                if (request.getPath().startsWith("/simstock/player/view/user/holds")) return new MockResponse().setBody("{\"status\":0,\"content\":[]}");
                return new MockResponse().setBody("{\"status\":0}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // A signed-in user u1, whose id the buy request must carry.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The competition's page opens the trade page with the game's fee rate, as StockUserRankedFragment does.
        MyStockGameRankedFragment trade = MyStockGameRankedFragment.newInstance("G1", 0.3);
        activity.loadRootFragment(R.id.mContainerLayout, trade);
        ShadowLooper.idleMainLooper();
        // The trade page's first child fragment is the buy screen.
        CreateSpeculateGameFragment screen = (CreateSpeculateGameFragment) trade.getChildFragmentManager().getFragments().get(0);

        Backend.tap(screen.getView().findViewById(R.id.sb_guess_stock));
        // The stock button starts an activity for result, with the picker's tag in its "bundle"
        // extra.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GuessSearchStockInvestFragment.TAG, picker.getBundleExtra("bundle").getString(EmptyActivity.ENTER_FRAGMENT));
        // Saved in the order the picker writes it: name, code, upDown, price, change rate, change.
        JssUserManager.savestock("Bank B,600001,1,9.5,-1.2,-0.1");
        // An empty result Intent is enough, since the stock comes from the saved string.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals("Bank B", ((TextView) screen.getView().findViewById(R.id.sb_guess_stock)).getText().toString());
        assertEquals("9.5", ((TextView) screen.getView().findViewById(R.id.buying)).getText().toString());
        // One tap adds one lot, sent later as handNum=100.
        Backend.tap(screen.getView().findViewById(R.id.iv_guess_add));
        // 100 shares at 9.5 cost 950; 0.3 per cent of that is 2.85, and 950 plus 2.85 gives the
        // total of 952.85.
        assertEquals("手续费及佣金：2.85元", ((TextView) screen.getView().findViewById(R.id.tv_guess_explain)).getText().toString());
        assertEquals("总金额：952.85元", ((TextView) screen.getView().findViewById(R.id.aggregate)).getText().toString());

        unthrottle();
        Backend.tap(screen.getView().findViewById(R.id.sb_guess_create));
        // Up to 500 rounds of 10 ms, sleeping for the server's thread and idling the looper for
        // the app, until the buy is recorded.
        for (int i = 0; i < 500 && bought.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        for (String pair : new String[]{"userId=u1", "gameId=G1", "stockCode=600001", "handNum=100"}) {
            // The recorded string is the failure message.
            assertTrue(bought.get(0), bought.get(0).contains(pair));
        }
    }
}
