/*
 * Lists the questions this user has looked on at, using the same JssSimpleListFragment flow:
 * netRequest sends MY_ONLOOKERS, and onResult passes the reply to parseDate. Rows show the asker,
 * the date, the number of watchers and a title that gets a reward tag for reward questions with a
 * positive price. Tapping a row opens the reward detail page or the normal answering detail page,
 * depending on the offer state. The empty-state button does not navigate itself; it posts an
 * EventBus message for some other subscriber to handle.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.TagTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.membership.util.ItemDecorationPowerful;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.MyOnLookingBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.QuestionsInvoke;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的围观
 */
public class MyOnLookingFragment extends JssSimpleListFragment<MyOnLookingBean>
        implements PageChildQ, ResponseResultListener, QuestionsInvoke {

    /**
     * Every call's outcome comes back to onResult or onError with a flag naming the call, because
     * onCreate makes this fragment the listener.
     */
    private ResponseService responseService = new ResponseService();
    /**
     * Read once, when the fragment is built; netRequest reuses its user id.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public static MyOnLookingFragment newInstance() {
        Bundle args = new Bundle();
        MyOnLookingFragment fragment = new MyOnLookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No EventBus registration happens here, because this fragment only posts events and does
        // not subscribe to any.
        responseService.setResponseServiceListener(this);
    }


    @Override
    public void initView(View fragmentRootView, Bundle savedInstanceState) {
        super.initView(fragmentRootView, savedInstanceState);

        //空列表
        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }
        addEmptyView(R.layout.fragment_my_questioning_data_empty);
        TextView title_text = list_empty_view.findViewById(R.id.title_text);
        title_text.setText("还没有围观，去看看有哪些好问答");
        Button action = list_empty_view.findViewById(R.id.action);
        action.setText("去围观");
        // Posts a MessageWrap built with a null message and a payload of 0. Any registered
        // subscriber to MessageWrap decides what happens next.
        action.setOnClickListener(v -> {
            MessageWrap messageWrap = MessageWrap.getInstance(null);
            messageWrap.t = 0;
            EventBus.getDefault().post(messageWrap);
        });
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_on_looking_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MyOnLookingBean myOnLookingBean) {
        holder.setText(R.id.dateTv, myOnLookingBean.getQuestioner() + " · 提问   " +
                        DateUtils.parseListDate2(myOnLookingBean.getQuestionerData(), "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.watch_count, myOnLookingBean.getWatchList().size() + "人围观");

        TagTextView questionTitleTv = holder.getView(R.id.questionTitleTv);
        // A plain title is shown unless the price is above zero and offerState is 1. For example,
        // a price of 50 with offerState 1 adds a tag built from string_offeranswers_reward_num
        // with "50".
        if (TextUtils.isEmpty(myOnLookingBean.getPrice() + "") || Integer.parseInt(myOnLookingBean.getPrice() + "") <= 0 || myOnLookingBean.getOfferState() != 1) {
            questionTitleTv.setText(myOnLookingBean.getQuestionTitle());
        } else {
            List<String> labels = new ArrayList<>();
            labels.add(getString(R.string.string_offeranswers_reward_num, myOnLookingBean.getPrice() + ""));
            questionTitleTv.setContentAndTag(myOnLookingBean.getQuestionTitle(), labels);
        }
    }


    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        int color = ContextCompat.getColor(_mActivity, R.color.gray_F5F6F9);
        int i = CommonUtil.dp2px(_mActivity, 8);
        return new ItemDecorationPowerful(LinearLayoutManager.VERTICAL, color, i);
    }

    @Override
    public Type getListType() {
        // Describes the reply as CommonBean<List<MyOnLookingBean>> so the base class can parse it
        // into list items.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MyOnLookingBean.class).endSubType().build();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyOnLookingBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // An offerState of 1 opens RewardDetailsFragment; any other value opens
        // QuestionAnsweringDetailFragment. Both receive only the question id.
        if (item.getOfferState() == 1) {//1为悬赏问答
            RewardDetailsFragment fragment = RewardDetailsFragment.newInstance(item.getQuestionId());
            start(fragment);
        } else {//普通问答
            QuestionAnsweringDetailFragment fragment = QuestionAnsweringDetailFragment.newInstance(item.getQuestionId());
            start(fragment);
        }
    }


    @Override
    protected void netRequest() {
        // Sends the current pageIndex with a page size of Integer.MAX_VALUE, which asks for the
        // whole list in one request.
        responseService.MY_ONLOOKERS(userToken.getUserId(), (pageIndex), Integer.MAX_VALUE);
    }


    @Override
    public void onResult(String flag, int code, String msg) {
        // Replies from other calls on the same service are ignored.
        if ("MY_ONLOOKERS".equals(flag)) {
            parseDate(msg);
        }
    }

    @Override
    public void onError(String flag, int code, String msg) {
        // Only a failed MY_ONLOOKERS call reaches onFailed.
        if ("MY_ONLOOKERS".equals(flag)) {
            onFailed();
        }
    }

    @Override
    public String getTableTitle() {
        return "我的围观";
    }

    @Override
    public void doOnSearch(String key) {

    }
}
