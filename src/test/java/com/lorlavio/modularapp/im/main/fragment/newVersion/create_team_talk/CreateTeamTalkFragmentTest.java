package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.im.main.fragment.newVersion.team_talking.MyCreateTeamTalkingFragment;
import com.lorlavio.modularapp.im.main.fragment.newVersion.team_talking.TeamTalkingFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CreateTeamTalkFragmentTest {
    private ActivityController<EmptyActivity> host;

    @After
    public void close() {
        if (host != null) host.pause().stop().destroy();
        ImLogInHelper.logout();
        Preference.setAppFlag("Auditdynamic", false);
    }

    private static <T> T child(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) if (type.isInstance(fragment)) return type.cast(fragment);
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeamCreatedWithAPickedFriendOpensItsChatAndIsListedAsCreated() throws Exception {
        TestUi.signIn("UT1");
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("AMY1", VerifyType.DIRECT_ADD, ""));
        Preference.setAppFlag("Auditdynamic", true);
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, TeamTalkingFragment.TAG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        host = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        EmptyActivity activity = host.get();
        TeamTalkingFragment teams = child(activity.getSupportFragmentManager().getFragments(), TeamTalkingFragment.class);

        Backend.tap(activity.findViewById(R.id.ic_create_group_chat));
        ShadowLooper.idleMainLooper();
        CreateTeamTalkFragment screen = child(activity.getSupportFragmentManager().getFragments(), CreateTeamTalkFragment.class);
        MyFriendsFragmentVer friends = child(screen.getChildFragmentManager().getFragments(), MyFriendsFragmentVer.class);
        RecyclerView friendList = friends.getView().findViewById(R.id.mRecyclerView);
        assertTrue(TestUi.waitFor(() -> friendList.getAdapter().getItemCount() == 2));
        assertEquals("A", text(Backend.row(friendList, 0), R.id.tv_nickname));
        View amy = Backend.row(friendList, 1);
        assertEquals("amy1", text(amy, R.id.tv_nickname));
        Backend.tap(amy);
        Backend.tap(screen.getView().findViewById(R.id.create_team_btn));
        ShadowLooper.idleMainLooper();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        String teamId = chat.getStringExtra("account");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((ViewPager) teams.getView().findViewById(R.id.mViewPager)).setCurrentItem(1);
        MyCreateTeamTalkingFragment created = child(teams.getChildFragmentManager().getFragments(), MyCreateTeamTalkingFragment.class);
        RecyclerView createdList = created.getView().findViewById(R.id.mRecyclerView);
        assertTrue(TestUi.waitFor(() -> createdList.getAdapter() != null && createdList.getAdapter().getItemCount() == 1));
        assertEquals("高级群", text(Backend.row(createdList, 0), R.id.team_nick));
        Team team = ((BaseQuickAdapter<Team, ?>) createdList.getAdapter()).getItem(0);
        assertEquals(teamId, team.getId());
        assertEquals(2, team.getMemberCount());
    }
}
