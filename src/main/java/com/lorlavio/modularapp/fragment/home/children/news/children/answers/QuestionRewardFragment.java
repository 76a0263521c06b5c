/*
 * Lets a signed-in user write a question, pick an answer deadline, public visibility and a
 * paid-viewing price, then post it as a reward costing a fixed number of 金石 given at creation. A
 * tap on the ask button runs the login, sensitive-word, in-flight and length checks, then shows a
 * payment confirmation popup. Confirming checks the balance, has the child uploader send the
 * images, and sendData posts the form through the response service. The keepquiz reply arrives in
 * onResult, which opens a share popup; sharing to a contact goes through the contact selector and
 * returns in onActivityResult, where an IM custom message is sent. The sendingData flag blocks
 * repeat posts while a post is under way.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentOfferRewardBinding;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.QuestionTimePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.RewardSettingFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareRewardBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareRewardAttachment;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.live.widget.RewardSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 发布悬赏
 */

public class QuestionRewardFragment extends JssBaseDataBindingFragment<FragmentOfferRewardBinding> implements View.OnClickListener, OnTextListener, ResponseResultListener {
    /**
     * Request code given to the contact selector and matched in onActivityResult, so the chosen
     * contact receives the shared reward.
     */
    public static final int IM_TO_SHER = 300;
    /**
     * Copy of the loaded share thumbnail; the previous copy is recycled when a new one arrives and
     * again in onDestroy.
     */
    private Bitmap titleUrlBitmap;
    /**
     * Set when an upload starts. Cleared when the upload fails, when keepquiz reports an error
     * with a code other than 1011, or after sharing to a contact. While set, both onClick and
     * postQuestion refuse to post.
     */
    private boolean sendingData;
    private IWXAPI wx_api;
    private TempLoginDialogFragment loginFragment;
    /**
     * Reward id taken from the content of the keepquiz reply and used in the copied link and in
     * the IM attachment.
     */
    private String Reward_for_id;
    /**
     * URL of the first uploaded image; it selects the share thumbnail and fills the attachment
     * image.
     */
    private String reward_images;
    /**
     * Reward cost in 金石, read from the arguments; it is shown in the form, checked against the
     * balance and sent as price.
     */
    private int rewardEt;
    private UpLoadImgFragment upLoadImgFragment = UpLoadImgFragment.newInstance();
    private UserInfo user = JssUserManager.getUserToken();
    private IResponseService service = new ResponseService();
    /**
     * Index into timeData of the chosen deadline; the default of 2 selects "24小时".
     */
    private int mDefaultTimePosition = 2;
    private String[] timeData = new String[]{"2小时", "8小时", "24小时", "48小时", "72小时"};
    /**
     * Shared by the button colouring in setToQuestionBtn and by the length check in onClick.
     */
    private int questionContentMinSize = 15;

    /**
     * The cost goes into the arguments so it survives fragment recreation. It is stored as a
     * serializable Integer and read back with getInt in onCreate.
     */
    public static QuestionRewardFragment newInstance(int rewardEt) {
        Bundle args = new Bundle();
        args.putSerializable("rewardEt", rewardEt);
        QuestionRewardFragment fragment = new QuestionRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rewardEt = getArguments().getInt("rewardEt");
        }
        // Registers this fragment so keepquiz replies come back through onResult and onError.
        service.setResponseServiceListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_offer_reward;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.setOnViewClick(this);
        bindingView.setOnTextListener(this);
        //设置最大可输入金额
        WatchPaynputFilter inputFilter = new WatchPaynputFilter();
        inputFilter.setDigits(100, 0);
        bindingView.setInputFilter(inputFilter);
        // The deadline picker opens from both the right icon and the right text of the timer row;
        // either view may be null.
        ImageView rightIconIV = bindingView.timerTv.getRightIconIV();
        if (rightIconIV != null) {
            rightIconIV.setOnClickListener(v -> selectorTimePopup());
        }

