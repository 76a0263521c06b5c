/*
 * Container for a question's detail page. It decides what fills its two slots, layout_questioning
 * and layout_answering, from the CounselDetailBean and the logged-in user. initView calls
 * initFragment, which places a RewardQuestionsFragment and then loads the full answer list, the
 * single answer card, or nothing. Listener callbacks swap children: paying to watch replaces the
 * single card with the list, and answering reloads the question fragment and shows the single
 * card. The two answer fragments are created once and reused.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

public class RewardContentDetailsFragment extends JssBaseFragment {

    private String questionId;
    private CounselDetailBean detailBean;
    /**
     * Cached so swapping in the list after a payment reuses one instance.
     */
    private RewardAnsweringFragment mAnsweringFragment;
    private RewardAnsweringSingleFragment mSingleFragment;

    public static RewardContentDetailsFragment newInstance(String questionId, CounselDetailBean detailBean) {
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        args.putSerializable("detailBean", detailBean);
        RewardContentDetailsFragment fragment = new RewardContentDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the two answer fragments, this one is recreated on every loadQuestionsFragment call.
     */
    private RewardQuestionsFragment mQuestionsFragment;

    @Override
    protected Object setLayout() {
        return R.layout.reward_detail_content_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            questionId = arguments.getString("questionId");
            detailBean = (CounselDetailBean) arguments.getSerializable("detailBean");
        }
    }

    @Override
    protected void initView(View viewRoot, @Nullable Bundle savedInstanceState) {
        super.initView(viewRoot, savedInstanceState);
        initFragment();
    }

    private void loadRewardAnswering() {
        if (mAnsweringFragment == null) {
            mAnsweringFragment = RewardAnsweringFragment.newInstance(questionId, detailBean);
        }
        loadRootFragment(R.id.layout_answering, mAnsweringFragment);
    }

    private void loadRewardAnsweringSingle() {
        if (mSingleFragment == null) {
            mSingleFragment = RewardAnsweringSingleFragment.newInstance(questionId, detailBean);
        }
        // The listener is reattached on each load; after payment it removes the card and loads the
        // list into the same slot.
        mSingleFragment.setOnRewardOnlookerListener(new RewardAnsweringSingleFragment.onRewardOnlookerListener() {
            @Override
            public void onOnlookerPay() {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(mSingleFragment);
                transaction.commitAllowingStateLoss();
                loadRewardAnswering();
            }
        });
        loadRootFragment(R.id.layout_answering, mSingleFragment);
    }

    private void initFragment() {
        loadQuestionsFragment();
        // In states 1 and 4 the asker, anyone who has paid, or anyone with a free price gets the
        // list, and so does the author of the only answer. Everyone else gets the single card:
        // e.g. price 10, payedStatus 0, myAnswer 1 and 3 answers gives the single card.
        if (detailBean.getWhetherAnswer() == 1 || detailBean.getWhetherAnswer() == 4) {
            if (JssUserManager.getUserToken().getUserId().equals(detailBean.getUserId())) {
                //加载回答列表
                loadRewardAnswering();
            } else {
                if (detailBean.getPayedStatus() == 1) {
                    //加载回答列表
                    loadRewardAnswering();
                } else if (detailBean.getWatchPrice() <= 0) {
                    //加载回答列表
                    loadRewardAnswering();
                } else {
                    if (detailBean.getMyAnswer() == 1 && detailBean.getAnswerPersons() == 1) {
                        loadRewardAnswering();
                    } else {
                        loadRewardAnsweringSingle();
                    }
                }
            }

        } else {
            // In other states the asker gets the list and a user who answered gets the card;
            // anyone else gets nothing here, because loadQuestionsFragment has already put the
            // question into layout_answering.
            if (JssUserManager.getUserToken().getUserId().equals(detailBean.getUserId())) {
                //加载回答列表
                loadRewardAnswering();
            } else if (detailBean.getMyAnswer() == 1) {
                loadRewardAnsweringSingle();
            }

        }
    }

    /**
     * 问题详情，头像问题布局
     */
    private void loadQuestionsFragment() {
        mQuestionsFragment = RewardQuestionsFragment.newInstance(detailBean);
        // The question goes to layout_questioning for the asker, for states 1 and 4, or when
        // myAnswer is non-zero; otherwise it takes layout_answering, the slot initFragment then
        // leaves empty.
        if (JssUserManager.getUserToken().getUserId().equals(detailBean.getUserId()) || detailBean.getWhetherAnswer() == 1 || detailBean.getMyAnswer() != 0) {
            loadRootFragment(R.id.layout_questioning, mQuestionsFragment);
        } else if (detailBean.getWhetherAnswer() == 4) {
            loadRootFragment(R.id.layout_questioning, mQuestionsFragment);
        } else {
            loadRootFragment(R.id.layout_answering, mQuestionsFragment);
        }
        mQuestionsFragment.setQuestionsListener(new RewardQuestionsFragment.onRewardQuestionsListener() {
            @Override
            public void onAnsweringAction() {
                // Set before reloading so the new question fragment lands in layout_questioning
                // and a newly built single fragment gets myAnswer 1.
                detailBean.setMyAnswer(1);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(mQuestionsFragment);
                // Allowed even after state is saved; the removal can be lost if state is later
                // restored.
                transaction.commitAllowingStateLoss();
                loadQuestionsFragment();
                loadRewardAnsweringSingle();
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
