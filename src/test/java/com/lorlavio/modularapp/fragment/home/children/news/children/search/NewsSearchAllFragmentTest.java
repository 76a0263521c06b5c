/*
 * Tests the search screen: a keyword typed into the box and submitted with the search action must
 * reach the tabs' searches, fill their lists and route taps from them. The first test wires a
 * MockWebServer by hand, points the app at it through the app.url property and saves a signed-in
 * user u1. The other tests use the scripted Backend. searchTab is their shared path: wait for
 * seven child pages, search K线, switch tab if one is named, then wait for that page's list to
 * reach a row count.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import static com.lorlavio.modularapp.start.TestUi.settle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.view.SearchEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NewsSearchAllFragmentTest {
    /**
     * Started only by the first test, but shut down after every test together with the backend.
     */
    private final MockWebServer server = new MockWebServer();
    private final Backend backend = new Backend();

    @After
    public void close() throws Exception {
        // Cleared here as well as after app.url is set, so client state built for this test's
        // server is not carried into the next test.
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    /**
     * Matches a TextView's whole text, searching children depth first. It stops at any view that
     * is not VISIBLE, so text inside a hidden parent never counts.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theKeywordGoesToTheCourseSearchAndItsResultsShow() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path other than the course search gets status 500. Only the course page's
                // request can then succeed and fill a list.
                return new MockResponse().setBody(!request.getPath().startsWith("/spcolumn/app/spcolumn/searchCourseList?") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"content\":[{\"courseId\":\"c1\",\"courseName\":\"K线入门\",\"spcolumnName\":\"老王专栏\"},{\"courseId\":\"c2\",\"courseName\":\"K线进阶\",\"spcolumnName\":\"老李专栏\"}]}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        // The property is set before the debug config is chosen, and the HTTP state is cleared
        // after it, so the next requests are built with this server's address.
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        // A saved token holding user u1, together with the signed-in flag, makes this a logged-in
        // user.
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        NewsSearchAllFragment search = NewsSearchAllFragment.newInstance();
        activity.loadRootFragment(R.id.mContainerLayout, search);
        // Runs pending main-looper work so the fragment's views and child pages are created before
        // the wait.
        ShadowLooper.idleMainLooper();
        // The course page is one of the seven child pages, so the keyword is typed only after all
        // of them exist.
        assertTrue(waitFor(() -> search.getChildFragmentManager().getFragments().size() == 7));
        SearchEditText box = activity.findViewById(R.id.search_edit_text);
        box.setText("K线");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecordedRequest request;
        // Other tabs send their own searches too, so requests are taken one by one, each with a
        // five-second wait, until the course search arrives.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/spcolumn/app/spcolumn/searchCourseList?"));
        // The course search must ask for the first page of 20 rows, with the keyword as content.
        assertEquals("K线", request.getRequestUrl().queryParameter("content"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageIndex"));
        assertEquals("20", request.getRequestUrl().queryParameter("pageSize"));
        Fragment courses = null;
        for (Fragment page : search.getChildFragmentManager().getFragments()) {
            if (page instanceof SearchCourseFragment) courses = page;
        }
        RecyclerView list = courses.getView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // The row helper binds rows directly, so both positions are checked whether or not the
        // list has laid them out.
        assertTrue(shows(row(list, 0), "K线入门") && shows(row(list, 0), "老王专栏"));
        assertTrue(shows(row(list, 1), "K线进阶"));
    }

    @Test
    public void aPaidVideoFoundIsBoughtWithIts购买() throws Exception {
        // The video is charged and not yet bought, so its row's button must read 购买.
        backend.answer("/spcolumn/app/spcolumn/searchSmallVideoList", "{\"status\":0,\"content\":[{\"smallVideoId\":\"v1\",\"title\":\"K线视频\","
                        + "\"isCharge\":1,\"isBuy\":0,\"price\":100,\"updateDate\":\"2026-12-01 10:00:00\"}]}")
                .answer("/spcolumn/app/small/video/BuySmallVideo", "{\"status\":0,\"msg\":\"ok\"}")
                .start(50);
        JssUserManager.setBindingMobile(true);
        EmptyActivity activity = Backend.open(NewsSearchAllFragment.newInstance());
        RecyclerView list = searchTab(activity, "小视频", SearchSmallVideoFragment.class, 1);
        View buy = Backend.row(list, 0).findViewById(R.id.publish_pay_btn);
        assertEquals("购买", ((TextView) buy).getText().toString());
        Backend.tap(buy);
        // 购买 opens a popup whose send button confirms, and the buy request must then carry v1.
        Backend.tap(Backend.popup(activity).findViewById(R.id.buttonSendMessage));
        assertTrue(backend.sent("/spcolumn/app/small/video/BuySmallVideo").getBody().readUtf8().contains("smallVideoId=v1"));
    }

    @Test
    public void aGuestTappingAVipLiveRoomOfTheLiveTabGetsTheSignInScreen() throws Exception {
        // Started without a user id, unlike the signed-in tests, so this test runs as a guest.
        backend.answer("/live/app/live/list", Backend.ok("[{\"liveId\":\"l1\",\"name\":\"K线直播\",\"vipRoom\":true,\"status\":2}]")).start();
        EmptyActivity activity = Backend.open(NewsSearchAllFragment.newInstance());
        RecyclerView list = searchTab(activity, "直播", SearchLiveFragment.class, 1);
        Backend.tapRow(list, 0);
        // A guest's tap on a VIP room must push the phone sign-in screen.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof SignInByPhoneFragment));
    }

    @Test
    public void aGuestTappingAVipLiveRoomOfTheAllTabGetsTheSignInScreen() throws Exception {
        backend.answer("/spcolumn/app/spcolumn/searchAll", Backend.ok(LIVE_FOUND)).start();
        EmptyActivity activity = Backend.open(NewsSearchAllFragment.newInstance());
        RecyclerView list = searchAllTab(activity);
        // Row 1 is the room: with LIVE_FOUND, row 0 is the live section's title and row 2 its
        // foot.
        Backend.tapRow(list, 1);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof SignInByPhoneFragment));
    }

    @Test
    public void theAllTabTitlesEachTypeAndItsViewAllRowOpensThatTypesTab() throws Exception {
        backend.answer("/spcolumn/app/spcolumn/searchAll", Backend.ok(LIVE_FOUND)).start();
        EmptyActivity activity = Backend.open(NewsSearchAllFragment.newInstance());
        RecyclerView list = searchAllTab(activity);
        assertTrue(Backend.texts(Backend.row(list, 0)), Backend.shows(Backend.row(list, 0), "直播"));
        View foot = Backend.row(list, 2);
        // The foot shows the count of 3 from the answer, not the one room listed. Non-breaking
        // spaces are turned into plain spaces before comparing.
        assertEquals("查看全部  3  条结果", ((TextView) foot.findViewById(R.id.search_all_type_foot_msg)).getText().toString().replace('\u00A0', ' '));
        Backend.tap(foot);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Tapping the foot switches the pager, and once it settles page 3 must be current.
        settle(pager);
        assertEquals(3, pager.getCurrentItem());
    }

    /** The 综合 search's answer: one VIP live room of three found. */
    private static final String LIVE_FOUND = "{\"liveData\":{\"count\":3,\"data\":[{\"liveId\":\"l1\",\"name\":\"K线直播\",\"vipRoom\":true,\"status\":2}]}}";

    /** Searches K线 from the open search screen and returns the 综合 tab's list once it shows the live section: title, room, foot. */
    private static RecyclerView searchAllTab(EmptyActivity activity) throws InterruptedException {
        // Three rows: the live section's title, its one room and its foot.
        return searchTab(activity, null, SearchAllFragment.class, 3);
    }

    /** Searches K线 from the open search screen, opens the tab of that word (none: the 综合 tab, shown first) and returns its page's list once it holds that many rows. */
    private static RecyclerView searchTab(EmptyActivity activity, String tab, Class<? extends Fragment> page, int rows) throws InterruptedException {
        // The search screen must already be on top when this runs.
        Fragment search = (Fragment) activity.getTopFragment();
        assertTrue(waitFor(() -> search.getChildFragmentManager().getFragments().size() == 7));
        SearchEditText box = activity.findViewById(R.id.search_edit_text);
        box.setText("K线");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        if (tab != null) {
            // The tab's word is found as a text view, and the tap goes to its parent.
            Backend.tap((View) Backend.shown(activity.findViewById(R.id.mTabLayout), tab).getParent());
            // Lets the pager finish switching before the page's list is looked up.
            settle(activity.findViewById(R.id.view_pager));
        }
        // Takes the first child page of the asked class; get throws if no page matches.
        RecyclerView list = search.getChildFragmentManager().getFragments().stream()
                .filter(page::isInstance).findFirst().get().getView().findViewById(R.id.mRecyclerView);
        // Waits for at least that many rows, so extra rows do not fail the wait.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= rows));
        return list;
    }

    /** The row the list's own adapter binds at this position. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound instead of using a laid-out child, so any position can
        // be read without scrolling. The returned view is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
