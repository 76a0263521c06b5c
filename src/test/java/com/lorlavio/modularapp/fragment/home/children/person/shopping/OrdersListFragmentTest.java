/*
 * Covers the user's order list: how each order is shown, the detail flow for a shipped order, and
 * the retry of a failed page. The first test drives a MockWebServer directly. The other two use
 * the Backend helper, which registers answers by path prefix and opens the fragment. text binds an
 * adapter position into a fresh view holder, so a row can be read whether or not it is laid out.
 * Each test signs in as u1, and the list is asked for with userId and a pageIndex that starts at
 * 1.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class OrdersListFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    /**
     * Creates and binds a new holder for position instead of reading a laid-out child, so rows off
     * screen work too. Returns the text, or null when the view is GONE or INVISIBLE, so a null in
     * an assertion means the view is hidden.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        TextView view = holder.itemView.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void listsTheUsersOrdersWithTheirPriceAndTheStateOfEach() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the list path is answered. Order o1 (payStyle 0, orderStatus 1) must read
                // 未支付, and o2 (payStyle 1, orderStatus 4) must read 已发货; total 2 matches the two
                // items.
                return new MockResponse().setBody(!request.getPath().startsWith("/exmall/app/mygoods/list?") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"total\":2,\"content\":[{\"orderId\":\"o1\",\"name\":\"Cup\",\"totalPrice\":120,\"payStyle\":0,\"orderStatus\":1},"
                        + "{\"orderId\":\"o2\",\"name\":\"Pen\",\"totalPrice\":30.5,\"payStyle\":1,\"orderStatus\":4}]}");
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
        activity.loadRootFragment(R.id.mContainerLayout, OrdersListFragment.newInstance());
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Polls up to 1500 times, sleeping 10 ms and advancing the looper 10 ms each round, about
        // 15 seconds in all, until both orders are in the adapter.
        for (int i = 0; i < 1500 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals("Cup", text(list, 0, R.id.title));
        // The two rows show their price in different views: 120 appears as "120.0" in
        // tv_goods_price for payStyle 0, and 30.5 appears as "¥30.5" in comment_count for payStyle
        // 1.
        assertEquals("120.0", text(list, 0, R.id.tv_goods_price));
        assertEquals("未支付", text(list, 0, R.id.mb_open_vip));
        assertEquals("Pen", text(list, 1, R.id.title));
        assertEquals("¥30.5", text(list, 1, R.id.comment_count));
        assertEquals("已发货", text(list, 1, R.id.mb_open_vip));
        // Requests are taken in arrival order, and any that are not for the list are skipped.
        // takeRequest returns null when nothing arrives within five seconds.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/exmall/app/mygoods/list?")) request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("u1", request.getRequestUrl().queryParameter("userId"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageIndex"));
    }

    @Test
    public void aShippedOrderCopiesItsTrackingNumberReachesServiceAndConfirmsReceipt() throws Exception {
        Backend backend = new Backend()
                .answer("/exmall/app/mygoods/list?", "{\"status\":0,\"total\":1,\"content\":[{\"orderId\":\"o2\",\"name\":\"Pen\",\"payStyle\":0,\"orderStatus\":4}]}")
                .answer("/mall/app/goods/order/dtl", Backend.ok("{\"orderStatus\":4,\"payStyle\":0,\"receiving\":{\"addressee\":\"Li\"},\"goodMsg\":{\"name\":\"Pen\"},"
                        + "\"logisticsData\":{\"billId\":\"SF123\",\"company\":\"SF\",\"countdown\":\"90000\"}}"))
                .answer("/exmall/app/order/confirm", Backend.ok("null"));
        backend.start("u1");
        EmptyActivity activity = Backend.open(OrdersListFragment.newInstance());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Tapping the row must push OrderDetailsFragment onto the activity's stack.
        Backend.tapRow(list, 0);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof OrderDetailsFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> Backend.shows(page, "已发货")));
        Backend.tap(Backend.shown(page, "复制运单号"));
        // The copy button must put the bill id SF123 on the system clipboard.
        assertEquals("SF123", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        Backend.tap(Backend.shown(page, "客服联系"));
        // The service button opens a popup that offers 呼叫客服; guanbi closes the popup before the
        // receipt tap.
        assertTrue(Backend.shows(Backend.popup(activity), "呼叫客服"));
        Backend.tap(Backend.popup(activity).findViewById(R.id.guanbi));
        Backend.tap(Backend.shown(page, "确认收货"));
        // The form of the confirm request must name orderId=o2.
        assertTrue(backend.sent("/exmall/app/order/confirm").getBody().readUtf8().contains("orderId=o2"));
        // After confirming, the page's state label must switch to 已收货 and the confirm button must
        // disappear.
        assertTrue(waitFor(() -> Backend.shows(page, "已收货")));
        assertFalse(Backend.shows(page, "确认收货"));
        backend.stop();
    }

    @Test
    public void aRetriedFailedPageAsksForThatPageAgainAndListsItsOrders() throws Exception {
        // Page 1 holds 20 orders; page 2 fails the first time it is asked for, then holds one order.
        AtomicInteger pageTwoAsked = new AtomicInteger();
        // Page indexes in the order they were asked for, filled on the server thread.
        List<String> pages = new CopyOnWriteArrayList<>();
        // The answer function is called for each request to the list path and picks its reply by
        // pageIndex.
        Backend backend = new Backend().answer("/exmall/app/mygoods/list?", request -> {
            String page = request.getRequestUrl().queryParameter("pageIndex");
            pages.add(page);
            if ("1".equals(page)) {
                StringBuilder orders = new StringBuilder();
                for (int i = 1; i <= 20; i++) {
                    orders.append(i > 1 ? "," : "").append("{\"orderId\":\"o").append(i).append("\",\"name\":\"Cup ").append(i).append("\",\"orderStatus\":1}");
                }
                return "{\"status\":0,\"total\":21,\"content\":[" + orders + "]}";
            }
            // The && evaluates incrementAndGet only for page 2, so the count covers page-2
            // requests alone. The first one gets status 500; the second and any later ones get the
            // single order o21.
            return "2".equals(page) && pageTwoAsked.incrementAndGet() > 1
                    ? "{\"status\":0,\"total\":21,\"content\":[{\"orderId\":\"o21\",\"name\":\"Pen 21\",\"orderStatus\":4}]}"
                    : "{\"status\":500,\"msg\":\"-\"}";
        });
        backend.start("u1");
        EmptyActivity activity = Backend.open(OrdersListFragment.newInstance());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // 21 rows are the 20 orders of page 1 plus one footer row at position 20.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 21));
        // Scrolled to the end, the list asks for page 2, which fails: the footer offers a retry.
        assertTrue(waitFor(() -> Backend.shows(Backend.row(list, 20), "加载失败，点击重试")));
        // So far exactly page 1 and then page 2 have been asked for, so the failed page was not
        // asked for again without a tap.
        assertEquals(Arrays.asList("1", "2"), pages);
        // Tapping the footer row is the retry.
        Backend.tap(Backend.row(list, 20));
        // The third request must again be for page 2, not page 3.
        assertTrue(waitFor(() -> pages.size() == 3));
        assertEquals("2", pages.get(2));
        // 22 rows means 21 orders plus one more row, with o21 now at position 20.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 22));
        assertEquals("Pen 21", text(list, 20, R.id.title));
        backend.stop();
    }
}
