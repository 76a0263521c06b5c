/*
 * Shows a paged list of the questions the user from JssUserManager has answered, with a header
 * button for the reward setting, and handles replies from responseService in onResult and onError
 * by comparing the method name. netRequest asks for a page of 30 rows, and the reply picks which
 * empty view to use before it goes to parseDate with the type from getListType. The header button
 * sends GIVE_REWARD, whose reply stores the current amount in jinshi and opens the dialog built by
 * setting; confirming that dialog sends the cleaned amount through sendReward. Opening a question
 * gives the detail fragment callbacks that update the matching row in place. A COLUMN_INFO_UPDATE
 * event on the EventBus reloads the list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.TagTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.MoneyValueFilter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.OpenMyColumnFrameWorkFragment;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAnsweredFragment extends JssSimpleListFragment<MyAnswerBean> implements PageChildQ, ResponseResultListener, QuestionsInvoke, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private CommonDialog mDialog;
    private ColumnBean targetColumnBean;
    /**
     * Reward amount read from the GIVE_REWARD reply; setting puts it into the dialog's input as
     * its starting text.
     */
    private int jinshi;
    /**
     * Row whose removal a deletequiz reply applies; onResult clears it after removing the row at
     * its stored list position.
     */
    private MyAnswerBean deleteQuiz;
    private UserInfo userInfo;
    /**
     * Made with the fragment, and onCreate registers this fragment as its listener, so every reply
     * comes back through onResult or onError.
     */
    private ResponseService responseService = new ResponseService();

    private View listHeader;

    public static MyAnsweredFragment newInstance() {
        Bundle args = new Bundle();
        MyAnsweredFragment fragment = new MyAnsweredFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MyAnsweredFragment() {
        // The user is read once, here, and every request below takes its user id from this copy.
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        // Registering here is paired with unregistering in onDestroy, so onGetMessage only
        // receives events while the fragment exists.
        EventBus.getDefault().register(this);
        responseService.setLoginResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Any header already attached is removed first, so running initView again does not stack a
        // second header above the list.
        if (mAdapter.getHeaderLayoutCount() > 0) {
            mAdapter.removeAllHeaderView();
        }
        listHeader = LayoutInflater.from(_mActivity).inflate(R.layout.my_answered_fragment_header, (ViewGroup) view, false);
        mAdapter.addHeaderView(listHeader);
        listHeader.findViewById(R.id.mSetting).setOnClickListener(v -> settings());

        emptyViewDefault();
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        ColumnBean columnBean = JssUserManager.getColumnBean();
        // With no column id the header and its settings button are hidden, since the reward
        // requests below send that id.
        if (TextUtils.isEmpty(columnBean.getSpcolumnId()))
            listHeader.setVisibility(View.GONE);
    }

    /**
     * Puts in the ordinary "no answered questions" empty view; the text and icon are set only when
     * the drawable loads.
     */
    private void emptyViewDefault() {
        list_empty_view = (ViewGroup) LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        TextView view = list_empty_view.findViewById(R.id.textView);
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.img_my_collection_unanswered);
        if (drawable != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            view.setText("暂无已回答提问");
        }
        mAdapter.setEmptyView(list_empty_view);
        // The empty view is attached but turned off here, so it does not appear until the adapter
        // is told to use it.
        mAdapter.isUseEmpty(false);
    }

    /**
     * Used when a list reply carries code 4004: the header is hidden and the empty view instead
     * holds a button that opens OpenMyColumnFrameWorkFragment.
     */
    private void emptyViewNotOpenSp() {
        if (listHeader != null)
            listHeader.setVisibility(View.GONE);
        list_empty_view = (ViewGroup) LayoutInflater.from(_mActivity).inflate(R.layout.my_answered_fragment_not_open_sp, (ViewGroup) rootView, false);
        list_empty_view.findViewById(R.id.openSpBtn).setOnClickListener(v -> start(OpenMyColumnFrameWorkFragment.newInstance()));
        mAdapter.setEmptyView(list_empty_view);
        mAdapter.isUseEmpty(false);
    }

    /**
     * Only asks for the current reward setting; the dialog opens later, from onResult, once the
     * GIVE_REWARD reply has set jinshi.
     */
    private void settings() {
        ColumnBean cb = JssUserManager.getColumnBean();
        responseService.GIVE_REWARD(userInfo.getUserId(), cb.getSpcolumnId());
    }

    private void setting() {
        // Upper bound for the reward, read from a resource and used by both the input filter and
        // the check on confirm.
        int maxReward = _mActivity.getResources().getInteger(R.integer.max_input_reward_setting);

        // A dialog left from an earlier call is reused, but both buttons set mDialog to null, so
        // after either is pressed the next call builds a new one.
        if (mDialog == null) {
            mDialog = new CommonDialog.Builder(_mActivity, R.layout.reward_setting_tv_mdialog)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .build();

        }
        final View view = mDialog.getView();
        final EditText rewardEt = (EditText) view.findViewById(R.id.rewardEt);
        MoneyValueFilter mMoneyValueFilter = new MoneyValueFilter();
        mMoneyValueFilter.setDigits(0, maxReward);
        rewardEt.setText(jinshi + "");
        rewardEt.setFilters(new InputFilter[]{mMoneyValueFilter});
        rewardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String jinshi = s.toString();
                if (!TextUtils.isEmpty(jinshi)) {
                    // Collapses a run of leading zeros as it is typed, so "005" becomes "0" with
                    // the cursor after it; the setText fires this watcher again, and "0" no longer
                    // matches, so it does not loop.
                    if (jinshi.startsWith("00")) {
                        rewardEt.setText("0");
                        rewardEt.setSelection(1);
                    }
                }
            }
        });
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        Button sureBtn = (Button) view.findViewById(R.id.sureTv);
        cancelBtn.setOnClickListener(v -> {
            mDialog.dismiss();
            // Dropping the reference makes the next setting call build the dialog again instead of
            // reusing this one.
            mDialog = null;

        });
        sureBtn.setOnClickListener(v -> {
            mDialog.dismiss();
            mDialog = null;

            String jinshi = CommonUtil.getText(rewardEt);
            if (jinshi.contains(".")) {
                jinshi = jinshi.replace(".", "");
            }
            if (!TextUtils.isEmpty(jinshi)) {
                int mjinshi = Integer.parseInt(jinshi);
                // Both bounds are inclusive, so 0 and exactly maxReward are accepted while one
                // above maxReward shows the error toast.
                if (mjinshi < 0 || mjinshi > maxReward) {
                    ToastHelper.showToast(_mActivity, "输入正确金石数额大于0并且小于" + maxReward);
                } else {
                    // The checked text, without its point, is passed on, and sendReward removes
                    // any leading zeros.
                    sendReward(jinshi);
                }
            } else {
                ToastHelper.showToast(_mActivity, "输入正确金石数额");
            }
        });
        mDialog.show();
    }

    /**
     * Strips leading zeros but always keeps at least one digit, because the length check runs
     * again on every pass; "007" becomes "7" and "000" becomes "0".
     */
    private void sendReward(String reward) {
        if (reward.length() > 1) {
            for (int i = 0, n = reward.length(); i < n; i++) {
                // Checked on each pass of a loop bounded by the original length: with "000",
                // passes one and two drop a zero and pass three sees length 1 and stops.
                boolean startsWith = reward.length() > 1 && reward.startsWith("0");
                if (startsWith) {
                    reward = reward.substring(1);
                }
            }
        }
        ColumnBean cb = JssUserManager.getColumnBean();
        responseService.SAVA_GIVE_REWARD(userInfo.getUserId(), cb.getSpcolumnId(), reward);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyAnswerBean item) {
        // Remaining time for the row; when the bean's second value is negative it is worked out
        // instead as pastTime minus the current time in milliseconds.
        long s;
        if (item.getSecond() < 0) {
            long startTimeInMillis = TimeUtils.string2Millis(item.getPastTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                    .getDefault()));
            s = startTimeInMillis - System.currentTimeMillis();
        } else s = item.getSecond();
        String time;
        // Closed rows, out of date or answered, show their creation date; open rows show the
        // remaining time, except rows with offerState 1, whose time text is empty.
        if (item.isOutDate() || item.isAnswered()) {
            time = DateUtils.parseListDate2(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        } else {
            if (item.getOfferState() == 1) {
                time = "";
            } else
                time = "剩余\t" + TimeUtils.formatTime(s);
        }
        // Red marks a row still waiting for an answer and gray a closed one; the check below also
        // turns it gray when there is no time text or nothing remains.
        int color = item.isOutDate() || item.isAnswered() ? ContextCompat.getColor(_mActivity, R.color.gray_A8AFBE) : ContextCompat.getColor(_mActivity, R.color.red_F75859);

        if (CommonUtil.isEmpty(time) || s <= 0) {
            color = getResources().getColor(R.color.gray_A8AFBE);
        }


        helper.setText(R.id.dateTv, item.getNick() + " · " + "提问")
                .setText(R.id.answerStatusTv, item.answerStatus())
                .setTextColor(R.id.timeTv, color).setText(R.id.timeTv, time)
                .setVisible(R.id.answerStatusTv, item.isOutDate() || item.isAnswered() || item.isRejectAnswer() || item.isOutShelves())
                .setVisible(R.id.outTime, item.isOutDate() || item.isRejectAnswer());

        TagTextView tagtv1 = helper.getView(R.id.questionTitleTv);
        // A row with offerState 1 and a price above 0 gets a reward tag before its question text;
        // any other row shows the plain text.
        if (!TextUtils.isEmpty("" + item.getPrice()) && Integer.parseInt("" + item.getPrice()) > 0 && item.getOfferState() == 1) {
            List<String> tags = new ArrayList<>();
            tags.add(getString(R.string.string_offeranswers_reward_num, item.getPrice() + ""));
            tagtv1.setContentAndTag(item.getQuestionContent(), tags);
        } else {
            tagtv1.setText(item.getQuestionContent());
        }
    }

    /**
     * Turns milliseconds into colon-separated two-digit fields, leaving out a day, hour or minute
     * field when it is zero while seconds are always written; 3,725,000 ms gives 3725 s, that is 0
     * days, 1 hour, 2 minutes and 5 seconds, so "01:02:05".
     */
    public String getElapseTimeForShow(long millis) {
        StringBuilder sb = new StringBuilder();
        long mss = 1000;
        long mm = 60;
        long hh = mm * 60;
        long dd = hh * 24;

        long second = millis / mss;
        // Anything under one second, negative values included, counts as zero, so the result is
        // then just "00".
        if (second < 1) {
            second = 0;
        }
        long day = second / dd;
        if (day != 0) {
            if (day < 10) {
                sb.append(0);
            }
            sb.append(day).append(":");
        }
        long hour = ((second - (day * dd)) / hh);
        if (hour != 0) {
            if (hour < 10) {
                sb.append(0);
            }
            sb.append(hour).append(":");
        }

        long min = (second - (day * dd) - (hour * hh)) / mm;
        if (min != 0) {
            if (min < 10) {
                sb.append(0);
            }
            sb.append(min).append(":");
        }


        long sec = second - (day * dd) - (hour * hh) - (min * mm);
        if (sec >= 0) {
            if (sec < 10) {
                sb.append(0);
            }
            sb.append(sec);
        }

        return sb.toString();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        CallbackType message = messageWrap.message;
        // A column update can change whether the header and list apply, so the whole list is
        // loaded again.
        if (message == CallbackType.COLUMN_INFO_UPDATE) {
            onRefresh();
        }
    }

    @Override
    public Type getListType() {
        // Describes the list reply as CommonBean holding a List of MyAnswerBean, so the JSON can
        // be read into rows of this type.
        Type listType = TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MyAnswerBean.class)
                .endSubType()
                .build();
        return listType;
    }

    @Override
    protected void netRequest() {
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userInfo.getUserId());
        // pageIndex comes from the list base class, which moves it between loads; the column id is
        // read fresh on each request.
        param.put("pageIndex", Integer.toString(pageIndex));
        param.put("pageSize", Integer.toString(30));
        ColumnBean bean = JssUserManager.getColumnBean();
        param.put("spcolumnId", bean.getSpcolumnId());
        param.put("dataRange", "9");
        responseService.getHomeMyQueList(param);
    }

    @Override
    public String getTableTitle() {
        return "我的回答";
    }

    @Override
    public void doOnSearch(String search) {

    }

    @Override
    public int getItemLayout() {
        return R.layout.my_answered_fragment_item_list;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyAnswerBean item = mAdapter.getItem(position);
        if (item == null) return;

        // Rows with offerState 1 open the reward details; others open the answering detail, whose
        // timer callback writes the new remaining time back into this row.
        if (item.getOfferState() == 1) {
            start(RewardDetailsFragment.newInstance(item.getQuestionId()));
        } else {
            QuestionAnsweringDetailFragment frag = QuestionAnsweringDetailFragment.newInstance(item.getQuestionId());
            frag.setTimeCallback((questId, second) -> {
                if (item.getQuestionId().equals(questId)) {
                    item.setSecond(second);
                    // Once time has run out the row is given answer state 3, so its time and
                    // status are redrawn as closed.
                    if (second < 0) item.setWhetherAnswer(3);
                    // The adapter counts header views as positions, so the data position must be
                    // shifted by the header count or the wrong row would redraw.
                    mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                }
            });
            start(frag);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The answer button also passes an answer callback, so answering in the detail
            // fragment updates this row's state when the user comes back.
            case R.id.toAnswer:
                MyAnswerBean item = mAdapter.getItem(position);
                if (item == null) return;
                QuestionAnsweringDetailFragment frag = QuestionAnsweringDetailFragment.newInstance(item.getQuestionId());
                frag.setTimeCallback((questId, second) -> {
                    if (item.getQuestionId().equals(questId)) {
                        item.setSecond(second);
                        if (second < 0) item.setWhetherAnswer(3);
                        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                    }
                });
                frag.setAnswerCallback((questId, whetherAnswer) -> {
                    if (item.getQuestionId().equals(questId)) {
                        item.setWhetherAnswer(whetherAnswer);
                        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                    }
                });
                start(frag);
                break;
        }
    }

    @Override
    public void onResult(String method, int resultCode, String result) {
        if ("GIVE_REWARD".equals(method)) {
            // A reply that does not parse leaves jinshi as it was and opens no dialog.
            CommonBean c = JsonHelper.parseJSON(result, ColumnBean.class);
            if (c == null) return;
            targetColumnBean = (ColumnBean) c.getContentObject();
            jinshi = targetColumnBean.getRewardSetNum();
            setting();
        }
        if ("getHomeMyQueList".equals(method)) {
            ColumnBean columnBean = JssUserManager.getColumnBean();
            // Code 4004 means the user gets the open-column empty view; any other code gets the
            // ordinary one, and the rows are parsed in either case.
            if (resultCode == 4004) {
                emptyViewNotOpenSp();
            } else {
                emptyViewDefault();
            }
            parseDate(result);
        }
        if ("deletequiz".equals(method)) {
            if (deleteQuiz == null) return;
            mAdapter.remove(deleteQuiz.getPositionInUiList());
            deleteQuiz = null;
            // When removing the row leaves the list empty, the refresh spinner is shown and the
            // list is loaded again.
            if (mAdapter.getData().size() <= 0) {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                onRefresh();
            }
        }
    }

    @Override
    public void onError(String method, int errCode, String msg) {
        if ("getHomeMyQueList".equals(method)) {
            ColumnBean columnBean = JssUserManager.getColumnBean();
            // The same empty view choice as for a successful reply, followed by the base class's
            // failure handling instead of parsing.
            if (errCode == 4004) {
                emptyViewNotOpenSp();
            } else {
                emptyViewDefault();
            }
            onFailed();
        }
        if ("deletequiz".equals(method)) {
            ToastHelper.showToast(_mActivity, msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        final MyAnswerBean item = mAdapter.getItem(position);
        if (item == null) return false;
        // Returning false leaves the long press unconsumed, so nothing happens for a row, whether
        // or not it exists.
        return false;
    }
}
