package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.bean.CaiHuListBean;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup.InputPassWordCaiHuMoneyExchangeFragment;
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
public class ForgetPayingPasswordVerifyCodingFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, RecordedRequest> sent = new ConcurrentHashMap<>();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    /** The page on top (the image loader's own fragment has no view). */
    private static Fragment top(EmptyActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getView() != null && !pages.get(i).isHidden()) return pages.get(i);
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
    public void theForgetLinkOfThePayPasswordPadChecksTheSmsCodeAndSetsTheNewPassword() throws Exception {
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
        UserInfo token = new UserInfo();
        token.setUser(new Gson().fromJson("{\"userId\":\"u1\",\"mobile\":\"13800000000\",\"orgId\":\"o1\"}", UserInfoBean.class));
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, InputPassWordCaiHuMoneyExchangeFragment.newInstance(new CaiHuListBean()));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.forget_password_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof ForgetPayingPasswordVerifyCodingFragment);
        type(top(activity), "654987");
        assertTrue(waitFor(() -> top(activity) instanceof ForgetPayingPasswordInputFragment));
        RecordedRequest check = sent.get("/settlement/app/checkCode");
        assertEquals("654987", check.getRequestUrl().queryParameter("checkCode"));
        assertEquals("13800000000", check.getRequestUrl().queryParameter("moblie"));

        type(top(activity), "246813");
        Fragment again = top(activity);
        type(again, "246813");
        again.getView().findViewById(R.id.done_btn).performClick();
        assertTrue(waitFor(() -> sent.containsKey("/settlement/app/account/password/check")));
        String body = sent.get("/settlement/app/account/password/check").getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("orgCode=o1") && body.contains("password=") && !body.contains("246813"));
        assertTrue(waitFor(() -> top(activity) instanceof InputPassWordCaiHuMoneyExchangeFragment));
    }
}
