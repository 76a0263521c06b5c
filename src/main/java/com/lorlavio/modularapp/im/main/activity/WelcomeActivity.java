package com.lorlavio.modularapp.im.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlavio.lib_common.RouteUtils;
import com.lorlavio.modularapp.MainActivity;

/**
 * Entry screen of a (re)started app: hands over to the home screen in a fresh task.
 */
@Route(path = RouteUtils.PATH_APP_WELCOME_ACTIVITY)
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.entry(this, false);
        finish();
    }
}
