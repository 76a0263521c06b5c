package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.notification;

import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentNotificationBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.SettingFragment;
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

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NotificationFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void eachSwitchFromTheSettingsScreenSendsItsOwnReminder() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/user/setting/app/addOrUpdate")) {
                    try {
                        sent.add(URLDecoder.decode(request.getBody().readUtf8(), "UTF-8"));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                return new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}");
            }
        });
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

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, SettingFragment.newInstance());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.notification).performClick();
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment screen = fragments.get(fragments.size() - 1);
        assertTrue(screen instanceof NotificationFragment);
        FragmentNotificationBinding view = DataBindingUtil.getBinding(screen.getView());

        view.newsPush.getSwitch().setChecked(true);
        assertTrue(TestUi.waitFor(() -> sent.size() == 1));
        assertTrue(sent.get(0), sent.get(0).contains("\"newsRemind\":1") && sent.get(0).contains("\"optionalStockRmind\":0"));
        view.marketNews.getSwitch().setChecked(true);
        assertTrue(TestUi.waitFor(() -> sent.size() == 2));
        assertTrue(sent.get(1), sent.get(1).contains("\"newsRemind\":1") && sent.get(1).contains("\"optionalStockRmind\":1"));
        assertTrue(TestUi.waitFor(() -> JssUserManager.getUserSetting("u1").getOptionalStockRmind() == 1));
    }
}
