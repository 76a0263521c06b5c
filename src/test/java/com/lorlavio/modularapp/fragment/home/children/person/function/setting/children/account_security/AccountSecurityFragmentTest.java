/*
 * Exercises the account security screen and the screens it opens. The first two tests wire a
 * MockWebServer by hand: they set app.url to it, switch URLConfig to its debug config, clear
 * HttpManager state, initialise XUI, and save a signed-in token for u1 before hosting a fragment
 * in EmptyActivity. The last two use the Backend helper instead and stop it in a finally block.
 * The fragment on screen is taken after idling the main looper, either as the last one in the
 * support fragment manager or as the activity's top fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.google.gson.Gson;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentSettingPasswordNoTelBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.SettingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_account_password.SettingPasswordWithoutTelFragment;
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
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class AccountSecurityFragmentTest {
    /**
     * close() shuts it down after every test, including the tests that use Backend instead.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds to this list on the server's thread while the test thread polls it,
     * which is why a copy-on-write list is used.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        // Both the token and the HttpManager state are reached through static calls, so they are
        // cleared here to keep one test's user and state out of the next.
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void aUserWithoutPasswordOrPhoneSetsOneAndOnlyMatchingPasswordsAreSent() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only setPassword bodies are kept. Every path gets a status 500 reply, and the
                // test checks only what was sent.
                if (request.getPath().startsWith("/user/user/app/setPassword")) sent.add(request.getBody().readUtf8());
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
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, AccountSecurityFragment.newInstance());
        ShadowLooper.idleMainLooper();
        Backend.tap(activity.findViewById(R.id.user_account_password));
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment screen = fragments.get(fragments.size() - 1);
        assertTrue(screen instanceof SettingPasswordWithoutTelFragment);
        FragmentSettingPasswordNoTelBinding view = DataBindingUtil.getBinding(screen.getView());
        // In the first round the two fields differ by one character, so submit must only show the
        // mismatch toast. The second round makes them equal.
        view.newPasswordEtv.setText("abc123");
        view.passwordEtv.setText("abc124");
        Backend.tap(view.submit);
        assertTrue(ShadowToast.showedToast("两次密码不一致"));
        view.passwordEtv.setText("abc123");
        Backend.tap(view.submit);
        // Polls up to 1500 times, sleeping 10 ms and idling the main looper by 10 ms each time,
        // which is a limit of about 15 seconds.
        for (int i = 0; i < 1500 && sent.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, sent.size());
        // userId=u1 must be a whole field, either followed by & or ending the body.
        assertTrue(sent.get(0), sent.get(0).contains("userId=u1&") || sent.get(0).endsWith("userId=u1"));
        // The password field must hold at least 20 characters, and the typed abc123 must not
        // appear anywhere in the body.
        assertTrue(sent.get(0).matches("(.*&)?password=[^&]{20,}(&.*)?") && !sent.get(0).contains("abc123"));
    }

    @Test
    public void theSettingsRowOpensTheScreenWithTheUsersAccountNumber() throws Exception {
        // The same JSON is the byUserId reply and, through Gson, the saved token's user, so both
        // carry account A778899.
        String user = "{\"userId\":\"u1\",\"userAcc\":\"A778899\"}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths beginning with /user/user/app/byUserId? get status 0. The ? requires
                // a query right after the path.
                return new MockResponse().setBody(request.getPath().startsWith("/user/user/app/byUserId?")
                        ? "{\"status\":0,\"content\":" + user + "}" : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        XUI.init(RuntimeEnvironment.getApplication());
        UserInfo token = new UserInfo();
        token.setUser(new Gson().fromJson(user, UserInfoBean.class));
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, SettingFragment.newInstance());
        ShadowLooper.idleMainLooper();
        Backend.tap(activity.findViewById(R.id.accountSecurity));
        ShadowLooper.idleMainLooper();
        // The user_account row's right text must show userAcc.
        assertEquals("A778899", ((SuperTextView) activity.findViewById(R.id.user_account)).getRightString());
    }

    @Test
    public void theRecentSignInsLinkUnderTheDevicesOpensTheRecords() throws Exception {
        Backend backend = new Backend().answer("/user/device/app/byUserId",
                Backend.ok("{\"devices\":[{\"sn\":\"\",\"clientType\":1,\"model\":\"Pixel\",\"loginTime\":\"2026-12-01 \"}]}"));
        backend.start("u1");
        try {
            XUI.init(RuntimeEnvironment.getApplication());
            EmptyActivity activity = Backend.open(AccountSecurityFragment.newInstance());
            RecyclerView devices = activity.findViewById(R.id.list).findViewById(R.id.mRecyclerView);
            assertTrue(TestUi.waitFor(() -> devices.getAdapter().getItemCount() == 2));
            // The device row shows the model with a suffix, so Pixel appears as Pixel的移动设备.
            assertTrue(Backend.shows(Backend.row(devices, 0), "Pixel的移动设备"));
            Backend.tap(Backend.row(devices, 1).findViewById(R.id.recent_tv));
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getTopFragment() instanceof LogInRecentlyFragment);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theMultiDeviceSwitchTheServerRefusedTurnsBackOff() throws Exception {
        // The save is answered with status 500 and a message, passed as raw JSON rather than
        // through ok(...).
        Backend backend = new Backend().answer("/user/setting/app/addOrUpdate", "{\"status\":500,\"msg\":\"保存失败\"}");
        backend.start("u1");
        try {
            XUI.init(RuntimeEnvironment.getApplication());
            EmptyActivity activity = Backend.open(AccountSecurityFragment.newInstance());
            SuperTextView sync = activity.findViewById(R.id.mobileSyncWithComputer);
            // Tapping the switch sends one addOrUpdate with the user id. After the refusal the
            // switch must turn back off, and after a further 500 ms only one body may be recorded,
            // so turning it back does not send a second save.
            Backend.tap(sync.getSwitch());
            assertTrue(backend.sent("/user/setting/app/addOrUpdate").getBody().readUtf8().contains("userId=u1"));
            assertTrue(TestUi.waitFor(() -> !sync.getSwitchIsChecked()));
            TestUi.pass(500);
            assertEquals(1, backend.bodies("/user/setting/app/addOrUpdate").size());
        } finally {
            backend.stop();
        }
    }
}
