/*
 * Shows one question's detail from a CounselDetailBean passed in the arguments. initView picks one
 * of several present views by role (questioner, answerer or other viewer) and by state (answered
 * or off shelves, out of date, or pending). That view loads, binds and sends its clicks back here.
 * Clicks start ResponseService calls: pay to watch, submit an answer, or give a reward. Results
 * come back through onResult and onError, keyed by type-code strings, and refresh the
 * CounselDetailPanel or open popups. The panel is set from outside and may be null. The static
 * Constant.LAST_CLICK flag blocks repeat pay requests, and this class clears it in onError.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.common.CommonService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CoursePraisePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfaces;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.CounselDetailPanel;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.DetailForAnsweredPresent;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.DetailForCounseledPresent;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.PresentCallBack;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowAnswerViewForReplay;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowAnswerViewForSender;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowAnswerViewForWatcherNotPayed;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowAnswerViewForWatcherPayed;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowNoAnswerViewForReplay;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowNoAnswerViewForSender;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowNoAnswerViewForWatcher;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowOutDateViewForReplay;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowOutDateViewForSender;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view.ShowOutDateViewForWatcher;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.live.widget.AdmireSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnsweringDetailFragment extends JssBaseFragment implements View.OnClickListener, PresentCallBack, ResponseResultListener, CommonResultListener {
    /**
     * Read from the arguments in onCreate. initView dereferences it with no null check, so the
     * fragment needs to be built through newInstance with a non-null bean.
     */
    private CounselDetailBean detailBean;
    /**
     * Chosen in initView from the bean's role and state. onDestroy calls its onDestroy and then
     * clears it.
     */
    private DetailForCounseledPresent presentView;
    /**
     * Sends the pay, answer and reward requests. onCreate registers this fragment as its listener
     * before any request can start.
     */
    private ResponseService service = new ResponseService();
    /**
     * Fetches the list of appreciators' heads. Its results arrive in onResult under
     * "getUserHeadUrl".
     */
    private CommonService commonService = new CommonService();
    /**
     * Read when the fragment is constructed and again on each click. toGiveReward reads the token
     * again when it runs.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * Last reward amount picked or needed. showResLayout passes it to the success popup, so it
     * must be set before ADD_REWARD succeeds.
     */
    private int praiseMoney;
    /**
     * Kept as fields so popupDismiss can close them when the fragment is destroyed.
     */
    private CoursePraisePopup praisePopup;
    private CourseInputPopup inputPopup;
    /**
     * Set through setCounselDetailPanel and may be null. It reloads data, shows the remaining time
     * and opens login. onDestroy sets it to null.
     */
    private CounselDetailPanel counselDetailPanel;
    /**
     * Kept so a dialog that is already open is dismissed before a new one is shown in onError or
     * onCourseJsPay.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * Stores the bean under the key "detailBean", which onCreate reads back. outTime also uses
     * this to rebuild the fragment.
     */
    public static AnsweringDetailFragment newInstance(CounselDetailBean detailBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", detailBean);
        AnsweringDetailFragment fragment = new AnsweringDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCounselDetailPanel(CounselDetailPanel counselDetailPanel) {
        this.counselDetailPanel = counselDetailPanel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so an answer input stays
        // visible. onDestroy restores UNSPECIFIED.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mSuperBackPressedSupport = false;
        commonService.setCommonResultListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            detailBean = (CounselDetailBean) arguments.getSerializable("detailBean");
        }
        service.setResponseServiceListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.detail_for_counseled_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The same three-way check repeats for each role. Answered, or whetherAnswer equal to 4
        // (off shelves), shows the answer. Otherwise out of date shows the expired view, and
        // anything else shows the pending view. For example, a questioner with code 4 gets
        // ShowAnswerViewForSender even when the bean says not answered. Only the three pending
        // views get this fragment as PresentCallBack.
        if (detailBean.isQuestioner()) {
            if (detailBean.isAnswered() || detailBean.getWhetherAnswer() == MyQuestionDetailInterfaces.WHETHER_ANSWER_OUT_SHELVES) {
                presentView = new ShowAnswerViewForSender();
            } else if (detailBean.isOutDate()) {
                presentView = new ShowOutDateViewForSender();
            } else {
                presentView = new ShowNoAnswerViewForSender();
                ((ShowNoAnswerViewForSender) presentView).setPresentCallBack(this);
            }
        } else if (detailBean.isAnswer()) {
            if (detailBean.isAnswered() || detailBean.getWhetherAnswer() == MyQuestionDetailInterfaces.WHETHER_ANSWER_OUT_SHELVES) {
                presentView = new ShowAnswerViewForReplay();
            } else if (detailBean.isOutDate()) {
                presentView = new ShowOutDateViewForReplay();
            } else {
                presentView = new ShowNoAnswerViewForReplay();
                ((ShowNoAnswerViewForReplay) presentView).setPresentCallBack(this);
            }
        } else {
            if (detailBean.isAnswered() || detailBean.getWhetherAnswer() == MyQuestionDetailInterfaces.WHETHER_ANSWER_OUT_SHELVES) {
                if (detailBean.isPayedStatusOff()) {
                    presentView = new ShowAnswerViewForWatcherPayed();
                } else {
                    presentView = new ShowAnswerViewForWatcherNotPayed();
                }
            } else if (detailBean.isOutDate()) {
                presentView = new ShowOutDateViewForWatcher();
            } else {
                presentView = new ShowNoAnswerViewForWatcher();
                ((ShowNoAnswerViewForWatcher) presentView).setPresentCallBack(this);
            }
        }
        // The view is loaded into rootView first, then filled from detailBean, then given this
        // fragment as its click listener.
        presentView.loadView(_mActivity, (ViewGroup) rootView);
        presentView.bindData(_mActivity, detailBean);
        presentView.onClickEvent(this);
        // Asks for the appreciator heads on every view. The result reaches the view only if it
        // implements DetailForAnsweredPresent.
        refreshUserHeadUrl();
    }

    @Override
    public void onClick(View view) {
        // The token is read again on each click, so a sign-in that happened after construction is
        // seen here.
        userToken = JssUserManager.getUserToken();
        switch (view.getId()) {
            // Pay to watch. A signed-out user is sent to login through the panel. Otherwise
            // LAST_CLICK is set before the request, so a second tap while it is true sends
            // nothing. onError clears the flag so the user can try again.
            case R.id.toPaying:
                if (!JssUserManager.isSignIn()) {
                    if (counselDetailPanel != null) {
                        counselDetailPanel.toLogIn();
                    }
                    return;
                }
                if (!Constant.LAST_CLICK) {
                    Constant.LAST_CLICK = true;
                    String userName = userToken.getUser().getNick();
                    service.SAVE_ONLOOKERS(userToken.getUserId(), detailBean.getQuestionId(), detailBean.getAnswerId(), userName);
                }
                break;
            case R.id.reportedTv:
                //被举报内容的展示
                ReportBottomPopup.REPORT_COMPLAIN_CONTENT = detailBean.getQuestionContent();

                // The arguments passed are the answer id, the number 9, the report title string
                // and the column id.
                ReportBottomPopup bottomPopup = new ReportBottomPopup(_mActivity, detailBean.getAnswerId(), 9, _mActivity.getString(R.string.report_answer), detailBean.getSpcolumnId());
                bottomPopup.setFragment(this);
                if (bottomPopup.isShow()) {
                    return;
                }
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(bottomPopup)
                        .show();
                break;
            case R.id.mCounselAgain:
                // Opens a new question page seeded with this same bean.
                start(QuestionFragment.newInstance(detailBean));
                break;
            // Submit an answer. The trimmed text must be at least 30 characters, so 29 characters
            // plus spaces only shows a toast. Both sensitive-word checks run on the untrimmed bean
            // content. A true checksensitiveall, or a non-empty checksensitive result, blocks the
            // send. The trimmed text is what is sent.
            case R.id.announce_content:
                String content = detailBean.getContent();
                content = content.trim();
                if (!TextUtils.isEmpty(content) && content.length() >= 30) {
                    //敏感词过滤
                    String CONTENT = StringUtil.checksensitive(detailBean.getContent());
                    if (StringUtil.checksensitiveall(detailBean.getContent())) {
                        ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                        return;
                    }
                    if (!CommonUtil.isEmpty(CONTENT)) {
                        ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                        return;
                    }
                    service.Saveanswer(userToken.getUserId(), detailBean.getQuestionId(), content);
                } else {
                    ToastHelper.showToast(_mActivity, "回答内容至少30个字");
                }
                break;
            case R.id.headUrlAvatar:
                // Opens the column's home page for this answer's column id, passing 3 as the
                // second argument.
                start(MySpColumnHomePageFragment.newInstance(detailBean.getSpcolumnId(), 3));
                break;
            // Reward. Signed-in users get the amount popups, and others are sent to login when the
            // panel is set.
            case R.id.appreciate:
                //判断有没有登录
                if (JssUserManager.isSignIn()) {
                    giveRewardFun();
                } else {
                    if (counselDetailPanel != null) {
                        counselDetailPanel.toLogIn();
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        service.setResponseServiceListener(null);
        if (presentView != null) {
            presentView.onDestroy();
            presentView = null;
        }
        popupDismiss();
        counselDetailPanel = null;
    }

    /**
     * Called from a pending view. It replaces this fragment with a fresh one built from the same
     * bean, so initView makes its view choice again.
     */
    @Override
    public void outTime() {
        AnsweringDetailFragment instance = newInstance(detailBean);
        replaceFragment(instance, false);
    }

    /**
     * Passes the remaining time from the pending view to the panel, if one is set.
     */
    @Override
    public void refreshTime(long lt) {
        if (counselDetailPanel != null) {
            counselDetailPanel.refreshLeftTime(lt);
        }
    }

    @Override
    public void refreshUserHeadUrl() {
        // Sends "4" and the question id. The reply is handled under "getUserHeadUrl" in onResult.
        commonService.getUserHeadUrl("4", detailBean.getQuestionId());
    }

    /**
     * Each type code is tested with its own if, not else-if. Both SAVE_ONLOOKERS and Saveanswer
     * make the panel reload its data, so a paid watch or a new answer shows up.
     */
    @Override
    public void onResult(String typeCode, int resultCode, String resultData) {
        if ("SAVE_ONLOOKERS".equals(typeCode)) {
            if (counselDetailPanel != null) {
                counselDetailPanel.getData();
            }
        }
        if ("Saveanswer".equals(typeCode)) {
            if (counselDetailPanel != null) {
                counselDetailPanel.getData();
            }
        }
        if ("getUserHeadUrl".equals(typeCode)) {
            // The type is built as CommonBean holding a List of AppreciateBean, so
            // getContentObject can be cast to that list. A null bean or a null list stops here and
            // nothing is updated.
            CommonBean commonBean = (CommonBean) GsonUtils.fromJson(resultData, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(AppreciateBean.class).endSubType().build());
            if (commonBean == null) {
                return;
            }
            List<AppreciateBean> appreciateBeans = (List<AppreciateBean>) commonBean.getContentObject();
            if (appreciateBeans == null) {
                return;
            }
            if (presentView instanceof DetailForAnsweredPresent) {
                ((DetailForAnsweredPresent) presentView).userHeadUrls(appreciateBeans);
            }
            if (counselDetailPanel != null) {
                counselDetailPanel.userHeadUrls(appreciateBeans);
            }
        }
        // After a reward succeeds, finance data is reloaded, the success popup shows praiseMoney,
        // and the heads are fetched again so the new appreciator appears.
        if (typeCode.equals("ADD_REWARD")) {
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            showResLayout();
            refreshUserHeadUrl();
        }
    }

    @Override
    public void onError(String typeCode, int resultCode, String resultMessage) {
        // Any pay error clears LAST_CLICK and shows the server message. On result code 1011 it
        // also replaces any open top-up dialog with a new one for the bean's watch price.
        if ("SAVE_ONLOOKERS".equals(typeCode)) {
            Constant.LAST_CLICK = false;
            if (resultCode == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                    goldenStoneMoneyDialog = null;
                }
                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(detailBean.getWatchPrice());
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
            ToastHelper.showToast(_mActivity, resultMessage);
        }
        if ("Saveanswer".equals(typeCode)) {
            ToastHelper.showToast(_mActivity, resultMessage);
        }
    }


    /*
     * 打赏接口
     */
    private void toGiveReward(String reward) {
        //打赏
        UserInfo userToken = JssUserManager.getUserToken();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userToken.getUserId());
        map.put("answerId", detailBean.getAnswerId());
        map.put("spcolumnId", detailBean.getSpcolumnId());
        map.put("spcolumnUserId", detailBean.getSpcolumnUserId());
        map.put("question", detailBean.getQuestionContent());
        map.put("reward", String.valueOf(reward));
        service.addReward(map);
    }

    /**
     * 打赏成功之后的处理
     */
    private void showResLayout() {
        // The success popup shows praiseMoney. Its audience listener calls giveRewardFun again, so
        // the user can reward once more. initData runs in onCreated, after XPopup has created the
        // popup.
        AdmireSucceedPopup succeedPopup = new AdmireSucceedPopup(_mActivity, praiseMoney);
        succeedPopup.setAudienceListener(this::giveRewardFun);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onCreated() {
                        super.onCreated();
                        succeedPopup.initData();
                    }
                }).asCustom(succeedPopup)
                .show();
    }

    /**
     * Only popups that exist and are showing are dismissed, so calling this before any reward
     * popup was opened does nothing.
     */
    private void popupDismiss() {
        if (praisePopup != null && praisePopup.isShow()) {
            praisePopup.dismiss();
        }
        if (inputPopup != null && inputPopup.isShow()) {
            inputPopup.dismiss();
        }
    }

    /**
     * Each call builds a new input popup and a new praise popup, which wraps the input popup, and
     * then sets the listener. onCoursePraiseMoney compares the whole part of the consumer balance
     * with the chosen amount. With a balance of "12.9", which becomes 12, an amount of 15 opens a
     * top-up dialog for 15. An amount of 10 sends toGiveReward("10") and closes the praise popup.
     */
    private void giveRewardFun() {
        if (JssUserManager.isSignIn()) {
            inputPopup = new CourseInputPopup(_mActivity);
            praisePopup = new CoursePraisePopup(_mActivity, inputPopup);
            new XPopup.Builder(getActivity())
                    .hasShadowBg(true)
                    .asCustom(praisePopup).show();
            praisePopup.setOnPraiseListener(new CoursePraisePopup.OnPraiseListener() {
                @Override
                public void onCoursePraiseMoney(int PraiseMoney) {
                    //拿到打赏的金币数
                    praiseMoney = PraiseMoney;
                    int youMoney = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                    if (youMoney < praiseMoney) {
                        FragmentActivity context = (FragmentActivity) getContext();
                        // This dialog is a local variable, so the goldenStoneMoneyDialog field
                        // keeps pointing at any earlier dialog. It is shown only when the context
                        // is a non-null FragmentActivity.
                        GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                        if (context != null) {
                            goldenStoneMoneyDialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);

                        }
                    } else {
                        praiseMoney = PraiseMoney;
                        toGiveReward(String.valueOf(praiseMoney));
                        praisePopup.dismiss();
                    }
                }

                @Override
                public void onCourseJsPay(int needMoney) {
                    praiseMoney = needMoney;
                    if (goldenStoneMoneyDialog != null) {
                        goldenStoneMoneyDialog.dismiss();
                    }
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.class.getSimpleName());

                }
            });
        } else {
            // Reached when the user is not signed in when giveRewardFun runs. It sends the user to
            // login through the panel.
            counselDetailPanel.toLogIn();
        }
    }

}
