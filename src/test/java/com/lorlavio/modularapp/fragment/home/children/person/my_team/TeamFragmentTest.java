package com.lorlavio.modularapp.fragment.home.children.person.my_team;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;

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
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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
public class TeamFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<HttpUrl> asked = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void listsTheTeamMembersAndSortingByCommissionAsksAgain() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean team = request.getPath().startsWith("/user/app/distribution/getMyTeam?");
                if (team) asked.add(request.getRequestUrl());
                return new MockResponse().setBody(!team ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"total\":2,\"content\":[{\"nick\":\"Ann\",\"dTime\":\"2026-11-02\",\"directlyAmount\":12.345,\"dRole\":0},"
                        + "{\"nick\":\"Bob\",\"directlyAmount\":25000,\"dRole\":-1}]}");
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
        activity.loadRootFragment(R.id.mContainerLayout, TeamFragment.newInstance(1));
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        waitFor(() -> adapter.getItemCount() >= 2);
        String[][] shown = {{"Ann", "2026-11-02 加入", "12.35"}, {"Bob", null, "2.50万"}};
        int[] ids = {R.id.tv_team_name, R.id.tv_team_time, R.id.tv_team_push_money};
        for (int row = 0; row < 2; row++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
            adapter.bindViewHolder(holder, row);
            for (int i = 0; i < ids.length; i++) {
                if (shown[row][i] != null) assertEquals(shown[row][i], ((TextView) holder.itemView.findViewById(ids[i])).getText().toString());
            }
            assertEquals(row == 0 ? View.VISIBLE : View.GONE, holder.itemView.findViewById(R.id.bar_course_rating).getVisibility());
        }
        assertEquals("u1", asked.get(0).queryParameter("userId"));
        assertEquals("1", asked.get(0).queryParameter("genre"));
        assertEquals("0", asked.get(0).queryParameter("type"));

        Backend.tap(activity.findViewById(R.id.tv_group_money));
        waitFor(() -> asked.size() >= 2);
        assertEquals(2, asked.size());
        assertEquals("2", asked.get(1).queryParameter("orderType"));
    }
}
