/*
 * Provides the answer editor shown inside the answer panel: it shows the question title, checks
 * the typed answer and submits it through a ResponseService. In onCreate it takes the question
 * bean and its callbacks from the parent fragment, which must implement AnswerPanelInterfaces, so
 * it only works as a child of such a host. A submit must pass the out-of-date check, two
 * StringUtil content checks and a minimum length, and then starts one save request at a time.
 * Success hands the submitted text to the parent's saveAnswer, and failure allows another submit.
 * The parent calls outTime when its countdown ends.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.answer_panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean.NotAnswerBean;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;

public class AnswerPanel2Fragment extends JssBaseFragment implements KeyboardUtils.OnSoftInputChangedListener, ResponseResultListener {

    /**
     * Parent host, set in onCreate and cleared in onDestroy; back and save actions are delegated
     * to it.
     */
    private AnswerPanelInterfaces panelInterfaces;

    private EditText answerContent;

    private NotAnswerBean bean;

    private MaterialButton action_1;

    private View bottom_layout;

    private ResponseService responseService = new ResponseService();

    /**
     * Guards against duplicate submits: it is set when a request starts and cleared only in
     * onError.
     */
    private boolean sendData;

    /**
     * Text sent with the current request, kept so onResult passes on what was actually submitted
     * even if the field changed meanwhile.
     */
    private String pendingAnswer;

    public static AnswerPanel2Fragment newInstance() {

        Bundle args = new Bundle();
        AnswerPanel2Fragment fragment = new AnswerPanel2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_answer_panel2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        View back_tv = view.findViewById(R.id.back_tv);
        // An empty editor leaves directly; any typed text goes through the parent's
        // discard-confirm dialog instead.
        back_tv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(CommonUtil.getText(answerContent))){
                panelInterfaces.forBack();
            } else {
                panelInterfaces.onCancelEditor();
            }
        });
        answerContent = (EditText) view.findViewById(R.id.answerContent);
        ExpandableTextView title = view.findViewById(R.id.article_content);
        // bean is taken from the parent in onCreate, so it must be non-null by the time the view
        // is built.
        title.setContent(bean.getQuestionTitle());
        action_1 = view.findViewById(R.id.action_1);
        // The selected state marks the button as active only while the question is not out of
        // date.
        action_1.setSelected(!bean.isOutDate());
        action_1.setOnClickListener(view13 -> {
            // Expired questions are refused here with a time's-up toast, and no request is made.
            if (bean.isOutDate()){
                ToastHelper.showToast(_mActivity,"时间到,无法提交");
            } else {
                sendData();
            }
        });
    }

    private void sendData(){
        String charSequence = CommonUtil.getText(answerContent);
        String checkSensitive = StringUtil.checksensitive(answerContent.getText().toString());
        // If either content check fails, the whole answer is cleared and the keyboard is hidden,
        // so the rejected text is not kept for resubmission.
        if (StringUtil.checksensitiveall(answerContent.getText().toString())) {
            ToastHelper.showToast(_mActivity,"提交的信息包含不合适内容");
            answerContent.setText("");
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(answerContent.getWindowToken(), 0);
            return;
        }
        if (!CommonUtil.isEmpty(checkSensitive)) {
            ToastHelper.showToast(_mActivity,"提交的信息包含不合适内容");
            answerContent.setText("");
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(answerContent.getWindowToken(), 0);
            return;
        }
        // Length must exceed 10: a 10-character answer is rejected and an 11-character one is
        // sent.
        if (TextUtils.isEmpty(charSequence)||charSequence.length()<=10){
            ToastHelper.showToast(_mActivity,"回答内容必须大于10个字符");
            return;
        }

        UserInfo userToken = JssUserManager.getUserToken();
        // Only the first tap starts a request; later taps while sendData is true show a
        // saving-in-progress toast.
        if (!sendData) {
            sendData=true;
            pendingAnswer = charSequence;
            responseService.Saveanswer(userToken.getUserId(),bean.getQuestionId(),charSequence);
        }else {
            ToastHelper.showToast(_mActivity,"正在保存中");
        }
    }

    /**
     * The parent calls this when its countdown drops below zero; the null check covers a call made
     * before initView has found the button.
     */
    public void outTime(){
        if (action_1!=null){
            action_1.setText("时间到，无法回答");
            action_1.setSelected(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws if the parent does not implement AnswerPanelInterfaces, and a missing
        // parent leaves bean null.
        AnswerPanelInterfaces parentFragment = (AnswerPanelInterfaces) getParentFragment();
        panelInterfaces = parentFragment;
        if (panelInterfaces!=null){
            bean = panelInterfaces.getNotAnswerBean();
        }
        // Registered here so the Saveanswer results reach onResult and onError.
        responseService.setResponseServiceListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);

    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listeners set in onCreate and onResume and drops the parent reference.
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
        ToastHelper.hidToast(_mActivity);
        responseService.setResponseServiceListener(null);
        panelInterfaces = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Uses the same rule as the back button; returning true reports the back press as handled.
        if (TextUtils.isEmpty(CommonUtil.getText(answerContent))){
            panelInterfaces.forBack();
        } else {
            panelInterfaces.onCancelEditor();
        }
        return true;
    }

    @Override
    public void onSoftInputChanged(int height) {
        // Lifts the bottom bar above the keyboard by using the reported keyboard height as its
        // bottom margin, so a height of 0 puts it back at the bottom; the cast needs a
        // LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottom_layout.getLayoutParams();
        layoutParams.bottomMargin = height;
        bottom_layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onResult(String methodName, int requestCode, String result) {
        // The parent then stores the text on the bean, refreshes the list item and pops the panel.
        if ("Saveanswer".equals(methodName)){
            // The parent receives the text that was submitted with the request.
            String charSequence = pendingAnswer;
            panelInterfaces.saveAnswer(charSequence);
            ToastHelper.showToast(_mActivity,"保存成功");

        }
    }

    @Override
    public void onError(String methodName, int requestCode, String result) {
        // Failure allows another submit, and the typed text stays in the field for a retry.
        if ("Saveanswer".equals(methodName)){
            ToastHelper.showToast(_mActivity,"保存失败");
            sendData=false;
        }
    }
}
