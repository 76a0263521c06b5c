/*
 * Shows the details of one paid question and its answer, loading them by question id in onCreate
 * and filling the layout once the first reply arrives. Every network call goes through one
 * ResponseService, and its replies come back to onResult or onError keyed by a string id.
 * detailsInfo serves both as the loaded data and as the marker that tells a first load (initData)
 * apart from a reload after paying to watch (updateContent plus two EventBus posts carrying
 * mPosition). initData picks one of three layouts: answer content present, answered but locked
 * behind a watch payment, or not yet answered with a countdown. The toolbar menu and the report
 * link open popups for sharing, collecting and reporting. A local broadcast sent after a share
 * triggers a share-count update, which onResult then redraws.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.response.AnswersDetailsInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.TagTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.AnswersEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.OnlookersPayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.MessageBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.ScreenUtil;
import com.lorlavio.modularapp.util.TimeUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 没有回答前有：标题 内容 户头 围观次数 名称-职称
 * 没有回答后-未围观前：外加 录音
 * 没有回答后-围观后：外加 围观入口 形状  围观人员
 * <p>
 * 回答后具体UI都一样
 */
public class AnswersDetailsFragment extends JssBaseFragment implements View.OnClickListener, ResponseResultListener {

    /**
     * One service instance carries every request this fragment makes: queryinformation,
     * SAVE_COLLECT, CANCEL_COLLECT and updateShareNum. Because onCreate registers this fragment as
     * its listener, each reply comes back through onResult or onError with the request name as the
     * id.
     */
    private ResponseService iResponseService = new ResponseService();

    /**
     * Root of the details content; initData makes it VISIBLE only after the first queryinformation
     * reply has been parsed.
     */
    private FrameLayout mLayoutContent;
    private TagTextView mTvAnswersIssue;

    private TextView mTvAnswersQuizzerDate;
    private TextView mTvAnswersCategory;
    private TextView mTvAnswersContent;

    /**
     * Group for a question with no answer yet, holding the reward price and the countdown; only
     * showNoAnswers makes it visible.
     */
    private LinearLayout mLayoutUnAnswered;
    private TextView mTvUnansweredPrice;
    private TextView mTvUnansweredDate;

    /**
     * mLayoutAnswersRecord holds the joined watcher names; showRecord shows it only when the watch
     * list is non-empty.
     */
    private LinearLayout mLayoutAnswersRecord;
    private LinearLayout mLayoutAnswered;

    /**
     * Lock block with the value text and the pay button; showAnswered shows it when watching is
     * allowed, and the answered path and a successful payment hide it.
     */
    private LinearLayout mLayoutAnswersLockContent;
    private TextView mTvAnswersLockIntro;
    private TextView mTvAnswersLockPrice;

    private LinearLayout mLayoutAnswersReply;
    private TextView mTvAnswersReplyDate;
    private TextView mTvAnswersRecordShape;
    private TextView mTvAnswersRecordName;
    private TextView mTvAnswersReplyReport;

    private ImageView mIvAnswersHead;
    private TextView mTvAnswersName;
    private TextView mTvAnswersTitle;
    private TextView mTvAnswersRecord;
    private TextView mTvAnswersAchievement;
    private TextView mTvAnswersExamine;

    /**
     * Null until the first queryinformation reply arrives. onResult uses that null to choose
     * initData on the first load and updateContent on later reloads, and the click and menu
     * handlers check it before starting other screens.
     */
    private AnswersDetailsInfo detailsInfo;

    private String mQuestionId;
    /**
     * Caller's list position, sent back in the AnswersEvent and the WATCH_PAY_OFF message after a
     * reload. It stays 0 when the one-argument factory is used.
     */
    private int mPosition;

    /**
     * Logged-in user, read once in onCreate; its user id goes with every request.
     */
    private UserInfo userInfo;

    /**
     * Stores only questionId, so onCreate reads position as the Bundle default of 0.
     */
    public static AnswersDetailsFragment newInstance(String questionId) {
        Bundle bundle = new Bundle();
        AnswersDetailsFragment answersDetailsFragment = new AnswersDetailsFragment();
        bundle.putString("questionId", questionId);
        answersDetailsFragment.setArguments(bundle);
        return answersDetailsFragment;
    }

