/*
 * Shows the detail of one question identified by the questionId argument. initView calls getData,
 * which asks ResponseService for the question, and onResult routes each reply by its method name.
 * handQuestion takes the first CounselDetailBean from the JSON list, replaces the questioning and
 * answering child panels with new ones bound to that bean, and sets the more button's visibility
 * from the viewer's role. The fragment is also the CounselDetailPanel for those children, passing
 * on countdown ticks, reward completion and appreciator lists, and opening the login dialog when
 * asked. The more popup offers collect or uncollect, share and report, and callers may register
 * callbacks that are cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.CounselDetailPanel;
import com.lorlavio.modularapp.fragment.home.children.person.report.NewReportActivity;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 询问/问答/回答详情
 */
public class QuestionAnsweringDetailFragment extends JssBaseFragment implements ResponseResultListener, CounselDetailPanel {
    /**
     * One service per fragment; its listener is attached in onCreate and detached in onDestroy.
     */
    private ResponseService service = new ResponseService();
    /**
     * Null until the first getQuestion reply with a non-empty list; the popup listener, the
     * collect branches of onResult and toReward assume it has been loaded.
     */
    private CounselDetailBean detailBean;
    private View mMoreBtn;
    private TextView title_tv;
    private String questionId;
    private QuestionsAndAnswersMorePopup morePopup;
    private CounselDetailCallback callback;
    private CounselDetailTimeCallback counselDetailTimeCallback;
    private CounselDetailAnswerCallback answerCallback;
    private TempLoginDialogFragment loginFragment;

