/*
 * Robolectric tests of the coupon page reached from the person page, run against a Backend fake
 * that answers given paths with set JSON and records each request the app sends. Both tests open
 * PersonContentFragment, tap its discount entry and wait until DiscountFragment is on top before
 * reading its view. The first checks that an empty redeem code is refused with a toast and sends
 * nothing, while a typed one is posted with the user id, confirmed in a popup and followed by a
 * new fetch of page 1. The second pulls the list down and checks that the new page 1 replaces the
 * rows rather than following them.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import me.yokeyword.fragmentation.ISupportFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class DiscountFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own fake and its own record
     * of requests.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        // Stops the fake after every test, passing or failing, so nothing this test started is
        // left for the next.
        backend.stop();
    }

    @Test
    public void aRedeemedCodeIsSentAndTheCouponsAreFetchedAgain() throws Exception {
        // k1 is of type 0 with an amount and a minimum, and k2 of type 1 with a rebate, a platform
        // list and a scope, so the rows below cover both kinds of coupon text; the redeem path
        // just answers status 0.
        backend.answer("/task/coupon/app/user/coupon/list", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"couponId\":\"k1\",\"title\":\"满100减10\",\"type\":0,\"amount\":10,\"minPoint\":100,\"invalidTime\":\"2026-12-31\",\"platform\":\"0\"},"
                        + "{\"couponId\":\"k2\",\"title\":\"课程九折\",\"type\":1,\"rebate\":9,\"invalidTime\":\"2026-12-31\",\"platform\":\"1,3\",\"applicableScope\":1}]}")
                .answer("/task/coupon/app/receive/coupon", "{\"status\":0,\"msg\":\"ok\"}");
        backend.start(0);
        EmptyActivity activity = Backend.open((ISupportFragment) PersonContentFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.discount));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof DiscountFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        // Each call to sent gives the next request recorded for the path, so this reads the page's
        // first fetch, which must be page 1.
        assertEquals("1", backend.sent("/task/coupon/app/user/coupon/list").getRequestUrl().queryParameter("pageIndex"));
        RecyclerView list = page.findViewById(R.id.rv_recommend_list);
        // The answer arrives on another thread, so this waits until the adapter holds at least
        // both coupons.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        View first = Backend.row(list, 0);
        // Numbers come out with one decimal: amount 10 reads "10.0", minPoint 100 reads "
        // 满100.0元可用" with its two leading spaces, and invalidTime's dashes become dots.
        assertTrue(shows(first, "满100减10") && shows(first, "10.0") && shows(first, "  满100.0元可用") && shows(first, "有效期限：2026.12.31"));
        View second = Backend.row(list, 1);
        // The rebate row shows rebate 9 as "9.0" beside "折", and its platform list as one line of
        // text.
        assertTrue(shows(second, "9.0") && shows(second, "折") && shows(second, "限Android、PC使用"));

        Backend.tap(page.findViewById(R.id.buttonSendMessage));
        // With the field empty, tapping send only shows this toast.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to reach the fake before the check that the redeem path
        // got none.
        Thread.sleep(300);
        assertTrue(backend.bodies("/task/coupon/app/receive/coupon").isEmpty());

        ((EditText) page.findViewById(R.id.editTextMessage)).setText("ABC123");
        Backend.tap(page.findViewById(R.id.buttonSendMessage));
        String body = backend.sent("/task/coupon/app/receive/coupon").getBody().readUtf8();
        // Both the typed code and the user id must be in the form body; the body is the failure
        // message.
        assertTrue(body, body.contains("redeemCode=ABC123") && body.contains("userId=u1"));
        // The success popup shows only after the answer comes back, hence the wait.
        assertTrue(waitFor(() -> shows(Backend.popup(activity), "您的优惠券已兑换成功，请尽快使用。")));
        // Confirming the popup is what leads to the fetch awaited next.
        Backend.tap(Backend.popup(activity).findViewById(R.id.payBtn));
        // The list asks for its next page once its end shows; the redeemed code brings a fetch of page 1 again.
        while (!"1".equals(backend.sent("/task/coupon/app/user/coupon/list").getRequestUrl().queryParameter("pageIndex"))) ;
    }

    /**
     * A finger put near the top of this list, drawn 300 px down and lifted, sent through its window as a touch
     * goes. The refresh spinner then slides into place and, at the end of that slide, calls the page's refresh;
     * the slide ends in the frames a device draws, and this host draws none, so its end is called here.
     */
    private static void pull(View list) throws ReflectiveOperationException {
        // getGlobalVisibleRect returns false when none of the list is on screen, so a hidden list
        // fails here rather than taking touches meant for it.
        Rect at = new Rect();
        assertTrue(list.getGlobalVisibleRect(at));
        // The press lands 10 px below the list's visible top edge, at its horizontal centre.
        float x = at.exactCenterX(), y = at.top + 10;
        // Every event shares this down time, so the views see one gesture.
        long t = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each 30 px below the last, bring the finger 300 px below the
            // press by t + 160.
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
        }
        // The lift comes one frame later at that last point.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + 300, 0));
        ShadowLooper.idleMainLooper();
        // The list's parent is the refresh layout; its children other than the list are the
        // spinner.
        ViewGroup refresh = (ViewGroup) list.getParent();
        // onAnimationEnd is protected on View, so it is reached by reflection, and invoking it on
        // the spinner runs the spinner's own override.
        Method slideEnded = View.class.getDeclaredMethod("onAnimationEnd");
        slideEnded.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            // Each child but the list is ended, so the spinner gets the call without knowing its
            // index.
            if (refresh.getChildAt(i) != list) slideEnded.invoke(refresh.getChildAt(i));
        }
        // Lets the refresh that the call starts go out.
        ShadowLooper.idleMainLooper();
    }

    /** Pulling the coupon list down asks for page 1 again, and its coupons take the place of those shown rather than follow them. */
    @Test
    public void pullingTheCouponsDownFetchesThemAgainAndShowsEachOnce() throws Exception {
        // Page 1 always answers the two coupons and every other page an empty list, so a refresh
        // that added its rows after the old ones would leave four.
        backend.answer("/task/coupon/app/user/coupon/list", request -> "1".equals(request.getRequestUrl().queryParameter("pageIndex"))
                ? "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"couponId\":\"k1\",\"title\":\"满100减10\",\"type\":0,\"amount\":10,\"minPoint\":100,\"invalidTime\":\"2026-12-31\",\"platform\":\"0\"},"
                        + "{\"couponId\":\"k2\",\"title\":\"课程九折\",\"type\":1,\"rebate\":9,\"invalidTime\":\"2026-12-31\",\"platform\":\"1,3\",\"applicableScope\":1}]}"
                : "{\"status\":0,\"total\":2,\"content\":[]}");
        backend.start(0);
        EmptyActivity activity = Backend.open((ISupportFragment) PersonContentFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.discount));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof DiscountFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_recommend);
        RecyclerView list = page.findViewById(R.id.rv_recommend_list);
        // The adapter's data list gives the row count without depending on what is laid out.
        BaseQuickAdapter<?, ?> coupons = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals("1", backend.sent("/task/coupon/app/user/coupon/list").getRequestUrl().queryParameter("pageIndex"));
        // The list shows its end and asks for page 2, which is empty.
        assertEquals("2", backend.sent("/task/coupon/app/user/coupon/list").getRequestUrl().queryParameter("pageIndex"));
        // The first load and its spinner must be done before the pull, so the later wait cannot
        // pass on the first load.
        assertTrue(waitFor(() -> coupons.getData().size() == 2 && !refresh.isRefreshing()));

        pull(list);
        // The pull's fetch is page 1 again, not the page after the last one.
        assertEquals("1", backend.sent("/task/coupon/app/user/coupon/list").getRequestUrl().queryParameter("pageIndex"));
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
        // Still two rows, k1 then k2, so page 1's answer took the place of the rows shown.
        assertEquals(2, coupons.getData().size());
        assertTrue(shows(Backend.row(list, 0), "满100减10") && shows(Backend.row(list, 1), "课程九折"));
    }
}
