/*
 * Tests the circle fragment, which lists followed users' posts. The first test runs its own
 * MockWebServer. Its dispatcher returns a one-post list by Bob and bare success for every other
 * path. The test checks the list request, the rendered row and the like flow through the row's
 * popup. The second test uses the Backend helper to serve a post with a video. It opens the video
 * player page and checks download, auto-hiding controls, pause, speed choices, quality switching
 * and back. For speed, it swaps in a media interface that records the speed it is asked for.
 */
package com.lorlavio.modularapp.im.main.fragment;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.testing.VideoPlayTesting;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CircleVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;

@RunWith(RobolectricTestRunner.class)
public class CircleConcernedFragmentTest {
    /**
     * Only the first test starts this server; stop() shuts it down either way.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Only the second test starts this helper; stop() stops it either way.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    /**
     * Consumes requests in arrival order, throwing away any whose path does not start with the
     * prefix. A discarded request cannot be taken again, so the list request must be taken before
     * the like. Each wait is at most 5 seconds; a timeout gives null and fails on getPath.
     */
    private RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith(path)) request = server.takeRequest(5, TimeUnit.SECONDS);
        return request;
    }

    @Test
    public void thePostsFromTheReplyShowAndLikingOneSendsTheLike() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // One post, d1 by u2 "Bob", with empty like and comment lists. The like request
                // gets only {"status":0}.
                return new MockResponse().setBody(request.getPath().startsWith("/square/app/dynamic/list?")
                        ? "{\"status\":0,\"total\":1,\"content\":[{\"dynamicId\":\"d1\",\"userId\":\"u2\",\"nick\":\"Bob\",\"content\":\"Market up\","
                        + "\"createTime\":\"2026-12-17 01:00:00\",\"likeList\":[],\"commentList\":[],"
                        + "\"image\":{\"imageList\":[]},\"video\":{}}]}"
                        : "{\"status\":0}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setNick("Ann");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        CircleConcernedFragment circle = CircleConcernedFragment.newInstance();
        activity.loadRootFragment(R.id.mContainerLayout, circle);
        // Advances the main looper's clock by 2 seconds, so delayed startup work runs and the list
        // request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("u1", take("/square/app/dynamic/list?").getRequestUrl().queryParameter("userId"));
        RecyclerView list = circle.getView().findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Polls for up to 1500 × 10 ms, about 15 seconds, until the list's reply reaches the
        // adapter.
        for (int i = 0; i < 1500 && adapter.getItemCount() < 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = Backend.row(list, 0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.author)).getText().toString());

        Backend.tap(row.findViewById(R.id.more));
        shadowOf(Looper.getMainLooper()).idle();
        View like = activity.getWindow().getDecorView().findViewById(R.id.layout_article_comment);
        assertTrue(Backend.whole(like)); // the popup opens beside ⋯, on screen
        Backend.tap(like);
        String body = take("/square/app/dynamic/like").getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("dynamicId=d1"));
        // The reply to the like carries no names, so "Ann" comes from the signed-in user's stored
        // nick.
        assertEquals("Ann", ((TextView) row.findViewById(R.id.thumbpeople)).getText().toString());
    }

    @Test
    public void aPostsVideoOpensItsPlayerWhoseControlsShowTheirWordsAndDoTheirJobs() throws Exception {
        // attachmentType 2 with videoId m9 makes the row show a video, whose play URL comes from
        // the videoplayurl reply.
        backend.answer("/square/app/dynamic/list?", "{\"status\":0,\"total\":1,\"content\":[{\"dynamicId\":\"d1\",\"userId\":\"u2\",\"nick\":\"Bob\",\"content\":\"Chart\","
                        + "\"createTime\":\"2026-12-17 01:00:00\",\"likeList\":[],\"commentList\":[],\"attachmentType\":2,\"image\":{\"imageList\":[]},\"video\":{\"videoId\":\"m9\"}}]}")
                .answer("/media/app/videoplayurl/", Backend.ok("[{\"playURL\":\"http://127.0.0.1:9/m9.mp4\"}]"))
                .start("u1");
        EmptyActivity activity = Backend.open(CircleConcernedFragment.newInstance());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
        Backend.tap(Backend.row(list, 0).findViewById(R.id.mVideo));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof VideoPlayTesting));
        View page = ((Fragment) activity.getTopFragment()).requireView();

        assertTrue(Backend.shows(page, "下载"));
        Backend.tap(page.findViewById(R.id.voidedownload));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download tap must queue exactly one DownloadManager request, and its URI must be the
        // play URL from the reply.
        assertTrue(waitFor(() -> shadowOf(downloads).getRequestCount() == 1));
        assertEquals("http://127.0.0.1:9/m9.mp4", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        CircleVideoPlayer player = page.findViewById(R.id.mVideo);
        float[] played = new float[1];
        // Swaps in a JZExoPlayer subclass that stores the last requested speed in played[0] before
        // delegating. A one-element array is used because the anonymous class can only capture
        // effectively final locals.
        player.mediaInterface = new JZExoPlayer(player) {
            @Override
            public void setSpeed(float speed) {
                played[0] = speed;
                super.setSpeed(speed);
            }
        };
        // Calls onPrepared directly, because no real media ever loads in the test.
        player.onPrepared(); // the video is ready: a playing video's controls show
        assertTrue(Backend.shows(page, "设置"));
        Backend.tap(player.findViewById(R.id.btn_video_set));
        View settings = player.findViewById(R.id.preview_video_set_layout);
        assertTrue(Backend.shows(settings, "关闭"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the panel closes by itself, the controls hidden
        View start = player.findViewById(R.id.start);
        assertFalse(settings.isShown() || start.isShown() || Backend.shows(page, "返回"));
        // The press lands on the video surface itself, not on any control.
        TestUi.press(player.textureViewContainer, 0); // a tap on the video brings them back
        assertTrue(start.isShown() && Backend.shows(page, "返回"));
        Backend.tap(start);
        // Tapping start on a playing video pauses it.
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        Backend.tap(player.findViewById(R.id.btn_video_set));
        Backend.tap(player.findViewById(R.id.close_set_layout));
        assertTrue(waitFor(() -> !settings.isShown()));
        // Each speed option is tapped in turn. The tapped label turns the theme colour, and its
        // text without "X" must equal the recorded speed exactly; for example, "1.25X" must yield
        // 1.25f.
        for (int id : new int[]{R.id.pop_speed_1, R.id.pop_speed_1_25, R.id.pop_speed_1_5, R.id.pop_speed_1_75, R.id.pop_speed_2, R.id.pop_speed_3}) {
            TextView speed = player.findViewById(id);
            Backend.tap(speed);
            assertEquals(activity.getColor(R.color.ThemeColor), speed.getCurrentTextColor());
            String label = speed.getText().toString();
            assertEquals(label, Float.parseFloat(label.replace("X", "")), played[0], 0f); // it plays at the speed it reads
        }
        Backend.tap(Backend.shown(page, "高清"));
        // Choosing the HD quality only shows a toast confirming the switch.
        assertEquals("切换画质成功", ShadowToast.getTextOfLatestToast());

        assertTrue(Backend.shows(page, "返回"));
        Backend.tap(player.findViewById(R.id.back));
        // Back pops the player, returning to the circle fragment.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CircleConcernedFragment));
    }
}
