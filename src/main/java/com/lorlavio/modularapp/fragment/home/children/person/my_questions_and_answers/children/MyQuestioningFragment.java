/*
 * Shows the signed-in user's own questions as a list on top of JssSimpleListFragment, which drives
 * loading through netRequest, getListType, convertItem and onItemClick. Every request goes through
 * one ResponseService, and its replies come back to onResult or onError keyed by a tag string:
 * "myquiz" replies feed the list parser and "deletequiz" replies remove a row. A long press stores
 * the chosen item and its list position in deleteQuiz and asks for confirmation, and the delete
 * reply later uses that stored position. Tapping a row opens reward or normal question details,
 * and the normal details page can push an updated countdown back into the row.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

import android.graphics.drawable.Drawable;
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
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.TagTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.membership.util.ItemDecorationPowerful;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.MyQuestioningBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.QuestionsInvoke;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 我的问题
 */
public class MyQuestioningFragment extends JssSimpleListFragment<MyQuestioningBean> implements PageChildQ, ResponseResultListener, BaseQuickAdapter.OnItemLongClickListener, QuestionsInvoke {

    private CommonDialog mDialog;
    /**
     * Question awaiting deletion. It is set on long press, cleared when the dialog is cancelled,
     * and read and cleared again when the "deletequiz" reply arrives.
     */
    private MyQuestioningBean deleteQuiz;
    private ResponseService responseService = new ResponseService();

    /**
     * Read once when the fragment object is created. Its user id is sent with both the list and
     * the delete requests.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public static MyQuestioningFragment newInstance() {
        Bundle args = new Bundle();
        MyQuestioningFragment fragment = new MyQuestioningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTableTitle() {
        return "我的问题";
    }

    @Override
    public void doOnSearch(String con) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes replies for both the list and delete requests to onResult and onError on this
        // fragment.
        responseService.setLoginResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Clears whatever empty view is already present so that the inflated layout is the only
        // child of list_empty_view.
        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }
        addEmptyView(R.layout.fragment_my_questioning_data_empty);

        TextView tv = list_empty_view.findViewById(R.id.title_text);
        Drawable drawableTop = ContextCompat.getDrawable(_mActivity, R.mipmap.img_default_no_data);
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
            tv.setCompoundDrawables(null, drawableTop, null, null);
        }
        tv.setText("暂无数据");

        Button btnAction = list_empty_view.findViewById(R.id.action);
        // The empty layout's action button is hidden, so the empty state shows only the image and
        // the text.
        btnAction.setVisibility(View.GONE);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_questioning_item;
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        int dividerColor = ContextCompat.getColor(_mActivity, R.color.gray_F5F6F9);
        int height = CommonUtil.dp2px(_mActivity, 8);
        return new ItemDecorationPowerful(LinearLayoutManager.VERTICAL, dividerColor, height);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MyQuestioningBean item) {
        // A countdown shows only for questions that are unanswered, not expired and not rejected.
        // The status text shows once a question is answered, rejected, expired or off shelves, and
        // the outTime view shows only for rejected or expired ones.
        holder.setText(R.id.questionTitleTv, item.getQuestionTitle())
                .setVisible(R.id.timeTv, !item.isOutDate() && item.isNoAnswer() && !item.isRejectAnswer())
                .setVisible(R.id.answerStatusTv, item.isAnswered() || item.isRejectAnswer() || item.isOutDate() || item.isOutShelves())
                .setVisible(R.id.outTime, item.isRejectAnswer() || item.isOutDate())
                .setText(R.id.answerStatusTv, item.answerStatus())
                .setText(R.id.dateTv, DateUtils.parseListDate2(item.getQuestionerData(), "yyyy-MM-dd HH:mm:ss"));
        // The countdown text is set for every row, even when timeTv is hidden.
        holder.setText(R.id.timeTv, "剩余 " + TimeUtils.formatTime(item.getSecond()));
        TagTextView tvTitle = holder.getView(R.id.questionTitleTv);
        // A reward tag is drawn beside the title only for reward questions (offerState 1) with a
        // positive price. For example, price 20 adds one tag built from the reward string resource
        // with "20".
        if (!TextUtils.isEmpty("" + item.getPrice())  && Integer.parseInt("" + item.getPrice()) > 0
            && item.getOfferState() == 1) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.string_offeranswers_reward_num, "" + item.getPrice()));
            tvTitle.setContentAndTag(item.getQuestionTitle(), list);
        } else {
            tvTitle.setText(item.getQuestionTitle());
        }
    }

    /**
     * Formats milliseconds as zero-padded fields joined by ":". Day, hour and minute are left out
     * when they are zero, and seconds are always shown. For example, 90061000 ms gives 1 day, 1
     * hour, 1 minute and 1 second, so "01:01:01:01". 5000 ms gives "05", and any value under 1000
     * ms, including a negative one, gives "00".
     */
    public String getElapseTimeForShow(long ms) {
        StringBuilder sb = new StringBuilder();
        long second = ms / 1000;
        if (second < 1) {
            second = 0;
        }
        long day = second / (24 * 60 * 60);
        if (day != 0) {
            if (day < 10) {
                sb.append(0);
            }
            sb.append(day).append(":");
        }
        long hour = (second - day * 24 * 60 * 60) / (60 * 60);
        if (hour != 0) {
            if (hour < 10) {
                sb.append(0);
            }
            sb.append(hour).append(":");
        }
        long minute = (second - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
        if (minute != 0) {
            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute).append(":");
        }
        second = second - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
        if (second >= 0) {
            if (second < 10) {
                sb.append(0);
            }
            sb.append(second);
        }

        return sb.toString();
    }

