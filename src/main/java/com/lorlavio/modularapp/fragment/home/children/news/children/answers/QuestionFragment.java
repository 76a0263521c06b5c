/*
 * Screen for asking a question in a column, either new (from a column ID) or prefilled from
 * existing question details passed in the arguments. On view setup it asks the server for the
 * column's reward settings, and onResult stores them in targetColumnBean, which every later
 * posting step reads. Tapping the ask button runs, in order: a sign-in check, the sensitive-word
 * checks, a guard against double sending, a minimum-length check, a pay popup when the reward is
 * above zero, a balance check, the image upload, and then the keepquiz request. The sendingData
 * flag spans that path. It is set before the upload and cleared on upload failure, on the keepquiz
 * result, or on most keepquiz errors.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentQuestionBinding;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.QuestionTimePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提问页面
 */
public class QuestionFragment extends JssBaseDataBindingFragment<FragmentQuestionBinding>
        implements View.OnClickListener, OnTextListener, ResponseResultListener {

    private String mSpColumnId;//要提问的栏目ID

    /**
     * Present only when opened through the CounselDetailBean factory. It then also supplies the
     * column ID and the values that fillData prefills.
     */
    private CounselDetailBean detailBean;   //可能是修改问题的数据

    /**
     * Null until the GIVE_REWARD response arrives. Until then payPopup returns at once, so tapping
     * ask does nothing.
     */
    private ColumnBean targetColumnBean;
    private TempLoginDialogFragment loginFragment;

    private UpLoadImgFragment upLoadImgFragment = UpLoadImgFragment.newInstance();
    /**
     * Read once when the fragment is constructed and used for the GIVE_REWARD request. sendData
     * reads the user token again at send time.
     */
    private UserInfo user = JssUserManager.getUserToken();
    private IResponseService service = new ResponseService();
    /**
     * Set true in postQuestion just before uploading. It is cleared by onUpFailed, by the keepquiz
     * result, and by keepquiz errors whose code is not 1011.
     */
    private boolean sendingData;//是否正在发送数据

    /**
     * Index into timeData and the default selection. With the value 2, the label shows "24小时". The
     * time popup overwrites it with the user's choice.
     */
    private int mDefaultTimePosition = 2;
    private String[] timeData = {"2小时", "8小时", "24小时", "48小时", "72小时"};
    /**
     * Shared by the button colouring in setToQuestionBtn and the submit check in onClick, so both
     * use the same 15-character limit.
     */
    private int questionContentMinSize = 15;

    public static QuestionFragment newInstance(String spColumnId) {
        Bundle args = new Bundle();
        args.putString("spColumnId", spColumnId);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static QuestionFragment newInstance(CounselDetailBean bean) {

        Bundle args = new Bundle();
        args.putSerializable("detailBean", bean);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read. When detailBean is present, its column ID replaces any spColumnId
        // argument.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mSpColumnId = bundle.getString("spColumnId");
            detailBean = (CounselDetailBean) bundle.getSerializable("detailBean");
            if (null != detailBean)
                mSpColumnId = detailBean.getSpcolumnId();
        }
        // Registers this fragment as the callback for every request made through service, so
        // GIVE_REWARD and keepquiz both come back to onResult and onError.
        service.setResponseServiceListener(this);
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_question;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.setOnViewClick(this);

        bindingView.setOnTextListener(this);

        WatchPaynputFilter jssFilter = new WatchPaynputFilter();
        jssFilter.setDigits(100, 0);
        bindingView.setInputFilter(jssFilter);

        // The time row opens the picker from both its right icon and its right text. Each is wired
        // only if the row exposes it.
        ImageView rightIV = bindingView.timerTv.getRightIconIV();
        if (null != rightIV) {
            rightIV.setOnClickListener(v -> selectorTimePopup());
        }
        AppCompatTextView rightTV = bindingView.timerTv.getRightTextView();
        if (null != rightTV) {
            rightTV.setOnClickListener(v -> selectorTimePopup());
        }
        bindingView.timerTv.setRightString(timeData[mDefaultTimePosition]);
        setToQuestionBtn(CommonUtil.getText(bindingView.contentEtv));

        loadRootFragment(R.id.image_up_load, upLoadImgFragment);
        // Asks for the column's reward settings. onResult fills targetColumnBean and the reward
        // label from the reply.
        service.GIVE_REWARD(user.getUserId(), mSpColumnId);

        // The switch is checked before the change listener is attached, so the listener does not
        // run for this initial state. That is why the watch-price layout is made visible
        // explicitly below.
        bindingView.publicTv.setSwitchIsChecked(true);
        Switch itemSwitch = bindingView.publicTv.getSwitch();
        if (null != itemSwitch) {
            itemSwitch.setBackground(null);
        }
        bindingView.publicTv.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (null != detailBean) {
                // The stored value is inverted: checked (public) is 0 and unchecked is 1, the same
                // coding that sendData uses for openQuestion.
                detailBean.setAllowOpen(Boolean.TRUE.equals(isChecked) ? 0 : 1);
            }
            int visible = Boolean.TRUE.equals(isChecked) ? View.VISIBLE : View.GONE;
            bindingView.watchLayout.setVisibility(visible);
        });
        if (bindingView.publicTv.getSwitchIsChecked())
            bindingView.watchLayout.setVisibility(View.VISIBLE);
        fillData();
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Prefills only when editing existing details. For a new question, the defaults set in
        // initView stay.
        if (null == detailBean) return;

        String question = detailBean.getQuestionContent();
        if (TextUtils.isEmpty(question)) {
            bindingView.tvCount.setText("0/300");
        } else {
            bindingView.tvCount.setText(MessageFormat.format("{0}/{1}", question.length(), 300));
            bindingView.contentEtv.setText(detailBean.getQuestionContent());
            setToQuestionBtn(question);
        }
        // An openQuestion value of 0 means public, matching the "0" that sendData sends when the
        // switch is checked.
        boolean checked = detailBean.getOpenQuestion() == 0;
        bindingView.publicTv.setSwitchIsChecked(checked);
        bindingView.watchPay.setText(String.valueOf(detailBean.getWatchPrice()));
        if (bindingView.publicTv.getSwitchIsChecked())
            bindingView.watchLayout.setVisibility(View.VISIBLE);

        String pictureUrl = detailBean.getPictureUrl();

        List<String> imgUrls = new ArrayList<>();
        // URLs are split on ';', the same separator sendData joins them with. A value without ';'
        // gives a single URL.
        if (!TextUtils.isEmpty(pictureUrl)) {
            imgUrls.addAll(Arrays.asList(pictureUrl.split(";")));
        }
        // Passed even when empty, so the upload area receives an empty list when the question has
        // no pictures.
        upLoadImgFragment.setUpLoadUrl(imgUrls);
    }


    private void selectorTimePopup() {
        QuestionTimePopup selectorPopup = new QuestionTimePopup(_mActivity);
        selectorPopup.setCheckedPosition(mDefaultTimePosition);
        selectorPopup.setStringData(timeData);
        // The chosen label is shown on the row, and sendData later reads it back from the row to
        // derive the hour count.
        selectorPopup.setOnSelectListener((position, string) -> {
            bindingView.timerTv.setRightString(string);
            mDefaultTimePosition = position;
        });
        new XPopup.Builder(_mActivity).asCustom(selectorPopup).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backPageBtn:
                pop();
                break;
            case R.id.toQuestion:
                // Signed-out users get the login dialog instead of any validation.
                if (!JssUserManager.isSignIn()) {
                    toLogIn();
                    return;
                }

                //屏蔽不合适信息
                String st = StringUtil.checksensitive(bindingView.contentEtv.getText().toString());
                boolean sta = StringUtil.checksensitiveall(bindingView.contentEtv.getText().toString());

                // If checksensitiveall reports a match, the whole input is cleared. If only
                // checksensitive returns a non-empty result, the text is kept. Both paths toast,
                // hide the keyboard and stop.
                if (sta) {
                    ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                    bindingView.contentEtv.setText("");
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bindingView.contentEtv.getWindowToken(), 0);
                    return;
                } else {
                    if (!CommonUtil.isEmpty(st)) {
                        ToastHelper.showToast(_mActivity, "提交的信息包含不合适内容");
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(bindingView.contentEtv.getWindowToken(), 0);
                        return;
                    }
                }

                if (sendingData) {
                    ToastHelper.showToast(_mActivity, "数据正在发送中。。。");
                    return;
                }

                String question = CommonUtil.getText(bindingView.contentEtv);
                // The length is counted in Java chars. A 14-character question is rejected here
                // even though the user reached this branch by tapping.
                if (TextUtils.isEmpty(question) || question.length() < questionContentMinSize) {
                    ToastHelper.showToast(_mActivity, "提问内容至少大于15个字");
                    return;
                }

                payPopup();
                break;
        }
    }

    private void payPopup() {
        if (null == targetColumnBean) return;
        // A free column (reward 0 or less) skips the payment popup and posts right away. Otherwise
        // postQuestion runs only when the popup's pay button is tapped.
        if (targetColumnBean.getRewardSetNum() <= 0) {
            postQuestion();
            return;
        }
        QuestionPayingPopup payingPopup = new QuestionPayingPopup(_mActivity);
        payingPopup.setPaySum(targetColumnBean.getRewardSetNum() + "");
        payingPopup.setListener(this::postQuestion);
        new XPopup.Builder(_mActivity).asCustom(payingPopup).show();
    }

    /**
     * 发布提问
     */
    private void postQuestion() {
        // The balance is truncated to an int before comparing. For example, 9.8 becomes 9, and
        // with a reward of 10 the top-up dialog opens and nothing is sent.
        double value = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
        if ((int) value < targetColumnBean.getRewardSetNum()) {
            GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(targetColumnBean.getRewardSetNum());
            if (_mActivity != null)
                goldenStoneMoneyDialog.show(_mActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
            return;
        }

        // Checked again here because the payment popup path reaches this method without passing
        // through the onClick guard.
        if (sendingData) {
            ToastHelper.showToast(_mActivity, "数据正在发送中。。。");
            return;
        }
        sendingData = true;
        // The listener is installed before upLoad is called, so the upload-finished callback is
        // the only thing that triggers sendData.
        upLoadImgFragment.setListener(new UpLoadImgFragment.CallbackListener() {
            @Override
            public void onUpLoadOver(List<String> list) {
                sendData(list);
            }

            @Override
            public void onUpFailed() {
                sendingData = false;
            }
        });
        // Uploads the selected pictures. onUpLoadOver then passes their URLs to sendData.
        upLoadImgFragment.upLoad();
    }

    /**
     * 图片上传完毕后发送服务器
     *
     * @param list 图片链接地址
     */
    private void sendData(List<String> list) {
        Map<String, String> stringMap = new HashMap<>();
        UserInfo userToken = JssUserManager.getUserToken();
        stringMap.put("userId", userToken.getUserId());
        stringMap.put("spcolumnId", targetColumnBean.getSpcolumnId());
        stringMap.put("spcolumnUserId", targetColumnBean.getSpcolumnUserId());
        stringMap.put("spcolumnName", targetColumnBean.getSpcolumnName());
        stringMap.put("question", CommonUtil.getText(bindingView.contentEtv));
        // "0" marks a public question and "1" a private one, matching the switch state.
        stringMap.put("openQuestion", bindingView.publicTv.getSwitchIsChecked() ? "0" : "1");
        stringMap.put("nick", userToken.getUser().getNick());

        // Removes every non-digit from the selected label, so "24小时" yields "24" as the remain
        // value.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(bindingView.timerTv.getRightString());
        String hour = matcher.replaceAll("").trim();

        stringMap.put("remain", hour);
        stringMap.put("price",targetColumnBean.getRewardSetNum() + "");
        stringMap.put("watchPrice", CommonUtil.getText(bindingView.watchPay));
        // With no pictures, questionUrl is left out of the map entirely. Otherwise the URLs are
        // joined with ";" and the trailing separator is cut off. For example, [a, b] becomes
        // "a;b;" and then "a;b".
        if (list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i));
                stringBuilder.append(";");
            }
            stringBuilder.delete(stringBuilder.lastIndexOf(";"), stringBuilder.length());
            stringMap.put("questionUrl", stringBuilder.toString());
        }

        LogUtil.d("stringMap", stringMap.toString());
        // The response arrives in onResult or onError under the key "keepquiz".
        service.keepquiz(stringMap);
    }

    @Override
    public void afterTextChanged(Editable s, int viewId) {
        switch (viewId) {
            case R.id.contentEtv:
                if (s == null) {
                    bindingView.tvCount.setText("0/300");
                } else {
                    // Updates the character counter against the 300 limit and recolours the ask
                    // button as the text crosses the 15-character minimum.
                    bindingView.tvCount.setText(MessageFormat.format("{0}/{1}", s.toString().length(), 300));
                    setToQuestionBtn(s.toString());
                }
                break;
            case R.id.watchPay:
                String string = s.toString();
                // Collapses leading "00" in the watch price to a single "0" and puts the caret
                // after it, so "005" becomes "0".
                if (!TextUtils.isEmpty(string) && string.startsWith("00")) {
                    bindingView.watchPay.setText("0");
                    bindingView.watchPay.setSelection(1);
                }
                break;
        }
    }

    /**
     * Only changes the button colour. The button stays clickable either way, and onClick repeats
     * the length check.
     */
    private void setToQuestionBtn(String content) {
        if (!TextUtils.isEmpty(content) && content.length() >= questionContentMinSize) {
            bindingView.toQuestion.setShapeSolidColor(
                    ContextCompat.getColor(_mActivity, R.color.brown_DDB888)
            ).setUseShape();
        } else {
            bindingView.toQuestion.setShapeSolidColor(
                    ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8)
            ).setUseShape();
        }
    }

    @Override
    public void onResult(String from, int code, String msg) {
        if ("GIVE_REWARD".equals(from)) {
            CommonBean<ColumnBean> rewardBean = JsonHelper.parseJSON(msg, ColumnBean.class);
            // If parsing fails, targetColumnBean stays unchanged, so asking stays blocked until a
            // column has loaded.
            if (null == rewardBean) return;
            targetColumnBean = rewardBean.getContentObject();
            bindingView.tvQuestionName.setText(MessageFormat.format("向{0}提问", targetColumnBean.getSpcolumnName()));
            bindingView.etQuestionReward.setText("");
            // The reward label shows the formatted reward when it is positive and "免费" otherwise,
            // matching the rule payPopup uses to skip payment.
            if (targetColumnBean.getRewardSetNum() > 0) {
                String rew = _mActivity.getString(R.string.string_question_reward_hint,
                        Integer.toString(targetColumnBean.getRewardSetNum()));
                bindingView.etQuestionReward.setText(rew);
            }else {
                bindingView.etQuestionReward.setText("免费");
            }
        }
        if ("keepquiz".equals(from)) {
            // A successful post clears the flag and closes this screen.
            sendingData = false;
            pop();
        }
    }

    @Override
    public void onError(String from, int code, String msg) {
        // Error code 1011 from keepquiz leaves sendingData set and shows no toast. Other keepquiz
        // errors show the server message and allow a retry.
        if ("keepquiz".equals(from) && code != 1011) {
            ToastHelper.showToast(_mActivity, msg);
            sendingData = false;
        }
        // Code 5004 opens the login dialog whichever request produced it.
        if (code == 5004) {
            toLogIn();
        }
    }

    /**
     * 前往登录
     */
    private void toLogIn() {
        // Dismisses any dialog already showing, so at most one login dialog is tracked at a time.
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }

    /**
     * 关闭登录
     */
    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }
}
