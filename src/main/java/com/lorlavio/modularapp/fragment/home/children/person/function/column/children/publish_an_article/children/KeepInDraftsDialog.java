/*
 * Dialog asking whether to keep the article in drafts, with one button for keep and one for not
 * keep. Each button calls the matching KeepInDraftsDialogInterface method, and the dialog then
 * closes itself whichever choice was made.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ScreenUtils;

public class KeepInDraftsDialog extends Dialog implements View.OnClickListener {

    private KeepInDraftsDialogInterface keepInDraftsDialogInterface;

    public static KeepInDraftsDialog newInstance(Context context) {
        return new KeepInDraftsDialog(context);
    }

    public void setKeepInDraftsDialogInterface(KeepInDraftsDialogInterface keepInDraftsDialogInterface) {
        this.keepInDraftsDialogInterface = keepInDraftsDialogInterface;
    }

    public interface KeepInDraftsDialogInterface {

        void onKeep();

        void onNotKeep();
    }

    /**
     * The constructors are private, so instances come only from newInstance, which always uses the
     * dialog_soft_input theme.
     */
    private KeepInDraftsDialog(Context context) {
        this(context, R.style.dialog_soft_input);
    }

    private KeepInDraftsDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keep_in_drafts_dialog);
        Button not_keep_btn = findViewById(R.id.not_keep_btn);
        Button keep_btn = findViewById(R.id.keep_btn);
        keep_btn.setOnClickListener(this);
        not_keep_btn.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Window size is set after super.show(): width is 90% of the screen, so 720 px gives 648,
        // and height wraps the content.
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
            case R.id.keep_btn:
                if (keepInDraftsDialogInterface != null) {
                    keepInDraftsDialogInterface.onKeep();
                }
                break;
            case R.id.not_keep_btn:
                if (keepInDraftsDialogInterface != null) {
                    keepInDraftsDialogInterface.onNotKeep();
                }
                break;
            default:
                break;
        }
        // dismiss runs after every click, even when no interface is set, so the caller need not
        // close the dialog itself.
        dismiss();
    }

}
