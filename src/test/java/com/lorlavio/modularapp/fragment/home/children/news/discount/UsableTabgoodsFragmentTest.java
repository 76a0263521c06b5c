/*
 * Robolectric tests of the tabbed page listing what coupon "c1" can be used on, each opening
 * UsableTabgoodsFragment and using its tab strip. The first test answers from its own
 * MockWebServer, set through the "app.url" system property, and checks that the article tab's page
 * asks for goods of type 1 for the coupon. The rest use the Backend fake: a paid small video opens
 * LivePaycouponsPopup at its price, a coupon picked there replaces the one applied by itself, and
 * the live tab, whose view the pager drops and rebuilds, still lists and pages its rooms. This
 * host draws no frames, so pager scrolls are stepped by calling computeScroll.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.view.JssSlidingTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class UsableTabgoodsFragmentTest {
    /**
     * Only the first test starts this server; close shuts it down after every test.
     */
    private final MockWebServer server = new MockWebServer();
    private final Backend backend = new Backend();

    @After
    public void close() throws Exception {
        backend.stop();
        // Clears HttpManager's state between tests, as the first test also does right after
        // changing the base URL.
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void tappingTheArticleTabShowsThatPageWhichAsksForTheCouponsArticles() throws Exception {
        // Twenty empty lists are queued before starting, one per request, so each request the tabs
        // send gets an answer with no rows.
        for (int i = 0; i < 20; i++) server.enqueue(new MockResponse().setBody("{\"status\":0,\"content\":[]}"));
        server.start();
        // The base URL is set before useDebugConfig and clearState, in the same order the other
        // tests on a plain MockWebServer use.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // Loads the page as root with coupon id "c1", which the article request must carry; idling
        // lets its fragments and tabs attach.
        activity.loadRootFragment(R.id.mContainerLayout, UsableTabgoodsFragment.newInstance("c1"));
        ShadowLooper.idleMainLooper();

        JssSlidingTabLayout tabs = activity.findViewById(R.id.tab_course);
        // getTitleView(2) is the third tab; its title has a space on each side.
        assertEquals(" 文章 ", tabs.getTitleView(2).getText().toString());
        // The strip's first child holds the tab views in order, so child 2 is the article tab.
        Backend.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_course)).getCurrentItem());
        HttpUrl asked = null;
        // Other tabs' pages ask too, so up to 50 rounds each run the main looper 200 ms and take
        // the next request within 100 ms, keeping the latest URL and stopping once one has type 1.
        for (int i = 0; i < 50 && (asked == null || !"1".equals(asked.queryParameter("type"))); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null) asked = request.getRequestUrl();
        }
        // The article request goes to goodsByType with the coupon id given at open.
        assertTrue(asked.encodedPath().endsWith("/goodsByType"));
        assertEquals("1", asked.queryParameter("type"));
        assertEquals("c1", asked.queryParameter("couponId"));
    }

    /** Taps the coupon page's small-video tab and returns that page's list. */
    private static RecyclerView smallVideoList(EmptyActivity activity) throws InterruptedException {
        JssSlidingTabLayout tabs = activity.findViewById(R.id.tab_course);
        // Child 3 is the fourth tab, the small-video one.
        Backend.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(3));
        // The pager slides to the tab's page in the frames a device draws; this host draws none, so its scroll is stepped here.
        ViewPager pager = activity.findViewById(R.id.vp_course);
        assertTrue(waitFor(() -> {
            pager.computeScroll();
            // Done once scrolled exactly three page widths, page 3 lined up in full.
            return pager.getScrollX() == 3 * pager.getWidth();
        }));
        // The small-video page is found among the top fragment's child fragments by type; get
        // throws if the pager made none.
        Fragment videos = ((Fragment) activity.getTopFragment()).getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof UsableSmallVideoFragment).findFirst().get();
        return videos.requireView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void aPaidSmallVideoOfTheCouponIsBoughtFromItsRowAtItsPrice() throws Exception {
        // v1 has a price and a vipPrice and v2 a price of 0, so one row should offer buying and
        // the other not.
        backend.answer("/task/coupon/app/get/coupon/goodsByType", Backend.ok("[{\"scenesId\":\"v1\",\"title\":\"视频A\",\"price\":100,\"vipPrice\":50},{\"scenesId\":\"v2\",\"title\":\"视频B\",\"price\":0}]"));
        backend.start(0);
        EmptyActivity activity = Backend.open(UsableTabgoodsFragment.newInstance("c1"));
        RecyclerView list = smallVideoList(activity);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // The free row has no buy button.
        assertFalse(Backend.shows(Backend.row(list, 1), "购买"));
        Backend.tap(Backend.shown(Backend.row(list, 0), "购买"));
        View pay = Backend.popup(activity);
        assertTrue(pay instanceof LivePaycouponsPopup);
        // The popup fills in its price after it shows; a price of 100 must read "10.0元".
        assertTrue(waitFor(() -> Backend.shows(pay, "10.0元")));
    }

    /** The one usable coupon is applied by itself; picking a coupon from the list then takes its place in the price rather than adding to it. */
    @Test
    public void aCouponPickedFromTheListReplacesTheOneAppliedByItself() throws Exception {
        // One paid video and one usable coupon of amount 2 with minPoint 0.
        backend.answer("/task/coupon/app/get/coupon/goodsByType", Backend.ok("[{\"scenesId\":\"v1\",\"title\":\"视频A\",\"price\":100,\"vipPrice\":50}]"))
                .answer("/task/coupon/app/user/good/available/couponList", "{\"status\":0,\"total\":1,\"content\":["
                        + "{\"couponId\":\"k1\",\"couponCode\":\"K1\",\"title\":\"减2元\",\"type\":0,\"amount\":2,\"minPoint\":0,\"invalidTime\":\"2026-12-31\",\"platform\":\"0\"}]}");
        backend.start(0);
        EmptyActivity activity = Backend.open(UsableTabgoodsFragment.newInstance("c1"));
        RecyclerView list = smallVideoList(activity);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        Backend.tap(Backend.shown(Backend.row(list, 0), "购买"));
        View pay = Backend.popup(activity);
        TextView payable = pay.findViewById(R.id.rmbprice);
        // Applied by itself, the coupon shows as "优惠券 2.0" and takes the 10.0 of the previous test
        // down to 8.0.
        assertTrue(waitFor(() -> Backend.shows(pay, "优惠券 2.0") && "8.0元".equals(payable.getText().toString())));
        // financial opens the coupon list popup over the pay popup.
        Backend.tap(pay.findViewById(R.id.financial));
        View coupons = Backend.popup(activity);
        RecyclerView rows = coupons.findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 1));
        // Picks the same coupon that was already applied.
        Backend.tapRow(rows, 0);
        assertTrue(Backend.shows(pay, "优惠券 2.0元"));
        // Still 8.0: had the pick added to the one applied, 2.0 twice would have left 6.0.
        assertEquals("8.0元", payable.getText().toString());
    }

    @Test
    public void theLiveTabStillListsItsRoomsWhenTheUserComesBackToItFromTheLastTab() throws Exception {
        // Two free rooms; the live tab is the page shown first.
        backend.answer("/task/coupon/app/get/coupon/goodsByType", Backend.ok("[{\"title\":\"直播A\",\"price\":0},{\"title\":\"直播B\",\"price\":0}]"));
        backend.start(0);
        EmptyActivity activity = Backend.open(UsableTabgoodsFragment.newInstance("c1"));
        // No tab is tapped, so the live page is found among the pager's fragments by type.
        Fragment live = ((Fragment) activity.getTopFragment()).getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof UsableLiveFragment).findFirst().get();
        RecyclerView first = live.requireView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> first.getAdapter().getItemCount() >= 2));
        assertTrue(Backend.shows(Backend.row(first, 0), "直播A"));
        RecyclerView list = liveListAfterTheLastTabAndBack(activity, live);
        // The rebuilt list may not have its adapter at once, so that is checked before its count.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        assertTrue(Backend.shows(Backend.row(list, 0), "直播A"));
        assertTrue(Backend.shows(Backend.row(list, 1), "直播B"));
    }

    /** Taps the last tab and then the live tab; three pages away the pager drops the live page's view, and makes it again on the way back. */
    private static RecyclerView liveListAfterTheLastTabAndBack(EmptyActivity activity, Fragment live) throws InterruptedException {
        JssSlidingTabLayout tabs = activity.findViewById(R.id.tab_course);
        ViewPager pager = activity.findViewById(R.id.vp_course);
        // A one-cell array lets the anonymous listener write the state the wait reads.
        int[] state = {-1};
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int now) {
                state[0] = now;
            }
        });
        // The last tab, 3, then back to tab 0.
        for (int tab : new int[]{3, 0}) {
            // Reset before each tap so an idle state left by the previous scroll cannot end the
            // wait at once.
            state[0] = -1;
            Backend.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab));
            assertTrue(waitFor(() -> {
                // Steps the scroll, since no frames come, until the pager reports idle.
                pager.computeScroll();
                return state[0] == ViewPager.SCROLL_STATE_IDLE;
            }));
            // Idle must also mean lined up: 3 widths on the way out, 0 on the way back.
            assertEquals(tab * pager.getWidth(), pager.getScrollX());
        }
        // live.requireView now gives the rebuilt view, so the list is looked up again.
        return live.requireView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void theLiveTabLoadsItsNextPageWhenScrolledToTheEndAfterTheUserComesBackToIt() throws Exception {
        backend.answer("/task/coupon/app/get/coupon/goodsByType", request -> {
            StringBuilder rooms = new StringBuilder();
            // Page 1 gets 20 rooms, 直播1-1 to 直播1-20, and any other page one room, 直播 followed by
            // its page and -1.
            int count = "1".equals(request.getRequestUrl().queryParameter("pageIndex")) ? 20 : 1;
            for (int i = 1; i <= count; i++) {
                rooms.append(i > 1 ? "," : "").append("{\"title\":\"直播").append(request.getRequestUrl().queryParameter("pageIndex")).append('-').append(i).append("\",\"price\":0}");
            }
            return Backend.ok("[" + rooms + "]");
        });
        backend.start(0);
        EmptyActivity activity = Backend.open(UsableTabgoodsFragment.newInstance("c1"));
        Fragment live = ((Fragment) activity.getTopFragment()).getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof UsableLiveFragment).findFirst().get();
        RecyclerView first = live.requireView().findViewById(R.id.mRecyclerView);
        // All 20 rooms of page 1 are listed before leaving the tab.
        assertTrue(waitFor(() -> first.getAdapter().getItemCount() >= 20));
        RecyclerView list = liveListAfterTheLastTabAndBack(activity, live);
        // Scrolled to the end, the list asks for page 2 and adds its room.
        assertTrue(waitFor(() -> {
            // Each try scrolls to the current last row, so once page 2 arrives its room is brought
            // into view and found.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Backend.shows(list, "直播2-1");
        }));
    }
}
