package com.lorlavio.modularapp.fragment.home.children.person.user_qcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.capture.CaptureActivity;
import com.lorlavio.modularapp.fragment.home.children.news.NewsCustomFragment;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.ISupportFragment;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class UserQCodeFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    @After
    public void reset() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void scanningTheUsersOwnQrCodeOnTheHomePageOpensThatUsersPage() throws Exception {
        for (int i = 0; i < 50; i++) server.enqueue(new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}"));
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("US1001");
        user.setNick("Ann");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity card = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        card.loadRootFragment(R.id.mContainerLayout, UserQCodeFragment.newInstance(user));
        ShadowLooper.idleMainLooper();
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.my_qCodingImg)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EmptyActivity home = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        home.loadRootFragment(R.id.mContainerLayout, (ISupportFragment) NewsCustomFragment.newInstance());
        ShadowLooper.idleMainLooper();
        Backend.tap(home.findViewById(R.id.sweep));
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_CAPTURE_STRING, text));
        ShadowLooper.idleMainLooper();

        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(MyImHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("US1001", page.getStringExtra("account"));
    }
}
