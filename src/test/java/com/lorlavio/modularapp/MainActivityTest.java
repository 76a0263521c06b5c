/*
 * Drives MainActivity under Robolectric from a first launch to the home page. The first launch
 * shows the terms page, and agreeing starts MainActivity again, which the test builds from the
 * started intent. The home tests run against a MockWebServer that answers the home-page,
 * page-content, follow and feature-switch endpoints and records every request URL in asked. The
 * app is pointed at that server through the app.url property followed by URLConfig.useDebugConfig.
 * Asynchronous results are checked by asserting what waitFor returns.
 */
package com.lorlavio.modularapp;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.fragment.home.NewHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.market.AgreementFragment;
import com.lorlavio.modularapp.fragment.home.children.market.MarketFragment;
import com.lorlavio.modularapp.fragment.home.children.news.NewsCustomFragment;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;
import com.lorlavio.modularapp.im.main.fragment.IMMainFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.view.JssFixTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MainActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and its
     * own record of requests.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because the dispatcher adds URLs on the server's threads while the test thread
     * streams over the list inside waitFor.
     */
    private final List<HttpUrl> asked = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        // Resets HttpManager after each test; agreeAndOpenHome also resets it before its launch,
        // so each home run starts from cleared state.
        HttpManager.clearState();
        server.shutdown();
    }

    /**
     * Runs pending main-looper work first so fragment transactions committed during setup have
     * taken effect, then returns whatever fragment sits in R.id.container.
     */
    private static Fragment top(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void agreeingToTheTermsOpensTheHomePage() {
        // Before the BaseFragment flag is set, the first launch is expected to show
        // AgreementFragment.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(top(first) instanceof AgreementFragment);

        // The agree button sets the app flag named BaseFragment and starts MainActivity again;
        // Robolectric only records that intent, so the test builds the next activity from it by
        // hand.
        Backend.tap(top(first).requireView().findViewById(R.id.tv_course_purchased));
        assertTrue(Preference.getAppFlag("BaseFragment"));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(top(home) instanceof NewHomeFragment);
    }

    @Test
    public void decliningTheTermsLeavesTheApp() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The decline button finishes the activity and leaves the BaseFragment flag unset.
        Backend.tap(top(first).requireView().findViewById(R.id.tv_course_presentation));
        assertTrue(first.isFinishing());
        assertFalse(Preference.getAppFlag("BaseFragment"));
    }

    /** A fresh start, agreeing to the terms, and the home page that opens then, against the backend's answers. */
    private MainActivity agreeAndOpenHome() throws Exception {
        // Routes by path prefix. getPages answers two pages with ids 7 and 9, getPageContent
        // answers one column section holding one item with followFlag 0, follow answers an empty
        // success, and the function switch answers situation 1. Any other request gets a body with
        // status 500.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getRequestUrl());
                String path = request.getPath();
                if (path.startsWith("/spcolumn/app/home/getPages?")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":[{\"pageId\":7,\"title\":\"精选\"},{\"pageId\":9,\"title\":\"快讯\"}]}");
                }
                if (path.startsWith("/spcolumn/app/home/getPageContent?")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"pageSet\":[{\"scenesId\":7,\"stylize\":1,\"showTitle\":true,"
                            + "\"showMore\":false,\"listId\":null,\"title\":\"专栏\",\"data\":[{\"contentId\":\"sc1\",\"spcolumnId\":\"sc1\",\"spcolumnName\":\"老王专栏\",\"followFlag\":0}]}]}}");
                }
                // Matched on the encoded path instead of a prefix of the full path, so the follow
                // call is served whatever query string it carries.
                if (request.getRequestUrl().encodedPath().equals("/spcolumn/app/spcolumn/follow")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":\"\"}");
                }
                if (path.startsWith("/jss.support/app/functionSwitch/get")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"situation\":1}}");
                }
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        // app.url is set to the server's root before useDebugConfig runs, so the debug
        // configuration applied next uses this server's address.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // The same two-step launch as the agreement test: tap agree on the first activity, then
        // build the activity from the intent it started.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.tap(top(first).requireView().findViewById(R.id.tv_course_purchased));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    /** Whether the feed asked the backend for the page with this id. */
    private boolean askedForPage(String pageId) throws InterruptedException {
        // True once a recorded getPageContent call carries this pageId query parameter, for
        // example pageId=7 for the first tab.
        return waitFor(() -> asked.stream().anyMatch(url -> url.encodedPath().equals("/spcolumn/app/home/getPageContent")
                && pageId.equals(url.queryParameter("pageId"))));
    }

    @Test
    public void theFeedTabsShowTheTitlesOfTheHomePagesAndAskEachPageByItsId() throws Exception {
        MainActivity home = agreeAndOpenHome();
        JssFixTabLayout tabs = home.findViewById(R.id.mTabLayout);
        // Two tabs are expected, titled in the order getPages returned them. The first page (id 7)
        // is requested without any tap.
        assertTrue(waitFor(() -> tabs.getTabCount() == 2 && "精选".contentEquals(tabs.getTitleView(0).getText())));
        assertEquals("快讯", tabs.getTitleView(1).getText().toString());
        assertTrue(askedForPage("7"));

        // Tapping the second tab, through the parent of its title view, should make the feed
        // request page 9.
        Backend.tap(((View) tabs.getTitleView(1).getParent()));
        assertTrue(askedForPage("9"));
    }

    @Test
    public void eachBottomTabShowsItsPageAlone() throws Exception {
        MainActivity home = agreeAndOpenHome();
        BottomNavigationView tabs = home.findViewById(R.id.bottomNavigationView);
        // The bottom navigation is waited on until it is visible. The fragment in the container at
        // that point is the home page, and its child fragments are checked after each tap.
        assertTrue(waitFor(() -> tabs.getVisibility() == View.VISIBLE));
        Fragment homePage = top(home);

        // Paired arrays: tap i must leave only class shown[i] visible. ic_new is tapped twice in a
        // row to check that a second tap on the selected tab keeps its page shown.
        int[] taps = {R.id.optional, R.id.ic_new, R.id.ic_new, R.id.market, R.id.person};
        Class<?>[] shown = {IMMainFragment.class, NewsCustomFragment.class, NewsCustomFragment.class, MarketFragment.class, PersonContentFragment.class};
        for (int i = 0; i < taps.length; i++) {
            Backend.tap(tabs.findViewById(taps[i]));
            ShadowLooper.idleMainLooper();
            for (Fragment page : homePage.getChildFragmentManager().getFragments()) {
                // For every child page, being shown must equal being the expected class. The
                // message names the page and the tap index, for example "after tap 2".
                assertEquals(page + " after tap " + i, page.getClass() == shown[i], page.getView().isShown());
            }
        }
    }

    @Test
    public void theMarkets搜索OpensTheWebSearchWhose返回LeavesIt() throws Exception {
        MainActivity home = agreeAndOpenHome();
        BottomNavigationView tabs = home.findViewById(R.id.bottomNavigationView);
        assertTrue(waitFor(() -> tabs.getVisibility() == View.VISIBLE));
        Backend.tap(tabs.findViewById(R.id.market));
        // The market page's search button is expected to carry this label. Tapping it starts
        // NewWebViewActivity with a url extra ending in #/search.
        TextView search = home.findViewById(R.id.search_btn);
        assertEquals("搜索", search.getText().toString());
        Backend.tap(search);
        Intent web = shadowOf(home).getNextStartedActivity();
        // The url extra is also the failure message, so a wrong address appears in the report.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("#/search"));
        NewWebViewActivity page = Robolectric.buildActivity(NewWebViewActivity.class, web).setup().get();
        // Taps the view that Backend.shown returns for that label in the web page's decor view;
        // the activity is then expected to be finishing.
        Backend.tap(Backend.shown(page.getWindow().getDecorView(), "返回"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void followingAColumnFromTheFeedInTheFirstRunAfterAgreeingShowsItsToast() throws Exception {
        MainActivity home = agreeAndOpenHome();
        RecyclerView list = home.findViewById(R.id.rv_recommend_list);
        // Waits for the row at adapter position 1 and then for its album_name view, so the follow
        // button is tapped on a bound row.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(waitFor(() -> row.findViewById(R.id.album_name) != null));

        Backend.tap(row.findViewById(R.id.attention_bt));
        // The follow call is matched by path. The dispatcher's empty success should then lead to
        // the toast text checked on the next line.
        assertTrue(waitFor(() -> asked.stream().anyMatch(url -> url.encodedPath().equals("/spcolumn/app/spcolumn/follow"))));
        assertTrue(waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}
