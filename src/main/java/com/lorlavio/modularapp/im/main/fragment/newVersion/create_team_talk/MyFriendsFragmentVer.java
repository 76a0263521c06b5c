/*
 * Shows the user's friends, read from the local user data provider, as a list grouped by letter,
 * where rows can be selected, inside a parent page that collects picks for a new group chat. A
 * refresh clears the list, and after a delay request reads all friends at once and marks those the
 * parent already holds as selected. sectionData then groups them under sidebar-letter headers, and
 * the result replaces the adapter data; there is no paging. Clicks report selections to the parent
 * through addSelect and removeSelect, the parent pushes changes back through changeItemSelected,
 * and touching a sidebar letter scrolls to its header.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.promeg.pinyinhelper.Pinyin;
import com.netease.nim.uikit.business.contact.core.provider.UserDataProvider;
import com.netease.nim.uikit.business.contact.core.util.ContactHelper;
import com.netease.nim.uikit.common.ui.liv.LetterIndexView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.adapter.MyFriendsAdapterVer;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFriendItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFriendSection;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.SelectItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util.SubPageInvoke;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util.SuperPageInvoke;
import com.lorlavio.modularapp.view.JssLetterIndexView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lazy-loaded page child that listens to row clicks, sidebar touches and swipe-to-refresh;
 * fetchData starts the first load.
 */
