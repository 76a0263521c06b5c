package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentBindingPhoneBinding;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class BindingPhoneFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void aUserWithoutPhoneBindsOneWithItsCodeAndLeaves() throws Exception {
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        XUI.init(RuntimeEnvironment.getApplication());
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        JssUserManager.setBindingMobile(false);

        // As the pay popups do for a user without a bound phone.
        Bundle bundle = new Bundle();
        bundle.putString("EnterFragment", BindingPhoneFragment.TAG);
        EmptyActivity caller = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        EmptyActivity.entry(caller, bundle);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, started).setup().get();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        FragmentBindingPhoneBinding view = DataBindingUtil.getBinding(fragments.get(fragments.size() - 1).getView());

        server.enqueue(new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}"));
        view.phoneEtv.setText("13800000000");
        view.codingEtv.setText("123456");
        view.submit.performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/user/app/changeMobile", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("newMobile=13800000000") && body.contains("checkCode=123456"));
        assertTrue(TestUi.waitFor(activity::isFinishing));
        assertTrue(JssUserManager.isBindingMobile());
    }
}
