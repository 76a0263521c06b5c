/*
 * Lets the user type a reward amount in gold stones, checks it against a lower bound of 10 and an
 * upper bound from an integer resource, then opens QuestionRewardFragment with the amount. A text
 * watcher collapses input that begins with "00" to "0". A one-shot layout listener rewrites two
 * tip texts once the views have been measured.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionRewardFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.ForHallMenuFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.TextviewUtils;

/**
 * Describe:  设置悬赏金额
 */
public class RewardSettingFragment extends JssBaseFragment implements View.OnClickListener {

    private TextView withdrawTip, withdrawTips;
    private EditText rewardEt;
    private CommonToolBar mToolBar;
    private SuperButton toQuestion;

    public static RewardSettingFragment newInstance() {
        Bundle args = new Bundle();
        RewardSettingFragment fragment = new RewardSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.reward_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("设定悬赏金额");
        mToolBar.setNavigationListener(v -> pop());
        rewardEt = rootView.findViewById(R.id.rewardEt);
        toQuestion = rootView.findViewById(R.id.toQuestion);
        toQuestion.setOnClickListener(this);
        // 输入以 00 开头时重置为 0
        rewardEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // For example, typing "005" makes the text "0" with the caret after it.
                // setSelection(1) matters because setText moves the caret back to the start.
                if (!TextUtils.isEmpty(content) && content.startsWith("00")) {
                    rewardEt.setText("0");
                    rewardEt.setSelection(1);
                }
            }
        });
        withdrawTip = rootView.findViewById(R.id.withdrawTip);
        withdrawTips = rootView.findViewById(R.id.withdrawTips);
        withdrawTip.getViewTreeObserver().addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before doing any work, so the text splitting runs
                // once. Without this, each later layout pass would run it again.
                withdrawTip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String firstTip = TextviewUtils.autoSplitText(withdrawTip, "1、");
                String secondTip = TextviewUtils.autoSplitText(withdrawTips, "2、");
                // Both tips are replaced only when the split of the first tip gives a non-empty
                // string. Otherwise the layout text stays as it is.
                if (!TextUtils.isEmpty(firstTip)) {
                    withdrawTip.setText(firstTip);
                    withdrawTips.setText(secondTip);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toQuestion) {
            // 取出最大
            int numMax = _mActivity.getResources().getInteger(R.integer.max_input_rewards_setting);
            String fiter1 = CommonUtil.getText(rewardEt);
            // Dots are removed rather than treated as a decimal point, so "12.5" is parsed as 125.
            if (fiter1.contains(".")) {
                fiter1 = fiter1.replace(".", "");
            }
            // Empty input, or input that was only dots, gets a prompt instead of being parsed.
            if (TextUtils.isEmpty(fiter1)) {
                ToastHelper.showToast(_mActivity, "输入正确金石数额");
            } else {
                int m = Integer.parseInt(fiter1);
                // The accepted range is inclusive: 10 and numMax both pass, while 9 is rejected.
                if (m < 10 || m > numMax) {
                    ToastHelper.showToast(_mActivity, "输入正确金石数额大于10并且小于" + numMax);
                } else {
                    int amount = m;
                    // The checked amount is passed on to the reward question page.
                    start(QuestionRewardFragment.newInstance(amount));
                }

            }
        }
    }

    public void popFragment() {
        // Opens ForHallMenuFragment and pops back to RewardSettingFragment. With the true flag,
        // this fragment is itself popped as well.
        startWithPopTo(ForHallMenuFragment.newInstance(), RewardSettingFragment.class, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
