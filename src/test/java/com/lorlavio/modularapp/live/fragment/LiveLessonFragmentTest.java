/*
 * Robolectric tests that open LiveLessonFragment against a MockWebServer and check both the
 * request it makes and what it shows. Each test installs a dispatcher that answers only the path
 * under test with canned JSON and gives every other path a status 500 body. Each test also points
 * the app at the server through the app.url property and the debug URL config, and stores a
 * signed-in user u1 before the fragment is created. The reply is applied through the main looper,
 * so the tests poll, idling that looper between sleeps, until the list's adapter is set.
 */
package com.lorlavio.modularapp.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LiveLessonFragmentTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server,
     * which stop shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // clearState is static on HttpManager, so what it resets is shared between tests; each
        // test also calls it before the fragment is opened.
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void thePlaybacksOfTheRoomAreAskedForAndShown() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the playback history path gets content: two week groups, the first with
                // totalLessons 3, both with empty lesson lists. Any other request the fragment
                // makes gets status 500.
                return new MockResponse().setBody(request.getPath().startsWith("/live/app/live/history/view?")
                        ? "{\"status\":0,\"content\":[{\"title\":\"Week 1\",\"type\":2,\"totalLessons\":3,\"lessons\":[]},{\"title\":\"Week 2\",\"type\":2,\"lessons\":[]}]}"
                        : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        // server.url("/") is the mock's base URL; it is published as app.url before useDebugConfig
        // is chosen and HttpManager's state is cleared.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // User u1, saved as the token and marked signed in, is the session in place when the
        // fragment is created.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        LiveLessonFragment lessons = LiveLessonFragment.newInstance("L1");
        activity.loadRootFragment(R.id.mContainerLayout, lessons);
        // Runs the work queued on the main looper, including the fragment's creation.
        shadowOf(Looper.getMainLooper()).idle();
        // takeRequest waits up to 5 s for each request; the loop skips requests to other paths
        // until the history request comes.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/live/app/live/history/view?")) request = server.takeRequest(5, TimeUnit.SECONDS);
        // The liveId passed to newInstance reaches the query, and the first page asked for is 1.
        assertEquals("L1", request.getRequestUrl().queryParameter("liveId"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageIndex"));
        ExpandableListView list = lessons.getView().findViewById(R.id.expand_live_lesson);
        // Up to 1500 turns of 10 ms, about 15 s; each turn idles the main looper so the posted
        // reply can be applied, and the loop ends as soon as the adapter is set.
        for (int i = 0; i < 1500 && list.getExpandableListAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One group per content entry: Week 1 and Week 2.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // getGroupView with a null convertView inflates a fresh view for group 1, the second
        // entry, so its title is Week 2.
        TextView title = list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.tv_playback_title);
        assertEquals("Week 2", title.getText().toString());
    }

    @Test
    public void aLessonLiveNowOfAPaidGroupTappedOnTheLivePageAsksToEnterItsRoom() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/live/app/live/history/view?")
                        ? "{\"status\":0,\"content\":[{\"title\":\"Week 1\",\"type\":2,\"isPayed\":1,\"lessons\":[{\"lessonId\":\"c1\",\"title\":\"Opening\",\"flag\":1}]}]}"
                        : "{\"status\":500,\"msg\":\"-\"}");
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

        ColumnBean column = new ColumnBean();
        column.setLiveId("L1");
        // This overload takes a ColumnBean whose liveId, L1, is the only liveId the test supplies;
        // the history reply carries none.
        LiveLessonFragment lessons = LiveLessonFragment.newInstance("s1", column, false);
        // Backend.open stands in for the activity setup the first test does by hand.
        Backend.open(lessons);
        ExpandableListView list = lessons.getView().findViewById(R.id.expand_live_lesson);
        for (int i = 0; i < 1500 && list.getExpandableListAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Taps group 0, the only week; after that, list child 1 is taken as that week's row
        // holding the lesson RecyclerView.
        Backend.tapItem(list, 0);
        RecyclerView week = list.getChildAt(1).findViewById(R.id.rv_course_list);
        // Row 0 is lesson c1, flag 1, in a week marked isPayed 1.
        Backend.tapRow(week, 0);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/live/app/live/cstab/isFree")) request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("L1", request.getRequestUrl().queryParameter("liveId"));
    }
}
