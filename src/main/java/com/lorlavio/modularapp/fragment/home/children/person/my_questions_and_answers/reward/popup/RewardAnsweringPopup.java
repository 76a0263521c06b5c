/*
 * Collects a written answer in a bottom sheet, capped at 300 characters, and hands it to
 * OnRewardActionListener.onRewardSend only after it passes length and content checks. onCreate
 * finds the views, installs the send handler, then attaches a text watcher. The watcher truncates
 * input, updates the counter and toggles the send button on each edit. The listener must be set
 * before the user taps send.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;

public class RewardAnsweringPopup extends BottomPopupView {
    private EditText mEtRewardInput;
    private SuperButton mSbRewardSend;
    /**
     * Armed when the length reaches 299. It lets the limit toast fire only once, when the length
     * then reaches 300.
     */
    private boolean isInputMaxCount;
    private TextView mTvRewardCount;
    public RewardAnsweringPopup(Context context) {
        super(context);
    }



    @Override
    protected void onCreate() {
        super.onCreate();
        mEtRewardInput = (EditText) findViewById(R.id.et_reward_input);
        mTvRewardCount = (TextView) findViewById(R.id.tv_reward_count);
        mSbRewardSend = (SuperButton) findViewById(R.id.sb_reward_send);
        mSbRewardSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty, and the
                // 30-character minimum is measured after trimming.
                String text = CommonUtil.getText(mEtRewardInput).trim();
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.showToast(getContext(), "回答内容不能为空哦~");
                    return;
                }
                // For example, a 29-character answer shows this toast and is kept for further
                // editing.
                if (text.length() < 30) {
                    ToastHelper.showToast(getContext(), "再多说一点吧 , 最少30字哦~");
                    return;
                }

                // Both content checks run on the untrimmed text, while the listener receives the
                // trimmed text. If checksensitiveall returns true or checksensitive returns a
                // non-empty value, a toast is shown and the popup closes.
                final String resultValue = StringUtil.checksensitive(mEtRewardInput.getText().toString());
                if (StringUtil.checksensitiveall(mEtRewardInput.getText().toString())) {
                    ToastHelper.showToast(getContext(), "提交的信息包含不合适内容");
                    dismiss();
                } else {
                    if (!CommonUtil.isEmpty(resultValue)) {
                        ToastHelper.showToast(getContext(), "提交的信息包含不合适内容");
                        dismiss();
                    } else {
                        onRewardActionListener.onRewardSend(text);
                    }
                }
            }
        });
        addTextListener();
    }

    /**
     * 文本输入监听
     */
    private void addTextListener() {
        mEtRewardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, pasting 350 characters replaces the text with its first 300 and
                // moves the cursor to the end. The setText call re-enters the watcher with length
                // 300, so the truncation does not repeat.
                if (s.length() > 300) {
                    mEtRewardInput.setText(s.toString().substring(0, 300));
                    mEtRewardInput.setSelection(300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the truncating setText, so the counter and
                // button state stay in step with the content.
                editTextDetailChange(s);
                checkInfo();
            }
        });
    }


    /**
     * 检查信息
     */
    private void checkInfo() {
        // Only emptiness is checked here; the 30-character minimum is enforced when send is
        // tapped.
        String text = CommonUtil.getText(mEtRewardInput).trim();
        if (!TextUtils.isEmpty(text)) {
            mSbRewardSend.setEnabled(true);
            mSbRewardSend.setClickable(true);
        } else {
            mSbRewardSend.setEnabled(false);
            mSbRewardSend.setClickable(false);
        }
    }

    /**
     * 输入文字数显示
     */
    public void editTextDetailChange(Editable editable) {
        int length = editable.length();
        //输入字数显示
        if (length > 300) {
            mTvRewardCount.setText("300/300");
        } else {
            mTvRewardCount.setText(length + "/300");
        }
        // Typing 299 and then 300 toasts once. A jump from 298 to 300 by pasting never passes 299,
        // so no toast appears.
        if (length == 299) {
            isInputMaxCount = true;
        }
        if (length == 300) {
            if (isInputMaxCount) {
                ToastHelper.showToast(getContext(), "字数已上限");
                isInputMaxCount = false;
            }
        }
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.view_reward_answering_popup;
    }

    private OnRewardActionListener onRewardActionListener;

    public void setOnRewardActionListener(OnRewardActionListener onRewardActionListener){
        this.onRewardActionListener = onRewardActionListener;
    }
    public interface OnRewardActionListener{
         void onRewardSend(String text);
    }


}