    /**
     * Factory for callers that need mPosition echoed back in the events posted after the answer is
     * unlocked.
     */
    public static AnswersDetailsFragment newInstance(int position, String questionId) {
        Bundle bundle = new Bundle();
        AnswersDetailsFragment answersDetailsFragment = new AnswersDetailsFragment();
        bundle.putInt("position", position);
        bundle.putString("questionId", questionId);
        answersDetailsFragment.setArguments(bundle);
        return answersDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when a Bundle exists; without one, mQuestionId stays null and
        // the query is sent with it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuestionId = bundle.getString("questionId");
            mPosition = bundle.getInt("position");
        }
        // The receiver is registered here and unregistered in onDestroy, so share broadcasts are
        // handled for the fragment's whole lifetime.
        registerReceiver();
        userInfo = JssUserManager.getUserToken();
        // The listener is set before the query goes out so the reply reaches onResult; initData
        // then writes into views that initView looks up.
        iResponseService.setResponseServiceListener(this);
        iResponseService.queryinformation(userInfo.getUserId(), mQuestionId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the local receiver stops getting share
        // broadcasts for this fragment.
        unRegisterReceiver();
        iResponseService.setLoginResultListener(null);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_answers_details;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The toolbar is set up first, then the private initView overload looks up the content
        // views and attaches the click listeners.
        initToolBar(view);
        initView(view);
    }

    @Override
    public void onClick(View view) {
        // The praise, questioning and examine cases do nothing until detailsInfo has loaded.
        switch (view.getId()) {
            case R.id.tv_answers_praise:
                if (this.detailsInfo != null)
                    start(AnswersAdmireFragment.newInstance(detailsInfo));
                break;
            case R.id.tv_answers_questioning:
                if (this.detailsInfo != null)
                    start(QuestionFragment.newInstance(detailsInfo.getSpcolumnId()));
                break;
            case R.id.tv_answers_examine:
                if (this.detailsInfo != null)
                    start(MySpColumnHomePageFragment.newInstance(detailsInfo.getSpcolumnId()));
                break;
            case R.id.tv_answers_lock_price:
                // The pay popup is built around the loaded detailsInfo. Its button text is set in
                // onCreated, after XPopup has built the popup view.
                OnlookersPayPopup mOnlookersPayPopup = new OnlookersPayPopup(_mActivity, 1, detailsInfo);
                new XPopup.Builder(_mActivity)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onCreated() {
                                super.onCreated();
                                mOnlookersPayPopup.setPayText("围观支付");
                            }
                        })
                        .asCustom(mOnlookersPayPopup).show();

