/*
 * Shows a text message's content and copies it to the clipboard when the text is tapped.
 * actionStart packs the message and a mode string into the intent, and onCreate fills and reveals
 * the text view only when that mode equals "3".
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class FileTextActivity extends UI implements View.OnClickListener {

    private IMMessage message;
    private TextView uscontent;
    private String newpaurl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text_display);
        findViewById();

        newpaurl= getIntent().getStringExtra("EXTRA_MENU");
        // equals is called on the extra itself, so the mode must be supplied; only mode "3" reads
        // the message and makes the text view visible with its content.
        if(newpaurl.equals("3")){
            message = (IMMessage) getIntent().getSerializableExtra("EXTRA_DATA");
            uscontent.setVisibility(View.VISIBLE);
            uscontent.setText(message.getContent());
        }
        uscontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the message's content string, not the view's text, through the older text
                // clipboard API, then confirms with a toast.
                ClipboardManager content = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                content.setText(message.getContent());
                ToastHelper.showToast(FileTextActivity.this,"复制成功");
            }
        });

    }


    /**
     * Uses the same extra keys as FileDisplayActivity; the third argument becomes the mode that
     * onCreate checks.
     */
    public static void actionStart(Context context, IMMessage message,String newpaurl) {
        Intent intent = new Intent(context, FileTextActivity.class);
        intent.putExtra("EXTRA_DATA", message);
        intent.putExtra("EXTRA_MENU", newpaurl);
        context.startActivity(intent);
    }

    /**
     * Binds the content view and makes the toolbar's navigation icon close the screen.
     */
    private void findViewById(){
        uscontent = (TextView) findViewById(R.id.uscontent);
        //返回
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }



    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
