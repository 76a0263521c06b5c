package com.lorlavio.modularapp.live.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorlavio.modularapp.JssBaseActivity;

/**
 * Base of the live room screens: reads the launching intent, sets the content view and then lets
 * the screen build itself.
 */
public abstract class BaseLiveActivity extends JssBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        beforeSetContentView();
        setContentView(getContentView());
        sysRootView();
        initView();
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract int getContentView();

    protected abstract void initView();

    protected void beforeSetContentView() {
    }

    protected void sysRootView() {
    }

    protected void dealWithSystemHeader() {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
