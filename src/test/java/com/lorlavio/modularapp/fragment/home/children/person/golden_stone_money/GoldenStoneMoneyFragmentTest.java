/*
 * Checks the golden stone purchase page against a MockWebServer. Before the goods arrive, the pay
 * way list shows the default ways, and once the goods load, the first goods' payOptions narrow it.
 * Picking another goods row switches the ways and marks the row chosen, and the pay button posts
 * the chosen goods and pay type. The dispatcher delays the goods reply so the state before loading
 * can be seen. Helpers poll the UI while idling the main looper and read way names out of the pay
 * way adapter.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.util.paying_way.PayingWayBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
public class GoldenStoneMoneyFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private EmptyActivity activity;

    @After
    public void stop() throws Exception {
        // HTTP state is also cleared before the test's sign-in setup, so nothing carries over
        // between tests.
        HttpManager.clearState();
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of 10 ms, about 15 seconds, idling the main looper each round; the
        // final assertion fails the test if the condition never holds.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private BaseQuickAdapter<?, ?> list(int container) {
        // Both lists use the same inner id mRecyclerView, so the container id, payingWay or
        // layout, picks which one.
        RecyclerView view = activity.findViewById(container).findViewById(R.id.mRecyclerView);
        return (BaseQuickAdapter<?, ?>) view.getAdapter();
    }

    private String ways() {
        StringBuilder names = new StringBuilder();
        for (Object way : list(R.id.payingWay).getData()) {
            // Each name is followed by '|', so two ways give "A|B|" and none give "", which the
            // first wait treats as not yet filled.
            names.append(((PayingWayBean) way).getWithDrawWayName()).append('|');
        }
        return names.toString();
    }

    @Test
    public void payOptionsOfTheChosenGoodsPickThePayWaysAndTheChosenWayIsSent() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Goods come back after a one-second delay, each with its own payOptions value;
                // every other path gets status 1.
                if (request.getPath().contains("charge/goods")) {
                    return new MockResponse().setBodyDelay(1, TimeUnit.SECONDS).setBody("{\"status\":0,\"content\":["
                            + "{\"id\":\"g1\",\"goldenStone\":60,\"rmb\":6,\"payOptions\":\"30\"},"
                            + "{\"id\":\"g2\",\"goldenStone\":300,\"rmb\":30,\"payOptions\":\"22\"}]}");
                }
                return new MockResponse().setBody("{\"status\":1,\"msg\":\"x\"}");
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

        activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, GoldenStoneMoneyFragment.newInstance());
        waitFor(() -> activity.findViewById(R.id.payingWay) != null && ways().length() > 0);
        // Before the goods reply arrives, both default ways are listed.
        assertEquals("微信支付|支付宝|", ways());
        // Once the goods list holds three rows, the ways follow the first goods' payOptions and
        // only one remains.
        waitFor(() -> list(R.id.layout).getData().size() == 3);
        assertEquals("微信支付|", ways());

        // Choosing row 1 marks it as chosen and switches the ways to match its payOptions.
        Backend.tapRow(activity.findViewById(R.id.layout).findViewById(R.id.mRecyclerView), 1);
        View row = Backend.row(activity.findViewById(R.id.layout).findViewById(R.id.mRecyclerView), 1);
        TextView hot = (TextView) Backend.shown(row, "热门");
        // The hot label must be at least as wide as its measured text, a check that relies on the
        // native graphics mode set on the class.
        assertTrue(Backend.shows(row, "已选") && hot.getWidth() >= hot.getPaint().measureText("热门")); // the whole word
        assertEquals("支付宝|", ways());
        View pay = activity.findViewById(R.id.toPayingTv);
        // The pay button's current background must be a GradientDrawable with exactly this fill
        // colour.
        assertEquals(0xFFDDB888, ((GradientDrawable) pay.getBackground().getCurrent()).getColor().getDefaultColor());
        Backend.tap(pay);
        RecordedRequest charge;
        // Skips other requests until the charge/gd call arrives, waiting up to 5 seconds for each
        // one.
        do {
            charge = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!charge.getPath().contains("charge/gd"));
        String body = charge.getBody().readUtf8();
        // The charge carries the chosen goods id g2, its payOptions value as payType, and
        // whichPay=1.
        assertTrue(body, body.contains("subjectId=g2") && body.contains("payType=22") && body.contains("whichPay=1"));
    }
}
