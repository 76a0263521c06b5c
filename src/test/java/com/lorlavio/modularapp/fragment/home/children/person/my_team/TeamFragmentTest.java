/*
 * Tests for the team list page against a mock backend. The first test uses its own dispatcher,
 * which records every getMyTeam URL in asked and answers roles with ROLES. It returns TEAM for the
 * team list and a status 500 error for any other path. It checks the row texts, the query
 * parameters, a re-fetch after sorting, the member-kind popup and the TA的团队 link. The second test
 * uses the Backend helper and opens the page for two team types. For each one it checks the TA的团队
 * link and that 更多 then 个人主页 launches a home page for u2.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_team;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.lorlavio.modularapp.fragment.home.children.person.my_equity.HisTeamInfoFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.utils.TeamTypePopup;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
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

/**
 * ShadowClassUtils is installed as a shadow, and its package is instrumented so the shadow takes
 * effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class TeamFragmentTest {
    /**
     * Two members, to check formatting. Ann's 12.345 shows as "12.35" and her dRole is 0. Bob's
     * 25000 shows as "2.50万", and he has no dTime or userId.
     */
    private static final String TEAM = "{\"status\":0,\"total\":2,\"content\":[{\"nick\":\"Ann\",\"userId\":\"u2\",\"dTime\":\"2026-11-02\",\"directlyAmount\":12.345,\"dRole\":0},"
            + "{\"nick\":\"Bob\",\"directlyAmount\":25000,\"dRole\":-1}]}";
    /**
     * One kind, 全部 with 2 members, which the popup renders as "全部\t\t(2)\t\t".
     */
    private static final String ROLES = "{\"status\":0,\"content\":[{\"type\":0,\"name\":\"全部\",\"nums\":2}]}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Written from the server's dispatch thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<HttpUrl> asked = new CopyOnWriteArrayList<>();

    /**
     * Also clears the saved user token, which later tests in the same process would otherwise see.
     */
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
                // Only getMyTeam calls are recorded, so the first entry of asked is the first team
                // fetch.
                boolean team = request.getPath().startsWith("/user/app/distribution/getMyTeam?");
                if (team) asked.add(request.getRequestUrl());
                if (request.getPath().startsWith("/biapp/app/distribution/roles")) return new MockResponse().setBody(ROLES);
                return new MockResponse().setBody(!team ? "{\"status\":500,\"msg\":\"-\"}" : TEAM);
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
        // The argument 1 is sent as genre=1, which is checked below.
        activity.loadRootFragment(R.id.mContainerLayout, TeamFragment.newInstance(1));
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        waitFor(() -> adapter.getItemCount() >= 2);
        // A null cell skips that check. Bob has no dTime, so his time text is not compared.
        String[][] shown = {{"Ann", "2026-11-02 加入", "12.35"}, {"Bob", null, "2.50万"}};
        int[] ids = {R.id.tv_team_name, R.id.tv_team_time, R.id.tv_team_push_money};
        for (int row = 0; row < 2; row++) {
            // Holders are created and bound by hand, so each row is checked without depending on
            // layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
            adapter.bindViewHolder(holder, row);
            for (int i = 0; i < ids.length; i++) {
                if (shown[row][i] != null) assertEquals(shown[row][i], ((TextView) holder.itemView.findViewById(ids[i])).getText().toString());
            }
            // The rating bar shows only for Ann's row, whose dRole is 0, and is gone for Bob's
            // dRole -1.
            assertEquals(row == 0 ? View.VISIBLE : View.GONE, holder.itemView.findViewById(R.id.bar_course_rating).getVisibility());
        }
        assertEquals("u1", asked.get(0).queryParameter("userId"));
        assertEquals("1", asked.get(0).queryParameter("genre"));
        assertEquals("0", asked.get(0).queryParameter("type"));

        // Tapping the commission header sorts by commission. The second fetch must carry
        // orderType=2, and no further fetch may follow.
        Backend.tap(activity.findViewById(R.id.tv_group_money));
        waitFor(() -> asked.size() >= 2);
        assertEquals(2, asked.size());
        assertEquals("2", asked.get(1).queryParameter("orderType"));

        // 团队成员 lists the member kinds in a popup that 取消 closes.
        Backend.tap(activity.findViewById(R.id.tv_tram_member));
        // Polls the popup until the role row from ROLES is drawn.
        assertTrue(waitFor(() -> Backend.shows(Backend.popup(activity), "全部\t\t(2)\t\t")));
        Backend.tap(Backend.shown(Backend.popup(activity), "取消"));
        // After 取消 the popup is closed, so no TeamTypePopup remains on the activity.
        assertFalse(Backend.popup(activity) instanceof TeamTypePopup);
        // Ann's row leads to her team, shown as HisTeamInfoFragment.
        Backend.tap(Backend.shown(Backend.row(list, 0), "TA的团队"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof HisTeamInfoFragment));
    }

    @Test
    public void moreOnAMembersRowOpensTheirHomePage() throws Exception {
        // TEAM already carries its status wrapper, so it is passed as is, without ok().
        Backend backend = new Backend().answer("/user/app/distribution/getMyTeam?", TEAM);
        backend.start("u1");
        // The promotion team (dRole 0) and the others list their members in rows of their own.
        for (int type : new int[]{0, 1}) {
            EmptyActivity activity = Backend.open(TeamFragment.newInstance(type));
            RecyclerView list = activity.findViewById(R.id.mRecyclerView);
            assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
            // Only the others' rows open a member's team; a one-star partner's rows show no TA的团队.
            assertEquals(type == 1, Backend.shows(Backend.row(list, 0), "TA的团队"));
            Backend.tap(Backend.shown(Backend.row(list, 0), "更多"));
            Backend.tap(Backend.shown(Backend.popup(activity), "个人主页"));
            // The home page is an activity, so the launched intent is read from the shadow, not
            // from the fragment stack.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyImHomePageActivity.class.getName(), page.getComponent().getClassName());
            // u2 is the userId of Ann, the first row.
            assertEquals("u2", page.getStringExtra("account"));
        }
        backend.stop();
    }
}
