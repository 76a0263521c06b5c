/*
 * Lets the user tip the author of an answer. The question detail passed in through the arguments
 * fills a header, a grid of six amount tiles is shown, and the chosen amount is posted as a
 * reward. onCreate reads bean and registers this fragment with both services; initView runs after
 * it, relies on bean, fills the grid and starts the column-profile query. Tile taps set
 * posSelected and mPaySum, which convertItem and the pay click then read. Replies come into
 * onResult by tag, either filling the header or closing the page after a successful reward, and
 * onDestroy detaches both listeners.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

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
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfacesImp;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance serves as the response listener, the column listener and the pay button's
 * click handler, so every reply and tap lands back in the fields of this object.
 */
public class AnswersAdmireFragment2 extends JssBaseFragment implements ResponseResultListener, View.OnClickListener,SpecialResultListener {
    private IResponseService iResponseService;
    private SpecialService specialService = new SpecialService();
    private MyQuestionDetailInterfacesImp bean;
    //付款按钮
    private TextView mTvAdmirePay;
    private ImageView mIvAnswersHead;
    private TextView mTvAnswersName;
    private TextView mTvAnswersTitle;
    private TextView mTvAnswersRecord;
    private TextView mTvAnswersAchievement;
    private TextView mTvAnswersQuestioning;

    /**
     * Stores the bean in the arguments under the key "bean", which is the key onCreate reads back.
     * The type must therefore stay Serializable.
     */
    public static AnswersAdmireFragment2 newInstance(MyQuestionDetailInterfacesImp bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        AnswersAdmireFragment2 fragment = new AnswersAdmireFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, bean stays null. initView and onClick both read bean without a check,
        // so the fragment has to be built through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (MyQuestionDetailInterfacesImp) bundle.getSerializable("bean");
        }
        iResponseService = new ResponseService();
        iResponseService.setResponseServiceListener(this);

