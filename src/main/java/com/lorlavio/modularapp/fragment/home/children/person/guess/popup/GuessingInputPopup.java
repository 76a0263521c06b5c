/*
 * A bottom popup that collects a whole-number amount bounded by a minimum and maximum read from
 * app preferences. onCreate loads the bounds and shows them in the hint. It then caps any typed
 * value above the maximum and, on the confirm tap, rejects values below the minimum or passes the
 * number to the registered listener and dismisses. onShow switches the field to numeric input and
 * registers for soft-keyboard changes, so hiding the keyboard closes the popup.
 * setOnCourseInputListener must be called before a valid confirm tap, because that path calls the
 * listener directly.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.popup;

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
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;

public class GuessingInputPopup extends BottomPopupView implements KeyboardUtils.OnSoftInputChangedListener {
    private AppCompatActivity activity;
    private EditText mEtCoursePraiseInput;
    private OnCourseInputListener onCourseInputListener;
    private Context mContext;
    private int Max;
    private int Min;

    public GuessingInputPopup(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both bounds are parsed from preference strings on each creation; for example, a min of
        // 10 and a max of 500 give the hint range "10 ~ 500".
        Max = Integer.parseInt(Preference.getAppString("max_price"));
        Min = Integer.parseInt(Preference.getAppString("min_price"));

        mEtCoursePraiseInput = (EditText) findViewById(R.id.et_course_praise_input);
        mEtCoursePraiseInput.requestFocus();
        mEtCoursePraiseInput.setHint("请输入" + Min + " ~ " + Max);

        TextView tv_course_input_praise = (TextView) findViewById(R.id.tv_course_input_praise);
        mEtCoursePraiseInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                if (!TextUtils.isEmpty(number) && Utils.isNumeric(number)) {
                    // Example with Max 500: typing 600 resets the text to "500" and puts the
                    // cursor at index 3. setText fires this watcher again, but 500 is not above
                    // Max, so it stops there.
                    if (Integer.parseInt(mEtCoursePraiseInput.getText().toString()) > Max) {
                        mEtCoursePraiseInput.setText(String.valueOf(Max));
                        mEtCoursePraiseInput.setSelection(String.valueOf(Max).length());
                        ToastHelper.showToast(mContext, "下注金石不能超过" + Max);
                    }
                }
            }
        });
        tv_course_input_praise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String courseInputPraiseNum = mEtCoursePraiseInput.getText().toString();
                if (!TextUtils.isEmpty(courseInputPraiseNum)) {
                    // Only the lower bound is checked because the watcher already caps anything
                    // above Max; an empty field makes the tap do nothing.
                    if (Integer.parseInt(courseInputPraiseNum) < Min) {
                        ToastHelper.showToast(mContext, "下注金石不能小于" + Min);
                    } else {
                        onCourseInputListener.onInputSelectNumber(Integer.parseInt(courseInputPraiseNum));
                        dismiss();
                    }
                }
            }
        });
        showSoftInput(mEtCoursePraiseInput);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        setEditAttribute();
        // Passing this popup as the listener routes keyboard height changes to onSoftInputChanged.
        KeyboardUtils.registerSoftInputChangedListener(activity, this, this);
    }

    public void setEditAttribute() {
        // The numeric input type and focus are applied 100 ms after showing rather than at once in
        // onShow.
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

    /**
     * The listener receives the confirmed amount, which lies in the range Min..Max.
     */
    public void setOnCourseInputListener(OnCourseInputListener onCourseInputListener) {
        this.onCourseInputListener = onCourseInputListener;
    }

    public interface OnCourseInputListener {
        void onInputSelectNumber(int num);
    }

    @Override
    public void onSoftInputChanged(int height) {
        // Close the popup once the soft keyboard is hidden
        if (height <= 0) {
            dismiss();
        }
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain et_course_praise_input and tv_course_input_praise, since
        // onCreate casts both by id.
        return R.layout.layout_input_guessing_popup;
    }

}
