/*
 * Tests the IM home page activity, for another user's profile and for the user's own page. Each
 * test points the app at a mock backend, signs a user in and launches the page from a blank
 * EmptyActivity through start(), then builds it from the captured intent. The first two tests use
 * the raw MockWebServer with a dispatcher. One checks the profile request's query and the text
 * that is shown. The other uses an IM friend relation to check which top buttons appear. The last
 * two share openMyOwnPage, which uses the Backend helper and waits for the name to appear. They
 * then check the QR code card and the profile editor's layout.
 */
package com.lorlavio.modularapp.im.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.jssalbum.app.album.AlbumActivity;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.im.main.fragment.im_user_info_detail.ImUserInfoDetailEditorFragment;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.UserQCodeFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MyImHomePageActivityTest {
    /**
     * Used only by the first two tests; the own-page tests get their server from Backend instead.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Each test stores its page here so stop() can destroy it.
     */
    private ActivityController<MyImHomePageActivity> page;

    @After
    public void stop() throws Exception {
        if (page != null) page.pause().stop().destroy();
        // Signs out of IM, which the friend test signed into through TestUi.signIn, after the page
        // is already destroyed.
        ImLogInHelper.logout();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theProfileFromTheReplyShows() throws Exception {
        // A dispatcher rather than queued replies, because the page sends several requests in no
        // fixed order. Only paths starting "/user/user/app/byUserId?" get the profile. Every other
        // path gets a status 500 error, so the assertions depend on the profile call alone.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/user/user/app/byUserId?")
                        ? "{\"status\":0,\"content\":{\"nick\":\"Bob\",\"sex\":\"2\",\"motto\":\"Hold on\",\"userAcc\":\"bob01\",\"levelName\":\"-\","
                        + "\"address\":{\"province\":\"P\",\"city\":\"C\",\"area\":\"A\"}}}"
                        : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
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

        EmptyActivity from = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        MyImHomePageActivity.start(from, "u9", "s");
        page = Robolectric.buildActivity(MyImHomePageActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // Skips the other requests until the profile request arrives; each wait lasts at most 5
        // seconds, and a timeout yields null, which then fails on getPath.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/user/user/app/byUserId?")) request = server.takeRequest(5, TimeUnit.SECONDS);
        // The signed-in user goes out as userId and the page's target, "u9" from start(), as
        // friendId.
        assertEquals("u1", request.getRequestUrl().queryParameter("userId"));
        assertEquals("u9", request.getRequestUrl().queryParameter("friendId"));
        TextView name = page.get().findViewById(R.id.tv_user_name);
        // Polls until the reply is bound into the name view; contentEquals is used because getText
        // returns a CharSequence.
        assertTrue(TestUi.waitFor(() -> "Bob".contentEquals(name.getText())));
        View profile = page.get().findViewById(R.id.mRoot_View);
        // The account appears after the "财乎号：" label; on failure the message lists every text on
        // the profile.
        assertTrue(Backend.texts(profile), name.isShown() && Backend.shows(profile, "财乎号：bob01") && Backend.shows(profile, "Hold on"));
    }

    @Test
    public void aFriendsPageOffersMoreInsteadOfEditingTheProfile() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails here, so anything the page shows can come only from the IM
                // friend relation, not from a profile reply.
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // Signs UH1 into IM and adds UH9 with DIRECT_ADD, so the page opened for UH9 treats it as
        // a friend.
        TestUi.signIn("UH1");
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("UH9", VerifyType.DIRECT_ADD, ""));

        EmptyActivity from = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        MyImHomePageActivity.start(from, "UH9", "s");
        page = Robolectric.buildActivity(MyImHomePageActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // Runs the work the page has posted before its button visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.gengduo).getVisibility());
        assertEquals(View.GONE, page.get().findViewById(R.id.modifieddata).getVisibility());
    }

    /** User u1, signed in, opens their own home page; the reply names them Ann. */
    private Backend openMyOwnPage(String profile) throws Exception {
        // Uses the two-argument start(), unlike the tests above. The wait for "Ann" holds only if
        // the profile passed in names the user Ann, as both callers' replies do.
        Backend backend = new Backend().answer("/user/user/app/byUserId?", Backend.ok(profile));
        backend.start("u1");
        EmptyActivity from = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        MyImHomePageActivity.start(from, "u1");
        page = Robolectric.buildActivity(MyImHomePageActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        assertTrue(TestUi.waitFor(() -> "Ann".contentEquals(((TextView) page.get().findViewById(R.id.tv_user_name)).getText())));
        return backend;
    }

    @Test
    public void myOwnPageOffersNoChatOrFriendButtonsAndItsQrCodeOpens() throws Exception {
        Backend backend = openMyOwnPage("{\"userId\":\"u1\",\"nick\":\"Ann\",\"userAcc\":\"ann01\"}");
        // The chat and add-friend buttons stay hidden on one's own page.
        assertFalse(page.get().findViewById(R.id.friends).isShown() || page.get().findViewById(R.id.addfriends).isShown());
        Backend.tap(page.get().findViewById(R.id.q_code_icon));
        // Tapping the QR icon pushes UserQCodeFragment on top of the page.
        assertTrue(TestUi.waitFor(() -> page.get().getTopFragment() instanceof UserQCodeFragment));
        // The card fills the page, as from the person page, not the part below the page's profile.
        View card = ((Fragment) page.get().getTopFragment()).requireView();
        Backend.tap(card.findViewById(R.id.share_to_friend));
        // After share_to_friend is tapped, the card must be exactly as tall as the activity's
        // content view.
        assertEquals(page.get().findViewById(android.R.id.content).getHeight(), card.getHeight());
        backend.stop();
    }

    @Test
    public void myProfileEditorShowsEachFieldBesideItsWordAndItsPictureButtonOpensTheAlbum() throws Exception {
        Backend backend = openMyOwnPage("{\"userId\":\"u1\",\"nick\":\"Ann\",\"motto\":\"Hold on\"}");
        // Storage permissions are granted first, so the album launch checked at the end does not
        // wait on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.tap(page.get().findViewById(R.id.status_btn));
        assertTrue(TestUi.waitFor(() -> page.get().getTopFragment() instanceof ImUserInfoDetailEditorFragment));
        View editor = ((Fragment) page.get().getTopFragment()).requireView();
        // The counters follow the reply. "Hold on" is 7 characters, giving 7/20, and the reply has
        // no description, giving 0/200.
        String[] words = {"昵称", "签名（7/20）", "学校", "个人说明（0/200）", "居住地", "性别", "星座", "情感状态", "更换头像"};
        // Parallel to words: index i pairs each label with the view it must sit beside.
        int[] fields = {R.id.user_nick_tv, R.id.signing, R.id.academic, R.id.person_describe, R.id.liveIn, R.id.select_sex, R.id.select_start_sign, R.id.select_emotional_state, R.id.select_picture_btn};
        for (int i = 0; i < words.length; i++) {
            View word = Backend.shown(editor, words[i]);
            // A label counts as beside its field when the label's vertical centre lies between the
            // field's top and bottom on screen. For example, a field spanning y 300 to 360 accepts
            // a label centred at y 330.
            Rect line = new Rect(), at = new Rect();
            editor.findViewById(fields[i]).getGlobalVisibleRect(line);
            assertTrue(words[i] + " in " + Backend.texts(editor), word != null && word.getGlobalVisibleRect(at) && line.top <= at.centerY() && at.centerY() <= line.bottom);
        }
        Backend.tap(editor.findViewById(R.id.select_picture_btn));
        // The album launch is read from the application's shadow, not from the page activity's
        // shadow.
        assertEquals(AlbumActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        backend.stop();
    }
}
