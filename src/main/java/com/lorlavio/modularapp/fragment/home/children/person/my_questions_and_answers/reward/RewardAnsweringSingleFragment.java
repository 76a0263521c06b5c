/*
 * Shows one answer card for a question and handles paying to see the full list. In initView,
 * initData fills the header and posts a RewardViewEvent saying whether paid watching is offered,
 * with its price. When the bean marks the user as having answered, it also requests the first page
 * of answers and fills the card from the first item. A RewardClickEvent from the bus sends
 * SAVE_ONLOOKERS: on success the parent's listener runs and RewardViewEvent(false) is posted, and
 * on error 1011 a GoldenStoneMoneyDialog for watchPrice opens. The fragment registers with
 * EventBus and the service in onCreate and unregisters from both in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.allen.library.SuperButton;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RewardBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardClickEvent;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardViewEvent;
import com.lorlavio.modularapp.glide_module.GlideApp;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardAnsweringSingleFragment extends JssBaseFragment implements ResponseResultListener {

    /**
     * View references bound in initView; setViewData and initData write to them.
     */
    private ImageView mIvUserAvatar;
    private TextView mTvUserName;
    private TextView mTvRewardReap;
    private ImageView mIvLabelVip;
    private ExpandableTextView mTvAnswersWords;
    private TextView mTvCreateTime;
    private TextView mTvRewardHead;
    private LinearLayout mLayoutRewardPay;
    private SuperButton mSbRewardPay;

    private String questionId;
    private CounselDetailBean detailBean;
    private ResponseService service = new ResponseService();
    /**
     * At most one dialog is kept; each 1011 error dismisses the old one before creating a new one.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * First answer from the latest list reply; setViewData reads all card fields from it.
     */
    private RewardBean rewardBean;
    private View mLayoutRewardContent;
    /**
     * Set by the parent through the setter; it must be present before a SAVE_ONLOOKERS request
     * succeeds, because onResult calls it with no null check.
     */
    private onRewardOnlookerListener onRewardOnlookerListener;

    public static RewardAnsweringSingleFragment newInstance(String questionId, CounselDetailBean detailBean) {
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        args.putSerializable("detailBean", detailBean);
        RewardAnsweringSingleFragment fragment = new RewardAnsweringSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.reward_answering_single_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so bus events reach this fragment from the start; it is paired
        // with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        service.setResponseServiceListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            questionId = arguments.getString("questionId");
            detailBean = (CounselDetailBean) arguments.getSerializable("detailBean");
        }
    }

    @Override
    protected void initView(View viewRoot, @Nullable Bundle savedInstanceState) {
        super.initView(viewRoot, savedInstanceState);
        mIvUserAvatar = viewRoot.findViewById(R.id.iv_user_avatar);
        mTvUserName = viewRoot.findViewById(R.id.tv_user_name);
        mTvRewardReap = viewRoot.findViewById(R.id.tv_reward_reap);
        mIvLabelVip = viewRoot.findViewById(R.id.iv_label_vip);
        mTvAnswersWords = viewRoot.findViewById(R.id.tv_answers_words);
        mTvCreateTime = viewRoot.findViewById(R.id.tv_create_time);
        mTvRewardHead = viewRoot.findViewById(R.id.tv_reward_head);
        mLayoutRewardContent = viewRoot.findViewById(R.id.layout_reward_content);
        // Runs after every view is bound, because initData writes mTvRewardHead and
        // mLayoutRewardContent.
        initData();
    }

    /**
     * Any non-null click event records the current user as an onlooker, using the bean's question
     * and answer ids rather than the questionId field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardClickEvent(RewardClickEvent event) {
        if (event != null) {
            UserInfoBean user = JssUserManager.getUserToken().getUser();
            service.SAVE_ONLOOKERS(user.getUserId(), detailBean.getQuestionId(), detailBean.getAnswerId(), user.getNick());
        }
    }

    private void initData() {
        // State 1 shows the answer count, e.g. 4 gives "回答(4)", and offers watching at watchPrice;
        // any other state shows "我的回答" and posts false so no paid option appears.
        if (detailBean.getWhetherAnswer() == 1) {
            mTvRewardHead.setText(MessageFormat.format("回答({0})", detailBean.getAnswerPersons()));
            EventBus.getDefault().post(new RewardViewEvent(true, detailBean.getWatchPrice()));
        } else {
            mTvRewardHead.setText("我的回答");
            EventBus.getDefault().post(new RewardViewEvent(false));
        }
        // myAnswer 1 reveals the card and loads it; otherwise the card is INVISIBLE, so it keeps
        // its space but shows nothing.
        if (detailBean.getMyAnswer() == 1) {
            mLayoutRewardContent.setVisibility(View.VISIBLE);
            getData();
        } else {
            mLayoutRewardContent.setVisibility(View.INVISIBLE);
        }
    }

    private void getData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", JssUserManager.getUserToken().getUserId());
        maps.put("questionId", questionId);
        // Always page 1 with 20 items, since only the first item is used.
        maps.put("pageIndex", "1");
        maps.put("pageSize", "20");
        service.getQuestionAnswerList(maps);
    }

    @Override
    public void onResult(String method, int arg1, String response) {
        if ("getQuestionAnswerList".equals(method)) {
            // Parses with the same CommonBean<List<RewardBean>> type that RewardAnsweringFragment
            // builds in getListType.
            CommonBean commonBean = (CommonBean) GsonUtils.fromJson(response, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(RewardBean.class)
                    .endSubType()
                    .build());
            // A null or empty list leaves rewardBean and the card untouched.
            if (commonBean.getContentObject() != null && ((List<RewardBean>) commonBean.getContentObject()).size() > 0) {
                this.rewardBean = ((List<RewardBean>) commonBean.getContentObject()).get(0);
                setViewData();
            }
        } else if ("SAVE_ONLOOKERS".equals(method)) {
            // The listener runs first, then the event tells subscribers the paid option is gone.
            onRewardOnlookerListener.onOnlookerPay();
            EventBus.getDefault().post(new RewardViewEvent(false));
        }
    }

    private void setViewData() {
        GlideApp.with(_mActivity).load(rewardBean.getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_default_specia_head)
                .error(R.mipmap.ic_default_specia_head)
                .into(mIvUserAvatar);
        mTvUserName.setText(rewardBean.getNick());
        // VIP styling follows the logged-in user's isOpenMember; when it is false the name turns
        // grey and the badge is removed with GONE.
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
            mIvLabelVip.setVisibility(View.VISIBLE);
            mTvUserName.setTextColor(getResources().getColor(R.color.brown_DDB888));
        } else {
            mTvUserName.setTextColor(getResources().getColor(R.color.gray_7C8397));
            mIvLabelVip.setVisibility(View.GONE);
        }
        mTvAnswersWords.setContent(rewardBean.getContent());
        mTvCreateTime.setText(DateUtils.parseListDate(rewardBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // adopt 1 shows the reward, e.g. answerPrice 30 gives "获得30金石"; otherwise the label is
        // GONE.
        if (rewardBean.getAdopt() == 1) {
            mTvRewardReap.setVisibility(View.VISIBLE);
            mTvRewardReap.setText(MessageFormat.format("获得{0}金石", rewardBean.getAnswerPrice()));
        } else {
            mTvRewardReap.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String method, int errorNo, String strMsg) {
        // List load errors show the server message; SAVE_ONLOOKERS errors act only on code 1011,
        // and any other code is ignored.
        if (method.equals("getQuestionAnswerList")) {
            ToastHelper.showToast(_mActivity, strMsg);
        } else if ("SAVE_ONLOOKERS".equals(method)) {
            if (errorNo == 1011) {
                // Dismissing the old dialog first keeps a single dialog on screen.
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(detailBean.getWatchPrice());
                // Shown in the child fragment manager, so it is tied to this fragment.
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service.setResponseServiceListener(null);
        // Pairs with the registrations in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void setOnRewardOnlookerListener(RewardAnsweringSingleFragment.onRewardOnlookerListener onRewardOnlookerListener) {
        this.onRewardOnlookerListener = onRewardOnlookerListener;
    }

    /**
     * Callback run once a SAVE_ONLOOKERS request succeeds.
     */
    public interface onRewardOnlookerListener {
        void onOnlookerPay();
    }
}
