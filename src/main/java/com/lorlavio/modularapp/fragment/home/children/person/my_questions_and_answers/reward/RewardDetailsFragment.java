/*
 * Shows the details of one reward question, identified by the questionId argument. onCreate
 * registers for events and asks ResponseService for the question. onResult parses the JSON reply,
 * keeps the first item as detailBean, splits its picture URLs into imageList and loads
 * RewardContentDetailsFragment into the page. The more button opens a RewardActionPopup filled
 * from detailBean and imageList; its callbacks copy a share link, pick a contact for an IM share,
 * or open reporting, and the chosen contact comes back through onActivityResult as a custom NIM
 * message. RewardViewEvent posts toggle the pay bar, and onDestroy undoes the listener, EventBus
 * and bitmap setup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.allen.library.SuperButton;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardClickEvent;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.evevt.RewardViewEvent;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.popup.RewardActionPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.NewReportActivity;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareRewardBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareRewardAttachment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingDialogHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 悬赏详情
 */
public class RewardDetailsFragment extends JssBaseFragment implements ResponseResultListener {

    public static final String TAG = RewardDetailsFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the question id and onCreate reads it back.
     */
    public static final String DATA = "questionId";

    /**
     * Null when the fragment was created without arguments; it is then passed as-is to the request
     * and the share link.
     */
    private String questionId;
    private IWXAPI wx_api;
    private ResponseService service = new ResponseService();
    /**
     * Stays null until the question reply parses; the more button checks it before building the
     * popup, and onActivityResult relies on that check having passed.
     */
    private CounselDetailBean detailBean;

    private View mMoreBtn;
    /**
     * Picture URLs split from detailBean. Null until a non-empty picture URL arrives, and only
     * element 0 is used, as the thumbnail and the shared image.
     */
    private String[] imageList;
    private LinearLayout mLayoutRewardPay;
    private SuperButton mSbRewardPay;

    /**
     * Callers use this factory so the id travels in the arguments Bundle, which the framework
     * keeps across fragment re-creation.
     */
    public static RewardDetailsFragment newInstance(String questionId) {
        Bundle args = new Bundle();
        args.putString(DATA, questionId);
        RewardDetailsFragment fragment = new RewardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.reward_detail_head_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so RewardViewEvent posts reach this
        // fragment for its whole created lifetime.
        EventBus.getDefault().register(this);
        // Results come back through onResult and onError; onDestroy clears this listener.
        service.setResponseServiceListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionId = bundle.getString(DATA);
        }
        this.wx_api = WXAPIFactory.createWXAPI(_mActivity, "WECHAT_APP_ID");

