/*
 * Confirmation dialog with a message and two buttons whose text and click callbacks come from
 * setters. The setters only store values, and onCreate copies them into the views. They must
 * therefore be called before the dialog is first shown; later calls do not update views already
 * created. A button click only forwards to its listener, and the dialog does not dismiss itself.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ScreenUtils;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private CharSequence mMsg;

    private TextView mDeleteDialogMsg;

    private CharSequence mNegative;
    private DialogInterface.OnClickListener mNegativeListener;
    private Button mNegativeButton;

    private CharSequence mPositive;
    private DialogInterface.OnClickListener mPositiveListener;
    private Button mPositiveButton;

    /**
     * Uses the dialog_soft_input style by default.
     */
    public DeleteDialog(Context context) {
        this(context, R.style.dialog_soft_input);
    }

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        mDeleteDialogMsg = findViewById(R.id.delete_dialog_msg);
        // An empty message, or a null button text, keeps the layout's own text.
        if (!TextUtils.isEmpty(mMsg)) {
            mDeleteDialogMsg.setText(mMsg);
        }
        mNegativeButton = findViewById(R.id.negative_btn);
        if (mNegative != null) {
            mNegativeButton.setText(mNegative);
        }

        mPositiveButton = findViewById(R.id.positive_btn);
        if (mPositive != null) {
            mPositiveButton.setText(mPositive);
        }
        mNegativeButton.setOnClickListener(this);
        mPositiveButton.setOnClickListener(this);
    }

    public void setMsg(CharSequence msg) {
        this.mMsg = msg;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.mNegative = text;
        this.mNegativeListener = listener;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.mPositive = text;
        this.mPositiveListener = listener;
    }


    @Override
    public void show() {
        // The window is sized after super.show: 90% of the screen width, e.g. 1080 px gives 972
        // px, with the height fitted to the content.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative_btn:
                if (mNegativeListener != null) {
                    // The second argument is the clicked view's id, not a DialogInterface BUTTON
                    // constant.
                    mNegativeListener.onClick(this, v.getId());
                }
                break;
            case R.id.positive_btn:
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(this, v.getId());
                }
                break;
            default:
                break;
        }
    }
}
