/*
 * Robolectric tests for the playback page. play() opens LivePlayBackPageFragment in EmptyActivity
 * through its intent bundle and lets a MockWebServer answer the lesson's video list with a.mp4 and
 * b.mp4. It then taps start until the player holds a data source. The tests check that the first
 * video is the one played, and how the next one starts after onAutoCompletion under both settings
 * of SetConfig's wifi-only autoplay.
 */
package com.lorlavio.modularapp.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class LivePlayBackPageFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Jzvd.CURRENT_JZVD is a static field, so one test's player would outlive its activity; it
        // is reset before the next test runs.
        if (Jzvd.CURRENT_JZVD != null) Jzvd.CURRENT_JZVD.reset();
        // Clears HttpManager's static state for the next test, then stops this test's server.
        HttpManager.clearState();
        server.shutdown();
    }

    /** User u1 opens lesson les1 ("Part 1"), whose videos are a.mp4 and b.mp4, and taps start. */
    private CourseVideoPlayer play() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the lesson videos path gets a list, in order a.mp4 then b.mp4; every other
                // path gets status 500.
                return new MockResponse().setBody(request.getPath().startsWith("/live/app/lesson/videos?")
                        ? "{\"status\":0,\"content\":[{\"videoUrl\":\"a.mp4\"},{\"videoUrl\":\"b.mp4\"}]}"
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

        Bundle bundle = new Bundle();
        // EmptyActivity is given everything under the 'bundle' extra: ENTER_FRAGMENT names the
        // fragment by its TAG, and lessonId and videoTitle go along with it.
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, LivePlayBackPageFragment.TAG);
        bundle.putString("lessonId", "les1");
        bundle.putString("videoTitle", "Part 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        CourseVideoPlayer player = activity.findViewById(R.id.video_player);
        // The title comes from the bundle, so it is checked before any reply is awaited.
        assertEquals("Part 1", player.titleTextView.getText().toString());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/live/app/lesson/videos?")) request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("les1", request.getRequestUrl().queryParameter("lessonId"));
        // Each of up to 1500 turns, about 15 s in all, sleeps, idles the main looper and taps
        // start again; the loop stops once jzDataSource is set.
        for (int i = 0; i < 1500 && player.jzDataSource == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Backend.tap(player.findViewById(R.id.start));
        }
        return player;
    }

    @Test
    public void theLessonsVideosAreAskedForAndStartPlaysTheFirst() throws Exception {
        // The first entry of the reply is the one played.
        assertEquals("a.mp4", play().jzDataSource.getCurrentUrl());
    }

    @Test
    public void withAutoPlayOnAnyNetworkTheNextVideoStartsWhenTheFirstEnds() throws Exception {
        CourseVideoPlayer player = play();
        // The setting is changed after play() returns, so it only governs what happens when the
        // first video ends.
        SetConfig.setOnlyWifiAutoPlay(player.getContext(), false);
        // onAutoCompletion is the player's end-of-video callback, called directly here.
        player.onAutoCompletion();
        assertEquals("b.mp4", player.jzDataSource.getCurrentUrl());
        // A state other than STATE_NORMAL means b.mp4 was started without a tap.
        assertNotEquals(Jzvd.STATE_NORMAL, player.state);
    }

    @Test
    public void withAutoPlayOnWifiOnlyAndNoWifiStartPlaysTheNextVideoWhenTheFirstEnds() throws Exception {
        CourseVideoPlayer player = play();
        // No wifi is set up in this test, so with wifi-only autoplay the player is left at
        // STATE_NORMAL when the first video ends.
        SetConfig.setOnlyWifiAutoPlay(player.getContext(), true);
        player.onAutoCompletion();
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        // A tap on start then plays the next video, b.mp4, and not a.mp4 again.
        Backend.tap(player.findViewById(R.id.start));
        assertEquals("b.mp4", player.jzDataSource.getCurrentUrl());
        assertNotEquals(Jzvd.STATE_NORMAL, player.state);
    }
}
