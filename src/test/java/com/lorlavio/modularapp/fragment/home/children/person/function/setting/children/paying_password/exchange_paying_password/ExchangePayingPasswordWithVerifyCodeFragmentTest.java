package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security.AccountSecurityFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ExchangePayingPasswordWithVerifyCodeFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, RecordedRequest> sent = new ConcurrentHashMap<>();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    /** The innermost page the user sees. */
    private static Fragment top(FragmentManager fm) {
        List<Fragment> pages = fm.getFragments();
        for (int i = pages.size() - 1; i >= 0; i--) {
            Fragment page = pages.get(i);
            if (page.getView() != null && !page.isHidden()) {
                Fragment child = top(page.getChildFragmentManager());
                return child != null ? child : page;
            }
        }
        return null;
    }

    private static void type(Fragment page, String digits) {
        for (String digit : digits.split("")) {
            ((KeyBoardView.KeyBoardViewCallback) page).addPassword(digit);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aForgottenPayPasswordIsChangedWithTheWholeSmsCode() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (!path.equals("/settlement/app/checkCode") && !path.equals("/settlement/app/account/password/check")) {
                    return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
                }
                sent.put(path, request);
                return new MockResponse().setBody("{\"status\":0,\"content\":\"\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        XUI.init(RuntimeEnvironment.getApplication());
        Preference.setAppFlag("BaseFragment", true);
        UserInfo token = new UserInfo();
        token.setUser(new Gson().fromJson("{\"userId\":\"u1\",\"mobile\":\"13800000000\",\"orgId\":\"o1\"}", UserInfoBean.class));
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        SettingBean setting = new SettingBean();
        setting.setPayPassword(1);
        JssUserManager.saveUserSetting("u1", setting);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, AccountSecurityFragment.newInstance());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.paying_password_Tv).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.not_remember).performClick();
        ShadowLooper.idleMainLooper();
        type(top(activity.getSupportFragmentManager()), "654987");
        assertTrue(waitFor(() -> sent.containsKey("/settlement/app/checkCode")));
        assertEquals("654987", sent.get("/settlement/app/checkCode").getRequestUrl().queryParameter("checkCode"));

        assertTrue(waitFor(() -> top(activity.getSupportFragmentManager()).getView().findViewById(R.id.done_btn) != null));
        type(top(activity.getSupportFragmentManager()), "246813");
        Fragment confirm = top(activity.getSupportFragmentManager());
        type(confirm, "246813");
        confirm.getView().findViewById(R.id.done_btn).performClick();
        assertTrue(waitFor(() -> sent.containsKey("/settlement/app/account/password/check")));
        String body = sent.get("/settlement/app/account/password/check").getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("password=") && !body.contains("246813"));
        assertTrue(waitFor(() -> top(activity.getSupportFragmentManager()).getParentFragment() instanceof AccountSecurityFragment));
    }
}
