package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class StockPlayDetailsFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    private static Fragment top(EmptyActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment) top = fragment;
        }
        return top;
    }

    @Test
    public void theDetailsOfAGameJoinedShowItsRulesAndItsTradeButtonOpensMyHoldings() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(!request.getPath().startsWith("/simstock/game/get/gameInfo") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"content\":{\"isSignUp\":true,\"entryStatus\":1,\"gameStatus\":2,\"allowSignUp\":1,"
                        + "\"startTime\":\"20261201\",\"endTime\":\"20261231\",\"gameDescription\":\"每人一百万,收盘平仓\","
                        + "\"rewardDescription\":\"前三名有奖\",\"posterUrls\":\"http://127.0.0.1/p.png\",\"cooperationAgencyMsg\":\"[]\",\"sponsorMsg\":\"[{\\\"url\\\":\\\"http://127.0.0.1/a.png\\\"}]\"}}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, StockPlayDetailsFragment.newInstance("G1"));
        ShadowLooper.idleMainLooper();
        TextView trade = activity.findViewById(R.id.tv_pay_purchased);
        assertTrue(waitFor(() -> "开始交易".contentEquals(trade.getText())));
        assertEquals("2026.12.01  至  2026.12.31", ((TextView) activity.findViewById(R.id.gametime)).getText().toString());
        assertEquals("比赛说明：每人一百万", ((TextView) activity.findViewById(R.id.ruleplain)).getText().toString());
        Rect shown = new Rect();
        assertTrue(activity.findViewById(R.id.gametime).getGlobalVisibleRect(shown) && shown.height() > 0);
        assertTrue(trade.getGlobalVisibleRect(shown) && shown.height() > 0);

        TestUi.unthrottle();
        trade.performClick();
        assertTrue(waitFor(() -> top(activity) instanceof StockUserRankedFragment));
        assertTrue(activity.findViewById(R.id.buying).getGlobalVisibleRect(shown) && shown.height() > 0);
    }
}
