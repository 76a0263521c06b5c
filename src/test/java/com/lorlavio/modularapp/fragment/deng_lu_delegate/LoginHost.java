package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.xuexiang.xui.XUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.ISupportFragment;

import okhttp3.mockwebserver.MockWebServer;

/** Hosts a screen in EmptyActivity, as the app does, against a MockWebServer backend; XUI is set up as App does once the terms were agreed. */
class LoginHost {
    final MockWebServer server = new MockWebServer();
    EmptyActivity activity;

    void open(ISupportFragment screen) throws Exception {
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        XUI.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, screen);
        idle();
    }

    void close() throws Exception {
        // A progress dialog that a screen left open goes with its window, not in a later test.
        DialogMaker.dismissProgressDialog();
        HttpManager.clearState();
        server.shutdown();
    }

    void idle() {
        ShadowLooper.idleMainLooper();
    }

    Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }
}