public class MyFriendsFragmentVer extends JssLazyLoadingFragment
        implements JssPageChild,
        SubPageInvoke,
        BaseQuickAdapter.OnItemClickListener,
        LetterIndexView.OnTouchingLetterChangedListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Milliseconds between onRefresh and the posted request.
     */
    protected int delayedTime = 1000;
    private MyFriendsAdapterVer mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected ViewGroup list_empty_view;
    private JssLetterIndexView liv_index;
    /**
     * Parent holding the shared selection; it is null until set and again after onDestroy, and
     * while it is null, selections are not reported.
     */
    private SuperPageInvoke superPageInvoke;
    private TextView tv_hit_letter;
    private LinearLayoutManager manager;

    /**
     * Header section for each sidebar letter index, filled once by intiIndex in getLetters order.
     */
    private SparseArray<MyFriendSection> indexLetterData;
    /**
     * Rows grouped under each header; emptied on every refresh so that a reload does not repeat
     * friends.
     */
    private ArrayMap<MyFriendSection, List<MyFriendSection>> dataMap;

    public static MyFriendsFragmentVer newInstance() {
        Bundle args = new Bundle();
        MyFriendsFragmentVer fragment = new MyFriendsFragmentVer();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSuperPageInvoke(SuperPageInvoke superPageInvoke) {
        this.superPageInvoke = superPageInvoke;
    }

    public MyFriendsFragmentVer() {
        indexLetterData = new SparseArray<>();
        dataMap = new ArrayMap<>();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_friends_ver;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        RecyclerView mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        liv_index = (JssLetterIndexView) findView(R.id.liv_index);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        tv_hit_letter = (TextView) findView(R.id.tv_hit_letter);

        manager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MyFriendsAdapterVer(new ArrayList<>());
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        int mSchemeColor = getResources().getColor(R.color.yellow_3);
        mSwipeRefreshLayout.setColorSchemeColors(mSchemeColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        list_empty_view = (ViewGroup) LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(list_empty_view);
        // The empty view stays off until onFailed finds nothing to show.
        mAdapter.isUseEmpty(false);
        liv_index.setOnTouchingLetterChangedListener(this);
        // Headers need liv_index's letters, so this must follow the view lookup.
        intiIndex();
    }

    /**
     * Creates one header per sidebar letter; sectionData expects a header at every letter index,
     * including the unknown one.
     */
    private void intiIndex() {
        String[] letters = liv_index.getLetters();
        for (int i = 0; i < letters.length; i++) {
            MyFriendSection section = new MyFriendSection(true, letters[i]);
            dataMap.put(section, new ArrayList<>());
            indexLetterData.put(i, section);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyFriendSection model = mAdapter.getItem(position);
        if (model == null) {
            return;
        }
        // Header rows ignore clicks.
        if (!model.isHeader) {
            model.t.setSelected(!model.t.isSelected());
            mAdapter.notifyItemChanged(position);
            // Reads the flag after toggling: true means the row was just chosen and is added to
            // the parent's selection, false means it is removed.
            if (superPageInvoke != null) {
                if (model.t.isSelected()) {
                    superPageInvoke.addSelect(model.t);
                } else {
                    superPageInvoke.removeSelect(model.t);
                }
            }
        }
    }

    @Override
    public void fetchData() {
        // Does nothing until initView has built the views; after that it shows the spinner and
        // reloads.
        if (mSwipeRefreshLayout != null && mAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Scrolls so that the first header whose text is a prefix of the touched letter sits at the
     * top; a letter with no friends has no header in the data and leaves the list where it is.
     */
    @Override
    public void onHit(String letter) {
        tv_hit_letter.setText(letter);
        tv_hit_letter.setVisibility(View.VISIBLE);

        int index = -1;
        List<MyFriendSection> data = mAdapter.getData();
        for (int i = 0, size = data.size(); i < size; i++) {
            MyFriendSection element = data.get(i);
            if (element.isHeader && letter.startsWith(element.header)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            manager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    public void onCancel() {
        tv_hit_letter.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Empties the adapter and the grouped lists before the delayed reload, since sectionData
        // adds to the existing groups.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        clearSubSection();
        // Posting on the refresh view runs request on the main thread after delayedTime.
        mSwipeRefreshLayout.postDelayed(this::request, delayedTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the rows, grouping state, sidebar listener and parent reference.
        mAdapter.clears();
        clearSubSection();
        dataMap.clear();
        indexLetterData.clear();
        liv_index.setOnTouchingLetterChangedListener(null);

        superPageInvoke = null;
    }

    private void clearSubSection() {
        Set<Map.Entry<MyFriendSection, List<MyFriendSection>>> entrySet = dataMap.entrySet();
        for (Map.Entry<MyFriendSection, List<MyFriendSection>> entry : entrySet) {
            List<MyFriendSection> sections = entry.getValue();
            if (sections != null) {
                sections.clear();
            }
        }
    }

    // loads the friend list from the local user data provider
    private void request() {
        List<MyFriendItem> items = new ArrayList<>();
        List<UserInfo> friends = UserDataProvider.query(null);
        for (UserInfo u : friends) {
            items.add(new MyFriendItem(ContactHelper.makeContactFromUserInfo(u), 1));
        }

        // Reports how many friends were read, with this tab's title, even when the count is zero.
        if (superPageInvoke != null) {
            superPageInvoke.subPageListSize(items.size(), getTableTitle());
        }
        // Selected flags are set before grouping so the rows show the parent's current picks.
        checkAllItemSelectedStatus(items);
        List<MyFriendSection> sectionData = sectionData(items);

        // With no friends, sectionData returns an empty list, and onFailed shows the empty view
        // instead of replacing the data.
        if (items.size() <= 0) {
            onFailed();
        } else {
            mAdapter.replaceData(sectionData);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * There is no load-more footer here, so this only shows the empty view when the adapter has no
     * rows, then stops the spinner.
     */
    private void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Groups friends by the first letter of the contact's display name: the first character goes
     * through pinyin, is upper-cased and is matched by prefix against the sidebar letters. It
     * falls back to the unknown letter index when the name is empty or nothing matches. The result
     * lists the header of each non-empty letter followed by its rows, in sidebar order.
     */
    private List<MyFriendSection> sectionData(List<MyFriendItem> items) {
        String[] letters = liv_index.getLetters();
        for (MyFriendItem item : items) {
            String nick = item.getContact().getDisplayName();
            MyFriendSection section = new MyFriendSection(item);

            // For example, a name starting with a Latin "m" gives "M" and goes under an "M" letter
            // if the sidebar has one.
            String firstLetterString = letters[liv_index.getUnknownLetterIndex()];
            if (!nick.isEmpty()) {
                //ToUpperCase so as to consistent with indexLetterData
                firstLetterString = Pinyin.toPinyin(nick.charAt(0)).toUpperCase();
            }
            // unknown letter index as a fallback
            int firstLetter = liv_index.getUnknownLetterIndex();
            for (int i = 0; i < letters.length; i++) {
                if (firstLetterString.startsWith(letters[i])) {
                    firstLetter = i;
                    break;
                }
            }
            MyFriendSection index = indexLetterData.get(firstLetter);
            List<MyFriendSection> data = dataMap.get(index);
            // Recreates a missing row list so that data.add always has a target.
            if (data == null) {
                data = new ArrayList<>();
                dataMap.put(index, data);
            }
            data.add(section);
        }
        List<MyFriendSection> results = new ArrayList<>();
        // Walks the indices in order so that headers follow the sidebar letters.
        for (int i = 0; i < indexLetterData.size(); i++) {
            MyFriendSection index = indexLetterData.get(i);
            List<MyFriendSection> data = dataMap.get(index);
            if (data != null && !data.isEmpty()) {
                results.add(index);
                results.addAll(data);
            }
        }
        return results;
    }

    /**
     * Marks each friend whose id matches, ignoring case, an id in the parent's selection; the flag
     * is only ever set here, never cleared.
     */
    private void checkAllItemSelectedStatus(List<MyFriendItem> items) {
        if (superPageInvoke == null) {
            return;
        }
        List<SelectItem> selected = superPageInvoke.getSelected();
        for (int j = 0; j < items.size(); j++) {
            MyFriendItem item = items.get(j);
            String itemId = item.getId().toLowerCase();
            for (int i = 0; i < selected.size(); i++) {
                String selectId = selected.get(i).getId().toLowerCase();
                if (itemId.equals(selectId)) {
                    item.setSelected(true);
                }
            }
        }
    }

    @Override
    public void changeItemSelected(SelectItem item, boolean selected) {
        if (mAdapter == null) {
            return;
        }
        String itemId = item.getId().toLowerCase();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            MyFriendSection listSection = mAdapter.getItem(i);
            if (listSection != null && !listSection.isHeader) {
                MyFriendItem listItem = listSection.t;
                String contactId = listItem.getId().toLowerCase();
                if (contactId.equals(itemId) && selected != listItem.isSelected()) {
                    listItem.setSelected(selected);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Tab title, also passed to the parent together with the friend count.
     */
    @Override
    public String getTableTitle() {
        return "好友";
    }
}
