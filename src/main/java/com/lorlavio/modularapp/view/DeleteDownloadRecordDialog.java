/*
 * Shows a confirmation dialog with a message and two buttons. The setters only store text and
 * listeners; onCreate copies them into the inflated layout. Dialog runs onCreate during the first
 * show, so setMsg and the button setters must be called before that to change any text. Listeners
 * are read at click time, so they can be changed later. show widens the window to 90% of the
 * screen, and onClick sends each button press to its listener.
 */
package com.lorlavio.modularapp.view;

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

public class DeleteDownloadRecordDialog extends Dialog implements View.OnClickListener {

    private TextView mDeleteDialogMsg;
    private CharSequence mMsg;
    private CharSequence mNegative;
    private CharSequence mPositive;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mPositiveListener;
    private Button mNegativeButton;
    private Button mPositiveButton;


    public DeleteDownloadRecordDialog(Context context) {
        // Uses the dialog_soft_input style from the app resources by default.
        this(context, R.style.dialog_soft_input);

    }

    public DeleteDownloadRecordDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        mDeleteDialogMsg = (TextView) findViewById(R.id.delete_dialog_msg);
        // A null or empty message keeps the layout's own text. The button texts below skip only
        // null, so an empty string clears a label.
        if (!TextUtils.isEmpty(mMsg)){
            mDeleteDialogMsg.setText(mMsg);
        }

        mNegativeButton = (Button) findViewById(R.id.negative_btn);
        if (mNegative != null) mNegativeButton.setText(mNegative);

        mPositiveButton = (Button) findViewById(R.id.positive_btn);
        if (mPositive != null) mPositiveButton.setText(mPositive);

        mNegativeButton.setOnClickListener(this);
        mPositiveButton.setOnClickListener(this);

    }

    public void setMsg(CharSequence str) {
        mMsg = str;
    }


    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegative = text;
        mNegativeListener = listener;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositive = text;
        mPositiveListener = listener;
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The attributes are set after super.show so they apply to the window being shown. For
            // example, a width of 1080 from ScreenUtils gives 972, and the height follows the
            // content.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative_btn:
                if (mNegativeListener != null){
                    // The second argument is the button's view id, not a DialogInterface button
                    // constant. The dialog stays open unless the listener dismisses it.
                    mNegativeListener.onClick(this, v.getId());
                }
                break;


            case R.id.positive_btn:
                if (mPositiveListener != null){
                    mPositiveListener.onClick(this, v.getId());
                }
                break;
        }
    }
}
