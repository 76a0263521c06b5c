/*
 * A bottom popup with one text field and a send button that passes non-empty text to an
 * OnCourseInputListener and then closes. onCreate wires the views from input_circle_dialog. onShow
 * focuses the field after a short delay and registers the popup for soft-keyboard changes. The
 * popup dismisses itself after a send, when the view with id keyboard is tapped, or when the
 * keyboard closes. When the popup is built with a toUserId, the field's hint is a fixed prefix
 * followed by that id.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

public class NewCirclePopup extends BottomPopupView implements KeyboardUtils.OnSoftInputChangedListener {

    /**
     * Kept so that onShow can register the soft-keyboard listener against this activity.
     */
    private AppCompatActivity activity;
    private OnCourseInputListener onCourseInputListener;
    private EditText mEtCoursePraiseInput;
    private LinearLayout keyboard;
    /**
     * Set only by the two-argument constructor, so it stays null with the other constructor.
     */
    private String toUserId;


    public NewCirclePopup(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public NewCirclePopup(AppCompatActivity activity,String toUserId) {
        super(activity);
        this.activity = activity;
        this.toUserId = toUserId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mEtCoursePraiseInput = findViewById(R.id.editTextMessage);
        keyboard = findViewById(R.id.keyboard);
        SuperButton sbDiscoverSendSubmit = findViewById(R.id.buttonSendMessage);
        sbDiscoverSendSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discoverContent = mEtCoursePraiseInput.getText().toString();
                // Empty text is ignored and the popup stays open. A non-empty send calls the
                // listener without a null check, so setOnCourseInputListener must be called before
                // the user can send.
                if (!TextUtils.isEmpty(discoverContent)) {

                    onCourseInputListener.onInputPraiseNumber(discoverContent);

                    dismiss();
                }
            }
        });

        keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (!CommonUtil.isEmpty(toUserId)) {
            mEtCoursePraiseInput.setHint("回复：" + toUserId);
        }

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        setEditAttribute();
        KeyboardUtils.registerSoftInputChangedListener(activity, this, this);
    }

    public void setEditAttribute() {
        // The focus request is posted to run 100 ms after onShow rather than at once, and it goes
        // through the field's own message queue.
        mEtCoursePraiseInput.postDelayed(new Runnable() {
            public void run() {
                mEtCoursePraiseInput.setFocusable(true);
                mEtCoursePraiseInput.setFocusableInTouchMode(true);
                mEtCoursePraiseInput.requestFocus();
            }
        }, 100);
    }

    public void setOnCourseInputListener(OnCourseInputListener onCourseInputListener) {
        this.onCourseInputListener = onCourseInputListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.input_circle_dialog;
    }


    @Override
    public void onSoftInputChanged(int height) {
        // A height of zero or less means the keyboard has closed, so hiding the keyboard also
        // closes the popup.
        if (height <= 0) {
            dismiss();
        }
    }

    /**
     * 评价回调接口
     */
    public interface OnCourseInputListener {
        void onInputPraiseNumber(String praiseNumber);
    }
}
