package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentChangCaiHuiNumberBinding;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ChangCaiHuiNumberFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    private static Fragment top(EmptyActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void anAccountNumberStartingWithALetterIsSentOnceAndShownOnAccountSecurity() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/user/user/app/updateAccount")) {
                    sent.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"msg\":\"修改成功\"}");
                }
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        XUI.init(RuntimeEnvironment.getApplication());
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setUserAcc("u100001");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, AccountSecurityFragment.newInstance());
        ShadowLooper.idleMainLooper();
        SuperTextView accountRow = activity.findViewById(R.id.user_account);
        assertEquals("u100001", accountRow.getRightString());
        accountRow.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof ChangCaiHuiNumberFragment);
        FragmentChangCaiHuiNumberBinding view = DataBindingUtil.getBinding(top(activity).getView());
        assertFalse(view.toBeSure.isEnabled());

        view.caiHuHao.setText("9abc12");
        view.toBeSure.performClick();
        assertEquals(view.textView35.getText().toString(), ShadowToast.getTextOfLatestToast());

        view.caiHuHao.setText("abc123");
        view.toBeSure.performClick();
        assertTrue(TestUi.waitFor(() -> !sent.isEmpty()));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("userId=u1") && sent.get(0).contains("account=abc123"));
        assertTrue(TestUi.waitFor(() -> top(activity) instanceof AccountSecurityFragment));
        assertEquals("abc123", accountRow.getRightString());
    }
}
