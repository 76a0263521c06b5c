/*
 * Lets the signed-in user look up another user by account and open that user's IM home page.
 * Typing in the SearchEditText drives onSearchKeyword: while editing, a find row appears once the
 * text is longer than four characters, and on submit the text is checked before query runs. query
 * shows a progress dialog and calls LoginService.usersearch with the current user's ID and the
 * typed account. The service answers through the LoginResultListener registered in onCreate, so
 * onResult and onError are where the dialog is dismissed. The user's own account is shown in
 * caihuhao, and ll_collection opens UserQCodeFragment inside EmptyActivity.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.UserQCodeFragment;
import com.lorlavio.modularapp.im.DemoCache;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.SearchEditText;

public class AddFriendFragment extends JssBaseFragment implements PageChildQ,

        SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener,LoginResultListener{

    private SearchEditText searchEdit;
    private LinearLayout ll_collection,find;
    private TextView caihuhao,duplication;
    /**
     * Loaded in onCreate from JssUserManager; initView and query call methods on it without a null
     * check.
     */
    private UserInfo userInfo;

    /**
     * Built with the fragment; onCreate registers this fragment as its listener so usersearch
     * results reach onResult or onError.
     */
    LoginService loginService = new LoginService();

    public static AddFriendFragment newInstance() {
        Bundle args = new Bundle();
        AddFriendFragment fragment = new AddFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.add_friend_activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = JssUserManager.getUserToken();

        loginService.setLoginResultListener(this);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ll_collection = view.findViewById(R.id.ll_collection);
        find = view.findViewById(R.id.find);
        searchEdit = view.findViewById(R.id.search_friend_edit);
        caihuhao = view.findViewById(R.id.caihuhao);
        duplication = view.findViewById(R.id.duplication);

        searchEdit.setOnRightIconListener(this);
        searchEdit.setOnSearchEditTextListener(this);
        // Shows the current user's own account from userInfo, loaded in onCreate.
        caihuhao.setText(userInfo.getUser().getUserAcc());
        ll_collection.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("EnterFragment",UserQCodeFragment.TAG);
            EmptyActivity.entry(_mActivity,bundle);
        });

        // Tapping the find row runs query directly, without the empty and self-account checks that
        // the submit path in onSearchKeyword applies.
        find.setOnClickListener(v->{
            query();
        });
    }

    /**
     * Reads the account from the edit text when it is called, and the progress dialog stays up
     * until onResult or onError dismisses it.
     */
    private void query() {

        DialogMaker.showProgressDialog(getContext(), null, false);

        String account = searchEdit.getText().toString();
        String userId = userInfo.getUserId();
        loginService.usersearch(userId,account);
    }

    /**
     * A null message is taken as user not found and shows a one-button alert; any non-null message
     * opens MyImHomePageActivity for the returned userAcc. The code argument is not consulted.
     */
    @Override
    public void onResult(String userAcc, int code, String message) {
        DialogMaker.dismissProgressDialog();
        if (message == null){
            EasyAlertDialogHelper.showOneButtonDiolag(_mActivity, R.string.user_not_exsit,
                    R.string.user_tips, R.string.ok, false, null);
        }else {
            MyImHomePageActivity.start(_mActivity, userAcc,"s");
        }
    }

    /**
     * Shows the service's message as a toast, then dismisses the dialog that query opened.
     */
    @Override
    public void onError(String userAcc, int code, String message) {
        ToastHelper.showToast(_mActivity, message);
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onRightIconClick() {
        searchEdit.setText("");
    }

    @Override
    public void onSearchKeyword(String keyword, boolean submit) {
        if (submit){
            if (CommonUtil.isEmpty(keyword)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
                return;
            }

            if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                ToastHelper.showToast(_mActivity, R.string.not_allow_empty);
                return;
            }

            // Stops the user from searching for their own account, compared against
            // DemoCache.getAccount().
            if (searchEdit.getText().toString().equals(DemoCache.getAccount())) {
                ToastHelper.showToast(_mActivity, R.string.add_friend_self_tip);
                return;
            }

            query();
        }else{
            // Example: "abcde" (5 characters) shows the find row and echoes the keyword in
            // duplication; "abcd" hides the row.
            if (keyword.length()>4){
                find.setVisibility(View.VISIBLE);
                duplication.setText(keyword);
            }else
                find.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTableTitle() {
        return "添加好友";
    }
}
