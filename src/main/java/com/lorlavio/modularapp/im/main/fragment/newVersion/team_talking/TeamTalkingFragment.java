/*
 * Hosts two tabs of team chats, joined and created, and keeps them in step with the IM SDK's team
 * list. initView wires the pager with both child fragments, runs a first load and registers a
 * team-change observer; each update or removal then re-runs the full query. Each successful query
 * splits the teams by creator, rewrites the tab titles with counts and pushes each group into its
 * child fragment. onDestroy clears the lists and unregisters the observer.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.team_talking;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssViewPagerAdapter;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.JssJobService;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.CreateTeamTalkFragment;
import com.lorlavio.modularapp.view.JssFixTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamTalkingFragment extends JssBaseFragment {

    public static final String TAG = TeamTalkingFragment.class.getSimpleName();

    public static TeamTalkingFragment newInstance() {
        Bundle bundle = new Bundle();
        TeamTalkingFragment fragment = new TeamTalkingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ImageButton ic_create_group_chat;
    private JssFixTabLayout mTabLayout;
    private ViewPager mViewPager;
    private JssViewPagerAdapter mAdapter;
    private List<Team> myCreateTeams = new ArrayList<>();
    private List<Team> myAddTeams = new ArrayList<>();
    /**
     * Built once with the host, so every later load feeds the same child instances the pager
     * shows.
     */
    private MyAddTeamTalkingFragment myAddTeamFragment = MyAddTeamTalkingFragment.newInstance();
    private MyCreateTeamTalkingFragment myCreateTeamFragment = MyCreateTeamTalkingFragment.newInstance();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_team_talking;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        ic_create_group_chat = view.findViewById(R.id.ic_create_group_chat);

        view.findViewById(R.id.back_btn).setOnClickListener(v -> _mActivity.finish());

        // When the Auditdynamic flag is off the create button is hidden.
        if(!Preference.getAppFlag("Auditdynamic")){
            ic_create_group_chat.setVisibility(View.GONE);
        }

        view.findViewById(R.id.ic_create_group_chat).setOnClickListener(v -> {
            start(CreateTeamTalkFragment.newInstance());
        });

        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);
        mAdapter = new JssViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Index 0 must be the joined tab and index 1 the created tab, matching the title indexes
        // used in loadTeamData.
        List fragments = new ArrayList<>();
        fragments.add(myAddTeamFragment);
        fragments.add(myCreateTeamFragment);
        mAdapter.refresh(fragments);

        // The query is asynchronous, so this call returns at once and the tabs are filled later in
        // its callback.
        loadTeamData();

        registerTeamUpdateObserver(true);

    }

    /**
     * 群资料变动通知和移除群的通知（包括自己退群和群被解散）
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }

    /**
     * Both callbacks ignore their argument and re-query the whole team list rather than patching
     * it.
     */
    private TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            loadTeamData();
        }

        @Override
        public void onRemoveTeam(Team team) {
            loadTeamData();
        }
    };

    private void loadTeamData() {

        NIMClient.getService(TeamService.class).queryTeamList()
                .setCallback(new RequestCallback<List<Team>>() {
                    @Override
                    public void onSuccess(List<Team> result) {


                        // Emptied first so that a repeated query replaces the lists instead of
                        // appending to them.
                        myCreateTeams.clear();
                        myAddTeams.clear();

                        List<Team> allTeams = result;
                        String userId = JssUserManager.getUserToken().getUserId();
                        for (Team t : allTeams) {
                            // Only the creator id is upper-cased, so a team counts as created only
                            // when the stored user id is upper case too; e.g. creator "ab12"
                            // becomes "AB12" and matches user id "AB12" but not "ab12".
                            if (userId.equals(t.getCreator().toUpperCase())) {
                                myCreateTeams.add(t);
                            } else {
                                myAddTeams.add(t);
                            }
                        }

                        // Titles carry counts, e.g. with 5 joined and 2 created teams the tabs
                        // read the first page title plus "(5)" and the second plus "(2)".
                        mTabLayout.setViewPager(mViewPager, new String[]{mAdapter.getPageTitle(0) + "(" + myAddTeams.size() + ")",
                                mAdapter.getPageTitle(1) + "(" + myCreateTeams.size() + ")"});

                        // loadData copies these lists, so the clears at the start of the next
                        // query do not empty the children's data.
                        myAddTeamFragment.loadData(myAddTeams);
                        myCreateTeamFragment.loadData(myCreateTeams);
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d("onSuccess","i: "+code);
                        ToastHelper.showToast(App.getAppContext(),"获取群组失败") ;

                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(App.getAppContext(),"获取群组异常");
                        JssJobService.showLoginDialog(_mActivity);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops team changes from re-running loadTeamData after this fragment
        // is destroyed.
        myCreateTeams.clear();
        myAddTeams.clear();
        registerTeamUpdateObserver(false);
    }
}
