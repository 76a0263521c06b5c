/*
 * Covers the points-exchange flow for goods g1: the details page, the exchange sheet with SKU and
 * quantity, the order page with address, freight and total, and the pre-order sent on confirm. A
 * MockWebServer routes every path through body, which builds its answers from the price and
 * freight fields, so each test sets those fields before opening the page. Purchase and freight
 * requests are recorded. popup opens the page the way the app does and shows the sheet, and
 * exchange continues from there to the order page. The last test uses the Backend helper instead,
 * with no answers registered.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import static com.lorlavio.modularapp.start.TestUi.pass;
import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.ChangeFeedbackFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewOrderForGoodsFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
public class StoreGoodsDetailsFragmentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each purchase is stored as path + "&" + form body.
     */
    private final List<String> preOrders = new CopyOnWriteArrayList<>();
    /**
     * Freight request paths, query included, so the quantity sent can be checked.
     */
    private final List<String> freights = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        // Runs before and after each test. Clearing getScore, the token and HttpManager state and
        // shutting the server keeps one test's sign-in and preferences out of the next.
        unthrottle();
        Preference.setAppString("getScore", "");
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    /** The goods' price and freight in yuan; no freight answers the freight request with an error. */
    private String price = "12.5", freight = "8";

    /**
     * Picks the answer by path prefix. The goods has score 100, lowestNum 2 and limits 9, its one
     * SKU k1 carries the same price, and the one address is a1. A null freight, or any other path,
     * gets status 500.
     */
    private String body(String path) {
        if (path.startsWith("/mall/app/goods/dtl")) {
            // price is spliced in without quotes, so it must be a valid JSON number such as 12.5
            // or 0; the SKU list below quotes it as a string.
            return "{\"status\":0,\"content\":{\"name\":\"Tea set\",\"spuId\":\"s1\",\"score\":100,\"sellPrice\":" + price + ",\"lowestNum\":2,\"limits\":9}}";
        }
        if (path.startsWith("/mall/app/sku/list")) return "{\"status\":0,\"content\":{\"skuList\":[{\"skuId\":\"k1\",\"sellPrice\":\"" + price + "\"}]}}";
        if (path.startsWith("/mall/app/receiver/addr/list")) {
            return "{\"status\":0,\"content\":[{\"addressId\":\"a1\",\"name\":\"Li\",\"mobile\":\"13800001111\",\"province\":\"Zhejiang\",\"city\":\"Hangzhou\",\"area\":\"Xihu\",\"addr\":\"No.1\"}]}";
        }
        if (path.startsWith("/mall/app/get/order/freight") && freight != null) return "{\"status\":0,\"content\":\"" + freight + "\"}";
        // The purchase answer is the same whatever the price: money 0, order o1, freight 0.
        if (path.startsWith("/mall/app/goods/purchase")) return "{\"status\":0,\"content\":{\"money\":0,\"orderId\":\"o1\",\"freight\":0}}";
        return "{\"status\":500,\"msg\":\"-\"}";
    }

    /** Goods g1's page, opened as the app opens it, and its exchange up to the order page. */
    private EmptyActivity exchange() throws Exception {
        // The sheet is already shown; its payBtn is found through the window's decor view.
        EmptyActivity activity = popup();
        Backend.tap(activity.getWindow().getDecorView().findViewById(R.id.payBtn));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Goods g1's page, opened as the app opens it, with its exchange sheet (SKU and quantity) shown. */
    private EmptyActivity popup() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/mall/app/goods/purchase")) preOrders.add(request.getPath() + "&" + request.getBody().readUtf8());
                if (request.getPath().startsWith("/mall/app/get/order/freight")) freights.add(request.getPath());
                return new MockResponse().setBody(body(request.getPath()));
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
        // Set to 500 before the page opens; the goods' score is 100.
        Preference.setAppString("getScore", "500");
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, StoreGoodsDetailsFragment.TAG);
        bundle.putString("goodId", "g1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        TextView goods = activity.findViewById(R.id.tv_goods_title);
        assertTrue(waitFor(() -> "Tea set".contentEquals(goods.getText())));
        // At least two requests have reached the server before the exchange tap, and 100 ms more
        // of looper time runs what they queued.
        assertTrue(waitFor(() -> server.getRequestCount() >= 2));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Backend.tap(activity.findViewById(R.id.sb_goods_exchange));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void exchangingGoodsShowsTheOrderWithAddressAndTotalAndOnConfirmSendsThePreOrder() throws Exception {
        EmptyActivity activity = exchange();
        List<androidx.fragment.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
        View order = shown.get(shown.size() - 1).getView();
        assertTrue(shown.get(shown.size() - 1) instanceof NewOrderForGoodsFragment);
        TextView address = order.findViewById(R.id.title);
        TextView total = order.findViewById(R.id.rmbprice);
        // 100 is the goods' score. 33 is the price 12.5 times quantity 2, which is 25, plus
        // freight 8.
        assertTrue(waitFor(() -> "100积分+¥33元".contentEquals(total.getText())));
        assertEquals("ZhejiangHangzhouXihuNo.1", address.getText().toString());
        assertEquals("Li", ((TextView) order.findViewById(R.id.comment_count)).getText().toString());
        unthrottle();
        Backend.tap(order.findViewById(R.id.buttonSendMessage));
        assertTrue(waitFor(() -> !preOrders.isEmpty()));
        // num=2 equals lowestNum, since the quantity was not edited.
        for (String pair : new String[]{"userId=u1", "goodsId=g1", "num=2", "skuId=k1", "addressId=a1"}) {
            assertTrue(preOrders.get(0), preOrders.get(0).contains(pair));
        }
    }

    @Test
    public void aFreeItemIsPreOrderedOnceForOneTap() throws Exception {
        // A zero price and zero freight leave only the score, so the total reads just 100积分.
        price = "0";
        freight = "0";
        EmptyActivity activity = exchange();
        View order = ((androidx.fragment.app.Fragment) activity.getTopFragment()).getView();
        // Backend.texts(order) serves as the failure message.
        assertTrue(Backend.texts(order), waitFor(() -> Backend.shows(order, "100积分")));
        unthrottle();
        Backend.tap(order.findViewById(R.id.buttonSendMessage));
        // Nothing to pay: the one pre-order leads straight to the result, once.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof ChangeFeedbackFragment));
        // After 500 ms more, a second pre-order or a second result page would have had time to
        // appear before the counts below.
        pass(500);
        assertEquals(1, preOrders.size());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChangeFeedbackFragment).count());
    }

    @Test
    public void aClearedOrTooSmallQuantityIsRefusedOnTheSheet() throws Exception {
        EmptyActivity activity = popup();
        View sheet = activity.getWindow().getDecorView();
        EditText quantity = sheet.findViewById(R.id.editTextMessage);
        // An empty field and 1 are both below lowestNum 2, so each must raise the same toast and
        // leave the order page unopened.
        for (String typed : new String[]{"", "1"}) {
            quantity.setText(typed);
            Backend.tap(sheet.findViewById(R.id.payBtn));
            ShadowLooper.idleMainLooper();
            assertEquals("小于起购数量", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.getTopFragment() instanceof NewOrderForGoodsFragment);
            // Clearing the toast makes the second round's check see only its own toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void anotherAddressAsksTheFreightForTheOrderedQuantity() throws Exception {
        EmptyActivity activity = exchange();
        View order = ((androidx.fragment.app.Fragment) activity.getTopFragment()).getView();
        // The order page's first freight request must arrive before the address is changed.
        assertTrue(waitFor(() -> !freights.isEmpty()));
        unthrottle();
        Backend.tap(order.findViewById(R.id.myMoneyLayout));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AddressListFragment));
        RecyclerView rows = ((androidx.fragment.app.Fragment) activity.getTopFragment()).getView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // Emptied so that only requests made after picking the address count.
        freights.clear();
        Backend.tapRow(rows, 0);
        // The freight request for the newly picked address must carry quantity 2 in its query.
        assertTrue(freights.toString(), waitFor(() -> freights.stream().anyMatch(path -> path.contains("num=2"))));
    }

    @Test
    public void aPricedOrderWhoseFreightFailedGoesOnToPaymentNotToTheResult() throws Exception {
        // With freight null, body answers the freight path with status 500.
        freight = null;
        EmptyActivity activity = exchange();
        View order = ((androidx.fragment.app.Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> !freights.isEmpty()));
        // Gives the failed freight answer time to be handled before the confirm tap.
        pass(200);
        unthrottle();
        Backend.tap(order.findViewById(R.id.buttonSendMessage));
        assertTrue(waitFor(() -> !preOrders.isEmpty()));
        pass(500);
        // The purchase answer is the same money 0 as in the free case, yet with price 12.5 the
        // order page must stay on top rather than give way to ChangeFeedbackFragment.
        assertTrue(activity.getTopFragment() instanceof NewOrderForGoodsFragment);
    }

    @Test
    public void exchangeTappedWhileTheGoodsFailedToLoadKeepsThePage() throws Exception {
        // No answers are registered here, and the page opens without goods details.
        Backend backend = new Backend();
        backend.start("u1");
        Preference.setAppString("getScore", "500");
        // Opened through newInstance and Backend.open rather than the intent that popup uses.
        EmptyActivity activity = Backend.open(StoreGoodsDetailsFragment.newInstance("g1"));
        pass(200);
        Backend.tap(activity.findViewById(R.id.sb_goods_exchange));
        ShadowLooper.idleMainLooper();
        // The exchange tap must leave StoreGoodsDetailsFragment on top.
        assertTrue(activity.getTopFragment() instanceof StoreGoodsDetailsFragment);
        backend.stop();
    }
}
