/*
 * Drives the phone-binding screen through its two entries in a Robolectric run against LoginHost's
 * mock server. One test stores a promotion, opens the promotion screen by its route and taps its
 * picture to reach BindingMobileFragment. It then checks the request the form sends and that the
 * server's refusal is shown as a toast. The other test opens the screen directly with no promotion
 * stored.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentBindingMobileBinding;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class BindingMobileFragmentTest {
    private final LoginHost host = new LoginHost();

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void thePromotionPictureLeadsToBindingAPhoneThatIsSentWithItsCode() throws Exception {
        // Stored before the screen opens, so it is already present when the promotion screen
        // builds. It has status 0, isOpen 1 and one activity with two photos.
        Preference.setAppString("promotionBean", "{\"status\":0,\"content\":{\"isOpen\":1,\"actList\":[{\"photoList\":[\"a.png\",\"b.png\"]}]}}");
        // ARouter resolves the route to a fragment instance, and loadRootFragment needs it typed
        // as ISupportFragment.
        host.open((ISupportFragment) ARouter.getInstance().build("/app/PromotionFragment").navigation(RuntimeEnvironment.getApplication()));
        Backend.tap(host.activity.findViewById(R.id.iv_event_picture));
        // Idling the main looper runs the work the tap queued, so top() then sees the screen it
        // opened.
        host.idle();
        assertTrue(host.top() instanceof BindingMobileFragment);
        FragmentBindingMobileBinding view = DataBindingUtil.getBinding(host.top().getView());
        TestUi.unthrottle();
        // The only queued reply is a status 500 with a message. MockWebServer hands out queued
        // replies in order, so this is what the bind request receives.
        host.server.enqueue(new MockResponse().setBody("{\"status\":500,\"msg\":\"验证码错误\"}"));
        view.phoneEtv.setText("13800000000");
        view.codingEtv.setText("123456");
        Backend.tap(view.loginBtn);
        // Waits up to 5 seconds for the request to reach the server before the path and form
        // fields are checked.
        RecordedRequest request = host.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/user/app/bindSpreadLogin", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("mobile=13800000000") && body.contains("checkCode=123456"));
        // The reply is handled after the request returns, so the toast is polled for rather than
        // read at once.
        assertTrue(TestUi.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theBindingPageOpensWhenNoPromotionWasStored() throws Exception {
        // newInstance(false) opens the screen directly, and this test sets no promotionBean.
        host.open(BindingMobileFragment.newInstance(false));
        assertTrue(host.top() instanceof BindingMobileFragment);
        FragmentBindingMobileBinding view = DataBindingUtil.getBinding(host.top().getView());
        assertTrue(view.phoneEtv.isShown());
    }
}
