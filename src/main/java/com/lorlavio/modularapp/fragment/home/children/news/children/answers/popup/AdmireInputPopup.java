/*
 * Centered popup that reads one positive whole number, in one of two modes chosen by the
 * constructor type. Type 1 asks for a reward amount limited to 1–200 by the input filter and again
 * on confirm. Any other type asks for a number of hours. On confirm the text is checked for being
 * empty, a number and positive, and only a valid value is passed to OnAdmireInputListener before
 * the popup closes.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.WatchPaynputFilter;

public class AdmireInputPopup extends CenterPopupView implements View.OnClickListener {
    private TextView mTvPopupTitle, mTvPopupUnits, mTvCancel, mTvConfirm;
    private EditText mEtInputValue;

    private int mPopupType;
    private Context mContext;

    private OnAdmireInputListener onAdmireInputListener;

    /**
     * Leaves mPopupType at 0, so the popup runs in hours mode, and leaves mContext unset.
     */
    public AdmireInputPopup(Context context) {
        super(context);
    }

    public AdmireInputPopup(Context context, int type) {
        super(context);
        this.mPopupType = type;
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_admire_input_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mEtInputValue = findViewById(R.id.et_admire_input_value);
        mTvPopupTitle = findViewById(R.id.tv_popup_title);
        mTvPopupUnits = findViewById(R.id.tv_popup_units);
        mTvCancel = findViewById(R.id.tv_admire_cancel);
        mTvConfirm = findViewById(R.id.tv_admire_confirm);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Type 1 installs the range filter, so edits that would leave 1–200 never reach the field.
        if (mPopupType == 1) {//打赏弹窗
            mTvPopupTitle.setText("输入想要赞赏的金石");
            mTvPopupUnits.setText("金石");
            mEtInputValue.setHint("可填写 1 ~ 200");
            mEtInputValue.setMaxLines(3);

            WatchPaynputFilter filter = new WatchPaynputFilter();
            filter.setDigits(200, 1);
            mEtInputValue.setFilters(new InputFilter[]{filter});
        } else {//自定义时间弹窗
            mTvPopupTitle.setText("自定义时间");
            mTvPopupUnits.setText("小时");
            mEtInputValue.setHint("输入时间");
        }

        mEtInputValue.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_admire_cancel:
                dismiss();
                break;

            case R.id.tv_admire_confirm:
                // Each check shows a message for the current mode and returns early, so the
                // listener is called only for a value that passes every check.
                if (TextUtils.isEmpty(mEtInputValue.getText())) {
                    if (mPopupType == 1)
                        ToastHelper.showToast(mContext, "请输入正确的打赏金额");
                    else
                        ToastHelper.showToast(mContext, "请输入正确的时间");
                    return;
                }
                int inputValue;
                try {
                    inputValue = Integer.parseInt(mEtInputValue.getText().toString());
                } catch (NumberFormatException e) {
                    if (mPopupType == 1)
                        ToastHelper.showToast(mContext, "请输入正确的打赏金额");
                    else
                        ToastHelper.showToast(mContext, "请输入正确的时间");
                    return;
                }
                if (inputValue <= 0) {
                    if (mPopupType == 1)
                        ToastHelper.showToast(mContext, "打赏金额不能小于0");
                    else
                        ToastHelper.showToast(mContext, "时间不能小于0");
                    return;
                }
                // The upper bound of 200 applies only to type 1. Hours mode accepts any positive
                // int.
                if (mPopupType == 1 && inputValue > 200) {
                    ToastHelper.showToast(mContext, "打赏金额不能大于200");
                    return;
                }
                // Called without a null check, so setOnAdmireInputListener must be called before
                // confirm can be tapped.
                onAdmireInputListener.onAdmireInputValue(String.valueOf(inputValue));
                dismiss();
                break;

            default:
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // In type 1, text starting with "00" is collapsed to "0" with the cursor after it.
            if (mPopupType == 1) {//打赏
                String input = s.toString();
                if (!TextUtils.isEmpty(input) && input.startsWith("00")) {
                    mEtInputValue.setText("0");
                    mEtInputValue.setSelection(1);
                }
            }
        }
    };

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Pairs with the watcher registration in onCreate.
        mEtInputValue.removeTextChangedListener(textWatcher);
    }

    /**
     * Requires onCreate to have run first, since the text views are only looked up there. The same
     * applies to the other two setters.
     */
    public void setPopupTitle(String popupTitle) {
        mTvPopupTitle.setText(popupTitle);
    }

    public void setPopupUnits(String units) {
        mTvPopupUnits.setText(units);
    }

    public void setInoutHint(String hint) {
        mEtInputValue.setHint(hint);
    }

    public interface OnAdmireInputListener {
        void onAdmireInputValue(String inputValue);
    }

    public void setOnAdmireInputListener(OnAdmireInputListener onAdmireInputListener) {
        this.onAdmireInputListener = onAdmireInputListener;
    }
}
