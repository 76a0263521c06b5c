/*
 * A text input screen for the live room's chat: start stores the caller's proxy in a static field
 * and launches the screen, and the send button passes the trimmed text to that proxy and closes
 * the screen.
 */
package com.lorlavio.modularapp.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.activity.UI;

/**
 * A full-screen text input for the live room's chat; the typed text goes to the room's input
 * proxy.
 */
public class InputLiveActivity extends UI {

    public interface InputActivityProxy {
        void onSendMessage(String text);
    }

    /**
     * Static so that the proxy set by start is still there when the new instance is created; it is
     * cleared once the screen finishes.
     */
    private static InputActivityProxy inputActivityProxy;

    public static void start(Context context, InputActivityProxy proxy) {
        inputActivityProxy = proxy;
        context.startActivity(new Intent(context, InputLiveActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Empty text or a missing proxy leaves the screen open and sends nothing.
            if (!TextUtils.isEmpty(text) && inputActivityProxy != null) {
                inputActivityProxy.onSendMessage(text);
                finish();
            }
        });
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(send);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // A destroy caused by a configuration change keeps the proxy for the recreated screen;
        // only a real finish drops it.
        if (isFinishing()) {
            inputActivityProxy = null;
        }
        super.onDestroy();
    }
}
