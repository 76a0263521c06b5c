/*
 * Checks that the feedback form sends the chosen type, the typed text and the contact together
 * with the signed-in user's id. A MockWebServer with one queued status 0 reply serves as the base
 * URL through app.url and URLConfig's debug config. A token for u1 is saved before SuggestFragment
 * is hosted in EmptyActivity.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class SuggestFragmentTest {
    /**
     * close() shuts it down after the test, together with clearing HttpManager state.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theTypeChosenAndTheTextTypedAreSent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, SuggestFragment.newInstance());
        ShadowLooper.idleMainLooper();
        Backend.tap(activity.findViewById(R.id.suggest_type));
        ShadowLooper.idleMainLooper();
        ((ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        // Choosing a type alone leaves submit disabled. It becomes enabled once the content and
        // contact fields are filled.
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        ((EditText) activity.findViewById(R.id.suggest_content)).setText("列表翻页太慢");
        ((EditText) activity.findViewById(R.id.contact_way)).setText("13800000000");
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        Backend.tap(activity.findViewById(R.id.submit));

        // Waits up to 5 seconds. takeRequest returns null on timeout, so the next line would then
        // throw.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/user/feed/app/addAfd"));
        String body = request.getBody().readUtf8();
        // The body is form encoded, so the typed description is checked as its percent-encoded
        // UTF-8 bytes.
        assertTrue(body, body.contains("suggestType=2") && body.contains("contact=13800000000") && body.contains("userId=u1")
                && body.contains("description=%E5%88%97%E8%A1%A8%E7%BF%BB%E9%A1%B5%E5%A4%AA%E6%85%A2"));
    }
}