    @Override
    public Type getListType() {
        // Builds the generic type CommonBean<List<MyQuestioningBean>>, so the base class can parse
        // the reply into typed items.
        Type listType = TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MyQuestioningBean.class).endSubType().build();
        return listType;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyQuestioningBean item = mAdapter.getItem(position);
        if (item == null) return;
        // Questions with no price get their read count bumped locally, and the row is redrawn
        // without a server round trip.
        if (item.getPrice() <= 0) {
            item.setReadNum(item.getReadNum() + 1);
            mAdapter.notifyItemChanged(position);
        }
        if (item.getOfferState() == 1) {    // 悬赏问答
            start(RewardDetailsFragment.newInstance(item.getQuestionId()));
        } else {        // 普通问答
            QuestionAnsweringDetailFragment fragment = QuestionAnsweringDetailFragment.newInstance(item.getQuestionId());
            // The callback keeps the clicked position. It updates the row only when the reported
            // question id matches this item, and a negative second count marks the item as
            // whetherAnswer 3.
            fragment.setTimeCallback((questionid, second) -> {
                if (item.getQuestionId().equals(questionid)) {
                    item.setSecond(second);
                    if (second < 0) {   // 已过期
                        item.setWhetherAnswer(3);
                    }
                    mAdapter.notifyItemChanged(position);
                }
            });
            start(fragment);
        }
    }

    @Override
    protected void netRequest() {
        // Sends the current pageIndex with Integer.MAX_VALUE as the page size argument.
        responseService.myquiz(userToken.getUserId(), pageIndex, Integer.MAX_VALUE);
    }

    @Override
    public void onResult(String tag, int requestTag, String result) {
        if ("myquiz".equals(tag)) {
            parseDate(result);
        }
        if ("deletequiz".equals(tag)) {
            if (deleteQuiz == null) return;
            // Removes the row by the position stored at long-press time, not by looking the
            // question up again.
            mAdapter.remove(deleteQuiz.getPositonInUiList());
            deleteQuiz = null;
            // When the last row is gone, the spinner is shown and the list is reloaded, so the
            // base class can show the empty view or any new data.
            if (mAdapter.getData().size() <= 0) {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                onRefresh();
            }
        }
    }

    @Override
    public void onError(String tag, int requestTag, String result) {
        // Only a failed list request is passed to onFailed, and "deletequiz" errors get no
        // handling here.
        if ("myquiz".equals(tag)) {
            onFailed();
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
        // Stores the item and its position, then asks to confirm the delete. Always returns true
        // (consumed).
        deleteQuiz = mAdapter.getItem(i);
        if (deleteQuiz == null) return true;
        deleteQuiz.setPositonInUiList(i);
        if (!deleteQuiz.isAnswer()) // 未回答
        {
            deleteQuiz.isOutDate();
        }
        deleteItem();
        return true;
    }

    /**
     * 删除自己的问题
     */
    private void deleteItem() {
        // Builds a confirmation dialog. Cancel dismisses it and clears deleteQuiz. Confirm
        // dismisses it and sends the delete but leaves deleteQuiz set, because onResult needs its
        // stored position.
        mDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_1)
                .addViewMessage(R.id.prompt_msg, "删除该条提问?")
                .addViewMessage(R.id.negative_btn, "取消")
                .addViewMessage(R.id.positive_btn, "确定")
                .addViewOnclick(R.id.negative_btn, view1 -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    deleteQuiz = null;
                })
                .addViewOnclick(R.id.positive_btn, view12 -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    responseService.deletequiz(userToken.getUserId(), deleteQuiz.getQuestionId());
                }).build();

        mDialog.show();
    }

}