    /**
     * @param questionId 询问ID, 问答ID, 回答ID
     */
    public static QuestionAnsweringDetailFragment newInstance(String questionId) {
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        QuestionAnsweringDetailFragment fragment = new QuestionAnsweringDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(CounselDetailCallback callback) {
        this.callback = callback;
    }

    public void setTimeCallback(CounselDetailTimeCallback counselDetailTimeCallback) {
        this.counselDetailTimeCallback = counselDetailTimeCallback;
    }

    public void setAnswerCallback(CounselDetailAnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView runs getData, so the question reply has a receiver.
        service.setResponseServiceListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments questionId stays null.
            questionId = bundle.getString("questionId");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.counsel_detail_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        rootView.findViewById(R.id.mPageBackBtm).setOnClickListener(view -> {
            pop();
        });
        mMoreBtn = rootView.findViewById(R.id.mMoreBtn);
        mMoreBtn.setOnClickListener(view -> {
            showMoreView();
        });
        title_tv = (TextView) rootView.findViewById(R.id.title_tv);

        // Runs on every view creation, so a recreated view re-requests the question and rebuilds
        // both child panels.
        getData();
    }

    /**
     * Closes any earlier popup first so only one is held, and does nothing until the detail has
     * loaded. The popup is anchored to the more button, 108dp wide, aligned to the end and bottom,
     * and shifted 20dp to the left.
     */
    private void showMoreView() {
        dismissMorePopup();
        if (detailBean == null) return;
        morePopup = new QuestionsAndAnswersMorePopup(_mActivity);
        morePopup.setCounselDetailBean(detailBean);
        morePopup.setOnItemClickListener(listener);

        morePopup.setWidth(CommonUtil.dip2px(108));
        morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setModal(true);
        morePopup.setListSelector(new ColorDrawable(Color.TRANSPARENT));
        morePopup.setBackgroundDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.dialog_bg_10dp));
        morePopup.setDropDownGravity(Gravity.END | Gravity.BOTTOM);
        morePopup.setHorizontalOffset(CommonUtil.dip2px(-20));
        morePopup.setAnchorView(mMoreBtn);
        morePopup.show();
    }

    private void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
    }

    /**
     * The popup returns a triple whose third value is the function code: 0 toggles collect, 1
     * builds the share message, 2 opens the report screen, and any other code only closes the
     * popup. Collect and report need sign-in; otherwise the login dialog opens and the branch
     * returns.
     */
    private QuestionsAndAnswersMorePopup.OnItemClickListener listener = triple -> {
        dismissMorePopup();
        // 第三项为功能编号
        int funcCode = triple.component3();
        switch (funcCode) {
            case 0: // 收藏/取消收藏
                if (!JssUserManager.isSignIn()) {
                    toLogIn();
                    return;
                }
                // The request is chosen from the current collect state; the bean itself changes
                // only when onResult gets the server's answer.
                if (detailBean.isCollect()) {
                    service.CANCEL_COLLECT(JssUserManager.getUserToken().getUserId(), detailBean.getQuestionId());
                } else {
                    service.SAVE_COLLECT(JssUserManager.getUserToken().getUserId(), detailBean.getQuestionId());
                }
                break;
            case 1: // 分享
                final IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
                SharePopupWindowMessage message = new SharePopupWindowMessage(_mActivity, api);
                message.setFlag("mingpian");
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                // The share link carries the question id and the current user's short id as
                // JSfrom; for example, question "42" and short id "7" append
                // "questionId=42&JSfrom=7" to QUESTION_APP_URL.
                message.setRqimg_url(URLConfig.QUESTION_APP_URL
                        + "questionId=" + detailBean.getQuestionId()
                        + "&JSfrom="
                        + userInfoBean.getShortId());
                message.setTitle(detailBean.getQuestionContent() + "-" + _mActivity.getString(R.string.app_name));
                message.setDescription(detailBean.getContent());
                break;
            case 2: // 举报
                if (!JssUserManager.isSignIn()) {
                    toLogIn();
                    return;
                }
                //普通问答和订阅问答举报
                if (TextUtils.isEmpty(detailBean.getSpcolumnId())) {
                    NewReportActivity.start(_mActivity, detailBean.getQuestionId(), 2, _mActivity.getString(R.string.report_question));
                } else
                    NewReportActivity.start(_mActivity, detailBean.getQuestionId(), 2, _mActivity.getString(R.string.report_question), detailBean.getSpcolumnId());
                break;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching the listener and dropping the three callbacks keeps later service replies and
        // countdown ticks from reaching the host; an open login dialog is closed too.
        service.setResponseServiceListener(null);
        answerCallback = null;
        counselDetailTimeCallback = null;
        callback = null;
        dismissLoginFragment();
    }

    @Override
    public void onResult(String method, int responseCode, String content) {
        // Each method name has its own independent if, so only the matching branch runs for a
        // reply.
        if ("getQuestion".equals(method)) {
            LogUtil.d("getQuestion", "getQuestion" + content);
            handQuestion(content);
            // The shared static click flag is cleared after the question has been handled, even
            // when handQuestion popped the page.
            Constant.LAST_CLICK = false;
        }
        if ("SAVE_COLLECT".equals(method)) {
            // Records the new collected state in the bean the next popup is built from; the
            // server's content string is shown as the toast.
            detailBean.setCollectNumb(1);
            ToastHelper.showToast(_mActivity, content);
        }
        if ("CANCEL_COLLECT".equals(method)) {
            detailBean.setCollectNumb(0);
            ToastHelper.showToast(_mActivity, content);
        }
    }

    @Override
    public void onError(String method, int responseCode, String errorMsg) {
        if ("SAVE_COLLECT".equals(method)) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
        if ("CANCEL_COLLECT".equals(method)) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
        // Code 5004 opens the login dialog for any method, after any collect toast above.
        if (responseCode == 5004) {
            toLogIn();
        }
    }

    /**
     * TypeBuilder builds the generic type CommonBean<List<CounselDetailBean>> so Gson can fill the
     * list; only the first element is used. A null or empty list shows a toast and closes the
     * page.
     */
    private void handQuestion(String content) {
        Type objectType = TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class)
                .addTypeParam(CounselDetailBean.class).endSubType().build();
        CommonBean<List<CounselDetailBean>> mainBean = GsonUtils.fromJson(content, objectType);
        List<CounselDetailBean> list = mainBean.getContentObject();
        if (list != null && list.size() > 0) {
            detailBean = list.get(0);
            title_tv.setText("问题详情");
            // Despite the name this holds the user id; when the viewer owns the question's column
            // but did not ask it, answerCallback receives the whetherAnswer value.
            String shortId = JssUserManager.getUserToken().getUserId();
            if (shortId.equals(detailBean.getSpcolumnUserId()) && !shortId.equals(detailBean.getUserId())) {
                if (answerCallback != null) {
                    answerCallback.onRefresh(questionId, detailBean.getWhetherAnswer());
                }
            }
            // Old children are removed before new ones are loaded, so a reload such as the one
            // after the countdown ends replaces the panels instead of stacking them;
            // commitAllowingStateLoss lets the removal proceed even after state has been saved.
            QuestioningDetailFragment fragment1 = findChildFragment(QuestioningDetailFragment.class);
            if (fragment1 != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(fragment1);
                transaction.commitAllowingStateLoss();
            }
            AnsweringDetailFragment fragment2 = findChildFragment(AnsweringDetailFragment.class);
            if (fragment2 != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(fragment2);
                transaction.commitAllowingStateLoss();
            }

            // Both children get the same bean and this fragment as panel, which routes their
            // getData, refreshLeftTime, toReward and userHeadUrls calls back here.
            fragment1 = QuestioningDetailFragment.newInstance(detailBean);
            fragment1.setCounselDetailPanel(this);
            loadRootFragment(R.id.mQuestioning, fragment1);

            fragment2 = AnsweringDetailFragment.newInstance(detailBean);
            fragment2.setCounselDetailPanel(this);
            loadRootFragment(R.id.mAnswering, fragment2);
            //问题提问者
            if (this.detailBean.isQuestioner()) {
                if (detailBean.isAnswered()) {
                    this.mMoreBtn.setVisibility(View.VISIBLE);
                } else if (detailBean.isOutDate()) {
                    this.mMoreBtn.setVisibility(View.INVISIBLE);
                } else {
                    this.mMoreBtn.setVisibility(View.INVISIBLE);
                }
            } else if (detailBean.isAnswer()) {
                if (detailBean.isAnswered()) {
                    this.mMoreBtn.setVisibility(View.VISIBLE);
                } else if (detailBean.isOutDate()) {
                    this.mMoreBtn.setVisibility(View.INVISIBLE);
                } else {
                    this.mMoreBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                if (detailBean.isAnswered()) {
                    if (detailBean.isPayedStatusOff()) {
                        this.mMoreBtn.setVisibility(View.VISIBLE);
                    } else {
                        this.mMoreBtn.setVisibility(View.VISIBLE);
                    }
                } else if (detailBean.isOutDate()) {
                    this.mMoreBtn.setVisibility(View.INVISIBLE);
                } else {
                    this.mMoreBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastHelper.showToast(_mActivity, "该问答不存在");
            pop();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back always pops this page and reports the event as consumed.
        pop();
        return true;
    }

    @Override
    public void getData() {
        // The reply comes back through onResult under "getQuestion"; children also trigger this
        // through the panel interface when the countdown runs out.
        String shortId = JssUserManager.getUserToken().getUserId();
        service.getQuestion(questionId, shortId);
    }

    @Override
    public void refreshLeftTime(long leftTime) {
        // Passes the remaining milliseconds, tagged with this question id, to the host if it
        // registered a time callback.
        if (counselDetailTimeCallback != null) {
            counselDetailTimeCallback.onRefresh(questionId, leftTime);
        }
    }

    @Override
    public void toReward() {
        // Opens the reward page over this one without hiding it; when the reward is done, the
        // answering child refreshes its head images if it is still attached.
        AnswersRewardNewFragment fragment = AnswersRewardNewFragment.newInstance(detailBean);
        fragment.setListener(() -> {
            //已完成打赏
            AnsweringDetailFragment answeringDetailFragment = findChildFragment(AnsweringDetailFragment.class);
            if (answeringDetailFragment != null) {
                answeringDetailFragment.refreshUserHeadUrl();
            }
        });
        CommonUtil.startFragmentDoNotHideSelf(this, fragment);
    }

    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    @Override
    public void toLogIn() {
        // Any earlier dialog is dismissed first so at most one login dialog is held.
        dismissLoginFragment();

        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }

    @Override
    public void userHeadUrls(List<AppreciateBean> dataSources) {
        // Appreciator lists go to the questioning child only; if it is not attached the list is
        // dropped.
        QuestioningDetailFragment fragment = findChildFragment(QuestioningDetailFragment.class);
        if (fragment != null) {
            fragment.userHeadUrls(dataSources);
        }
    }

    /**
     * Receives the question id and the remaining milliseconds from each countdown tick.
     */
    public interface CounselDetailTimeCallback {
        void onRefresh(String questionId, long data);
    }

    public interface CounselDetailCallback {
        void onRefresh(String questionId, boolean data);
    }

    /**
     * Receives the question id and the bean's whetherAnswer value when the viewer owns the column
     * but did not ask.
     */
    public interface CounselDetailAnswerCallback {
        void onRefresh(String questionId, int data);
    }
}