        AppCompatTextView rightTextView = bindingView.timerTv.getRightTextView();
        if (rightTextView != null) {
            rightTextView.setOnClickListener(v -> selectorTimePopup());
        }
        bindingView.timerTv.setRightString(timeData[mDefaultTimePosition]);
        bindingView.etQuestionReward.setText("花费 " + rewardEt + "金石");
        // Colours the ask button from the current content, so it starts in the pale colour while
        // the text is shorter than the minimum.
        setToQuestionBtn(CommonUtil.getText(bindingView.contentEtv));
        // Hosts the uploader in the image_up_load container; postQuestion later starts the upload
        // on this same instance.
        loadRootFragment(R.id.image_up_load, upLoadImgFragment);
        // Public is on by default. The checked state is set before the listener below is
        // registered, so the check after the listener applies the matching watchLayout visibility
        // now.
        bindingView.publicTv.setSwitchIsChecked(true);

        Switch s = bindingView.publicTv.getSwitch();
        if (s != null) {
            s.setBackground(null);
        }
        bindingView.publicTv.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            int visible = isChecked ? View.VISIBLE : View.GONE;
            bindingView.watchLayout.setVisibility(visible);
        });
        if (bindingView.publicTv.getSwitchIsChecked()) {
            bindingView.watchLayout.setVisibility(View.VISIBLE);
        }
    }

    private void selectorTimePopup() {
        QuestionTimePopup popup = new QuestionTimePopup(_mActivity);
        // The popup opens on the current choice. A pick updates both the label and the index, so
        // the next opening starts from it, and sendData reads the deadline from the label.
        popup.setCheckedPosition(mDefaultTimePosition);
        popup.setStringData(timeData);
        popup.setOnSelectListener((position, text) -> {
            bindingView.timerTv.setRightString(text);
            mDefaultTimePosition = position;
        });
        new XPopup.Builder(_mActivity).asCustom(popup).show();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backPageBtn) {
            pop();
        } else if (id == R.id.toQuestion) {//发起提问
            // Checks run in this order: login, sensitive words, in-flight post, minimum length;
            // the payment popup opens only when all pass.
            if (!JssUserManager.isSignIn()) {
                toLogIn();
                return;
            }
            String sensitive = StringUtil.checksensitive(bindingView.contentEtv.getText().toString());
            // When checksensitiveall returns true, the text is cleared. When checksensitive
            // returns non-empty text, the post is refused but the input is kept. Both cases hide
            // the keyboard.
            if (StringUtil.checksensitiveall(bindingView.contentEtv.getText().toString())) {
                ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                bindingView.contentEtv.setText("");
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bindingView.contentEtv.getWindowToken(), 0);
                return;
            }
            if (!CommonUtil.isEmpty(sensitive)) {
                ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bindingView.contentEtv.getWindowToken(), 0);
                return;
            }
            // Checked here before the payment popup, and again in postQuestion because the popup
            // can be confirmed later.
            if (sendingData) {
                ToastHelper.showToast(_mActivity, "数据正在发送中。。。");
                return;
            }
            String content = CommonUtil.getText(bindingView.contentEtv);
            // The toast hard-codes 15, matching questionContentMinSize.
            if (TextUtils.isEmpty(content) || content.length() < questionContentMinSize) {
                ToastHelper.showToast(_mActivity, "提问内容至少大于15个字");
                return;
            }
            payPopup();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed selection leaves the page unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IM_TO_SHER:
                if (data == null) {
                    return;
                }
                // The selector returns accounts under RESULT_DATA; only the first is used, in line
                // with maxSelectNum 1.
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected != null && !selected.isEmpty()) {
                    String account = selected.get(0);
                    // The attachment carries the question text, reward id, cost, first image and
                    // the asker's nick, and is sent as a one-to-one custom message.
                    ShareRewardAttachment attachment = new ShareRewardAttachment();
                    ShareRewardBean shareBean = attachment.getBean();
                    UserInfo userToken = JssUserManager.getUserToken();
                    UserInfoBean user = userToken.getUser();
                    shareBean.setQuestionContent(CommonUtil.getText(bindingView.contentEtv));
                    shareBean.setReward_id(Reward_for_id);
                    shareBean.setReward_number("" + rewardEt);
                    shareBean.setReward_image(reward_images);
                    shareBean.setQuestion_name(user.getNick());
                    IMMessage imMessage = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
                    // send
                    NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
                    ToastHelper.showToast(getContext(), "分享成功");
                    // Clears the lock and closes this page through the RewardSettingFragment
                    // behind it.
                    sendingData = false;
                    onPopPage();
                }
                break;
        }
    }


    //支付提示
    private void payPopup() {
        // The popup shows the cost; confirming it calls postQuestion.
        QuestionPayingPopup payingPopup = new QuestionPayingPopup(_mActivity);
        payingPopup.setPaySum("" + rewardEt);
        payingPopup.setListener(this::postQuestion);
        new XPopup.Builder(_mActivity).asCustom(payingPopup).show();
    }

    private void postQuestion() {
        // The balance string is parsed as a double and truncated. For example "49.9" becomes 49,
        // so a cost of 50 opens the top-up dialog and nothing is posted.
        int i = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
        if (i < rewardEt) {
            GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(rewardEt);
            if (_mActivity != null) {
                dialog.show(_mActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
            }
            return;
        }
        if (sendingData) {
            ToastHelper.showToast(_mActivity, "数据正在发送中。。。");
            return;
        }
        // Set before the upload, so a second confirmation during the upload is refused.
        sendingData = true;
        // The listener is replaced on each attempt. A finished upload flows into sendData, and a
        // failure only unlocks the form.
        upLoadImgFragment.setListener(new UpLoadImgFragment.CallbackListener() {
            @Override
            public void onUpLoadOver(List<String> imgPaths) {
                // Only the first path becomes reward_images; all paths go on to sendData.
                if (imgPaths.size() > 0) {
                    reward_images = imgPaths.get(0);
                }
                sendData(imgPaths);
            }

            @Override
            public void onUpFailed() {
                sendingData = false;
            }
        });
        upLoadImgFragment.upLoad();

    }

    /**
     * Builds the keepquiz form from the current form fields and posts it; the reply arrives in
     * onResult or onError.
     */
    private void sendData(List<String> imgPaths) {
        Map<String, String> stringMap = new HashMap<>();
        UserInfo u = JssUserManager.getUserToken();
        stringMap.put("offerState", "1");
        stringMap.put("userId", u.getUserId());//	提问人 id
        stringMap.put("question", CommonUtil.getText(bindingView.contentEtv));//	问题描述
        // Values are inverted relative to the switch: checked, meaning public, sends "0".
        stringMap.put("openQuestion", bindingView.publicTv.getSwitchIsChecked() ? "0" : "1");//	是否公开 0:公开 1:不公开
        stringMap.put("nick", u.getUser().getNick());//	用户昵称
        // Strips every non-digit from the deadline label, so "24小时" is sent as "24".
        stringMap.put("remain", Pattern.compile("[^0-9]").matcher(bindingView.timerTv.getRightString()).replaceAll("").trim());//	回答倒计时
        stringMap.put("price", "" + rewardEt);//	提问定价
        // Sent as typed, whether or not watchLayout is visible.
        stringMap.put("watchPrice", CommonUtil.getText(bindingView.watchPay));//	付费查看定价

        // Paths are joined with ";" and the trailing separator is then cut at lastIndexOf. For
        // example [a, b] becomes "a;b"; the key is left out when there are no images.
        if (imgPaths.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < imgPaths.size(); i++) {
                stringBuilder.append(imgPaths.get(i));
                stringBuilder.append(";");
            }
            stringBuilder.delete(stringBuilder.lastIndexOf(";"), stringBuilder.length());
            stringMap.put("questionUrl", stringBuilder.toString());
        }
        LogUtil.d("stringMap", stringMap.toString());
        service.keepquiz(stringMap);
    }

    @Override
    public void afterTextChanged(Editable s, int id) {
        // The id tells which bound field changed, since one listener serves both.
        switch (id) {
            case R.id.contentEtv:
                // The counter reads length/300, for example "20/300" for 20 characters. A null
                // text shows "0/300" and skips the button update.
                if (null == s) {
                    bindingView.tvCount.setText("0/300");
                } else {
                    bindingView.tvCount.setText(MessageFormat.format("{0}/{1}", s.toString().length(), 300));
                    setToQuestionBtn(s.toString());
                }
                break;
            case R.id.watchPay:
                String watchPay = s.toString();
                if (!TextUtils.isEmpty(watchPay)) {
                    // A leading "00" collapses to "0" with the caret after it; for example, typing
                    // another 0 after "0" leaves "0".
                    if (watchPay.startsWith("00")) {
                        bindingView.watchPay.setText("0");
                        bindingView.watchPay.setSelection(1);
                    }
                }
                break;
        }
    }

    /**
     * Only changes the colour; the length check in onClick is what blocks posting.
     */
    private void setToQuestionBtn(String text) {
        if (TextUtils.isEmpty(text) || text.length() < questionContentMinSize) {
            bindingView.toQuestion.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8)).setUseShape();
        } else {
            bindingView.toQuestion.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.brown_DDB888)).setUseShape();
        }
    }

    @Override
    public void onResult(String table, int code, String result) {

        // Only keepquiz replies are handled; the content of the parsed CommonBean is the new
        // reward id.
        if ("keepquiz".equals(table)) {
            try {
                Gson gson = new GsonBuilder()
                        .create();
                CommonBean keepQuizResult = gson.fromJson(result, CommonBean.class);
                Reward_for_id = keepQuizResult.getContent();
                // Share API client handed to the success popup together with the reward id.
                wx_api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
                RewardSucceedPopup audienceListPopup = new RewardSucceedPopup(getContext(), wx_api, keepQuizResult.getContent());
                // The popup cannot be closed by tapping outside, so one of its three actions must
                // be chosen. initData runs once the popup view is created.
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false) //点击外部是否消失
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onCreated() {
                                super.onCreated();
                                audienceListPopup.initData();
                            }
                        })
                        .asCustom(audienceListPopup).show();
                // With no image the thumbnail is null. Otherwise the bitmap loads asynchronously
                // and is cloned, so the popup holds a copy this fragment recycles; the previous
                // copy is freed first.
                if (CommonUtil.isEmpty(reward_images)) {
                    audienceListPopup.setThumbImage(null);
                } else {
                    GlideApp.with(_mActivity).asBitmap().load(reward_images)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                                        titleUrlBitmap.recycle();
                                        titleUrlBitmap = null;
                                    }
                                    titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                                    audienceListPopup.setThumbImage(titleUrlBitmap);
                                }
                            });
                }
                String title = CommonUtil.getText(bindingView.contentEtv);
                // The title is the question text, "-" and the app name; the description names the
                // asker and the cost.
                audienceListPopup.setTitle(title + "-" + _mActivity.getString(R.string.app_name));
                String nickname = JssUserManager.getUserToken().getUser().getNick();
                audienceListPopup.setDescription("[来自提问人" + nickname + "的悬赏" + rewardEt + "金石]" + ">>快去回答,领取赏金吧");

                audienceListPopup.setAudienceListener(new RewardSucceedPopup.OnLiveAudienceListener() {
                    @Override
                    public void onClickLiveManage() {
                        UserInfo userToken = JssUserManager.getUserToken();
                        UserInfoBean user = userToken.getUser();
                        ClipboardManager myClipboard = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        myClipboard.setText(URLConfig.QUESTION_APP_URL + "questionId=" + Reward_for_id + "&JSfrom=" + user.getShortId());
                        ToastHelper.showToast(getContext(), "复制成功");
                        onPopPage();
                    }

                    @Override
                    public void onClickfriendManage() {
                        // Opens a single-choice buddy picker whose result returns to
                        // onActivityResult under IM_TO_SHER.
                        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                        option.title = "选择联系人";
                        option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                        option.multi = false;
                        option.maxSelectNum = 1;
                        NimUIKit.startContactSelector(QuestionRewardFragment.this, option, IM_TO_SHER);
                    }

                    @Override
                    public void onClickreturnto() {
                        onPopPage();
                    }


                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires the previous fragment on the stack to be a RewardSettingFragment, because the cast
     * fails otherwise; the page closes through that parent's popFragment.
     */
    private void onPopPage() {
        RewardSettingFragment parentFragment = (RewardSettingFragment) getPreFragment();
        parentFragment.popFragment();
    }

    @Override
    public void onError(String table, int code, String error) {
        // keepquiz errors show the message and unlock the form, except code 1011, which leaves
        // both the toast and the lock untouched.
        if ("keepquiz".equals(table)) {
            if (code != 1011) {
                ToastHelper.showToast(_mActivity, error);
                sendingData = false;
            }
        }
        // Code 5004 opens the login dialog, whatever table the error came from.
        if (code == 5004) {
            toLogIn();
        }
    }

    /**
     * 显示登录弹窗
     */
    private void toLogIn() {
        // Dismisses any earlier dialog first, so only one login dialog is shown.
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }

    /**
     * 关闭登录弹窗
     */
    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the thumbnail copy made in onResult.
        if (titleUrlBitmap != null) {
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }
    }
}