        // The request starts before initView runs; showQuestion later touches mMoreBtn, which
        // initView binds.
        getData();
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.mPageBackBtm).setOnClickListener(v -> onBackPressedSupport());
        mMoreBtn = view.findViewById(R.id.mMoreBtn);
        mLayoutRewardPay = view.findViewById(R.id.layout_reward_pay);
        mSbRewardPay = view.findViewById(R.id.sb_reward_pay);
        mSbRewardPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unsigned users are sent to phone sign-in instead of posting the click event.
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                // Posted rather than handled here, so whichever subscriber owns the payment flow
                // reacts to it.
                EventBus.getDefault().post(new RewardClickEvent());
            }
        });
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                if (detailBean == null) {
                    ToastHelper.showToast(_mActivity, "界面加载中,稍后再分享吧~");
                    return;
                }
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                // Built once with the first loaded detailBean and reused on later clicks; its
                // texts, thumbnail and listener are reset on each click below.
                if (actionPopup == null) {
                    actionPopup = new RewardActionPopup(_mActivity, wx_api, detailBean);
                }
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(actionPopup).show();
                // The share link appends the question id and the signed-in user's short id to
                // QUESTION_APP_URL, e.g. questionId=42&JSfrom= followed by that short id.
                actionPopup.setRqimg_url(URLConfig.QUESTION_APP_URL + "questionId=" + questionId + "&JSfrom=" + userInfoBean.getShortId());
                actionPopup.setTitle(detailBean.getQuestionContent() + "-" + _mActivity.getString(R.string.app_name));
                // Only a whetherAnswer of 1 selects the view-details wording; every other value
                // gets the answer-and-claim wording.
                if (detailBean.getWhetherAnswer() == 1) {
                    actionPopup.setDescription("[来自提问人" + detailBean.getNick() + "的悬赏" + detailBean.getPrice() + "金石]>>点击查看详情");
                } else {
                    actionPopup.setDescription("[来自提问人" + detailBean.getNick() + "的悬赏" + detailBean.getPrice() + "金石]>>快去回答,领取赏金吧");
                }
                if (imageList != null && imageList.length > 0) {
                    // Glide loads asynchronously, so the thumbnail reaches the popup after it is
                    // already shown.
                    GlideApp.with(_mActivity).asBitmap().load(imageList[0]).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Recycles the clone from a previous click before replacing it, so at
                            // most one cloned thumbnail is held at a time.
                            if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                                titleUrlBitmap.recycle();
                                titleUrlBitmap = null;
                            }
                            titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                            actionPopup.setThumbImage(titleUrlBitmap);
                        }
                    });
                } else {
                    // Without pictures the popup gets a null thumbnail.
                    actionPopup.setThumbImage(null);
                }

                // Replaced on every click, so the callbacks use the current detailBean and
                // questionId.
                actionPopup.setAudienceListener(new RewardActionPopup.OnLiveAudienceListener() {
                    @Override
                    public void onClickLiveManage() {
                        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                        ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Same link as the popup's share URL, rebuilt from the current user.
                        cmb.setText(URLConfig.QUESTION_APP_URL + "questionId=" + questionId + "&JSfrom=" + userInfoBean.getShortId());
                        ToastHelper.showToast(_mActivity, "复制成功");
                    }

                    @Override
                    public void onClickFriendManage() {
                        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                        option.title = "选择联系人";
                        option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                        option.multi = false;
                        option.maxSelectNum = 1;
                        // Single-buddy picker; its result returns to onActivityResult under
                        // IM_TO_SHER.
                        NimUIKit.startContactSelector(RewardDetailsFragment.this, option, IM_TO_SHER);
                    }

                    @Override
                    public void onClickReport() {
                        // The question text is handed over through a static field on
                        // ReportBottomPopup rather than as an argument to NewReportActivity.start.
                        ReportBottomPopup.REPORT_COMPLAIN_CONTENT = detailBean.getQuestionContent();
                        NewReportActivity.start(_mActivity, detailBean.getQuestionId(), 2, _mActivity.getString(R.string.report_question), detailBean.getSpcolumnId(), detailBean.getUserId());
                    }
                });
            }
        });
    }

    private void getData() {
        // Sends the signed-in user's id along with the question id; the reply arrives in onResult
        // under request code getQuestion.
        String userid = JssUserManager.getUserToken().getUserId();
        service.getQuestion(questionId, userid);
    }

    @Override
    public void onResult(String requestCode, int code, String result) {
        // Only the getQuestion reply is handled; other request codes on this service are ignored
        // here.
        if ("getQuestion".equals(requestCode)) {
            showQuestion(result);
            // The loading dialog is hidden after parsing, whether or not the question was found.
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
        }
    }

    @Override
    public void onError(String requestCode, int code, String message) {
        // A failed question request is treated like an empty result: toast, then leave the page.
        if ("getQuestion".equals(requestCode)) {
            ToastHelper.showToast(_mActivity, "悬赏问题不存在~");
            pop();
        }
    }

    private void showQuestion(String result) {
        // Builds the generic type CommonBean<List<CounselDetailBean>> so Gson can deserialize the
        // list inside the common envelope.
        Type listType = TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class)
                .addTypeParam(CounselDetailBean.class).endSubType().build();
        List<CounselDetailBean> mQuestionBeanList;
        CommonBean<List<CounselDetailBean>> mBean = GsonUtils.fromJson(result, listType);
        mQuestionBeanList = mBean.getContentObject();

        // Only the first list element is used; an empty or missing list shows the not-found toast
        // and pops.
        if (mQuestionBeanList != null && mQuestionBeanList.size() > 0) {
            detailBean = mQuestionBeanList.get(0);
            // whetherAnswer values 3 and 4 hide the more button while keeping its space in the
            // layout; any other value shows it.
            if (detailBean.getWhetherAnswer() == 3 || detailBean.getWhetherAnswer() == 4) {
                mMoreBtn.setVisibility(View.INVISIBLE);
            } else {
                mMoreBtn.setVisibility(View.VISIBLE);
            }
            String pictureUrl = detailBean.getPictureUrl();
            if (!TextUtils.isEmpty(pictureUrl)) {
                // E.g. a;b gives two URLs and a alone gives one; an empty picture URL leaves
                // imageList as it was.
                if (pictureUrl.contains(";")) {
                    imageList = pictureUrl.split(";");
                } else {
                    imageList = new String[1];
                    imageList[0] = pictureUrl;
                }
            }
            // The content fragment gets the same id and the parsed bean, so it can render without
            // another request.
            loadRootFragment(R.id.fragment_reward, RewardContentDetailsFragment.newInstance(questionId, detailBean));
        } else {
            ToastHelper.showToast(_mActivity, "悬赏问题不存在~");
            pop();
        }
    }

    /**
     * Main-thread delivery, because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardViewEvent(RewardViewEvent event) {
        if (event != null) {
            if (event.isViewDisplay()) {
                mLayoutRewardPay.setVisibility(View.VISIBLE);
                // The event's watch price fills slot {0} of the button text.
                mSbRewardPay.setText(MessageFormat.format("支付{0}金石,围观全部回答", event.getWatchPrice()));
            } else {
                // GONE also removes the bar's space from the layout.
                mLayoutRewardPay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Request code linking the contact picker launched from the popup to onActivityResult.
     */
    public static final int IM_TO_SHER = 300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other non-OK result, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == IM_TO_SHER) {
            if (data == null) {
                return;
            }
            // Only the first selected account is used; the picker was opened for a single
            // selection.
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                final String account = selected.get(0);
                // Fields are set on the bean obtained from this attachment before the message is
                // built from it.
                ShareRewardAttachment attachment = new ShareRewardAttachment();
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                ShareRewardBean bean = attachment.getBean();
                bean.setQuestionContent(detailBean.getQuestionContent());
                bean.setReward_id(detailBean.getQuestionId());
                // Price is sent as a string, e.g. 50 becomes "50".
                bean.setReward_number("" + detailBean.getPrice());
                if (imageList != null && imageList.length > 0) {
                    bean.setReward_image(imageList[0]);
                } else {
                    bean.setReward_image(null);
                }
                // The question name is the sharing user's nickname, not the asker's.
                bean.setQuestion_name(userInfoBean.getNick());

                IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
                // The false argument marks this as a new send, not a resend.
                NIMClient.getService(MsgService.class).sendMessage(message, false);

                ToastHelper.showToast(getContext(), "分享成功");
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // When hosted alone in EmptyActivity the whole activity closes; otherwise only this
        // fragment pops. Returning true consumes the back press either way.
        if (getActivity() instanceof EmptyActivity) {
            getActivity().finish();
        } else {
            pop();
        }
        return true;
    }

    /**
     * Created lazily on the first more-button click.
     */
    private RewardActionPopup actionPopup;
    /**
     * Cloned share thumbnail, owned by this fragment and recycled when replaced or in onDestroy.
     */
    private Bitmap titleUrlBitmap;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps late replies from reaching a destroyed fragment.
        service.setResponseServiceListener(null);
        EventBus.getDefault().unregister(this);
        if (titleUrlBitmap != null) {
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }
    }
}
