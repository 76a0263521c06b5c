/*
 * Shows one question's detail screen for the current user. The question id comes from the bean
 * passed into newInstance, and the fragment asks ResponseService for the question. Every server
 * reply returns to onResult as a type string plus JSON. The "getQuestion" reply fills qBean2, and
 * checkAnswerStatus then picks one of four views: pay-to-watch, expired, rejected, or the full
 * detail. The bean from the arguments, listItemBean, is edited as data changes and handed back
 * through CallbackList. A Timer ticks the countdown for unanswered questions on the main thread,
 * and a local broadcast reports shares.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.TagTextView;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.MyOnlookersPayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.MyQuestionDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfaces;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfacesImp;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * ResponseResultListener routes each ResponseService reply to onResult or onError, keyed by a
 * request type string. ITimerListener lets BaseTimerTask ticks reach onTimer.
 */
public class MyQuestionDetailFragment extends JssBaseFragment implements View.OnClickListener,
        ResponseResultListener, ITimerListener, SpecialResultListener {

    /**
     * Optional listener set by whoever opened this screen. Every use checks it for null, and
     * onDestroy clears it.
     */
    private CallbackList callbackList;
    /**
     * One service per fragment. Its result listener is attached in onCreate, before initView sends
     * the first request.
     */
    private ResponseService responseService = new ResponseService();
    /**
     * First entry of the "getQuestion" reply, and null until that reply arrives. addMenu,
     * setCollectionMenu, showMyQuestionDetail, showAnswer and the share receiver return early
     * while it is null. The collect and share handlers only run after a menu or view built from it
     * exists.
     */
    private CounselDetailBean qBean2;
    /**
     * Countdown value. onCreate seeds it from listItemBean.getSecond(), and showMyQuestionDetail
     * overwrites it with qBean2.getSecond() for unanswered questions. onTimer and
     * getElapseTimeForShow treat it as milliseconds: 1000 is subtracted per tick.
     */
    private long milliseconds;
    /**
     * Row bean read from the arguments. The fragment mutates it (answer, collect state, stars,
     * countdown) and passes it back through callbackList so the list can redraw.
     */
    private MyQuestionDetailInterfacesImp listItemBean;
    /**
     * Captured once when the fragment object is built and used for the user and column ids in
     * every request.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private CommonToolBar mToolBar;
    private TextView timerTv;
    private View container;
    /**
     * Null whenever no countdown is running. startTimer and stopTimer keep at most one Timer
     * alive.
     */
    private Timer mTimer = null;
    /**
     * Timer callbacks run on the Timer's own thread, so onTimer posts its view work through this
     * main-looper handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private IWXAPI wx_api;
    private LinearLayout mLayoutQuestionInfo;
    /* 评分对话框 */
    private CommonDialog mDialog;

    /**
     * Stores the bean under the key "listItemBean", which onCreate reads back. The bean must
     * therefore be Serializable.
     */
    public static MyQuestionDetailFragment newInstance(MyQuestionDetailInterfacesImp bean) {
        Bundle args = new Bundle();
        MyQuestionDetailFragment fragment = new MyQuestionDetailFragment();
        args.putSerializable("listItemBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The no-argument loading hooks stay empty. initView uses the overload that takes the
     * container view instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 设置回调
     *
     * @param callbackList
     */
    public void setCallback(CallbackList callbackList) {
        // Set this before the "getQuestion" reply arrives if the opener wants the typePage 2
        // refresh that onResult sends.
        this.callbackList = callbackList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance is the expected way to create this fragment. initView calls
        // listItemBean.getQuestionId() without a null check.
        Bundle data = getArguments();
        if (data != null) {
            listItemBean = (MyQuestionDetailInterfacesImp) data.getSerializable("listItemBean");
            if (listItemBean != null) {
                // Gives the countdown a starting value before the server reply can replace it.
                milliseconds = listItemBean.getSecond();
            }
        }

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the fragment.
        registerReceiver();
        // Must come before initView fires getQuestion, otherwise the reply would have no listener.
        responseService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_question_detail;
    }

    @Override
    protected void initView(View bindView, Bundle savedInstanceState) {
        super.initView(bindView, savedInstanceState);
        mToolBar = bindView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("问题详情");
        mToolBar.setNavigationListener(v -> pop());
        container = bindView.findViewById(R.id.container);
        mLayoutQuestionInfo = bindView.findViewById(R.id.layout_question_info);
        // The reply comes back as onResult("getQuestion", …) on success. On failure onError shows
        // a toast and closes the screen.
        responseService.getQuestion(
                listItemBean.getQuestionId(), userToken.getUserId());

        // Shows the loading state over the container until the "getQuestion" branch of onResult
        // calls showLoadSuccess.
        showLoading(container);

    }

    /**
     * Rebuilds the toolbar menu from qBean2. It is called from both showMyQuestionDetail and
     * showPaying, so it runs again after every reload of the question.
     */
    private void addMenu() {
        if (qBean2 == null) {
            return;
        }

        Menu menu = mToolBar.getMenu();
        if (menu == null) {
            return;
        }

        // Clearing first keeps repeated calls from stacking a second copy of the inflated items.
        menu.clear();//清空

        mToolBar.inflateMenu(R.menu.fragment_my_question_detail_menu);

        //让菜单同时显示图标和文字
        try {
            // Calls the menu class's hidden setOptionalIconsVisible through reflection so overflow
            // items show icons. If the method is missing, the exception is only printed and items
            // keep the default text-only look.
            Method m = menu.getClass().getDeclaredMethod(
                    "setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(menu, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the collect item's title, icon and visibility from qBean2 before the listener is
        // attached.
        setCollectionMenu(menu);
        // Sharing is offered only for answered questions.
        if (qBean2.isWhetherAnswer()) {
            menu.findItem(R.id.share).setVisible(true);
        } else {
            menu.findItem(R.id.share).setVisible(false);
        }

        // Every branch ends by returning false from this listener.
        mToolBar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.report: {
                    // REPORT_COMPLAIN_CONTENT is a static field on ReportBottomPopup, so it is set
                    // just before constructing the popup. The question title is used here; the
                    // answer-report button in onClick uses the answer content instead. Both pass
                    // report type 9.
                    ReportBottomPopup.REPORT_COMPLAIN_CONTENT = listItemBean.getQuestionTitle();
                    ReportBottomPopup popup = new ReportBottomPopup(_mActivity,
                            listItemBean.getQuestionId(),
                            9,
                            _mActivity.getString(R.string.report_answer),
                            listItemBean.getSpColumnId());
                    popup.setFragment(MyQuestionDetailFragment.this);
                    if (popup.isShow()) {
                        return false;
                    }
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(true)
                            .asCustom(popup).show();
                }
                break;
                case R.id.share: {
                    try {
                        wx_api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
                        SharePopupWindowMessage sharePopupWindow = new SharePopupWindowMessage(
                                _mActivity, wx_api);
                        sharePopupWindow.setFlag("mingpian");
                        UserInfoBean userInfo = JssUserManager.getUserToken().getUser();
                        // Share link is QUESTION_APP_URL + "questionId=" + id + "&JSfrom=" + the
                        // user's short id. For example, question 42 and short id abc give
                        // "…questionId=42&JSfrom=abc".
                        String questionUrl = URLConfig.QUESTION_APP_URL + "questionId="
                                + listItemBean.getQuestionId() + "&JSfrom=" + userInfo.getShortId();
                        sharePopupWindow.setRqimg_url(questionUrl);
                        if (listItemBean != null) {
                            sharePopupWindow.setTitle(listItemBean.getQuestionTitle() + "-" +
                                    _mActivity.getString(R.string.app_name));
                            sharePopupWindow.setDescription(listItemBean.getAnswerContent());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.collectionMenu: {
                    // A collectNumb of 1 means collected, so the click cancels. A value of 0
                    // saves. Any other value sends nothing. The reply arrives as "CANCEL_COLLECT"
                    // or "SAVE_COLLECT" in onResult, which flips the state and redraws this item.
                    if (qBean2.getCollectNumb() == 1) {
                        responseService.CANCEL_COLLECT(
                                userToken.getUserId(), listItemBean.getQuestionId());
                    } else if (qBean2.getCollectNumb() == 0) {
                        responseService.SAVE_COLLECT(
                                userToken.getUserId(), listItemBean.getQuestionId());
                    }
                }
                break;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_3://评分
            {
                // Reuses the open dialog if one exists. Its dismiss button drops the reference so
                // the next click starts clean.
                if (mDialog == null) {
                    mDialog = new CommonDialog.Builder(_mActivity, R.layout.fragment_my_question_detail_dialog)
                            .view(R.layout.fragment_my_question_detail_dialog)
                            .addViewOnclick(R.id.dismiss, v1 -> {
                                mDialog.dismiss();
                                mDialog = null;
                            })
                            .build();
                }
                MaterialRatingBar ratingBar = mDialog
                        .getView()
                        .findViewById(R.id.ratingBar);
                MaterialButton submit = mDialog
                        .getView()
                        .findViewById(R.id.submit);
                // The submit button's selected state only styles it while the rating is positive.
                // The button stays clickable, which is why the click handler checks the rating
                // again.
                ratingBar.setOnRatingChangeListener((bar, rating) -> {
                    submit.setSelected(rating > 0);
                });
                // Reads the rating from the bar at click time. A zero rating shows a toast and
                // keeps the dialog open.
                submit.setOnClickListener(v2 -> {
                    if (ratingBar.getRating() > 0) {
                        sendStarCount(ratingBar.getRating());
                        mDialog.dismiss();
                        mDialog = null;
                    } else {
                        ToastHelper.showToast(_mActivity, "请正确输入评星");
                    }
                });
                mDialog.show();
            }
            break;
            // Opens the answerer's column home page, using the column id from listItemBean.
            case R.id.lookingAnswerList: {
                start(MySpColumnHomePageFragment.newInstance(listItemBean.getSpColumnId()));
            }
            break;
            case R.id.askingHim: {
                //找TA提问
                start(QuestionFragment.newInstance(listItemBean.getSpColumnId()));
            }
            break;
            case R.id.action_to_Price: {
                // Opens the tipping screen with the same row bean.
                start(AnswersAdmireFragment2.newInstance(listItemBean));
            }
            break;
            case R.id.tv_answers_reply_report: {
                // Reports the answer text, not the question title, but with the same report type 9
                // as the menu entry.
                ReportBottomPopup.REPORT_COMPLAIN_CONTENT = listItemBean.getAnswerContent();
                ReportBottomPopup popup = new ReportBottomPopup(_mActivity,
                        listItemBean.getQuestionId(),
                        9,
                        _mActivity.getString(R.string.report_answer),
                        listItemBean.getSpColumnId());
                popup.setFragment(this);
                if (popup.isShow()) {
                    return;
                }
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(popup).show();
            }
            break;
        }
    }

    /**
     * 写问题的评价
     */
    private void sendStarCount(float starCount) {
        // Sends the rating and updates the bean and the on-screen bar right away, without waiting
        // for the reply. The float is truncated for the request, so 3.5 stars sends 3 while the
        // bean and bar keep 3.5. The "evaluationofstar" reply then swaps the rating layouts.
        responseService.evaluationofstar(userToken.getUserId()
                , listItemBean.getQuestionId(), (int) starCount);
        listItemBean.setStartCount(starCount);
        MaterialRatingBar ratingBar = rootView.findViewById(R.id.ratingBar);
        ratingBar.setRating(starCount);
    }

    @Override
    public void onResult(String type, int code, String bean) {
        if ("getQuestion".equals(type)) {
            // TypeBuilder builds the generic type CommonBean<List<CounselDetailBean>> so Gson
            // keeps the element class instead of producing untyped maps.
            CommonBean<List<CounselDetailBean>> commonBean
                    = GsonUtils.fromJson(bean, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(List.class).addTypeParam(CounselDetailBean.class).endSubType()
                    .build());
            // A null content list counts as empty. In that case qBean2 keeps its previous value
            // and no view is chosen, but the loading state is still cleared below.
            int size = (commonBean.getContentObject() != null ? commonBean.getContentObject().size() : 0);
            if (size > 0) {
                qBean2 = commonBean.getContentObject().get(0);
                // True when the question is answered or was asked by the current user.
                boolean b = (qBean2.isWhetherAnswer() || qBean2.isMyQuestion(userToken.getUserId()));

                // On page type 2, answer fields are copied into the row bean so the list shows
                // them, but only in the two cases above and only when someone listens.
                if (listItemBean.getTypePage() == 2 && b && callbackList != null) {
                    listItemBean.setAnswerContent(qBean2.getContent());
                    listItemBean.setWhetherAnswer(qBean2.getWhetherAnswer());
                    listItemBean.setAllowWatch(qBean2.isAllowWatch());
                    callbackList.onRefresh(listItemBean);
                }

                // Chooses and fills one of the four layouts from qBean2 and
                // listItemBean.getTypePage().
                checkAnswerStatus();
            }

            showLoadSuccess(container);
        }

        // Applies an existing star rating. It normally shows the rated layout (action_4), but
        // falls back to the rate button (action_3) when the stored rating is zero or less and an
        // answer exists. For example, starEva 0 with answer text "x" shows action_3. With no
        // entries, action_3 appears only if there is answer text.
        if ("querynswer".equals(type)) {
            CommonBean<List<MyQuestionDetailBean>> commonBean = GsonUtils
                    .fromJson(bean, TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class).addTypeParam(MyQuestionDetailBean.class).endSubType()
                            .build());

            int size = (commonBean.getContentObject() != null ? commonBean.getContentObject().size() : 0);
            if (size > 0) {
                rootView.findViewById(R.id.action_3_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.action_4_layout).setVisibility(View.VISIBLE);
                int startCount = commonBean.getContentObject().get(0).getStarEva();
                MaterialRatingBar ratingBar = rootView.findViewById(R.id.ratingBar);
                ratingBar.setRating(startCount);
                Button askingHim = rootView.findViewById(R.id.askingHim);
                // The ask button is wired here as well, because this branch can run without
                // showMyQuestionDetail having run.
                askingHim.setOnClickListener(this);
                if (startCount <= 0 && !TextUtils.isEmpty(listItemBean.getAnswerContent())) {
                    rootView.findViewById(R.id.action_3_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.action_4_layout).setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(listItemBean.getAnswerContent())) {
                rootView.findViewById(R.id.action_3_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.action_4_layout).setVisibility(View.GONE);
            }
        }

        // The server accepted the rating, so the rate button is replaced by the rated layout and
        // the list is refreshed with the stars set in sendStarCount.
        if ("evaluationofstar".equals(type)) {
            rootView.findViewById(R.id.action_3_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_4_layout).setVisibility(View.VISIBLE);
            if (callbackList != null) {
                callbackList.onRefresh(listItemBean);
            }
        }

        if ("deletequiz".equals(type)) {
            // Clears the answer in the row bean before handing it to onDelete, then closes this
            // screen.
            listItemBean.setAnswerContent("");
            if (callbackList != null) {
                callbackList.onDelete(listItemBean);
            }
            pop();
        }

        if ("CANCEL_COLLECT".equals(type)) {
            // Both beans are updated so the list row and the menu agree without re-fetching.
            // setCollectionMenu then swaps the title and icon.
            listItemBean.setCollectNumb(0);
            qBean2.setCollectNumb(0);
            if (callbackList != null) {
                callbackList.onRefresh(listItemBean);
            }
            setCollectionMenu(mToolBar.getMenu());
        }

        if ("SAVE_COLLECT".equals(type)) {
            listItemBean.setCollectNumb(1);
            qBean2.setCollectNumb(1);
            if (callbackList != null) {
                callbackList.onRefresh(listItemBean);
            }
            setCollectionMenu(mToolBar.getMenu());
        }

        // Counts the share locally instead of reloading. The label uses watcher count when
        // watching is allowed, otherwise read count. For example, 3 watchers with shareNum 4
        // becomes "3围观 · 5分享".
        if ("updateShareNum".equals(type)) {
            TextView tv = rootView.findViewById(R.id.shareAndWatch);
            qBean2.setShareNum(qBean2.getShareNum() + 1);
            if (qBean2.isAllowWatch()) {
                tv.setText(MessageFormat.format("{0}围观 · {1}分享", qBean2.getWatchList().size(), qBean2.getShareNum()));
            } else {
                tv.setText(MessageFormat.format("{0}查看 · {1}分享", qBean2.getReadNum(), qBean2.getShareNum()));
            }
        }
    }

    /**
     * Listens only through LocalBroadcastManager, so the share-finished action is received from
     * inside this app's process alone.
     */
    private void registerReceiver() {

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("sharepopupwindowmessage_share");
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(broadcastReceiver, mIntentFilter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(broadcastReceiver);
    }

    /**
     * When the share popup broadcasts that a share finished, the share is reported for the loaded
     * question. The broadcast is ignored if the question has not loaded yet.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("sharepopupwindowmessage_share".equals(action)) {
                if (qBean2 != null) {
                    responseService.updateShareNum(userToken.getUserId(), qBean2.getQuestionId());
                }
            }
        }
    };

    /**
     * Draws the collect item. A collectNumb of 0 gives the empty icon and "收藏", 1 gives the filled
     * icon and "取消收藏", and other values keep the inflated look. The item is shown only when qBean2
     * has answer content. The item is returned untouched while qBean2 is null.
     */
    private MenuItem setCollectionMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.collectionMenu);
        if (qBean2 == null) {
            return item;
        }
        if (qBean2.getCollectNumb() == 0) {
            item.setTitle("收藏");
            item.setIcon(
                    CommonUtil.tintDrawable(
                            R.drawable.ic_btn_collection,
                            ContextCompat.getColor(_mActivity, R.color.yellow_3)
                    ));
        } else if (qBean2.getCollectNumb() == 1) {
            item.setTitle("取消收藏");
            item.setIcon(
                    CommonUtil.tintDrawable(
                            R.drawable.ic_btn_collection_selection,
                            ContextCompat.getColor(_mActivity, R.color.yellow_3)));
        }
        if (TextUtils.isEmpty(qBean2.getContent())) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return item;
    }

    /**
     * 显示我的问题详情
     */
    private void showMyQuestionDetail(View bindView) {
        rootView.findViewById(R.id.watch_pay_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.answeredContentLayout).setVisibility(View.VISIBLE);
        if (qBean2 == null) {
            return;
        }

        // whetherAnswer is compared as an int here, where 1 means answered. INVISIBLE keeps the
        // block's space so the layout does not jump.
        if (qBean2.getWhetherAnswer() != 1) {
            mLayoutQuestionInfo.setVisibility(View.INVISIBLE);
        } else {
            mLayoutQuestionInfo.setVisibility(View.VISIBLE);
        }

        TextView shareAndWatchTv = bindView.findViewById(R.id.shareAndWatch);
        if (qBean2.isAllowWatch()) {
            shareAndWatchTv.setText(MessageFormat.format("{0}围观 · {1}分享", qBean2.getWatchList().size(), qBean2.getShareNum()));
        } else {
            shareAndWatchTv.setText(MessageFormat.format("{0}查看 · {1}分享", qBean2.getReadNum(), qBean2.getShareNum()));
        }

        TagTextView questionTv = bindView.findViewById(R.id.tv_answers_issue);
        TextView priceTv = bindView.findViewById(R.id.priceTv);
        // For answered questions a positive price appears as a tag inside the question text.
        // Unanswered ones show it in the separate priceTv instead.
        if (qBean2.isWhetherAnswer()) {
            if (qBean2.getPrice() > 0) {
                List<String> tagLabel = new ArrayList<>();
                tagLabel.add(getString(R.string.string_answers_reward_num, "" + qBean2.getPrice()));
                questionTv.setContentAndTag(qBean2.getQuestionContent(), tagLabel);
            } else {
                questionTv.setText(qBean2.getQuestionContent());
            }
        } else {
            if (qBean2.getPrice() > 0) {
                priceTv.setVisibility(View.VISIBLE);
            } else {
                priceTv.setVisibility(View.GONE);
            }
            questionTv.setText(qBean2.getQuestionContent());
        }
        // The price text is always filled; the visibility set above decides whether it is seen.
        priceTv.setText(MessageFormat.format("打赏{0}金石", qBean2.getPrice()));
        TextView shareAndQuestionerTv = bindView.findViewById(R.id.shareAndQuestionerData);
        String date = TimeUtils.getFriendlyTimeSpanByNow(qBean2.getCreateTime());
        shareAndQuestionerTv.setText(MessageFormat.format("{0} · 提问  {1}", qBean2.getNick(), date));

        TextView questionerTypeAndQuestionerInMarket = bindView.findViewById(R.id.questionerTypeAndQuestionerInMarket);
        questionerTypeAndQuestionerInMarket.setText(MessageFormat.format("{0} · {1}", qBean2.getMarketCode(), qBean2.getType()));

        TextView answerData = bindView.findViewById(R.id.answerData);
        String answerDate = TimeUtils.getFriendlyTimeSpanByNow(qBean2.getAnCreateTime());
        answerData.setText(MessageFormat.format("回答 {0}", answerDate));

        TextView answerContent = bindView.findViewById(R.id.answerContent);
        answerContent.setText(qBean2.getContent());
        // Lets the answer text scroll inside its own box when it is longer than the view.
        answerContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView) bindView.findViewById(R.id.tv_answers_reply_report)).setOnClickListener(this);
        // While a finger is down or moving on the answer text, the parent is told not to
        // intercept, so the outer scroll view does not steal the gesture. Release on up returns
        // control to the parent. Returning false lets the TextView still handle the event and
        // scroll.
        answerContent.setOnTouchListener((v, event) -> {
            ViewParent parent = v.getParent();
            if (parent == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 不允许父控件中断触摸事件的捕获
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 不允许父控件中断触摸事件的捕获
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 允许父控件中断触摸事件的捕获
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        Button action_to_Price = bindView.findViewById(R.id.action_to_Price);

        action_to_Price.setOnClickListener(this);

        Button askingHim = bindView.findViewById(R.id.askingHim);
        askingHim.setOnClickListener(this);

        // On the user's own column, the tip and ask-him buttons are hidden.
        if (qBean2.getSpcolumnId().equals(userToken.getColumnBean().getSpcolumnId())) {
            action_to_Price.setVisibility(View.GONE);
            askingHim.setVisibility(View.GONE);
        }

        //回答者
        Button lookingAnswerList = bindView.findViewById(R.id.lookingAnswerList);
        lookingAnswerList.setOnClickListener(this);
        MaterialRatingBar ratingBar = bindView.findViewById(R.id.ratingBar);
        ratingBar.setRating(qBean2.getQueStarEva());
        Button action_3 = bindView.findViewById(R.id.action_3);
        action_3.setOnClickListener(this);
        // A positive question rating shows the rated layout. Otherwise the rate button shows only
        // for answered questions, since an unanswered one cannot be rated.
        if (qBean2.getQueStarEva() > 0) {
            rootView.findViewById(R.id.action_3_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_4_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.action_4_layout).setVisibility(View.GONE);
            if (qBean2.isWhetherAnswer()) {
                rootView.findViewById(R.id.action_3_layout).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.action_3_layout).setVisibility(View.GONE);
            }
        }

        // Unanswered questions switch to the countdown layout. The server's remaining time
        // replaces the value from the arguments, and timerTv must be found before startTimer
        // because onTimer writes to it on the first tick.
        if (!qBean2.isWhetherAnswer()) {
            bindView.findViewById(R.id.answeredContentLayout).setVisibility(View.GONE);
            bindView.findViewById(R.id.unAnswerContentLayout).setVisibility(View.VISIBLE);
            milliseconds = qBean2.getSecond();
            timerTv = bindView.findViewById(R.id.timerTv);
            if (!qBean2.isWhetherAnswer()) {
                //start timer
                startTimer();
            }
        } else {
            bindView.findViewById(R.id.answeredContentLayout).setVisibility(View.VISIBLE);
            bindView.findViewById(R.id.unAnswerContentLayout).setVisibility(View.GONE);
        }

        // The answerer card and the menu are filled last, after the layout state is settled.
        showAnswer(bindView);

        addMenu();
    }

    /**
     * Fills the answerer card: stats line, "view all answers" button, avatar, title, name and
     * description. It is shared by the detail and pay views.
     */
    private void showAnswer(View bindView) {
        if (qBean2 == null) {
            return;
        }
        //回答者
        TextView licenseTv = bindView.findViewById(R.id.licenseTv);
        licenseTv.setText(MessageFormat.format(
                "{0}星 · {1}个回答  · {2}次围观",
                qBean2.getStarEva(),
                qBean2.getAnswerCnt(), qBean2.getWatchCnt()));
        MaterialButton lookingAnswerList = bindView.findViewById(R.id.lookingAnswerList);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String viewAllText;
        // The button reads "MY" on the user's own column and "TA" on someone else's.
        if (qBean2.getSpcolumnId().equals(userToken.getColumnBean().getSpcolumnId())) {
            viewAllText = "查看MY的全部";
        } else {
            viewAllText = "查看TA的全部";
        }
        String answerCountText = qBean2.getAnswerCnt() + "个";
        String answerText = "回答";
        spannable.append(viewAllText)
                .append(answerCountText)
                .append(answerText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(_mActivity, R.color.yellow_3));
        // Colours only the count part. With "查看TA的全部" (7 chars) and answerCnt 12, "12个" spans
        // indexes 7 to 10.
        spannable.setSpan(foregroundColorSpan, viewAllText.length(), viewAllText.length() + answerCountText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        lookingAnswerList.setText(spannable);

        //答题者头像
        ImageView imageView1 = rootView.findViewById(R.id.answerUserIcon);
        // Loads the avatar with a circular crop, tied to the image view's lifecycle through
        // GlideApp.with(view).
        GlideApp.with(imageView1)
                .load(qBean2.getHeadUrl())
                .circleCrop()
                .into(imageView1);

        //答题者职位
        TextView textView2 = rootView.findViewById(R.id.answerUserJob);
        textView2.setText(qBean2.showIdentify());

        //答题者名字
        TextView textView3 = rootView.findViewById(R.id.answerUserName);
        textView3.setText(qBean2.getSpcolumnUserName());

        //描述
        TextView textView4 = rootView.findViewById(R.id.description_tv);
        textView4.setText(qBean2.getDescription());
    }

    /**
     * Replaces the container's children with the expired layout. Views found through bindView
     * afterwards come from that new layout. The time, share count and market fields here come from
     * listItemBean, not qBean2. It is also called from onTimer when the countdown runs out.
     */
    private void showDetailWithOutOfTime(View bindView) {
        LinearLayout container = bindView.findViewById(R.id.container);
        // Removing the old children first keeps repeated calls, such as from onTimer, from
        // stacking layouts.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        inflater.inflate(R.layout.fragment_my_question_detail_out_of_time, container, true);

        TextView allGoldenStoneSave = bindView.findViewById(R.id.allGoldenStoneSaveGray);
        allGoldenStoneSave.setText(MessageFormat.format("打赏 {0}金石", qBean2.getPrice()));
        // The tip row is hidden when the price is zero or less, so no "打赏 0金石" line appears.
        if (qBean2.getPrice() <= 0) {
            //隐藏
            bindView.findViewById(R.id.allGoldenStoneSaveLayoutGray).setVisibility(View.GONE);
        }

        TextView questionTitle = bindView.findViewById(R.id.questionTitle);
        questionTitle.setText(qBean2.getQuestionContent());
        TextView shareAndQuestionerData = bindView.findViewById(R.id.shareAndQuestionerData);
        String qTime = TimeUtils.getFriendlyTimeSpanByNow(listItemBean.getQuestionerData());
        shareAndQuestionerData.setText(MessageFormat.format("{0}围观 · {1}分享  {2}", qBean2.getWatchList().size(), listItemBean.getShareCount(), qTime));
        TextView questionerTypeAndQuestionerInMarket = bindView.findViewById(R.id.questionerTypeAndQuestionerInMarket);
        questionerTypeAndQuestionerInMarket.setText(MessageFormat.format("{0} · {1}", listItemBean.getQuestionerInMarket(), listItemBean.getQuestionerType()));
    }

    /**
     * Same steps as the expired view but inflates the rejected layout into the container.
     */
    private void showDetailWithRejectAnswer(View bindView) {
        LinearLayout container = bindView.findViewById(R.id.container);
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        inflater.inflate(R.layout.fragment_my_question_detail_reject, container, true);

        TextView allGoldenStoneSave = bindView.findViewById(R.id.allGoldenStoneSaveGray);
        allGoldenStoneSave.setText(MessageFormat.format("打赏 {0}金石", qBean2.getPrice()));
        if (qBean2.getPrice() <= 0) {
            //隐藏
            bindView.findViewById(R.id.allGoldenStoneSaveLayoutGray).setVisibility(View.GONE);
        }

        TextView questionTitle = bindView.findViewById(R.id.questionTitle);
        questionTitle.setText(qBean2.getQuestionContent());
        TextView shareAndQuestionerData = bindView.findViewById(R.id.shareAndQuestionerData);
        String qTime = TimeUtils.getFriendlyTimeSpanByNow(listItemBean.getQuestionerData());
        shareAndQuestionerData.setText(MessageFormat.format("{0}围观 · {1}分享  {2}", qBean2.getWatchList().size(), listItemBean.getShareCount(), qTime));
        TextView questionerTypeAndQuestionerInMarket = bindView.findViewById(R.id.questionerTypeAndQuestionerInMarket);
        questionerTypeAndQuestionerInMarket.setText(MessageFormat.format("{0} · {1}", listItemBean.getQuestionerInMarket(), listItemBean.getQuestionerType()));
    }

    /**
     * Picks the view. timeInDate means not expired and not rejected. reviewQuestion means someone
     * else's question, or answered and needing payment. The pay view shows when either is true on
     * page type 2 and the answer is not directly watchable. For example, on typePage 2 another
     * user's expired question still gets the pay view. On typePage 1, an expired, unrejected,
     * non-direct question gets the expired view. Rejection is checked after expiry.
     */
    private void checkAnswerStatus() {
        boolean timeInDate = !qBean2.isOutDate() && !qBean2.isRejectAnswer();
        boolean reviewQuestion = (!qBean2.isMyQuestion(userToken.getUserId()) || qBean2.isAnsweredAndNeedPaying());
        boolean direct = qBean2.isAnsweredAndDirectWatch();
        boolean askTheExpert = listItemBean.getTypePage() == 2;
        boolean showPayView = (timeInDate || reviewQuestion) && askTheExpert && !direct;
        if (showPayView) {
            showPaying();
        } else if (qBean2.isOutDate() && !direct && !qBean2.isRejectAnswer()) {
            showDetailWithOutOfTime(rootView);
        } else if (qBean2.isRejectAnswer() && !direct) {
            showDetailWithRejectAnswer(rootView);
        } else {
            showMyQuestionDetail(rootView);
        }
    }

    /**
     * Pay-to-watch view. Both content layouts are hidden and the button opens the payment popup.
     * After payment the question is fetched again, which re-runs checkAnswerStatus and can switch
     * to the full detail.
     */
    private void showPaying() {
        View watch_pay_layout = rootView.findViewById(R.id.watch_pay_layout);
        watch_pay_layout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.answeredContentLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.unAnswerContentLayout).setVisibility(View.GONE);
        TextView watchPayBtn = watch_pay_layout.findViewById(R.id.watch_pay_bth);
        TextView priceItv = watch_pay_layout.findViewById(R.id.priceItv);
        priceItv.setText(getResources().getString(R.string.string_answers_value_amount, qBean2.getPrice()));
        watchPayBtn.setText(getResources().getString(R.string.string_answers_pay_amount, qBean2.getWatchPrice()));
        watchPayBtn.setOnClickListener(v -> {
            MyOnlookersPayPopup popup = new MyOnlookersPayPopup(_mActivity, 1, qBean2);
            new XPopup.Builder(_mActivity)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated() {
                            super.onCreated();
                            // The pay text is set in onCreated, since the popup's views exist only
                            // after XPopup builds it.
                            popup.setPayText("围观支付");
                        }
                    })
                    .asCustom(popup)
                    .show();
            // After a successful payment the same getQuestion request as initView is sent, so a
            // new reply replaces qBean2.
            popup.setOnLookersPayListener(() -> responseService.getQuestion(
                    listItemBean.getQuestionId(), userToken.getUserId()));
        });
        showAnswer(rootView);
        addMenu();
        TagTextView questionTv = rootView.findViewById(R.id.tv_answers_issue);
        // Here the price becomes a tag only for unanswered questions with a positive price;
        // otherwise the plain question text is shown.
        if (qBean2.getPrice() > 0 && !qBean2.isWhetherAnswer()) {
            List<String> tagLabel = new ArrayList<>();
            tagLabel.add(getString(R.string.string_answers_reward_num, "" + qBean2.getPrice()));
            questionTv.setContentAndTag(qBean2.getQuestionContent(), tagLabel);
        } else {
            questionTv.setText(qBean2.getQuestionContent());
        }

        TextView shareAndQuestionerTv = rootView.findViewById(R.id.shareAndQuestionerData);
        String date = TimeUtils.getFriendlyTimeSpanByNow(qBean2.getCreateTime());
        shareAndQuestionerTv.setText(MessageFormat.format("{0} · 提问  {1}", qBean2.getNick(), date));

        TextView questionerTypeAndQuestionerInMarket = rootView.findViewById(R.id.questionerTypeAndQuestionerInMarket);
        questionerTypeAndQuestionerInMarket.setText(MessageFormat.format("{0} · {1}", qBean2.getMarketCode(), qBean2.getType()));

        TextView answerData = rootView.findViewById(R.id.answerData);
        String answerDate = TimeUtils.getFriendlyTimeSpanByNow(qBean2.getAnCreateTime());
        answerData.setText(MessageFormat.format("回答 {0}", answerDate));

        TextView shareAndWatchTv = rootView.findViewById(R.id.shareAndWatch);
        if (qBean2.isAllowWatch()) {
            shareAndWatchTv.setText(MessageFormat.format("{0}围观 · {1}分享", qBean2.getWatchList().size(), qBean2.getShareNum()));
        } else {
            shareAndWatchTv.setText(MessageFormat.format("{0}查看 · {1}分享", qBean2.getReadNum(), qBean2.getShareNum()));
        }
    }

    @Override
    public void onError(String type, int code, String error) {

        if ("evaluationofstar".equals(type)) {

        }
        if ("deletenswer".equals(type)) {

        }

        if ("getQuestion".equals(type)) {
            ToastHelper.showToast(_mActivity, "网络异常");
            pop();
        }

    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        // Stopping first guarantees at most one running Timer. The task runs immediately and then
        // every 1000 ms with fixed delay, so the first display already has 1000 subtracted.
        stopTimer();
        mTimer = new Timer();
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 关闭计时器
     */
    void stopTimer() {
        // Safe to call repeatedly: it does nothing once the timer is null.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped so no further ticks post to the handler, the broadcast is
        // unregistered, and the callback is released so the opener is not notified after the
        // screen is gone.
        super.onDestroy();
        stopTimer();
        unRegisterReceiver();
        callbackList = null;
    }

    @Override
    public void onTimer() {
        // Runs on the Timer thread and moves all work to the main thread. Each tick subtracts
        // 1000, writes the value into the row bean as an int and refreshes the list. The countdown
        // ends only below zero: 1500 shows "0秒", and the next tick reaches -500, stops the timer
        // and swaps in the expired view.
        handler.post(() -> {
            milliseconds -= 1000;
            listItemBean.setSecond((int) milliseconds);
            if (callbackList != null) {
                callbackList.onRefresh(listItemBean);
            }
            if (milliseconds < 0) {
                stopTimer();
                showDetailWithOutOfTime(rootView);
                return;
            }
            String time1 = getElapseTimeForShow(milliseconds);
            timerTv.setText(time1);
        });
    }

    /**
     * 根据毫秒值，转化为好看的字符串
     *
     * @param mss 要转化毫秒数
     * @return 展示
     * exp：2天20小时30分10秒
     */
    public String getElapseTimeForShow(long mss) {
        StringBuilder sb = new StringBuilder();
        long day;
        long hour;
        long minute;
        long second;
        long allSecond = mss / 1000;
        if (allSecond < 1) {
            allSecond = 0;
        }
        day = allSecond / (60 * 60 * 24);
        hour = (allSecond - day * 60 * 60 * 24) / (60 * 60);
        minute = (allSecond - day * 60 * 60 * 24 - hour * 60 * 60) / 60;
        second = allSecond - day * 60 * 60 * 24 - hour * 60 * 60 - minute * 60;

        if (day != 0) {
            sb.append(day).append("天");
        }
        if (hour != 0) {
            sb.append(hour).append("小时");
        }
        if (minute != 0) {
            sb.append(minute).append("分");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }


    /**
     * Lets the opening list stay in sync. onRefresh receives the edited row after loads,
     * collecting, rating and every countdown tick; onDelete fires after the question is deleted.
     */
    public interface CallbackList {

        void onRefresh(MyQuestionDetailInterfaces interfaces);

        void onDelete(MyQuestionDetailInterfaces interfaces);
    }
}
