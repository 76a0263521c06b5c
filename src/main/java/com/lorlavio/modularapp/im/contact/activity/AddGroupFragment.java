/*
 * Searches for a group by ID with the IM SDK's TeamService and, when it is found, opens
 * AdvancedTeamJoinActivity for that ID. Input comes from the SearchEditText: on submit,
 * onSearchKeyword rejects empty text and text equal to the signed-in account, then query hands off
 * to queryTeamById. The result arrives asynchronously in a RequestCallback, whose failure and
 * exception paths only show a toast.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.im.DemoCache;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.view.SearchEditText;

public class AddGroupFragment extends JssBaseFragment implements PageChildQ,SearchEditText.OnSearchEditTextListener,
        SearchEditText.OnRightIconListener{
    private SearchEditText searchEdit;

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static AddGroupFragment newInstance() {
        Bundle args = new Bundle();
        AddGroupFragment fragment = new AddGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.add_group;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        searchEdit = view.findViewById(R.id.search_friend_edit);
        searchEdit.setOnRightIconListener(this);
        searchEdit.setOnSearchEditTextListener(this);
    }

    /**
     * Delegates to queryTeamById; onSearchKeyword calls this only once its checks pass.
     */
    private void query() {
        queryTeamById();
    }


    /**
     * Uses the edit text's current content as the team ID, and no progress dialog is shown while
     * the request runs.
     */
    private void queryTeamById() {
        final String teamId = searchEdit.getText().toString();
        NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team param) {
                // The ID that was searched for is passed to the join screen, so text edited while
                // the search is in progress does not change it.
                AdvancedTeamJoinActivity.start(_mActivity, teamId);
            }

            @Override
            public void onFailed(int code) {
                // Failure code 803 gets the specific team_number_not_exist message; every other
                // code falls back to the generic failure toast.
                if(code == 803) {
                    ToastHelper.showToast(_mActivity, R.string.team_number_not_exist);
                } else {
                    ToastHelper.showToast(_mActivity, "搜索失败");
                }
            }

            // Thrown errors get the same generic toast as unrecognised failure codes.
            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(_mActivity, "搜索失败");
            }
        });
    }

    /**
     * Clears the search text when the right-hand icon of the SearchEditText is tapped.
     */
    @Override
    public void onRightIconClick() {
        searchEdit.setText("");
    }

    /**
     * Only the submit path acts; calls with submit false are ignored, unlike the friend search,
     * which toggles a find row.
     */
    @Override
    public void onSearchKeyword(String keyword, boolean submit) {
        if (submit){
            if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                ToastHelper.showToast(_mActivity, R.string.not_allow_empty);
                return;
            }

            // The same self-account check as the friend search is applied to the team ID text,
            // comparing it against DemoCache.getAccount().
            if (searchEdit.getText().toString().equals(DemoCache.getAccount())) {
                ToastHelper.showToast(_mActivity, R.string.add_friend_self_tip);
                return;
            }

            query();
        }
    }

    @Override
    public String getTableTitle() {
        return "添加群";
    }
}
