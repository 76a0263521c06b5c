package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.im.main.fragment.newVersion.team_talking.TeamTalkingFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CreateTeamTalkFragmentTest {
    private Map<Class<?>, Object> services;

    @After
    public void close() {
        services.remove(FriendService.class);
        services.remove(UserService.class);
        services.remove(TeamService.class);
        Preference.setAppFlag("Auditdynamic", false);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    private static <T> T child(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) if (type.isInstance(fragment)) return type.cast(fragment);
        return null;
    }

    @Test
    public void pickingAFriendAndTappingCreateAsksTheImServiceForAnAdvancedTeamWithThatFriend() throws Exception {
        Field field = NIMClient.class.getDeclaredField("SERVICES");
        field.setAccessible(true);
        services = (Map<Class<?>, Object>) field.get(null);
        TeamService offline = NIMClient.getService(TeamService.class);
        List<Object[]> created = new ArrayList<>();
        services.put(FriendService.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FriendService.class},
                (p, m, a) -> m.getName().equals("getFriendAccounts") ? List.of("amy1") : null));
        NimUserInfo amy = new NimUserInfo() {
            @Override
            public String getAccount() {
                return "amy1";
            }

            @Override
            public String getName() {
                return "Amy";
            }
        };
        services.put(UserService.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{UserService.class},
                (p, m, a) -> m.getName().equals("getUserInfo") ? amy : null));
        services.put(TeamService.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TeamService.class}, (p, m, a) -> {
            if (m.getName().equals("createTeam")) created.add(a);
            return m.invoke(offline, a);
        }));
        Preference.setAppFlag("Auditdynamic", true);
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, TeamTalkingFragment.TAG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        View open = activity.findViewById(R.id.ic_create_group_chat);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        ShadowLooper.idleMainLooper();
        CreateTeamTalkFragment screen = child(activity.getSupportFragmentManager().getFragments(), CreateTeamTalkFragment.class);
        MyFriendsFragmentVer friends = child(screen.getChildFragmentManager().getFragments(), MyFriendsFragmentVer.class);
        RecyclerView list = friends.getView().findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, BaseViewHolder> adapter = (BaseQuickAdapter<?, BaseViewHolder>) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() == 2));
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("Amy", ((TextView) row.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        row.itemView.performClick();
        View create = screen.getView().findViewById(R.id.create_team_btn);
        assertTrue(create.isEnabled());
        create.performClick();

        assertEquals(1, created.size());
        assertEquals("高级群", ((Map<?, ?>) created.get(0)[0]).get(TeamFieldEnum.Name));
        assertEquals(TeamTypeEnum.Advanced, created.get(0)[1]);
        assertEquals(List.of("amy1"), created.get(0)[3]);
    }
}
