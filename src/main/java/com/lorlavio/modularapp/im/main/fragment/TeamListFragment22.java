/*
 * Lists every team the user is in, in an ExpandableListView with two groups: teams whose creator
 * matches the logged-in user id, and all the rest. onCreate seeds arrayMap with an empty list per
 * TeamGroup. onViewCreated binds the adapter, starts the first asynchronous load and registers a
 * change observer. Each load clears the group lists, partitions the returned teams into them and
 * hands the whole map to adapter.refresh. The observer repeats the load on any update or removal
 * and is unregistered in onDestroy. A child click opens that team's session.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.JssJobService;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.adapter.TeamListFragmentAdapter;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamListFragment22 extends MainTabFragment implements ExpandableListView.OnChildClickListener {

    private int itemType = 131074; // 参数：item类型
    private ExpandableListView lvContacts;
    private TeamListFragmentAdapter adapter;
    private ContactsCustomization customization;
    /**
     * Keyed by the exact objects in teamGroups; because TeamGroup keeps identity equality, lookups
     * only work with those instances.
     */
    private ArrayMap<TeamGroup, List<Team>> arrayMap = new ArrayMap<>();
    /**
     * Indexes into teamGroups: 0 is the created group and 1 is the joined group.
     */
    private int myCreateTeam = 0;
    private int myAddTeam = 1;
    private TeamGroup[] teamGroups = {new TeamGroup("我创建的群聊"), new TeamGroup("我加入的群聊")};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives each group an empty list before any load, so arrayMap.get in loadTeamData always
        // finds a list to add to.
        arrayMap.clear();
        for (int i = 0; i < teamGroups.length; i++) {
            arrayMap.put(teamGroups[i], new ArrayList<>());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lvContacts = (ExpandableListView) view.findViewById(R.id.mExpandableListView);

        // The adapter is set before loadTeamData, so the callback's refresh has a target.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            adapter = new TeamListFragmentAdapter(activity);
            lvContacts.setAdapter(adapter);
            lvContacts.setOnChildClickListener(this);

        }

        // Loads first, then registers. Later team changes each trigger a fresh full load.
        loadTeamData();
        // 注册群组变化监听
        registerTeamUpdateObserver(true);
    }


    @Override
    protected void onInit() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        registerTeamUpdateObserver(false);
    }

    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }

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
        // Asynchronous; results arrive in one of the three callbacks below.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                    String userId = (JssUserManager.getUserToken().getUserId());

                    Log.d("onSuccess", "userId: " + userId);

                // Clears the lists in place rather than replacing them. Without this, every reload
                // would append duplicates of teams already shown.
                for (Map.Entry<TeamGroup, List<Team>> teamGroupListEntry : arrayMap.entrySet()) {
                    teamGroupListEntry.getValue().clear();
                }
                for (Team team : teams) {
                    Log.d("onSuccess", "team.getCreator(): " + team.getCreator());
                    // Only the creator is uppercased, so a match needs userId already in
                    // uppercase. For example, creator "ab12" becomes "AB12" and matches userId
                    // "AB12", but a userId of "ab12" would not match.
                    boolean equals = userId.equals(team.getCreator().toUpperCase());
                    Log.d("onSuccess", "team.getName(): " + team.getName());
                    Log.d("onSuccess", "equals: " + equals);

                    // A match selects index 0, the created group; anything else goes to index 1,
                    // the joined group.
                    int position = equals ? myCreateTeam : myAddTeam;
                    arrayMap.get(teamGroups[position]).add(team);
                }

                // Passes the same map instance each time, now holding the freshly partitioned
                // lists.
                adapter.refresh(arrayMap);
            }

            @Override
            public void onFailed(int i) {
                Log.d("onSuccess", "i: " + i);
                ToastHelper.showToast(App.getAppContext(), "获取群组失败");
            }

            @Override
            public void onException(Throwable throwable) {
                ToastHelper.showToast(App.getAppContext(), "获取群组异常");
                JssJobService.showLoginDialog(App.getAppContext());
                Log.d("onSuccess", "throwable: " + throwable.getMessage());
            }
        });
    }

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
    }

    // 滚动到顶部
    public void scrollToTop() {
        // Returns early when called before onViewCreated has set the list.
        if (lvContacts == null) {
            return;
        }
        int index = lvContacts.getFirstVisiblePosition();
        int diff = lvContacts.getLastVisiblePosition() - index;
        // Same shortcut as the flat list. For example, first visible 20 and last 27 give diff 7,
        // so the list jumps to 7 and then animates to 0.
        if (index >= diff) {
            lvContacts.setSelection(diff);
            lvContacts.smoothScrollToPosition(0);
        } else {
            lvContacts.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's child is a Team, whose id becomes the session target.
        Team data = adapter.getChild(groupPosition, childPosition);

        SessionHelper.startTeamSession(getContext(), data.getId());


        // Returning false reports the click as unhandled to ExpandableListView, after the session
        // has already been started.
        return false;
    }
}