                // The listener is attached after show(). On payment it re-sends queryinformation;
                // because detailsInfo is already set, the reply goes to updateContent and the
                // event posts instead of initData. The lock block is hidden at once rather than
                // after that reply.
                mOnlookersPayPopup.setOnLookersPayListener(new OnlookersPayPopup.OnLookersPayListener() {
                    @Override
                    public void onLookersPay() {
                        iResponseService.queryinformation(userInfo.getUserId(), mQuestionId);
                        mLayoutAnswersLockContent.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.tv_answers_reply_report:
                // The static complaint field is given the answer content before the popup is
                // constructed with the question id and column id.
                ReportBottomPopup.REPORT_COMPLAIN_CONTENT = detailsInfo.getContent();
                ReportBottomPopup mReportBottomPopup = new ReportBottomPopup(_mActivity, detailsInfo.getQuestionId(), 9, _mActivity.getString(R.string.report_answer), detailsInfo.getSpcolumnId());
                mReportBottomPopup.setFragment(this);
                // If isShow reports true for the newly built popup, the method returns without
                // showing it.
                if (mReportBottomPopup.isShow()) {
                    return;
                }
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(mReportBottomPopup).show();
                break;
        }
    }

    @Override
    public void onResult(String id, int result, String contentJson) {

        if (id.equals("queryinformation")) {
            // The reply is parsed as a CommonBean wrapping a list of AnswersDetailsInfo; a null
            // parse result ends handling silently, with no toast.
            CommonBean commonBean = GsonUtils.fromJson(contentJson, new TypeToken<CommonBean<List<AnswersDetailsInfo>>>() {
            }.getType());
            if (commonBean == null) {
                return;
            }

            List<AnswersDetailsInfo> tempLists = (List<AnswersDetailsInfo>) commonBean.getContentObject();

            // Only the first list element is used. The first reply builds the whole page. Any
            // later reply, such as the one after paying, refreshes the answer and announces the
            // new content through two EventBus posts.
            if (detailsInfo == null) {
                detailsInfo = tempLists.get(0);
                initData();
            } else {
                detailsInfo = tempLists.get(0);
                updateContent();
                AnswersEvent answersEvent = new AnswersEvent();
                answersEvent.setPosition(mPosition);
                answersEvent.setContext(detailsInfo.getContent());
                EventBus.getDefault().post(answersEvent);

                MessageBean messageBean = new MessageBean();
                messageBean.setUiPosition(mPosition);
                messageBean.setContent(detailsInfo.getContent());
                // The WATCH_PAY_OFF message wraps a MessageBean carrying the same position and
                // content as the AnswersEvent above.
                MessageWrap msgWrap = MessageWrap.getInstance(CallbackType.WATCH_PAY_OFF);
                msgWrap.setT(messageBean);
                EventBus.getDefault().post(msgWrap);
            }
        } else if (id.equals("SAVE_COLLECT")) {
            CommonBean commonBean = GsonUtils.fromJson(contentJson, CommonBean.class);
            // Collecting counts as successful only when the parse is non-null and the status is 0.
            // Success stores 1 in the collect count, which the toolbar menu reads to offer the
            // cancel item next time.
            if (commonBean == null || commonBean.getStatus() != 0) {
                ToastHelper.showToast(_mActivity, "收藏失败");
            } else {
                ToastHelper.showToast(_mActivity, "收藏成功");
                detailsInfo.setCollectNumb(1);
            }
        } else if (id.equals("CANCEL_COLLECT")) {
            CommonBean commonBean = GsonUtils.fromJson(contentJson, CommonBean.class);
            // Mirror of the collect branch: status 0 stores 0, so the menu offers collect again.
            if (commonBean == null || commonBean.getStatus() != 0) {
                ToastHelper.showToast(_mActivity, "取消收藏失败");
            } else {
                ToastHelper.showToast(_mActivity, "取消收藏成功");
                detailsInfo.setCollectNumb(0);
            }
        }

        // This is a separate if rather than another else-if. The share count is raised by one
        // locally instead of reloading, and the shape text is rebuilt with the same allowWatch
        // choice initData makes.
        if ("updateShareNum".equals(id)) {
            detailsInfo.setShareNum(detailsInfo.getShareNum() + 1);
            if (detailsInfo.getAllowWatch()) {
                mTvAnswersRecordShape.setText(getResources().getString(R.string.string_answers_onlooker_shape, detailsInfo.getWatchList().size(), detailsInfo.getShareNum()));
            } else {
                mTvAnswersRecordShape.setText(getResources().getString(R.string.string_answers_record_shape, detailsInfo.getReadNum(), detailsInfo.getShareNum()));
            }
        }
    }

    @Override
    public void onError(String id, int status, String errMessage) {
        // Only these three ids get a failure toast; a failed updateShareNum shows nothing.
        if (id.equals("queryinformation")) {
            ToastHelper.showToast(_mActivity, "加载失败");
        } else if (id.equals("SAVE_COLLECT")) {
            ToastHelper.showToast(_mActivity, "收藏失败");
        } else if (id.equals("CANCEL_COLLECT")) {
            ToastHelper.showToast(_mActivity, "取消收藏失败");
        }
    }

    /**
     * Needs detailsInfo set and every view from initView looked up, since it writes to all of them
     * without null checks.
     */
    public void initData() {
        mLayoutContent.setVisibility(View.VISIBLE);
        // The reward tag appears only on answered questions with a price above 0. For example, a
        // price of 5 gives a tag built from string_answers_reward_num with "5" beside the question
        // text; otherwise the question is shown as plain text.
        if (detailsInfo.getWhetherAnswer()) {
            if (!TextUtils.isEmpty(String.valueOf(detailsInfo.getPrice())) && detailsInfo.getPrice() > 0) {
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.string_answers_reward_num, String.valueOf(detailsInfo.getPrice())));
                mTvAnswersIssue.setContentAndTag(detailsInfo.getQuestionContent(), list);
            } else {
                mTvAnswersIssue.setText(detailsInfo.getQuestionContent());
            }
        } else {
            mTvAnswersIssue.setText(detailsInfo.getQuestionContent());
        }

