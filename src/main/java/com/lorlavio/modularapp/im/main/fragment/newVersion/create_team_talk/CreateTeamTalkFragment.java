package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssViewPagerAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.SelectItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.util.SuperPageInvoke;
import com.lorlavio.modularapp.im.team.TeamCreateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a group chat: friends and fans are picked on two tabs, the picked ones line up on top,
 * and "创建" makes an advanced group of them.
 */
public class CreateTeamTalkFragment extends JssBaseFragment implements SuperPageInvoke {

    public static CreateTeamTalkFragment newInstance() {
        Bundle args = new Bundle();
        CreateTeamTalkFragment fragment = new CreateTeamTalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final List<SelectItem> selected = new ArrayList<>();
    private SelectItemFragment selectItemFragment;
    private MyFriendsFragmentVer friendsFragment;
    private MyFansListFragment fansFragment;
    private TabLayout tabLayout;
    private Button createButton;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_create_team_talk;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.back_btn).setOnClickListener(v -> pop());
        createButton = view.findViewById(R.id.create_team_btn);
        createButton.setOnClickListener(v -> createTeam());

        selectItemFragment = SelectItemFragment.newInstance();
        selectItemFragment.setSuperPageInvoke(this);
        loadRootFragment(R.id.create_team_selected, selectItemFragment);

        friendsFragment = MyFriendsFragmentVer.newInstance();
        friendsFragment.setSuperPageInvoke(this);
        fansFragment = MyFansListFragment.newInstance();
        fansFragment.setSuperPageInvoke(this);
        List<JssBaseFragment> pages = new ArrayList<>();
        pages.add(friendsFragment);
        pages.add(fansFragment);
        JssViewPagerAdapter adapter = new JssViewPagerAdapter(getChildFragmentManager());
        ViewPager pager = view.findViewById(R.id.create_team_pager);
        pager.setAdapter(adapter);
        adapter.refresh(pages);
        tabLayout = view.findViewById(R.id.create_team_tab);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void addSelect(SelectItem selectItem) {
        if (indexOf(selectItem) >= 0) {
            return;
        }
        selected.add(selectItem);
        selectItemFragment.addData(selectItem);
        createButton.setEnabled(true);
    }

    @Override
    public void removeSelect(SelectItem selectItem) {
        int index = indexOf(selectItem);
        if (index >= 0) {
            selected.remove(index);
        }
        selectItemFragment.removeData(selectItem);
        friendsFragment.changeItemSelected(selectItem, false);
        fansFragment.changeItemSelected(selectItem, false);
        createButton.setEnabled(!selected.isEmpty());
    }

    @Override
    public List<SelectItem> getSelected() {
        return selected;
    }

    /**
     * Shows the size of a tab's list after its title, e.g. "好友(12)".
     */
    @Override
    public void subPageListSize(int size, String keyWords) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getText() != null && tab.getText().toString().startsWith(keyWords)) {
                tab.setText(keyWords + "(" + size + ")");
            }
        }
    }

    private int indexOf(SelectItem selectItem) {
        String id = selectItem.getId().toLowerCase();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getId().toLowerCase().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void createTeam() {
        List<String> accounts = new ArrayList<>();
        for (SelectItem item : selected) {
            accounts.add(item.getId().toLowerCase());
        }
        TeamCreateHelper.createAdvancedTeam(_mActivity, accounts);
    }
}
