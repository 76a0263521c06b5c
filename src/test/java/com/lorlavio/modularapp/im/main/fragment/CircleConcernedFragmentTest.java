package com.lorlavio.modularapp.im.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class CircleConcernedFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("u1", take("/square/app/dynamic/list?").getRequestUrl().queryParameter("userId"));
        RecyclerView list = circle.getView().findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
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
        assertEquals("Ann", ((TextView) row.findViewById(R.id.thumbpeople)).getText().toString());
    }
}
