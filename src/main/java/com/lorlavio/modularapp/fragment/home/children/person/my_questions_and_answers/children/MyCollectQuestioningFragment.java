/*
 * Shows the questions this user has collected as a paged list, built on JssSimpleListFragment.
 * netRequest sends a MY_COLLECT call through the shared ResponseService, whose listener is this
 * fragment, and onResult passes the reply to parseDate. The reply is read as the shape that
 * getListType describes. Tapping a row opens either a detail page, whose callback edits or removes
 * that row, or the answers page. While the fragment lives, it is registered on EventBus so that
 * WATCH_PAY_OFF events can change one row's paid status in place.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.AnswersDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.MessageBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.MyCollectQuestioningBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfaces;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏的问题
 */
public class MyCollectQuestioningFragment extends JssSimpleListFragment<MyCollectQuestioningBean>
        implements PageChildQ, ResponseResultListener {


    /**
     * Every call's outcome comes back to onResult or onError with a flag naming the call, because
     * onCreate makes this fragment the listener.
     */
    private ResponseService responseService = new ResponseService();
    /**
     * Read once, when the fragment is built. convertItem and netRequest reuse its user id and do
     * not read it again.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    /**
     * The arguments bundle is empty, so the fragment depends only on its fields and on what the
     * base class supplies.
     */
    public static MyCollectQuestioningFragment newInstance() {
        Bundle args = new Bundle();
        MyCollectQuestioningFragment fragment = new MyCollectQuestioningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy. Without this registration,
        // onGetMessage never receives WATCH_PAY_OFF events.
        EventBus.getDefault().register(this);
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
        title_text.setText("还没有收藏过问题");
        Button action = list_empty_view.findViewById(R.id.action);
        action.setText("去看看问题");
        // The empty-state button opens the column list with argument 4.
        action.setOnClickListener(v -> start(AllTheColumnsListFragment.newInstance(4)));
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_collect_questioning_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, MyCollectQuestioningBean myCollectQuestioningBean) {
        // Picks the flags that decide which widgets show. Q5 is true only when the question is
        // neither out of date nor rejected. Q6q7 is false only when it is this user's own question
        // and answeredAndNeedPaying is false. When answeredAndDirectWatch is false, exactly one of
        // watch_content_layout and status is shown. For example, own question, not needing
        // payment, out of date gives Q5 false and Q6q7 false, so status shows.
        final String answerContent = myCollectQuestioningBean.getAnswerContent();
        final boolean outDate = myCollectQuestioningBean.isOutDate();
        final boolean rejectAnswer = myCollectQuestioningBean.isRejectAnswer();
        final boolean myQuestion = myCollectQuestioningBean.isMyQuestion(userToken.getUserId());
        final boolean answeredAndNeedPaying = myCollectQuestioningBean.isAnsweredAndNeedPaying();
        final boolean answeredAndDirectWatch = myCollectQuestioningBean.isAnsweredAndDirectWatch();

        final boolean Q5 = !outDate && !rejectAnswer;
        final boolean Q6q7 = !(myQuestion && !answeredAndNeedPaying);


        // When price is above zero, the normal reward row shows under Q5 and the gray row
        // otherwise; a price of 0 hides both. isOutDate shows only when the item is not rejected,
        // so the rejection label takes precedence.
        holder.setText(R.id.questionTitle, myCollectQuestioningBean.getQuestionTitle())
                .setText(R.id.allGoldenStoneSaveGray, "打赏 " + myCollectQuestioningBean.getPrice() + "金石")
                .setText(R.id.allGoldenStoneSave, "打赏 " + myCollectQuestioningBean.getPrice() + "金石")
                .setText(R.id.answerLengthAndOnlooker, "回答" + myCollectQuestioningBean.getAnswerNum() + "字 · " + myCollectQuestioningBean.getWatchList().length + "人围观")
                .setText(R.id.costGoldenStoneToOnlooker, myCollectQuestioningBean.getCostGoldenStoneToOnlooker() + "金石围观")
                .setText(R.id.questionerAndQuestionerData, myCollectQuestioningBean.getQuestioner() + " · 提问  " + TimeUtils.getFriendlyTimeSpanByNow(myCollectQuestioningBean.getQuestionerData()))
                .setText(R.id.questionerTypeAndQuestionerInMarket, myCollectQuestioningBean.getQuestionerInMarket() + " · " + myCollectQuestioningBean.getQuestionerType())
                .setText(R.id.answerContent, answerContent)
                .setVisible(R.id.watch_content_layout, (Q6q7 || Q5) && !answeredAndDirectWatch)
                .setVisible(R.id.status, !Q6q7 && !Q5 && !answeredAndDirectWatch)
                .setVisible(R.id.isRejectAnswer, myCollectQuestioningBean.isRejectAnswer())
                .setVisible(R.id.isOutDate, myCollectQuestioningBean.isOutDate() && !myCollectQuestioningBean.isRejectAnswer())
                .setVisible(R.id.allGoldenStoneSaveLayout, Q5 && myCollectQuestioningBean.getPrice() > 0)
                .setVisible(R.id.allGoldenStoneSaveGray, !(Q5) && myCollectQuestioningBean.getPrice() > 0);
    }

    @Override
    public Type getListType() {
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MyCollectQuestioningBean.class).endSubType().build();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Out-of-date, rejected or paid items go to the detail page; every other item goes to the
        // answers page.
        super.onItemClick(adapter, view, position);
        MyCollectQuestioningBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.isOutDate() || item.isRejectAnswer() || item.isPayedStatus()) {//已经忽略回答了的，已经过期了的，都直接去详情页面
            enterDetailPage(item, position);
        } else {
            enterPayingPage(item, position);
        }
    }

    private void enterPayingPage(MyCollectQuestioningBean item, int position) {
        // The list position is passed along with the question id.
        start(AnswersDetailsFragment.newInstance(position, item.getQuestionId()));
    }

    private void enterDetailPage(MyCollectQuestioningBean item, final int position) {
        // The position is fixed at click time, so both callbacks act on whatever row sits at that
        // index when they fire.
        final MyQuestionDetailFragment fragment = MyQuestionDetailFragment.newInstance(item);
        fragment.setCallback(new MyQuestionDetailFragment.CallbackList() {//查看了收藏内容详情页面，点击了删除或者收藏之后反馈给列表
            @Override
            public void onRefresh(MyQuestionDetailInterfaces bean) {
                MyCollectQuestioningFragment.this.mAdapter.setData(position, (MyCollectQuestioningBean) bean);
                MyCollectQuestioningFragment.this.mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onDelete(MyQuestionDetailInterfaces bean) {
                // After the last row is removed, the refresh spinner is shown if it is not
                // already, and onRefresh reloads the list from the server.
                MyCollectQuestioningFragment.this.mAdapter.remove(position);
                if (MyCollectQuestioningFragment.this.mAdapter.getData().size() <= 0) {
                    if (!MyCollectQuestioningFragment.this.mSwipeRefreshLayout.isRefreshing()) {
                        MyCollectQuestioningFragment.this.mSwipeRefreshLayout.setRefreshing(true);
                    }
                    MyCollectQuestioningFragment.this.onRefresh();
                }
            }
        });
        start(fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }
        if (messageWrap.message == CallbackType.WATCH_PAY_OFF) {
            Object t = messageWrap.t;
            if (t instanceof MessageBean) {
                MessageBean bean = (MessageBean) t;
                List<MyCollectQuestioningBean> data = mAdapter.getData();
                int uiPosition = bean.getUiPosition();
                if (uiPosition < 0 || uiPosition >= data.size()) {
                    return;
                }
                else {
                    MyCollectQuestioningBean item = mAdapter.getItem(uiPosition);
                    if (item == null) {
                        return;
                    }
                    else {
                        if (!TextUtils.isEmpty(bean.getContent())) {
                            item.setPayedStatus(0);
                            mAdapter.notifyItemChanged(uiPosition);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void netRequest() {
        // Sends the current pageIndex with a page size of Integer.MAX_VALUE, which asks for every
        // collected item in one request.
        responseService.MY_COLLECT(userToken.getUserId(), (pageIndex), Integer.MAX_VALUE);
    }

    @Override
    public void onResult(String flag, int code, String msg) {
        // Replies from other calls on the same service are ignored.
        if ("MY_COLLECT".equals(flag)) {
            parseDate(msg);
        }
    }

    @Override
    public void onError(String flag, int code, String msg) {
        // Only a failed MY_COLLECT call reaches onFailed.
        if ("MY_COLLECT".equals(flag)) {
            onFailed();
        }
    }

    @Override
    protected void parseDate(String str) {
        // Adds nothing to the base parsing; it only delegates.
        super.parseDate(str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only after the base class has finished its own teardown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTableTitle() {
        return "收藏问题";
    }
}
