package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shown;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingGoodsDetailsFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/** The points mall: its home page's links, a goods item exchanged, the exchange results and the order they lead to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PointsMallTest {
    private final Backend backend = new Backend();
    private EmptyActivity activity;

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The view of the screen on top. */
    private View top() {
        return ((Fragment) activity.getTopFragment()).getView();
    }

    /** Taps the control that shows this word on the screen on top and waits for the screen it opens; returns that screen's view. */
    private View tap(String word, Class<?> opens) throws Exception {
        TestUi.unthrottle();
        Backend.tap(shown(top(), word));
        assertTrue(opens.getSimpleName(), waitFor(() -> opens.isInstance(activity.getTopFragment())));
        return top();
    }

    @Test
    public void eachLinkOfThePointsHomeOpensItsPage() throws Exception {
        backend.start("u1");
        activity = Backend.open(NewIntegralHomeFragment.newInstance());
        ISupportFragment home = activity.getTopFragment();
        Object[][] links = {{"积分明细", IntegralSubsidiaryFragment.class}, {"更多", NewcommGoodsTabFragment.class},
                {"兑换记录", IntegralForrecordFragment.class}, {"签到", IntegralSignFragment.class}};
        for (Object[] link : links) {
            tap((String) link[0], (Class<?>) link[1]);
            ((SupportFragment) activity.getTopFragment()).pop();
            assertTrue(waitFor(() -> activity.getTopFragment() == home));
        }
        TestUi.unthrottle();
        Backend.tap(top().findViewById(R.id.ab_event_service));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aPointsGoodsItemIsExchangedThroughItsButtonAndItsOrdersSubmit() throws Exception {
        backend.answer("/mall/app/goods/dtl", ok("{\"name\":\"Tea set\",\"sellPrice\":12.5,\"dtlList\":\"[]\",\"coverUrl\":\"[\\\"a.png\\\"]\"}"))
                .answer("/mall/app/receiver/addr/list", ok("[{\"addressId\":\"d1\",\"name\":\"Li\",\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"addr\":\"1 Road\"}]"))
                .answer("/mall/app/get/order/freight", ok("\"0\""))
                .answer("/mall/app/goods/purchase", ok("{\"money\":125,\"orderId\":\"o1\",\"freight\":0}"))
                .start("u1");
        SettingBean points = new SettingBean();
        points.setWrapGoodsPayType(1);
        JssUserManager.saveUserSetting("u1", points);
        activity = Backend.open(ShoppingGoodsDetailsFragment.newInstance("g1", 0));
        assertTrue(waitFor(() -> Backend.shows(top(), "125金石")));
        View order = tap("立即兑换", NewShoppingGoodsFragment.class);
        assertTrue(waitFor(() -> Backend.shows(order, "订单价格(包邮)：125金石") && Backend.shows(order, "Li")));
        tap("提交订单", PlaceFeedbackFragment.class);
        String bought = backend.sent("/mall/app/goods/purchase").getBody().readUtf8();
        assertTrue(bought, bought.contains("goodsId=g1") && bought.contains("addressId=d1"));
    }

    @Test
    public void theExchangeResultOpensTheOrderWhoseButtonsReachServiceAndLogistics() throws Exception {
        backend.answer("/mall/app/goods/order/dtl", ok("{\"orderId\":\"o1\",\"status\":2,\"goodsInfo\":{\"name\":\"Cup\"},\"receiverInfo\":{\"name\":\"Li\"}}"))
                .answer("/user/user/app/member/customer/service?", "{\"status\":0,\"content\":\"kf01\"}")
                .start("u1");
        activity = Backend.open(ChangeFeedbackFragment.newInstance(1, "o1"));
        View order = tap("查看", NewOrderDetailsFragment.class);
        assertTrue(waitFor(() -> Backend.shows(order, "Cup")));
        for (String service : new String[]{"联系客服", "客服"}) {
            Backend.tap(shown(order, service));
            assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("kf01", chat.getStringExtra("account"));
        }
        tap("物流记录", NewLogisticsrecordFragment.class);
    }

    @Test
    public void thePointsGoodsResultOpensTheOrderOrCloses() throws Exception {
        backend.start("u1");
        activity = Backend.open(PlaceFeedbackFragment.newInstance("", "o1"));
        ISupportFragment result = activity.getTopFragment();
        tap("查看订单", NewOrderDetailsFragment.class);
        ((SupportFragment) activity.getTopFragment()).pop();
        assertTrue(waitFor(() -> activity.getTopFragment() == result));
        Backend.tap(shown(top(), "完成"));
        assertTrue(activity.isFinishing());
    }
}
