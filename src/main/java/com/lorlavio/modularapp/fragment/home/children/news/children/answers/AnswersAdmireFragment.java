/*
 * Lets the user reward the answerer of a question. It shows the answerer's profile and a
 * three-column grid of preset reward amounts; tapping an amount selects it, and the last item
 * opens an input popup for a custom amount. The pay button posts the chosen amount through
 * ResponseService, which reports back to onResult or onError under the "ADD_REWARD" tag. The
 * answerer details must arrive through newInstance, because onCreate reads them from the arguments
 * and initView uses them right away.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.card.MaterialCardView;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.AnswersDetailsInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.bean.AdmireSumBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.AdmireInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswersAdmireFragment extends JssBaseFragment implements View.OnClickListener, ResponseResultListener {

    /**
     * Created in onCreate with this fragment as its listener, so every reply comes back through
     * onResult or onError.
     */
    private IResponseService iResponseService;

    //答主信息
    private AnswersDetailsInfo detailsInfo;
    //赞赏支付
    private TextView mTvAdmirePay;
    //赞赏金额
    private int mPaySum;

    //===答主信息view===
    //头像
    private ImageView mIvAnswersHead;
    //名字
    private TextView mTvAnswersName;
    //头衔
    private TextView mTvAnswersTitle;
    //详情
    private TextView mTvAnswersRecord;
    //成就
    private TextView mTvAnswersAchievement;
    //提问
    private TextView mTvAnswersQuestioning;

    //==View==
    //金石宝
    private TextView mTvJsPay;
    //==adapter==
    private RecyclerView mRvView;

    protected JssBaseQuickAdapter<AdmireSumBean> mAdapter;

    /**
     * Starts at a value that no layout position can equal, so no card is highlighted until the
     * user taps one.
     */
    private int posSelected = -2147483647;


    /**
     * Stores the details under the "details" key, which onCreate reads back, so the object must be
     * Serializable.
     */
    public static AnswersAdmireFragment newInstance(AnswersDetailsInfo detailsInfo) {
        Bundle args = new Bundle();

        AnswersAdmireFragment fragment = new AnswersAdmireFragment();
        args.putSerializable("details", detailsInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_answers_admire;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, detailsInfo stays null, and the header binding in
            // initView dereferences it.
            this.detailsInfo = (AnswersDetailsInfo) bundle.getSerializable("details");

        }
        iResponseService = new ResponseService();
        // The listener is attached here, before initView can trigger any request.
        iResponseService.setResponseServiceListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        initToolBar(view);

        // Binds and fills the answerer header from detailsInfo; the pay button, grid and data are
        // set up after it.
        initView(view);


        mTvAdmirePay = (TextView) view.findViewById(R.id.tv_admire_pay);
        mTvAdmirePay.setOnClickListener(this);


        mRvView = (RecyclerView) view.findViewById(R.id.rv_admire_list);

        // Three spans per row, so the six amounts from setData form two rows.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(_mActivity, 3, LinearLayoutManager.VERTICAL, false);
        mRvView.setLayoutManager(linearLayoutManager);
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

                // Records the selection and rebinds every row, so convertItem moves the highlight
                // from the old card to the new one.
                posSelected = position;
                mAdapter.notifyDataSetChanged();

                AdmireSumBean admireSumBean = mAdapter.getItem(position);
                if (admireSumBean != null) {
                    mPaySum = admireSumBean.getSum();
                    //打开输入弹窗
                    if (admireSumBean.getId() == 6) {
                        AdmireInputPopup admireInputPopup = new AdmireInputPopup(_mActivity, 1);
                        new XPopup.Builder(_mActivity)
                                .asCustom(admireInputPopup)
                                .show();

                        admireInputPopup.setOnAdmireInputListener(new AdmireInputPopup.OnAdmireInputListener() {
                            @Override
                            public void onAdmireInputValue(String value) {
                                // This lookup works only because the adapter was bound with
                                // bindToRecyclerView. If the row is not on screen it returns null,
                                // and the amount stays unchanged. parseInt throws unless the text
                                // is a whole number within int range.
                                TextView textView = (TextView) adapter.getViewByPosition(position, R.id.tv_admire_sum);
                                if (textView != null) {
                                    textView.setText(String.valueOf(value).concat("金石"));
                                    admireSumBean.setSum(Integer.parseInt(value));
                                    mPaySum = admireSumBean.getSum();
                                }
                            }
                        });
                    }
                }
            }
        });

        // Attaches the adapter to the RecyclerView so getViewByPosition can find row views; it
        // must run before setData fills the list.
        mAdapter.bindToRecyclerView(mRvView);

        mRvView.setAdapter(mAdapter);

        setData();
    }

    /**
     * Looks up the header views and fills them from detailsInfo, which must be non-null here.
     */
    private void initView(View view) {
        mIvAnswersHead = (ImageView) view.findViewById(R.id.iv_answers_head);
        mTvAnswersName = (TextView) view.findViewById(R.id.tv_answers_name);
        mTvAnswersTitle = (TextView) view.findViewById(R.id.tv_answers_title);
        mTvAnswersRecord = (TextView) view.findViewById(R.id.tv_answers_record);
        mTvAnswersAchievement = (TextView) view.findViewById(R.id.tv_answers_achievement);
        mTvAnswersQuestioning = (TextView) view.findViewById(R.id.tv_answers_questioning);

        mTvJsPay = (TextView) view.findViewById(R.id.tv_js_pay);
        mTvJsPay.setOnClickListener(this);

        // Lets a long description scroll inside its own TextView rather than growing the layout.
        mTvAnswersRecord.setMovementMethod(ScrollingMovementMethod.getInstance());

        GlideApp.with(this)
                .load(detailsInfo.getHeadUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user_img)
                .into(mIvAnswersHead);


        // An empty or null description hides the record view entirely.
        if (TextUtils.isEmpty(detailsInfo.getDescription())) {
            mTvAnswersRecord.setVisibility(View.GONE);
        } else {
            mTvAnswersRecord.setVisibility(View.VISIBLE);
            mTvAnswersRecord.setText(detailsInfo.getDescription());
        }

        mTvAnswersName.setText(detailsInfo.getSpcolumnUserName());

        mTvAnswersTitle.setText(detailsInfo.getQualificationName());

        // The format string takes three arguments in this order: star rating, answer count and
        // watch count.
        mTvAnswersAchievement.setText(getResources().getString(R.string.string_answers_achievement, detailsInfo.getStarEva(), detailsInfo.getAnswerCnt()
                , detailsInfo.getWatchCnt()));

        mTvAnswersQuestioning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(QuestionFragment.newInstance(detailsInfo.getSpcolumnId()));
            }
        });

        // The top-up link appears only when the user's consumer balance is zero or below.
        if (JssUserManager.getMyFinanceInfo().getConsumerMoney() <= 0) {
            mTvJsPay.setVisibility(View.VISIBLE);
        } else {
            mTvJsPay.setVisibility(View.GONE);
        }

    }

    /**
     * Both the stroke colour and the check overlay are set on every bind, in each branch, because
     * recycled rows would otherwise keep the previous row's state.
     */
    private void convertItem(JssBaseViewHolder helper, AdmireSumBean item) {
        helper.setText(R.id.tv_admire_sum, item.getSumText());

        int cardViewStrokeColor = posSelected == helper.getLayoutPosition() ? R.color.yellow_3 : R.color.gray_2;
        MaterialCardView cardView = (MaterialCardView) helper.getView(R.id.frame);
        cardView.setStrokeColor(ContextCompat.getColor(_mActivity, cardViewStrokeColor));

        int imageOkVisible = posSelected == helper.getLayoutPosition() ? View.VISIBLE : View.GONE;
        helper.getView(R.id.ok_layout).setVisibility(imageOkVisible);
    }

    /**
     * Each bean takes (id, sum), for example (4, 100) is shown as its sum text. setNewData
     * replaces whatever the adapter held before.
     */
    public void setData() {
        List<AdmireSumBean> admireSumList = new ArrayList<>();

        admireSumList.add(new AdmireSumBean(1, 1));
        admireSumList.add(new AdmireSumBean(2, 5));
        admireSumList.add(new AdmireSumBean(3, 10));

        admireSumList.add(new AdmireSumBean(4, 100));
        admireSumList.add(new AdmireSumBean(5, 200));
        admireSumList.add(new AdmireSumBean(6, 300));

        mAdapter.setNewData(admireSumList);
    }

    /**
     * 初始化头部View
     */
    private void initToolBar(View view) {
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);

        // 设置标题
        mToolBar.setCenterTitle("赞赏答主");
        // 导航栏返回监听
        mToolBar.setNavigationListener(v -> pop());
    }


    /**
     * For the pay button, the reward is mPaySum as text; picking the 100 item sends "100". No
     * other check runs before the request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_admire_pay:

                UserInfo userInfo = JssUserManager.getUserToken();

                Map<String, String> params = new HashMap<>();
                params.put("userId", userInfo.getUserId());
                params.put("answerId", detailsInfo.getAnswerId());
                params.put("spcolumnId", detailsInfo.getSpcolumnId());
                params.put("spcolumnUserId", detailsInfo.getSpcolumnUserId());
                params.put("question", detailsInfo.getQuestionContent());
                params.put("reward", String.valueOf(mPaySum));

                iResponseService.addReward(params);

                break;

            case R.id.tv_js_pay:
                start(GoldenStoneMoneyFragment.newInstance());
                break;


        }
    }


    /**
     * Only "ADD_REWARD" replies are handled. On success, a refresh of the finance info starts, the
     * server message is shown and the page closes; on failure, the page stays open with the
     * message.
     */
    @Override
    public void onResult(String tag, int flag, String result) {

        if (tag.equals("ADD_REWARD")) {
            CommonBean commonBean = GsonUtils.fromJson(result, CommonBean.class);
            if (commonBean.isSucceed()) {

                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

                ToastHelper.showToast(_mActivity, commonBean.getMsg());
                pop();
            } else {
                ToastHelper.showToast(_mActivity, commonBean.getMsg());
            }
        }
    }

    /**
     * Network or service errors for the reward call show the raw message and leave the page open.
     */
    @Override
    public void onError(String tag, int flag, String message) {
        if (tag.equals("ADD_REWARD")) {
            ToastHelper.showToast(_mActivity, message);
        }
    }

}
