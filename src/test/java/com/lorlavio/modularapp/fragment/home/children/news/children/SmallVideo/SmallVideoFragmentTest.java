package com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo;

import static org.junit.Assert.assertEquals;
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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theVideosOfTheReplyAreListedForTheVideoOpened() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"total\":2,\"content\":["
                + "{\"publishTime\":1765000000000,\"title\":\"Gold talk\",\"spcolumnName\":\"Col A\",\"readNum\":7},{\"publishTime\":1765000000000,\"title\":\"Oil talk\",\"spcolumnName\":\"Col B\"}]}"));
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
        activity.loadRootFragment(R.id.mContainerLayout, SmallVideoFragment.newInstance("v1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/spcolumn/app/small/video/getSmallVideoList", request.getRequestUrl().encodedPath());
        assertEquals("v1", request.getRequestUrl().queryParameter("smallVideoId"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageIndex"));

        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.mSwipeRefreshLayout).findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < 1500 && adapter.getItemCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder shown = new StringBuilder();
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            View row = holder.itemView;
            shown.append(((TextView) row.findViewById(R.id.tv_live_name)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.album_name)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.tv_article_read)).getText()).append('|');
        }
        assertEquals("Gold talk/Col A/7|Oil talk/Col B/0|", shown.toString());
    }
}
