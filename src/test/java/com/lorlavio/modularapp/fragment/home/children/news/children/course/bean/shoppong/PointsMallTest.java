/*
 * Exercises the points mall screens against a scripted backend started for user u1. Each test
 * opens one screen in an empty host activity and taps controls found by their shown words through
 * tap. That helper also waits until the expected screen is on top of the fragment stack and
 * returns its view. Tests then check the requests the backend recorded. The exchange helper saves
 * a user setting before opening goods g1, and the order-page tests build on the page it reaches.
 * Each test sets the shared activity field before top or tap is used.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shown;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.AddressListFragment;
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

/** The points mall: its home page's links, a goods item exchanged (to an address added on the way, and once per tap), the exchange results and the order they lead to, and a welfare goods page with its pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PointsMallTest {
    /** A 2×2 one-colour picture (PNG) as an address that Glide loads, for a goods cover. */
    private static final String COVER = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";
    /**
     * One scripted server per test instance, so answers and recorded bodies start empty in every
     * test.
     */
    private final Backend backend = new Backend();
    /**
     * Set by each test when it opens its first screen. Both top and tap read it, so neither may
     * run before that.
     */
    private EmptyActivity activity;

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The view of the screen on top. */
    private View top() {
        // getTopFragment gives an ISupportFragment, and the cast to Fragment is what reaches
        // getView.
        return ((Fragment) activity.getTopFragment()).getView();
    }

    /** Taps the control that shows this word on the screen on top and waits for the screen it opens; returns that screen's view. */
    private View tap(String word, Class<?> opens) throws Exception {
        TestUi.unthrottle();
        Backend.tap(shown(top(), word));
        // The screen class's simple name is the failure message, so a timeout names the screen
        // that never came on top.
        assertTrue(opens.getSimpleName(), waitFor(() -> opens.isInstance(activity.getTopFragment())));
        return top();
    }

    @Test
    public void eachLinkOfThePointsHomeOpensItsPage() throws Exception {
        backend.start("u1");
        activity = Backend.open(NewIntegralHomeFragment.newInstance());
        ISupportFragment home = activity.getTopFragment();
        // Each pair is a word shown on the points home and the screen it must open. After each tap
        // the opened screen is popped, so every link is tapped from the same home.
        Object[][] links = {{"积分明细", IntegralSubsidiaryFragment.class}, {"更多", NewcommGoodsTabFragment.class},
                {"兑换记录", IntegralForrecordFragment.class}, {"签到", IntegralSignFragment.class}};
        for (Object[] link : links) {
            tap((String) link[0], (Class<?>) link[1]);
            ((SupportFragment) activity.getTopFragment()).pop();
            // Compares by identity, so the pop must return to the very home instance captured
            // before the loop, not to a recreated one.
            assertTrue(waitFor(() -> activity.getTopFragment() == home));
        }
        TestUi.unthrottle();
        // The service button does not push a fragment; it starts a VIEW intent, so it is checked
        // through the activity's started intents.
        Backend.tap(top().findViewById(R.id.ab_event_service));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Goods g1, sold for golden stones, opened and exchanged through 立即兑换: its order page. */
    private View exchange() throws Exception {
        // The setting must be saved before the details page opens, because the wait below expects
        // the price in 金石. A sellPrice of 12.5 in the answers shows there as 125金石.
        SettingBean points = new SettingBean();
        points.setWrapGoodsPayType(1);
        JssUserManager.saveUserSetting("u1", points);
        activity = Backend.open(ShoppingGoodsDetailsFragment.newInstance("g1", 0));
        assertTrue(waitFor(() -> Backend.shows(top(), "125金石")));
        // Returns the order page's view, captured when it first came on top. Callers keep checking
        // this same view after other screens have come and gone over it.
        return tap("立即兑换", NewShoppingGoodsFragment.class);
    }

    @Test
    public void aPointsGoodsItemIsExchangedThroughItsButtonAndItsOrdersSubmit() throws Exception {
        // With one address listed and a freight answer of "0", the order total is expected as
        // 订单价格(包邮)：125金石. The next test sees the same total without (包邮) while no address is
        // chosen.
        backend.answer("/mall/app/goods/dtl", ok("{\"name\":\"Tea set\",\"sellPrice\":12.5,\"dtlList\":\"[]\",\"coverUrl\":\"[\\\"a.png\\\"]\"}"))
                .answer("/mall/app/receiver/addr/list", ok("[{\"addressId\":\"d1\",\"name\":\"Li\",\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"addr\":\"1 Road\"}]"))
                .answer("/mall/app/get/order/freight", ok("\"0\""))
                .answer("/mall/app/goods/purchase", ok("{\"money\":125,\"orderId\":\"o1\",\"freight\":0}"))
                .start("u1");
        View order = exchange();
        assertTrue(waitFor(() -> Backend.shows(order, "订单价格(包邮)：125金石") && Backend.shows(order, "Li")));
        tap("提交订单", PlaceFeedbackFragment.class);
        // The purchase body is read as form text. It must carry the goods id from the opened page
        // and the address id from the list answer.
        String bought = backend.sent("/mall/app/goods/purchase").getBody().readUtf8();
        assertTrue(bought, bought.contains("goodsId=g1") && bought.contains("addressId=d1"));
    }

    @Test
    public void aUserWithoutAnAddressAddsOneFromTheOrderPageAndItsOrderCarriesIt() throws Exception {
        // The address the list returns once an add has been recorded.
        String added = "[{\"addressId\":\"d9\",\"name\":\"李四\",\"mobile\":\"13800000000\",\"province\":\"广东省\",\"city\":\"深圳市\",\"area\":\"南山区\",\"addr\":\"科技园1号\"}]";
        // The list answer depends on the recorded requests: an empty array until the add endpoint
        // has been called, then the one address d9. The add body is later expected to carry d9,
        // the value the get/id answer gives.
        backend.answer("/mall/app/goods/dtl", ok("{\"name\":\"Tea set\",\"skuId\":\"k1\",\"sellPrice\":12.5,\"dtlList\":\"[]\",\"coverUrl\":\"[\\\"" + COVER + "\\\"]\"}"))
                .answer("/mall/app/receiver/addr/list", request -> ok(backend.bodies("/mall/app/receiver/addr/add").isEmpty() ? "[]" : added))
                .answer("/mall/app/receiver/get/id", ok("\"d9\""))
                .answer("/mall/app/receiver/addr/add", ok("null"))
                .answer("/mall/app/get/order/freight", ok("\"0\""))
                .answer("/mall/app/goods/purchase", ok("{\"money\":125,\"orderId\":\"o1\",\"freight\":0}"))
                .start("u1");
        View order = exchange();
        // Waits until the order page has asked for addresses, so the no-address state checked next
        // follows the page's empty answer.
        assertTrue(waitFor(() -> !backend.bodies("/mall/app/receiver/addr/list").isEmpty()));
        assertTrue(Backend.texts(order), waitFor(() -> Backend.shows(order, "确认订单") && Backend.shows(order, "Tea set")
                && Backend.shows(order, "订单价格：125金石")));
        // The cover comes from the data address in the details answer. Once it is drawn, its width
        // must be 80 dp in pixels, rounded: 80 at density 1, 160 at density 2.
        ImageView cover = order.findViewById(R.id.iv_goods_cover);
        assertTrue(waitFor(() -> cover.getDrawable() != null));
        assertEquals(Math.round(80 * cover.getResources().getDisplayMetrics().density), cover.getWidth());
        TextView address = order.findViewById(R.id.title);
        // With no address chosen the box shows only its hint, and its text stays empty.
        assertEquals("请选择收货地址", address.getHint().toString());
        assertEquals("", address.getText().toString());

        // The address box opens the address list, empty; 新建地址 adds one there.
        TestUi.unthrottle();
        Backend.tap(order.findViewById(R.id.myMoneyLayout));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AddressListFragment));
        View list = top();
        TestUi.unthrottle();
        Backend.tap(shown(list, "新建地址"));
        // The new-address form is taken from Backend.popup rather than from the fragment stack,
        // and its fields are filled before the region is picked.
        View form = Backend.popup(activity);
        ((EditText) form.findViewById(R.id.et_address_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_address_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_address_site)).setText("科技园1号");
        Backend.tap(form.findViewById(R.id.tv_address));
        // The four taps pick positions 3, 1, 1 and 0 in turn on this same list. The resulting
        // region text must then read 广东省 深圳市 南山区粤海街道.
        ListView regions = Backend.popup(activity).findViewById(R.id.city_listview);
        for (int level : new int[]{3, 1, 1, 0}) {
            Backend.tapItem(regions, level);
        }
        assertEquals("广东省 深圳市 南山区粤海街道", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        TestUi.unthrottle();
        Backend.tap(form.findViewById(R.id.sb_address_save));
        // The add request must carry the id d9 from get/id and the areaCode 440305 that this
        // region choice yields.
        String add = backend.sent("/mall/app/receiver/addr/add").getBody().readUtf8();
        assertTrue(add, add.contains("addressId=d9") && add.contains("areaCode=440305"));

        // The new address shows in the list; picking it brings the order page back with it.
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // After the save the list is answered with the added address, so it must hold exactly one
        // row showing 李四.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1 && Backend.shows(list, "李四")));
        // Picking the row must bring the order page back on top. The checks that follow read the
        // order view captured earlier, so they require that kept page to be updated.
        Backend.tapRow(rows, 0);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof NewShoppingGoodsFragment));
        // The full address is province, city, area and addr joined without spaces. Once an address
        // is chosen, the total gains (包邮).
        assertTrue(Backend.texts(order), waitFor(() -> Backend.shows(order, "李四") && Backend.shows(order, "13800000000")
                && Backend.shows(order, "广东省深圳市南山区科技园1号") && Backend.shows(order, "订单价格(包邮)：125金石")));

        tap("提交订单", PlaceFeedbackFragment.class);
        // Exactly one purchase body is recorded for the submit.
        assertEquals(1, backend.bodies("/mall/app/goods/purchase").size());
        String bought = backend.bodies("/mall/app/goods/purchase").get(0);
        assertTrue(bought, bought.contains("goodsId=g1") && bought.contains("addressId=d9"));
    }

    @Test
    public void aPointsOnlyItemIsBoughtOnceForOneTap() throws Exception {
        // Opens the details page directly, without the setting that exchange saves. The total is
        // expected in yuan: a sellPrice of 0 shows as ¥0.0元.
        backend.answer("/mall/app/goods/dtl", ok("{\"name\":\"Tea set\",\"skuId\":\"k1\",\"sellPrice\":0,\"score\":100,\"dtlList\":\"[]\",\"coverUrl\":\"[\\\"a.png\\\"]\"}"))
                .answer("/mall/app/receiver/addr/list", ok("[{\"addressId\":\"d1\",\"name\":\"Li\",\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"addr\":\"1 Road\"}]"))
                .answer("/mall/app/get/order/freight", ok("\"0\""))
                .answer("/mall/app/goods/purchase", ok("{\"money\":0,\"orderId\":\"o1\",\"freight\":0}"))
                .start("u1");
        activity = Backend.open(ShoppingGoodsDetailsFragment.newInstance("g1", 0));
        assertTrue(waitFor(() -> Backend.shows(top(), "Tea set")));
        View order = tap("立即兑换", NewShoppingGoodsFragment.class);
        assertTrue(Backend.texts(order), waitFor(() -> Backend.shows(order, "Li") && Backend.shows(order, "订单价格(包邮)：¥0.0元")));
        tap("提交订单", PlaceFeedbackFragment.class);
        // Half a second more for a second purchase, which the tap would have sent beside the first.
        TestUi.pass(500);
        assertEquals(1, backend.bodies("/mall/app/goods/purchase").size());
        // Counts result screens among all the activity's fragments, not only the top one, so a
        // second result pushed anywhere on the stack is caught.
        long results = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PlaceFeedbackFragment).count();
        assertEquals(1, results);
    }

    @Test
    public void aCashItemIsNotBoughtUnpaidWhenItsFreightFailed() throws Exception {
        // No freight answer: the freight request gets the error envelope.
        backend.answer("/mall/app/goods/dtl", ok("{\"name\":\"Tea set\",\"skuId\":\"k1\",\"sellPrice\":12.5,\"dtlList\":\"[]\",\"coverUrl\":\"[\\\"a.png\\\"]\"}"))
                .answer("/mall/app/receiver/addr/list", ok("[{\"addressId\":\"d1\",\"name\":\"Li\",\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"addr\":\"1 Road\"}]"))
                .answer("/mall/app/goods/purchase", ok("{\"money\":125,\"orderId\":\"o1\",\"freight\":0}"))
                .start("u1");
        activity = Backend.open(ShoppingGoodsDetailsFragment.newInstance("g1", 0));
        assertTrue(waitFor(() -> Backend.shows(top(), "Tea set")));
        View order = tap("立即兑换", NewShoppingGoodsFragment.class);
        assertTrue(waitFor(() -> Backend.shows(order, "Li")));
        // Blocks until the freight request has been recorded, so the submit below comes after that
        // request has had its error answer.
        backend.sent("/mall/app/get/order/freight");
        // Gives the app time to handle the freight error before the tap.
        TestUi.pass(200);
        TestUi.unthrottle();
        Backend.tap(shown(order, "提交订单"));
        TestUi.pass(500);
        // Half a second after the tap, no purchase has been sent and the order page is still on
        // top.
        assertTrue(backend.bodies("/mall/app/goods/purchase").isEmpty());
        assertTrue(activity.getTopFragment() instanceof NewShoppingGoodsFragment);
    }

    @Test
    public void theExchangeResultOpensTheOrderWhoseButtonsReachServiceAndLogistics() throws Exception {
        // Answers kf01 as the service account, and both service buttons below must start the chat
        // activity for that account.
        backend.answer("/mall/app/goods/order/dtl", ok("{\"orderId\":\"o1\",\"status\":2,\"goodsInfo\":{\"name\":\"Cup\"},\"receiverInfo\":{\"name\":\"Li\"}}"))
                .answer("/user/user/app/member/customer/service?", "{\"status\":0,\"content\":\"kf01\"}")
                .start("u1");
        // Opens the exchange result for order o1. Its 查看 must push the order details, whose answer
        // names goods Cup.
        activity = Backend.open(ChangeFeedbackFragment.newInstance(1, "o1"));
        View order = tap("查看", NewOrderDetailsFragment.class);
        assertTrue(waitFor(() -> Backend.shows(order, "Cup")));
        for (String service : new String[]{"联系客服", "客服"}) {
            Backend.tap(shown(order, service));
            // peek only looks at the next intent and get then takes it, so the second button's
            // check sees only the intent that button started.
            assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("kf01", chat.getStringExtra("account"));
        }
        // The logistics record is a fragment pushed on the same stack, and tap's own wait checks
        // that it arrives.
        tap("物流记录", NewLogisticsrecordFragment.class);
    }

    @Test
    public void thePointsGoodsResultOpensTheOrderOrCloses() throws Exception {
        backend.start("u1");
        // The result page for order o1. 查看订单 pushes the order details, the pop must return to this
        // same result, and 完成 must finish the host activity.
        activity = Backend.open(PlaceFeedbackFragment.newInstance("", "o1"));
        ISupportFragment result = activity.getTopFragment();
        tap("查看订单", NewOrderDetailsFragment.class);
        ((SupportFragment) activity.getTopFragment()).pop();
        assertTrue(waitFor(() -> activity.getTopFragment() == result));
        Backend.tap(shown(top(), "完成"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWelfareGoodsPageListsTheGoodsPictures() throws Exception {
        // dtlList is a JSON array inside a string, and here it holds two pictures. The welfare
        // goods page's picture list must therefore hold exactly two items.
        backend.answer("/mall/app/goods/list", ok("[{\"goodsId\":\"g1\",\"name\":\"Tea card\",\"score\":100,\"validDays\":30,\"coverUrl\":\"" + COVER + "\","
                        + "\"dtlList\":\"[\\\"" + COVER + "\\\",\\\"" + COVER + "\\\"]\"}]"))
                .start("u1");
        Preference.setAppString("getScore", "500");
        activity = Backend.open(NewdiscountListFragment.newInstance());
        RecyclerView goods = top().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> Backend.shows(goods, "Tea card")));
        // Tapping the only row must push the welfare goods page, whose picture list is read right
        // after.
        Backend.tapRow(goods, 0);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof IntegralDiscountFragment));
        RecyclerView pictures = top().findViewById(R.id.rv_goods_img);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }
}
