/*
 * Bottom popup where the user types a whole praise amount. It caps the value at 2000 while typing
 * and hands the confirmed number to the listener. When shown, it focuses the numeric field after a
 * short delay and watches the soft keyboard through the host activity. Hiding the keyboard
 * dismisses the popup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;

import java.math.BigInteger;

/**
 * 赞赏金石数输入弹窗
 */
public class CourseInputPopup extends BottomPopupView implements KeyboardUtils.OnSoftInputChangedListener {

    private OnCourseInputListener onCourseInputListener;
    private EditText mEtCoursePraiseInput; //数字输入框
    /**
     * Kept for registering the soft-keyboard listener in onShow.
     */
    private AppCompatActivity activity;
    private Context mContext;

    public CourseInputPopup(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mEtCoursePraiseInput = findViewById(R.id.et_course_praise_input);
        TextView mTvCoursePraiseInput = findViewById(R.id.tv_course_input_praise);

        mEtCoursePraiseInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                if (!TextUtils.isEmpty(content) && Utils.isNumeric(content)) {
                    // BigInteger compares digit strings of any length without int overflow. A
                    // value above 2000 has at least four digits, so cutting to the first three is
                    // always in range. For example, typing "2500" becomes "250", and the setText
                    // call re-enters this method with "250", which passes.
                    if (new BigInteger(mEtCoursePraiseInput.getText().toString()).compareTo(BigInteger.valueOf(2000)) > 0) {
                        mEtCoursePraiseInput.setText(mEtCoursePraiseInput.getText().toString().substring(0, 3));
                        // Moves the cursor to the end of the shortened text.
                        mEtCoursePraiseInput.setSelection(mEtCoursePraiseInput.getText().length());
                        ToastHelper.showToast(mContext, "赞赏金石不能超过2000");
                    }
                }
            }
        });

        mTvCoursePraiseInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String praiseNumber = mEtCoursePraiseInput.getText().toString();
                if (!TextUtils.isEmpty(praiseNumber)) {
                    // A zero amount only shows a toast and keeps the popup open; empty text does
                    // nothing.
                    if (Integer.parseInt(praiseNumber) == 0) {
                        ToastHelper.showToast(mContext, "赞赏金石不能小于0");
                    } else {
                        // The listener must already be set; the popup closes only after it has the
                        // amount.
                        onCourseInputListener.onInputPraiseNumber(Integer.parseInt(praiseNumber));
                        dismiss();
                    }

                }
            }
        });
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mEtCoursePraiseInput != null) {
            // Resets the field to numeric input so the next show starts from the same input type.
            mEtCoursePraiseInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        setEditAttribute();

        // Registers this popup as the keyboard listener so onSoftInputChanged can close it when
        // the keyboard goes away.
        KeyboardUtils.registerSoftInputChangedListener(activity, this, this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_input_praise_popup;
    }


    public void setEditAttribute() {

        // The 100 ms delay runs the focus request after the show step returns, so the field can
        // take focus and receive the soft keyboard.
        mEtCoursePraiseInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtCoursePraiseInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEtCoursePraiseInput.setFocusable(true);
                mEtCoursePraiseInput.setFocusableInTouchMode(true);
                mEtCoursePraiseInput.requestFocus();
            }
        }, 100);


    }


    public void setOnCourseInputListener(OnCourseInputListener onCourseInputListener) {
        this.onCourseInputListener = onCourseInputListener;
    }

    /**
     * 键盘收起的监听
     *
     * @param keyboardHeight
     */
    @Override
    public void onSoftInputChanged(int keyboardHeight) {
        // A height of zero or less means the keyboard is hidden, which dismisses the popup.
        if (keyboardHeight <= 0) {
            dismiss();
        }
    }

    public interface OnCourseInputListener {
        /**
         * 监听输入的金额
         */
        void onInputPraiseNumber(int paySum);
    }

}