        //匿名提问问题
        if (detailsInfo.getAnonymousQuestion() == 0) {
            // A flag of 0 overwrites the nick inside detailsInfo itself, so the quizzer line below
            // and any later read show the anonymous label instead of the asker's name.
            detailsInfo.setNick("匿名");
        } else {
            detailsInfo.setNick(detailsInfo.getNick());
        }

        mTvAnswersQuizzerDate.setText(getResources().getString(R.string.string_answers_quizzer_date, detailsInfo.getNick(), detailsInfo.getCreateTime()));
        mTvAnswersCategory.setText(detailsInfo.getMarketNameAndCourseName());
        mTvAnswersContent.setText(detailsInfo.getContent());

        // Star evaluation, answer count and watch count are all formatted into one string
        // resource.
        mTvAnswersAchievement.setText(getResources().getString(R.string.string_answers_achievement, detailsInfo.getStarEva(), detailsInfo.getAnswerCnt(), detailsInfo.getWatchCnt()));
        // The avatar is cropped to a circle, and the default user image is shown until the load
        // finishes.
        GlideApp.with(this)
                .load(detailsInfo.getHeadUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user_img)
                .into(mIvAnswersHead);
        mTvAnswersName.setText(detailsInfo.getSpcolumnUserName());
        mTvAnswersTitle.setText(detailsInfo.getQualificationName());

        // When watching is allowed, the line pairs the watcher count with the share count;
        // otherwise it pairs the read count with the share count. The updateShareNum branch of
        // onResult repeats this choice.
        if (detailsInfo.getAllowWatch()) {
            mTvAnswersRecordShape.setText(getResources().getString(R.string.string_answers_onlooker_shape, detailsInfo.getWatchList().size(), detailsInfo.getShareNum()));
        } else {
            mTvAnswersRecordShape.setText(getResources().getString(R.string.string_answers_record_shape, detailsInfo.getReadNum(), detailsInfo.getShareNum()));
        }

        // TextUtils.isEmpty covers both null and empty, so the description row is hidden in either
        // case.
        if (TextUtils.isEmpty(detailsInfo.getDescription())) {
            mTvAnswersRecord.setVisibility(View.GONE);
        } else {
            mTvAnswersRecord.setVisibility(View.VISIBLE);
            mTvAnswersRecord.setText(detailsInfo.getDescription());
        }

        // Non-empty content means the answer can be shown: reply date set, lock hidden, answer and
        // watcher names shown. Empty content with an answer recorded goes to the locked view. No
        // answer at all goes to the countdown view.
        if (!TextUtils.isEmpty(detailsInfo.getContent())) {
            mTvAnswersReplyDate.setText(getResources().getString(R.string.string_answers_reply_date, detailsInfo.getAnCreateTime()));
            mLayoutAnswersLockContent.setVisibility(View.GONE);
            mTvAnswersRecordName.setVisibility(View.VISIBLE);
            mLayoutAnswered.setVisibility(View.VISIBLE);
            showRecord();
        } else {
            if (detailsInfo.getWhetherAnswer()) {
                showAnswered();
            } else {
                showNoAnswers();
            }
        }

