/*
 * Bottom sheet for rating a lesson and writing a comment of up to 1000 characters. Rating changes
 * and text changes both re-run setPublishStyle, which enables the publish button only when the
 * text is non-empty and the rating is above zero. The text watcher cuts off overflow, updates the
 * counter and may show a limit toast. Publishing hands the whole-number rating and the text to the
 * registered listener, then closes the sheet.
 */
package com.lorlavio.modularapp.live.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.view.ScrollEditText;

import java.util.Objects;

public class LiveLessonCommentPopup extends BottomPopupView implements View.OnClickListener {

    private MaterialRatingBar rating;
    private ScrollEditText etContent;
    private TextView tvCount;
    private SuperButton sbPublish;
    private boolean isInputMaxCount;
    /**
     * Must be set before publishing, because onClick calls it without a null check.
     */
    public OnActionListener onActionListener;

    public LiveLessonCommentPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_lesson_comment_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        rating = findViewById(R.id.bar_comment_rating);
        etContent = findViewById(R.id.et_comment_content);
        tvCount = findViewById(R.id.tv_comment_count);
        sbPublish = findViewById(R.id.sb_comment_publish);

        // Until the first rating or text change, the button keeps whatever state the layout gives
        // it.
        sbPublish.setOnClickListener(this);
        rating.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float f) {
                setPublishStyle();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Truncating through setText re-enters this watcher with exactly 1000 characters,
                // which fails this check, so the recursion stops after one level.
                if (s.length() > 1000) {
                    etContent.setText(s.toString().substring(0, 1000));
                    etContent.setSelection(1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextDetailChange(s);
            }
        });
    }

    public void editTextDetailChange(Editable editable) {

        int count = editable.length();
        // Caps the counter when the editable seen here is still longer than 1000.
        if (count > 1000) {
            tvCount.setText("1000/1000");
        } else {
            tvCount.setText(count + "/1000");
        }

        // Example: typing from 998 to 999 sets the flag, and the next character reaches 1000 and
        // shows the toast once; pasting straight from 500 to 1000 shows no toast.
        if (count == 999) {
            isInputMaxCount = true;
        }
        if (count == 1000 && isInputMaxCount) {
            ToastHelper.showToast(getContext(), "字数已上限");
            isInputMaxCount = false;
        }

        setPublishStyle();
    }

    private void setPublishStyle() {

        if (checkInfo()) {
            int color = ContextCompat.getColor(getContext(), R.color.brown_DDB888);
            sbPublish.setShapeSolidColor(color);
            sbPublish.setUseShape();
            sbPublish.setEnabled(true);
        } else {
            int color = ContextCompat.getColor(getContext(), R.color.brown_EBE3D8);
            sbPublish.setShapeSolidColor(color);
            sbPublish.setUseShape();
            sbPublish.setEnabled(false);
        }
    }

    /**
     * Whitespace-only text counts as non-empty.
     */
    private boolean checkInfo() {

        return !TextUtils.isEmpty(etContent.getText())
                && rating.getRating() > 0;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.sb_comment_publish: {

                String content = Objects.requireNonNull(etContent.getText()).toString();

                // The float rating is truncated toward zero, so 3.5 is sent as "3".
                onActionListener.onLessonComment(String.valueOf((int) rating.getRating()), content);

                dismiss();
            }
            break;
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onLessonComment(String rating, String content);
    }
}
