/*
 * Shows unanswered and answered question lists as two tabs and lets the user set a reward amount
 * through a dialog. The confirm handler checks the amount against a limit read in onCreate, then
 * sendReward strips leading zeros and sends it through ResponseService. The request carries the
 * user id and column id captured at construction. The service reports back through onResult or
 * onError, registered in onCreate, and onItemRefresh forwards new item data to the unanswered page
 * when that page is on screen.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.NotAnswerBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.AnsweredFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.MoneyValueFilter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.NotAnswerFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的回答页面
 */

public class MyAnswerFragment extends JssBaseFragment implements ResponseResultListener {

    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private CommonDialog mDialog;
    private ResponseService service;
    private UserInfo userToken;
    private ColumnBean columnBean;
    /**
     * 最大的付费就是10000
     */
    private int maxInputRewardSetting = 10000;


    public static MyAnswerFragment newInstance() {
        Bundle args = new Bundle();
        MyAnswerFragment fragment = new MyAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * User token and column are read once here, when the fragment object is built, so sendReward
     * uses the values read at this point.
     */
    public MyAnswerFragment() {
        service = new ResponseService();
        userToken = JssUserManager.getUserToken();
        columnBean = JssUserManager.getColumnBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be sent, so SAVA_GIVE_REWARD replies reach onResult
        // and onError.
        service.setResponseServiceListener(this);
        maxInputRewardSetting = _mActivity.getResources().getInteger(R.integer.max_input_reward_setting);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_answer;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        rootView.findViewById(R.id.left_black_btn).setOnClickListener(v -> pop());
        TabLayout mTabLayout = (TabLayout) rootView.findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        List<JssBaseFragment> fragmentLs = new ArrayList<>();
        fragmentLs.add(NotAnswerFragment.newInstance());
        fragmentLs.add(AnsweredFragment.newInstance());
        mAdapter.refresh(fragmentLs);
        mTabLayout.setupWithViewPager(mViewPager);

        // The dialog is built on the first click and set to null on cancel or confirm, so each
        // later click builds a new one. The input filter and button listeners are attached on
        // every open.
        rootView.findViewById(R.id.rewardSettingTv).setOnClickListener(v -> {
            if (mDialog == null)
                mDialog = new CommonDialog.Builder(_mActivity, R.layout.reward_setting_tv_mdialog).setHeight(-2).build();
            View view = mDialog.getView();
            EditText editText = view.findViewById(R.id.rewardEt);
            MoneyValueFilter moneyValueFilter = new MoneyValueFilter();
            moneyValueFilter.setDigits(0, maxInputRewardSetting);
            editText.setFilters(new InputFilter[]{moneyValueFilter});
            Button cancel = view.findViewById(R.id.cancel);
            Button sureTv = view.findViewById(R.id.sureTv);
            cancel.setOnClickListener(view1 -> {
                mDialog.dismiss();
                mDialog = null;
            });
            sureTv.setOnClickListener(view12 -> {
                // The dialog is dismissed and dropped before the input is checked, so an
                // out-of-range amount closes it and only shows a toast.
                mDialog.dismiss();
                mDialog = null;
                String result = CommonUtil.getText(editText);
                // Empty input shows a toast. Otherwise the value must lie from 0 to the maximum
                // inclusive: with 10000, both 0 and 10000 are sent and 10001 is refused.
                if (!TextUtils.isEmpty(result)) {
                    int resultValue = Integer.parseInt(result);
                    if (resultValue >= 0 && resultValue <= maxInputRewardSetting)
                        sendReward(CommonUtil.getText(editText));
                    else {
                        ToastHelper.showToast(_mActivity, "输入正确金石数额大于0并且小于" + maxInputRewardSetting);
                    }
                } else {
                    ToastHelper.showToast(_mActivity, "输入正确金石数额");
                }
            });
            mDialog.show();
        });
    }

    /**
     * Strips leading zeros one per pass, over the original length of the string, e.g. "007"
     * becomes "07" then "7". The length checks keep a lone "0".
     */
    private void sendReward(String reward) {
        if (reward.length() > 1)
            for (int i = 0, n = reward.length(); i < n; i++) {
                if (reward.length() > 1 && reward.startsWith("0")) {
                    reward = reward.substring(1);
                }
            }
        // The trimmed text is sent as a string, e.g. input "0050" is sent as "50", while "0" stays
        // "0".
        service.SAVA_GIVE_REWARD(userToken.getUserId(), columnBean.getSpcolumnId(), reward);
    }

    @Override
    public void onResult(String action,int code, String msg) {
        if ("SAVA_GIVE_REWARD".equals(action)) {
            ToastHelper.showToast(_mActivity, "保存成功");
            // mDialog was set to null on confirm, so this only closes a dialog reopened before the
            // reply arrives. The toast is shown without checking code.
            if (mDialog != null)
                mDialog.dismiss();
        }
    }

    @Override
    public void onError(String action, int code, String msg) {
        if ("SAVA_GIVE_REWARD".equals(action)) {
            ToastHelper.showToast(_mActivity, "网络异常");
        }
    }

    /**
     * 如果有很多继承 JssBaseFragment 里面有 onItemRefresh 方法 在实现分发
     */
    public void onItemRefresh(Serializable data) {
        // Looks up the page now shown. The data is cast to NotAnswerBean only when that page is
        // the unanswered list, and any other Serializable type passed then fails the cast.
        JssBaseFragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof NotAnswerFragment) {
            ((NotAnswerFragment) fragment).onItemRefresh((NotAnswerBean) data);
        }
    }
}
