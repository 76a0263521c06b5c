/*
 * Shows teams of a single type in a ListView. When itemType equals 131074, the Advanced type and
 * title are chosen; otherwise Normal is used. onCreateView builds a ContactDataAdapter over a
 * ContactDataProvider for that type, with a strategy that files every type-2 item under one
 * section. It then queries the team count and list, toasts when the count is zero, loads the
 * adapter and registers a team-change observer. The observer reloads the adapter on any update or
 * removal and is unregistered in onDestroy. Tapping a type-2 row opens a team session.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;

import java.util.List;

public class TeamListFragment extends MainTabFragment implements AdapterView.OnItemClickListener {

    private static final String EXTRA_DATA_ITEM_TYPES = "EXTRA_DATA_ITEM_TYPES";
    private ContactsCustomization customization;

    private View contentView;
    private ListView lvContacts;
    private ContactDataAdapter adapter;
    /**
     * Not reassigned anywhere in this class, so each comparison with 131074 below takes the
     * advanced-team path.
     */
    private int itemType = 131074; // 参数：item类型
    /**
     * Ends up holding the last team visited by the logging loop in onCreateView; nothing else
     * reads it.
     */
    private Team team;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create view
        super.onCreate(savedInstanceState);
        contentView = inflater.inflate(R.layout.group_list_activity, container, false);

        NimToolBarOptions options = new NimToolBarOptions();
        options.titleId = itemType == 131074 ? R.string.advanced_team : R.string.normal_team;

        // ListView
        lvContacts = (ListView) contentView.findViewById(R.id.group_list);

        // Puts every type-2 item in the single "?" section, so the list shows one label over all
        // teams.
        GroupStrategy groupStrategy = new GroupStrategy();
        ContactDataProvider provider = new ContactDataProvider(itemType);
        // Returning null from onNonDataItems adds no extra rows before the data. The two hooks
        // below are deliberately left empty.
        adapter = new ContactDataAdapter(getContext(), groupStrategy, provider) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPreReady() {
            }

            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all) {
            }
        };

        // Holder keys must match item types: -1 renders section labels and 2 renders contact rows,
        // the same type checked in onItemClick and GroupStrategy.
        adapter.addViewHolder(-1, LabelHolder.class);
        adapter.addViewHolder(2, ContactHolder.class);

        lvContacts.setAdapter(adapter);
        lvContacts.setOnItemClickListener(this);

        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the soft keyboard on every scroll state change, including the return to
                // idle.
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // Both queries use the same type choice as the provider. The count drives the empty toast,
        // and the list guards the rest of setup.
        int i = NIMClient.getService(TeamService.class).queryTeamCountByTypeBlock(
                itemType == 131074 ? TeamTypeEnum.Advanced : TeamTypeEnum.Normal);
        List<Team> teamList = NIMClient.getService(TeamService.class).queryTeamListByTypeBlock(
                itemType == 131074 ? TeamTypeEnum.Advanced : TeamTypeEnum.Normal);

        // On a null list the view returns before adapter.load and observer registration. The list
        // then stays empty and gets no live updates. onDestroy still unregisters the observer.
        if (teamList == null) {
            return contentView;
        }

        Log.d(EXTRA_DATA_ITEM_TYPES, "count: " + i);
        // Only logs each creator. The loop changes nothing the adapter reads.
        for (int j = 0; j < teamList.size(); j++) {
            team = teamList.get(j);
            Log.d(EXTRA_DATA_ITEM_TYPES, "creator: " + team.getCreator());
        }

        // A toast appears only when the count is zero. 131074 gives the advanced message, 131073
        // the normal one, and any other value shows nothing.
        if (i == 0) {
            if (itemType == 131074) {
                ToastHelper.showToast(getContext(), R.string.no_team);
            } else if (itemType == 131073) {
                ToastHelper.showToast(getContext(), R.string.no_normal_team);
            }
        }

        // data load

        adapter.load(true);

        // 注册群组变化监听
        registerTeamUpdateObserver(true);

        return contentView;
    }
    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
    }

    /**
     * Both callbacks ignore their argument and reload the whole adapter from the provider.
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.load(true);
        }

        @Override
        public void onRemoveTeam(Team team) {
            adapter.load(true);
        }

    };

    @Override
    protected void onInit() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView. Without it, the observable would keep
        // calling into this fragment's adapter after destruction.
        registerTeamUpdateObserver(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only type-2 rows are cast to ContactItem; label rows fall through. The contact id here
        // is the team id passed to startTeamSession.
        AbsContactItem item = (AbsContactItem) adapter.getItem(position);
        if (item.getItemType() == 2) {
            String account = ((ContactItem) item).getContact().getContactId();
            SessionHelper.startTeamSession(getContext(), account);
        }

    }

    private static class GroupStrategy extends ContactGroupStrategy {

        GroupStrategy() {
            // Registers the only section: key "?", order 0, empty label text.
            add("?", 0, "");
        }

        @Override
        public String belongs(AbsContactItem item) {
            // Type-2 items go to the "?" section; null for any other type means no section is
            // assigned.
            if (item.getItemType() == 2) {
                return "?";
            }

            return null;
        }
    }
    /**
     * true registers the shared observer field and false removes it, so both calls must pass the
     * same instance.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }

    // 滚动到顶部
    public void scrollToTop() {
        // Returns early when called before onCreateView has set the list.
        if (lvContacts == null) {
            return;
        }
        int index = lvContacts.getFirstVisiblePosition();
        int diff = lvContacts.getLastVisiblePosition() - index;
        // Jumps close to the top before animating. For example, first visible 20 and last 27 give
        // diff 7; since 20 >= 7, the list jumps to row 7 and then smooth-scrolls only 7 rows to 0.
        // When already near the top, it scrolls directly.
        if (index >= diff) {
            lvContacts.setSelection(diff);
            lvContacts.smoothScrollToPosition(0);
        } else {
            lvContacts.smoothScrollToPosition(0);
        }
    }
}
