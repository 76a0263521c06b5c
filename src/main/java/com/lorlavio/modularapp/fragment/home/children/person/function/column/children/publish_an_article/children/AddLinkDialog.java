/*
 * Dialog that asks for a link address and a title. Confirming passes both strings to the
 * registered OnDismissListener and closes, while cancelling only closes. Every dismissal clears
 * the two fields, so a reused instance opens empty.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ScreenUtils;

public class AddLinkDialog extends Dialog implements View.OnClickListener {

    private EditText link_address;
    private EditText link_title;
    private TextView to_be_sure;
    private TextView cancel_action;

    private AddLinkDialog.OnDismissListener onDismissListener;

    public static AddLinkDialog newInstance(Context context) {
        return new AddLinkDialog(context);
    }

    public void setOnDismissListener(AddLinkDialog.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Receives the raw text of both fields, which may be empty; it is called only on confirm,
     * never on cancel.
     */
    public interface OnDismissListener {
        void OnDismiss(String address, String title);
    }

    public AddLinkDialog(Context context) {
        this(context, R.style.dialog_soft_input);
    }

    public AddLinkDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_link_dialog);
        link_address = findViewById(R.id.link_address);
        link_title = findViewById(R.id.link_title);
        to_be_sure = findViewById(R.id.to_be_sure);
        cancel_action = findViewById(R.id.cancel_action);
        cancel_action.setOnClickListener(this);
        to_be_sure.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The layout is changed after super.show(), once the window exists. Width is set to 90% of
        // the screen, so 1080 px gives 972, and height wraps the content.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.9f);// 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            window.setAttributes(lp);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_be_sure:
                String address = link_address.getText().toString();
                String title = link_title.getText().toString();
                // The listener is optional; without one, confirm behaves like cancel apart from
                // reading the fields.
                if (onDismissListener != null)
                    onDismissListener.OnDismiss(address, title);
                dismiss();
                break;
            case R.id.cancel_action:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Clearing after the base dismiss means text typed this time does not reappear when the
        // same dialog is shown again.
        super.dismiss();
        link_address.setText("");
        link_title.setText("");
    }
}