        // Registers this fragment with the column service, so the querycolumninformation call made
        // in initView has a listener to report to.
        specialService.setSpecialResultListener(this);

    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_answers_admire2;
    }

    protected RecyclerView mRvView;
    protected JssBaseQuickAdapter<AdmireSumBean> mAdapter;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        //初始化toolbar
        initToolBar(view);

        // This call has one argument, so it goes to the private overload below, not back into this
        // method. That overload binds the header views and needs bean to be set already.
        initView(view);

        mTvAdmirePay = view.findViewById(R.id.tv_admire_pay);
        mTvAdmirePay.setOnClickListener(this);
        mRvView = view.findViewById(R.id.rv_admire_list);
        // The grid has three columns, so the six tiles from setData lay out as two rows.
        mRvView.setLayoutManager(new GridLayoutManager(_mActivity, 3, RecyclerView.VERTICAL, false));
        mRvView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<AdmireSumBean>(R.layout.item_admire_pay_sum) {
            @Override
            protected void convert(JssBaseViewHolder helper, AdmireSumBean item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        // Records the tapped position and rebinds every row so that convertItem clears the old
        // highlight. mPaySum takes the tile's current sum straight away.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int posi) {
                posSelected = posi;
                mAdapter.notifyDataSetChanged();
                AdmireSumBean item = mAdapter.getItem(posi);
                if (item != null) {
                    mPaySum = item.getSum();
                    // The tile with id 6 opens an input popup for a custom amount. Until something
                    // is entered, mPaySum keeps that tile's current sum, which is 60 from setData.
                    if (item.getId() == 6) {
                        AdmireInputPopup customPopup = new AdmireInputPopup(_mActivity,1);
                        new XPopup.Builder(_mActivity)
                                .asCustom(customPopup).show();
                        customPopup.setOnAdmireInputListener(new AdmireInputPopup.OnAdmireInputListener() {
                            @Override
                            public void onAdmireInputValue(String content) {
                                // The label and sum are updated only when the row's view is found.
                                // The entered text is shown with "金石" appended and is parsed as an
                                // int, so entering 25 makes the tile read 25金石 and sets mPaySum to
                                // 25.
                                TextView textView = (TextView) adapter.getViewByPosition(posi,R.id.tv_admire_sum);
                                if(textView!=null){
                                    textView.setText(String.valueOf(content).concat("金石"));
                                    item.setSum(Integer.parseInt(content));
                                    mPaySum = item.getSum();
                                }
                            }
                        });
                    }
                }
            }
        });
        mAdapter.bindToRecyclerView(mRvView);

        mRvView.setAdapter(mAdapter);

        // The tiles are filled here, before the column query starts, so the grid shows even if the
        // profile never arrives.
        setData();

        // Needs a logged-in user token and the column id from bean. The name, title, avatar and
        // description stay empty until onResult handles the querycolumninformation reply.
        UserInfo userToken = JssUserManager.getUserToken();
        specialService.querycolumninformation(userToken.getUserId(),bean.getSpColumnId());


    }

    private void initToolBar(View view) {
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("赞赏答主");
        toolBar.setNavigationListener(v -> pop());

    }

    /**
     * Builds six tiles with ids 1 to 6 and sums of ten times the id: 10, 20, 30, 40, 50, 60. The
     * last tile is the custom one that the click listener checks for by id 6.
     */
    private void setData() {
        List<AdmireSumBean> admireSumBeans = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            admireSumBeans.add(new AdmireSumBean(i, 10 * i));
        }
        mAdapter.setNewData(admireSumBeans);
    }

    /**
     * This is the amount sent as the reward. It stays 0 until a tile is tapped, so a pay tap
     * before any selection sends "0".
     */
    private int mPaySum;

    /**
     * Starts at a value no adapter position can equal, including RecyclerView's -1 for no
     * position, so no tile is highlighted before the first tap.
     */
    private int posSelected = Integer.MIN_VALUE + 1;

    private void convertItem(JssBaseViewHolder helper, AdmireSumBean item) {
        helper.setText(R.id.tv_admire_sum, item.getSumText());


        // Only the tile at posSelected gets the yellow stroke and the visible ok layout. Every
        // other tile is set back to gray and hidden, which is needed because recycled views keep
        // their old state.
        int colorId = posSelected == helper.getLayoutPosition() ? R.color.yellow_3 : R.color.gray_2;
        MaterialCardView materialCardView = helper.getView(R.id.frame);
        materialCardView.setStrokeColor(ContextCompat.getColor(_mActivity, colorId));

        int show = posSelected == helper.getLayoutPosition() ? View.VISIBLE : View.GONE;
        helper.getView(R.id.ok_layout).setVisibility(show);
    }

    private void initView(View view) {
        mIvAnswersHead = view.findViewById(R.id.iv_answers_head);
        mTvAnswersName = view.findViewById(R.id.tv_answers_name);
        mTvAnswersTitle = view.findViewById(R.id.tv_answers_title);
        mTvAnswersRecord = view.findViewById(R.id.tv_answers_record);
        mTvAnswersAchievement = view.findViewById(R.id.tv_answers_achievement);
        mTvAnswersQuestioning = view.findViewById(R.id.tv_answers_questioning);

        // The scrolling movement method lets a long description scroll inside its own box rather
        // than stretch the header.
        mTvAnswersRecord.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvAnswersRecord.setVerticalScrollBarEnabled(true);
        mTvAnswersRecord.setFocusable(true);
        // Fills the achievement line with three format arguments of string_answers_achievement:
        // bean's star count as a string, its answer count and its read count.
        mTvAnswersAchievement.setText(getResources().getString(R.string.string_answers_achievement, bean.getStartCount() + "", bean.getAnswerCount(), bean.getReadNum()));
        mTvAnswersQuestioning.setOnClickListener(v->{
            //提问入口
            start(QuestionFragment.newInstance(bean.getSpColumnId()));
        });
    }

    @Override
    public void onResult(String tag, int responseCode, String result) {
        // The server message is toasted whether or not the reward succeeds, and the page is popped
        // only when isSucceed is true.
        if (tag.equals("ADD_REWARD")) {
            CommonBean commonBean = GsonUtils.fromJson(result, CommonBean.class);
            if (commonBean.isSucceed()) {
                ToastHelper.showToast(_mActivity, commonBean.getMsg());
                pop();
            } else {
                ToastHelper.showToast(_mActivity, commonBean.getMsg());
            }
        }
        // If the envelope or its content object is null, the method returns early and the header
        // stays as it was.
        if("querycolumninformation".equals(tag)) {
            CommonBean<ColumnBean> commonBean = JsonHelper.parseJSON(result, ColumnBean.class);
            if (commonBean == null) {
                return;
            }
            ColumnBean columnBean = commonBean.getContentObject();
            if(columnBean == null) return;
            // The avatar is cropped to a circle, and the default user image shows while it loads
            // or if it never loads.
            GlideApp.with(this)
                    .load(columnBean.getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mIvAnswersHead);
            // The description box is hidden when the text is empty, so it takes up no space in the
            // header.
            if(TextUtils.isEmpty(columnBean.getDescription())) {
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
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Only reward errors are toasted. An error from the column query is ignored, which leaves the
     * header unfilled.
     */
    @Override
    public void onError(String tag, int responseCode, String error) {
        if (tag.equals("ADD_REWARD")) {
            ToastHelper.showToast(_mActivity, error);
        }
    }

    /**
     * Clears both listeners set in onCreate, so neither service still holds this fragment as its
     * listener after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        iResponseService.setResponseServiceListener(null);
        specialService.setSpecialResultListener(null);
    }

    @Override
    public void onClick(View v) {
        // Sends the current user's id, the answer, column and column-owner ids, the question title
        // from bean, and mPaySum as a string.
        if (v.getId() == R.id.tv_admire_pay) {//付款
            UserInfo userToken = JssUserManager.getUserToken();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userToken.getUserId());
            params.put("answerId", bean.getAnswerId());
            params.put("spcolumnId", bean.getSpColumnId());
            params.put("spcolumnUserId", bean.getSpColumnUserId());
            params.put("question", bean.getQuestionTitle());
            params.put("reward", String.valueOf(mPaySum));
            iResponseService.addReward(params);
        }
    }
}
