/*
 * Runs a screen for tipping the author of an answer. The user picks a tip from a three-column grid
 * of six preset tiles, and the sixth tile opens a popup for a custom amount. When the view is
 * built, a SpecialService query loads the author's column profile into the header. The pay button
 * sends an addReward request with the current amount. The selected position and the amount live in
 * the fields posSelected and mPaySum, which the click handler writes and convertItem and onClick
 * read. Both response listeners are attached in onCreate, before initView starts the profile
 * query, and are detached in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.card.MaterialCardView;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.bean.AdmireSumBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.AdmireInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswersAdmireNewFragment extends JssBaseFragment implements ResponseResultListener, SpecialResultListener, View.OnClickListener {

    /**
     * The amount sent as the reward. A tile click sets it and the custom popup can overwrite it.
     * Until a tile is tapped it stays 0, so the pay button then sends "0".
     */
    private int mPaySum;
    private TextView mTvAdmirePay;
    /**
     * The adapter position of the highlighted tile. The starting value matches no layout position,
     * so no tile is highlighted at first.
     */
    private int posSelected = -2147483647;
    private RecyclerView mRvView;
    protected JssBaseQuickAdapter<AdmireSumBean> mAdapter;
    private ImageView mIvAnswersHead;
    private TextView mTvAnswersName;
    private TextView mTvAnswersTitle;
    private TextView mTvAnswersRecord;
    private TextView mTvAnswersAchievement;
    private TextView mTvAnswersQuestioning;
    /**
     * The detail object read from the arguments. initView, the profile query and onClick use it
     * without a null check, so newInstance must be given a non-null object.
     */
    private CounselDetailBean bean;
    /**
     * Kept in a field so that a repeated error can dismiss the dialog that is already showing
     * before a new one opens.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    private IResponseService iResponseService;
    /**
     * Optional. When it is set, it is told to refresh after a reward succeeds.
     */
    private Callback callback;
    private SpecialService specialService = new SpecialService();

    /**
     * Stores the detail under "detailBean" as a Serializable, and onCreate reads it back under the
     * same key.
     */
    public static AnswersAdmireNewFragment newInstance(CounselDetailBean detailBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", detailBean);
        AnswersAdmireNewFragment fragment = new AnswersAdmireNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(AnswersAdmireNewFragment.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (CounselDetailBean) bundle.getSerializable("detailBean");
        }

        // Listeners are wired here, before initView sends its first request, so every reply has a
        // receiver.
        iResponseService = new ResponseService();
        iResponseService.setResponseServiceListener(this);

        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_answers_admire2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        initToolBar(view);

        // The private overload binds the header views and fills the achievement line before the
        // grid and the profile query are set up.
        initView(view);

        mTvAdmirePay = view.findViewById(R.id.tv_admire_pay);
        mTvAdmirePay.setOnClickListener(this);
        mRvView = view.findViewById(R.id.rv_admire_list);
        mRvView.setLayoutManager(new GridLayoutManager(_mActivity, 3, RecyclerView.VERTICAL, false));
        mRvView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<AdmireSumBean>(R.layout.item_admire_pay_sum) {
            @Override
            protected void convert(JssBaseViewHolder helper, AdmireSumBean item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is saved before notifyDataSetChanged, so the rebind of every tile
                // through convertItem moves the highlight to the new tile.
                posSelected = position;
                mAdapter.notifyDataSetChanged();

                AdmireSumBean info = mAdapter.getItem(position);
                if (info != null) {
                    mPaySum = info.getSum();
                    // Only the sixth tile, id 6, asks for a custom amount. Every other tile keeps
                    // its preset sum.
                    if (info.getId() == 6) {
                        AdmireInputPopup admireInputPopup = new AdmireInputPopup(_mActivity, 1);
                        new XPopup.Builder(_mActivity)
                                .asCustom(admireInputPopup)
                                .show();

                        admireInputPopup.setOnAdmireInputListener(new AdmireInputPopup.OnAdmireInputListener() {
                            @Override
                            public void onAdmireInputValue(String value) {
                                // Edits the tile's text in place. If the tile is not on screen,
                                // getViewByPosition gives null, and then neither the item nor
                                // mPaySum changes, so the preset 60 remains. For example, tapping
                                // tile 6 sets 60, and entering "150" then makes it 150. value must
                                // parse as an int.
                                TextView textView = (TextView) adapter.getViewByPosition(position, R.id.tv_admire_sum);
                                if (textView != null) {
                                    textView.setText(String.valueOf(value).concat("金石"));
                                    info.setSum(Integer.parseInt(value));
                                    mPaySum = info.getSum();
                                }
                            }
                        });
                    }
                }
            }
        });
        mAdapter.bindToRecyclerView(mRvView);
        mRvView.setAdapter(mAdapter);
        // Fills the grid only after the adapter is bound to the RecyclerView.
        setData();

        UserInfo userToken = JssUserManager.getUserToken();
        // Requests the profile of the column that owns this answer. The reply comes back to
        // onResult under "querycolumninformation".
        specialService.querycolumninformation(userToken.getUserId(), bean.getSpcolumnId());

    }

    private void initToolBar(View view) {
        CommonToolBar toolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("赞赏答主");
        toolBar.setNavigationListener(v -> {
            pop();
        });

    }

    /**
     * Builds the six tiles as AdmireSumBean(1, 10) through AdmireSumBean(6, 60), so ids run from 1
     * to 6 and each amount is ten times its id.
     */
    private void setData() {
        List<AdmireSumBean> datas = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            AdmireSumBean item = new AdmireSumBean(i, i * 10);
            datas.add(item);
        }
        mAdapter.setNewData(datas);
    }

    /**
     * Sets both the stroke and the tick on every bind. The selected tile gets yellow_3 and a
     * visible ok_layout, and every other tile gets gray_2 and GONE, so a recycled holder never
     * keeps an old highlight.
     */
    private void convertItem(JssBaseViewHolder holder, AdmireSumBean item) {
        holder.setText(R.id.tv_admire_sum, item.getSumText());
        int resId = R.color.gray_2;
        if (posSelected == holder.getLayoutPosition()) {
            resId = R.color.yellow_3;
        }
        MaterialCardView cardView = holder.getView(R.id.frame);
        cardView.setStrokeColor(ContextCompat.getColor(_mActivity, resId));

        int visibility = View.GONE;
        if (posSelected == holder.getLayoutPosition()) {
            visibility = View.VISIBLE;
        }
        holder.getView(R.id.ok_layout).setVisibility(visibility);

    }

    private void initView(View view) {
        mIvAnswersHead = (ImageView) view.findViewById(R.id.iv_answers_head);
        mTvAnswersName = (TextView) view.findViewById(R.id.tv_answers_name);
        mTvAnswersTitle = (TextView) view.findViewById(R.id.tv_answers_title);
        mTvAnswersRecord = (TextView) view.findViewById(R.id.tv_answers_record);
        mTvAnswersAchievement = (TextView) view.findViewById(R.id.tv_answers_achievement);
        mTvAnswersQuestioning = (TextView) view.findViewById(R.id.tv_answers_questioning);

        // A long description scrolls inside the TextView's own bounds instead of making it taller.
        mTvAnswersRecord.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvAnswersRecord.setVerticalScrollBarEnabled(true);
        mTvAnswersRecord.setFocusable(true);

        // The star rating is turned into a string, and the answer count and read count are passed
        // as they are into the format resource.
        mTvAnswersAchievement.setText(getResources().getString(R.string.string_answers_achievement, bean.getStarEva() + "", bean.getAnswerNum(), bean.getReadNum()));

        mTvAnswersQuestioning.setOnClickListener(v -> {
            // Opens the question screen for the same column.
            start(QuestionFragment.newInstance(bean.getSpcolumnId()));
        });

    }

    @Override
    public void onResult(String oper, int code, String resJson) {
        if (oper.equals("ADD_REWARD")) {
            // This local bean hides the detail field for the rest of the block.
            CommonBean bean = GsonUtils.fromJson(resJson, CommonBean.class);
            if (bean.isSucceed()) {
                ToastHelper.showToast(_mActivity, bean.getMsg());
                if (callback != null) {
                    callback.onRefresh();
                }
                // The callback runs before pop, so the caller can refresh while this screen
                // closes.
                pop();
            } else {
                ToastHelper.showToast(_mActivity, bean.getMsg());
            }
        }

        if ("querycolumninformation".equals(oper)) {
            // If the reply does not parse, or has no ColumnBean inside, the header keeps what
            // initView put there.
            CommonBean response = JsonHelper.parseJSON(resJson, ColumnBean.class);
            if (response == null) {
                return;
            }

            ColumnBean columnBean = (ColumnBean) response.getContentObject();
            if (columnBean == null) {
                return;
            }

            GlideApp.with(this)
                    .load(columnBean.getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mIvAnswersHead);

            // When the description is empty, its view is removed from the layout instead of
            // showing a blank area.
            if (TextUtils.isEmpty(columnBean.getDescription())) {
                mTvAnswersRecord.setVisibility(View.GONE);
            } else {
                mTvAnswersRecord.setVisibility(View.VISIBLE);
                mTvAnswersRecord.setText(columnBean.getDescription());
            }
            mTvAnswersName.setText(columnBean.getSpcolumnUserName());
            mTvAnswersTitle.setText(columnBean.getQualificationName());
        }
    }

    @Override
    public void onError(String oper, int code, String errorDesc) {
        if (oper.equals("ADD_REWARD")) {
            ToastHelper.showToast(_mActivity, errorDesc);
            // Only error code 1011 opens the top-up dialog, which is seeded with the amount that
            // failed. Every other error is only shown as a toast.
            if (code == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }

                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(mPaySum);
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both listeners are cleared so that replies arriving after destroy no longer call into
        // this fragment.
        iResponseService.setResponseServiceListener(null);
        specialService.setSpecialResultListener(null);
    }

    @Override
    public void onClick(View v) {
        // Builds the reward request from the current user, the answer detail and mPaySum, whose
        // value comes from the last tile click or the custom input.
        if (v.getId() == R.id.tv_admire_pay) {
            // 赞赏
            UserInfo userToken = JssUserManager.getUserToken();
            Map<String, String> param = new HashMap<>();
            param.put("userId", userToken.getUserId());
            param.put("answerId", bean.getAnswerId());
            param.put("spcolumnId", bean.getSpcolumnId());
            param.put("spcolumnUserId", bean.getSpcolumnUserId());
            param.put("question", bean.getQuestionContent());
            param.put("reward", String.valueOf(mPaySum));
            iResponseService.addReward(param);
        }
    }

    public interface Callback {
        void onRefresh();
    }
}
