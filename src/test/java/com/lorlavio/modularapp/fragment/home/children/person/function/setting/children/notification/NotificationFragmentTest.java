/*
 * Opens the notification screen from the settings screen and checks that each reminder switch
 * sends a settings update. Each update holds every reminder flag, and the stored user setting must
 * follow the last one. The sent() helper decodes each recorded form body so the JSON pieces inside
 * it can be matched as text.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.notification;

import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentNotificationBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.SettingFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NotificationFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The reminder settings sent so far, each body decoded. */
    private List<String> sent() throws UnsupportedEncodingException {
        List<String> sent = new ArrayList<>();
        // Bodies are form-encoded, so quotes and colons arrive percent-escaped; decoding as UTF-8
        // turns them back, e.g. %22newsRemind%22%3A1 becomes "newsRemind":1.
        for (String body : backend.bodies("/user/setting/app/addOrUpdate")) sent.add(URLDecoder.decode(body, "UTF-8"));
        return sent;
    }

    @Test
    public void eachSwitchFromTheSettingsScreenSendsItsOwnReminder() throws Exception {
        // One status-0 answer is registered at "/" before starting signed in as u1.
        backend.answer("/", "{\"status\":0,\"msg\":\"ok\"}").start("u1");
        XUI.init(RuntimeEnvironment.getApplication());

        EmptyActivity activity = Backend.open(SettingFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.notification));
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment is taken as the opened screen; unlike a visibility scan, this relies
        // on the notification screen being added last.
        Fragment screen = fragments.get(fragments.size() - 1);
        assertTrue(screen instanceof NotificationFragment);
        // The data binding gives typed access to the switch rows.
        FragmentNotificationBinding view = DataBindingUtil.getBinding(screen.getView());

        Backend.tap(view.newsPush.getSwitch());
        // Waits for exactly one update, so the first tap must send one request and the index
        // checks below line up.
        assertTrue(TestUi.waitFor(() -> backend.bodies("/user/setting/app/addOrUpdate").size() == 1));
        String first = sent().get(0);
        // The first tap turns news on only, yet the other flag still goes out as 0, so the body
        // carries the full set of flags.
        assertTrue(first, first.contains("\"newsRemind\":1") && first.contains("\"optionalStockRmind\":0"));
        Backend.tap(view.marketNews.getSwitch());
        assertTrue(TestUi.waitFor(() -> backend.bodies("/user/setting/app/addOrUpdate").size() == 2));
        String second = sent().get(1);
        // After the second tap both flags are 1, so the second body keeps the earlier change as
        // well as the new switch.
        assertTrue(second, second.contains("\"newsRemind\":1") && second.contains("\"optionalStockRmind\":1"));
        // The local copy for u1 is updated a step later, hence the wait rather than a direct
        // check.
        assertTrue(TestUi.waitFor(() -> JssUserManager.getUserSetting("u1").getOptionalStockRmind() == 1));
    }
}
