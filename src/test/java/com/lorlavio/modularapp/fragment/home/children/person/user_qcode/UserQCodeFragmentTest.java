/*
 * Covers the user's QR code card: decoding it and scanning it from the home page, saving it to the
 * album, saving the promotion invitation, and sharing the card with a friend. The first test runs
 * its own mock server that returns errors, renders the card, decodes its bitmap with ZXing and
 * feeds that text back as the scanner result, so the id makes a full round trip. The others use
 * the Backend helper and check the storage permission flow, the saved file path built from the
 * user id and name, the media scan broadcast and the picture sent in a chat. Reset runs both
 * before and after each test, so no saved token or HTTP state crosses between tests.
 */
package com.lorlavio.modularapp.fragment.home.children.person.user_qcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Button;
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
import com.lorlavio.modularapp.fragment.home.children.person.promotion.PromotionFragment;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class UserQCodeFragmentTest {
    /**
     * Only the first test starts this server; the others rely on Backend instead.
     */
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
        // Fifty error replies answer the first fifty requests the two pages send, so neither page
        // gets data from the server.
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
        // The card's drawable is read back as a bitmap, and its pixels are copied row by row for
        // the luminance source.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.my_qCodingImg)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Whatever text the code encodes is passed on unchanged as the scanner's result, so the
        // test never assumes its format.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        // With camera permission already granted, tapping sweep starts the scanner straight away
        // instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EmptyActivity home = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        home.loadRootFragment(R.id.mContainerLayout, (ISupportFragment) NewsCustomFragment.newInstance());
        ShadowLooper.idleMainLooper();
        Backend.tap(home.findViewById(R.id.sweep));
        // The scan is started for a result; handing the decoded text back under the capture extra
        // with RESULT_OK mimics a successful scan.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_CAPTURE_STRING, text));
        ShadowLooper.idleMainLooper();

        // Scanning the user's own code opens that user's page, with the id US1001 passed back as
        // the account extra.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(MyImHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("US1001", page.getStringExtra("account"));
    }

    @Test
    public void savingMyCodeAsksForStorageThenWritesItToTheAlbum() throws Exception {
        Backend backend = new Backend();
        UserInfoBean user = backend.start("US1001").getUser();
        user.setUserName("ann");
        TestAlbum.reset();
        EmptyActivity activity = Backend.open(UserQCodeFragment.newInstance(user));
        Backend.tap(activity.findViewById(R.id.keep_in_album));
        // Saving first shows a dialog, and its positive button's text must not be white on the
        // white dialog.
        Button allow = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals("允许 is white on the white dialog", Color.WHITE, allow.getCurrentTextColor());
        Backend.tap(allow);
        ShadowLooper.idleMainLooper();
        // Allowing in the dialog triggers a request for write storage, which is granted and then
        // passed to the activity by hand.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // The file path is built from the user id and user name: US1001 and ann give
        // DCIM/Pictures/US1001/ann.jpg under external storage.
        assertNotNull(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/DCIM/Pictures/US1001/ann.jpg"));
        backend.stop();
    }

    @Test
    public void savingTheCodeFromMyPromotionWritesTheInvitationToTheAlbum() throws Exception {
        Backend backend = new Backend();
        UserInfo token = TestUi.user("US1001");
        token.getUser().setUserName("ann");
        backend.start(token);
        TestAlbum.reset();
        // Storage permission is granted up front, so saving from the promotion page asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmptyActivity activity = Backend.open(PromotionFragment.newInstance());
        // The share choice opens a dialog, and its 保存 entry writes the invitation picture.
        Backend.tap(activity.findViewById(R.id.ll_share_qq_session));
        ShadowLooper.idleMainLooper();
        Backend.tap(Backend.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存"));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // After saving, the last broadcast asks the media scanner to scan the new file, at the
        // same path as in the test above.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith("/DCIM/Pictures/US1001/ann.jpg"));
        backend.stop();
    }

    @Test
    public void sharingMyCodeSendsItsCardAsAPictureToTheFriendPicked() throws Exception {
        Backend backend = new Backend();
        UserInfoBean user = backend.start("US1001").getUser();
        EmptyActivity activity = Backend.open(UserQCodeFragment.newInstance(user));
        Backend.tap(activity.findViewById(R.id.share_to_friend));
        // Sharing starts the contact picker for a result, and returning one account, f7, sends the
        // picture to that friend.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactSelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ContactSelectActivity.RESULT_DATA, new ArrayList<>(List.of("f7"))));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<RecentContact> chats = TestUi.recentChats();
        assertEquals("f7", chats.get(0).getContactId());
        // The picture sent is the card: name, avatar and code, as wide as the screen.
        Bitmap card = BitmapFactory.decodeFile(((FileAttachment) chats.get(0).getAttachment()).getPath());
        assertEquals(activity.findViewById(R.id.info_layout).getWidth(), card.getWidth());
        backend.stop();
    }
}