        mTvAnswersExamine.setText(getResources().getString(R.string.string_answers_examine, detailsInfo.getAnswerCnt()));
        SpannableString spannableString = new SpannableString(mTvAnswersExamine.getText().toString());  //Spannable接口专为处理编辑文本而设计的，它具有了文本的标记功能。因此，当我们用一个Spannable对象初始化TextView的text属性时，我们就可以利用Spannable对象标记TextView的文本。
        // The colour runs from index 7 up to, but not including, the last two characters. It
        // therefore depends on the examine string resource having a seven-character prefix and a
        // two-character suffix around the count, and changing that text means changing these
        // offsets.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A200")), 7, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加样式 ForegroundColorSpan便是你所见到文本效果，
        mTvAnswersExamine.setText(spannableString);//显示文本效果
    }

    /**
     * Layout for a question marked answered whose content did not come back: the unanswered group
     * is hidden and the reply date is shown.
     */
    private void showAnswered() {
        mLayoutUnAnswered.setVisibility(View.GONE);

        mTvAnswersReplyDate.setText(getResources().getString(R.string.string_answers_reply_date, detailsInfo.getAnCreateTime()));
        mLayoutAnswersReply.setVisibility(View.VISIBLE);

        if (detailsInfo.getAllowWatch()) {
            // The intro shows the question price and the button shows the separate watch price;
            // tapping the button opens the pay popup in onClick.
            mTvAnswersLockIntro.setText(getResources().getString(R.string.string_answers_value_amount, detailsInfo.getPrice()));
            mTvAnswersLockPrice.setText(getResources().getString(R.string.string_answers_pay_amount, detailsInfo.getWatchPrice()));
            mLayoutAnswersLockContent.setVisibility(View.VISIBLE);
            mTvAnswersRecordName.setVisibility(View.VISIBLE);
            // The watcher group is shown only if content is present; otherwise it is hidden.
            if (TextUtils.isEmpty(detailsInfo.getContent())) {
                mLayoutAnswersRecord.setVisibility(View.GONE);
            } else {
                showRecord();
            }
        } else {
            // When watching is not allowed, neither the lock nor the watcher names appear.
            mLayoutAnswersLockContent.setVisibility(View.GONE);
            mTvAnswersRecordName.setVisibility(View.GONE);
        }
    }

    private void showNoAnswers() {
        // INVISIBLE rather than GONE keeps the reply block's space in the layout while it is
        // hidden.
        mLayoutAnswersReply.setVisibility(View.INVISIBLE);
        mLayoutUnAnswered.setVisibility(View.VISIBLE);
        mLayoutAnswersLockContent.setVisibility(View.GONE);
        mLayoutAnswered.setVisibility(View.GONE);

        if (detailsInfo.getPrice() > 0) {
            mTvUnansweredPrice.setVisibility(View.VISIBLE);
            mTvUnansweredPrice.setText(getResources().getString(R.string.string_answers_reward_price, detailsInfo.getPrice()));
            // The prefix has nine characters before its trailing space, so the span starting at 9
            // colours the space and the formatted remaining time.
            mTvUnansweredDate.setText("离打赏结束时间还有 ".concat(TimeUtils.formatTime(detailsInfo.getSecond())));
            SpannableString style = new SpannableString(mTvUnansweredDate.getText().toString());
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#00A0E9")), 9, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvUnansweredDate.setText(style);
        } else {
            mTvUnansweredPrice.setVisibility(View.GONE);
            // Without a reward, the prefix has seven characters before the space, so the span
            // starts at 7. Both offsets must follow their prefix literals.
            mTvUnansweredDate.setText("离结束时间还有 ".concat(TimeUtils.formatTime(detailsInfo.getSecond())));
            SpannableString style = new SpannableString(mTvUnansweredDate.getText().toString());
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#00A0E9")), 7, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvUnansweredDate.setText(style);
        }
    }

    /**
     * 获得从指定的位置截取字符串
     *
     * @param view    TextView
     * @param lineNum 具体某一行
     * @param str     完整文本
     */
    private void setLineLimitedText(TextView view, int lineNum, String str) {
        TextPaint textPaint = view.getPaint();
        // Wrapping width is the screen width minus ScreenUtil.dip2px(40), not the view's measured
        // width, so the layout does not depend on the view having been measured.
        int textViewWidth = getResources().getDisplayMetrics().widthPixels - ScreenUtil.dip2px(40);
        StaticLayout staticLayout = new StaticLayout(str, textPaint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        // Lines are zero-based, so with lineNum 2 this is the offset where the third line starts;
        // end is the character just before it.
        int showEnd = staticLayout.getLineStart(lineNum);

        int end = showEnd - 1;

        int userNum = detailsInfo.getWatchList().size();

        String userSumNumString;
        // When the text wraps past lineNum lines, it is cut to end-(userNum+4) characters before
        // the suffix is added. For example, if the third line starts at 40 and there are 3
        // watchers, end is 39 and 32 characters are kept. Otherwise the full text gets the suffix.
        if (staticLayout.getLineCount() > lineNum) {//若超出指定行数，截断末尾显示
            userSumNumString = str.substring(0, end - (userNum + 4)) + "...等" + userNum + "人围观";
        } else {
            userSumNumString = str + "...等" + userNum + "人围观";
        }

        //设置文字样式
        SpannableString spannableString = new SpannableString(userSumNumString);
        // Only the count is coloured. The suffix ends with the count followed by three characters,
        // so for 12 watchers and a length L the span runs from L-5 to L-3, covering "12".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A200")), userSumNumString.length() - (String.valueOf(userNum).length() + 3), userSumNumString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(spannableString);
        view.setOnClickListener(this);
        view.setSelected(true);
    }

    private void showRecord() {
        // Names are joined with "、", so ["A","B","C"] becomes "A、B、C", which is then limited to
        // two lines. An empty list hides the group.
        if (detailsInfo.getWatchList().size() > 0) {
            mLayoutAnswersRecord.setVisibility(View.VISIBLE);

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < detailsInfo.getWatchList().size(); i++) {
                stringBuffer.append(detailsInfo.getWatchList().get(i));
                if (i < (detailsInfo.getWatchList().size() - 1)) {
                    stringBuffer.append("、");
                }
            }
            setLineLimitedText(mTvAnswersRecordName, 2, stringBuffer.toString());
        } else {
            mLayoutAnswersRecord.setVisibility(View.GONE);
        }
    }

    private void updateContent() {
        // Runs on reloads. If the content is still empty nothing changes here, so after a payment
        // the lock stays hidden, as onClick left it, but no answer text appears.
        if (!TextUtils.isEmpty(detailsInfo.getContent())) {
            mTvAnswersContent.setText(detailsInfo.getContent());
            mLayoutAnswersLockContent.setVisibility(View.GONE);
            mTvAnswersRecordName.setVisibility(View.VISIBLE);
            mLayoutAnswered.setVisibility(View.VISIBLE);
            showRecord();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    private void initToolBar(View view) {
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("问题详情");
        mToolBar.setRightIcon(R.drawable.btn_barkmore);
        // Back goes through the activity's onBackPressed; the right icon opens an attached
        // three-item menu.
        mToolBar.setNavigationListener(v -> {
            _mActivity.onBackPressed();
        });
        mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.分享 2.收藏 3.举报
                final String[] itemsList = new String[3];
                final int[] iconList = new int[3];
                itemsList[0] = "  分享    ";
                iconList[0] = R.drawable.ic_btn_share;

                // The label and icon for item 1 follow the current collect state. A detailsInfo
                // that has not loaded yet counts as not collected.
                if (detailsInfo != null && detailsInfo.getCollectNumb()) {
                    iconList[1] = R.drawable.ic_btn_collection_selection;
                    itemsList[1] = " 取消收藏  ";
                } else {
                    iconList[1] = R.drawable.ic_btn_collection;
                    itemsList[1] = "  收藏    ";
                }

                itemsList[2] = "举报";
                iconList[2] = R.drawable.ic_question_report;
                new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .atView(mToolBar.getRightTitleTv())
                        .asAttachList(itemsList, iconList,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The positions match the array order: 0 share, 1 collect
                                        // or cancel, 2 report.
                                        if (position == 0) {
                                            IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WX_APP_ID");
                                            SharePopupWindowMessage sharePopupWindowMessage = new SharePopupWindowMessage(_mActivity, api);
                                            sharePopupWindowMessage.setFlag("mingpian");
                                            if (detailsInfo != null) {
                                                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                                                // The share link appends the question id and the
                                                // current user's short id as JSfrom to
                                                // QUESTION_APP_URL. The title is the question plus
                                                // "-" and the app name. These fields are set only
                                                // once details have loaded.
                                                sharePopupWindowMessage.setRqimg_url(URLConfig.QUESTION_APP_URL + "questionId=" + detailsInfo.getQuestionId() + "&JSfrom=" + userInfoBean.getShortId());
                                                sharePopupWindowMessage.setTitle(detailsInfo.getQuestionContent() + "-" + _mActivity.getString(R.string.app_name));
                                                sharePopupWindowMessage.setDescription(detailsInfo.getContent());
                                            }
                                        } else if (position == 1) {
                                            // Uses the same test as the menu label, so the request
                                            // sent matches the item the user saw.
                                            if (detailsInfo != null && detailsInfo.getCollectNumb()) {
                                                iResponseService.CANCEL_COLLECT(userInfo.getUserId(), mQuestionId);
                                            } else {
                                                iResponseService.SAVE_COLLECT(userInfo.getUserId(), mQuestionId);
                                            }
                                        } else if (detailsInfo != null) {
                                            // Same report flow as the onClick case, reached only
                                            // when details have loaded.
                                            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = detailsInfo.getContent();
                                            ReportBottomPopup mReportBottomPopup = new ReportBottomPopup(_mActivity, detailsInfo.getQuestionId(), 9, _mActivity.getString(R.string.report_answer), detailsInfo.getSpcolumnId());
                                            mReportBottomPopup.setFragment(AnswersDetailsFragment.this);
                                            if (mReportBottomPopup.isShow()) {
                                                return;
                                            }
                                            new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(mReportBottomPopup).show();
                                        }
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * When the share action arrives, it asks the server to raise the share count, and onResult's
     * updateShareNum branch redraws the text. Broadcasts are ignored until details have loaded.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sharepopupwindowmessage_share".equals(intent.getAction())) {
                if (detailsInfo != null) {
                    iResponseService.updateShareNum(userInfo.getUserId(), detailsInfo.getQuestionId());
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sharepopupwindowmessage_share");                    //这里是注册的广播Action
        // LocalBroadcastManager delivers only intents sent through it inside this app's process.
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Praise and questioning are kept as locals because only their click listeners are needed.
     * Praise, report, lock price, questioning and examine all route clicks to onClick.
     */
    private void initView(View view) {

        mLayoutContent = view.findViewById(R.id.layout_content);

        mTvAnswersIssue = view.findViewById(R.id.tv_answers_issue);

        //meta data
        mTvAnswersQuizzerDate = view.findViewById(R.id.tv_answers_quizzer_date);
        mTvAnswersCategory = view.findViewById(R.id.tv_answers_category);
        mTvAnswersContent = view.findViewById(R.id.tv_answers_content);

        TextView mTvAnswersPraise = view.findViewById(R.id.tv_answers_praise);
        mTvAnswersPraise.setOnClickListener(this);

        //UnAnswered
        mLayoutUnAnswered = view.findViewById(R.id.layout_unanswered);
        mTvUnansweredPrice = view.findViewById(R.id.tv_unanswered_price);
        mTvUnansweredDate = view.findViewById(R.id.tv_unanswered_date);

        //已经回答后
        mLayoutAnswersRecord = view.findViewById(R.id.layout_answers_record);
        mLayoutAnswered = view.findViewById(R.id.layout_answered);

        mLayoutAnswersLockContent = view.findViewById(R.id.layout_answers_lock_content);
        mTvAnswersLockIntro = view.findViewById(R.id.tv_answers_lock_intro);
        mTvAnswersLockPrice = view.findViewById(R.id.tv_answers_lock_price);

        mLayoutAnswersReply = view.findViewById(R.id.layout_answers_reply);
        mTvAnswersReplyDate = view.findViewById(R.id.tv_answers_reply_date);
        mTvAnswersRecordShape = view.findViewById(R.id.tv_answers_record_shape);
        mTvAnswersRecordName = view.findViewById(R.id.tv_answers_record_name);
        mTvAnswersReplyReport = view.findViewById(R.id.tv_answers_reply_report);
        mTvAnswersReplyReport.setOnClickListener(this);

        mTvAnswersLockPrice.setOnClickListener(this);

        mIvAnswersHead = view.findViewById(R.id.iv_answers_head);
        mTvAnswersName = view.findViewById(R.id.tv_answers_name);
        mTvAnswersTitle = view.findViewById(R.id.tv_answers_title);

        mTvAnswersRecord = view.findViewById(R.id.tv_answers_record);
        mTvAnswersAchievement = view.findViewById(R.id.tv_answers_achievement);

        TextView mTvAnswersQuestioning = view.findViewById(R.id.tv_answers_questioning);

        mTvAnswersExamine = view.findViewById(R.id.tv_answers_examine);

        mTvAnswersQuestioning.setOnClickListener(this);
        mTvAnswersExamine.setOnClickListener(this);
    }
}
