/*
 * Tests the editing of the signed-in user's nick, from the profile editor through the child
 * nickname screen. The test first points the app at a MockWebServer through the "app.url" property
 * and the debug URL config, then saves a signed-in user token; all of this must happen before any
 * activity is built. It launches the editor from a blank EmptyActivity and taps the nick row to
 * capture the child screen's intent. It then checks the PUT request the child sends, and the
 * result it hands back once it finishes.
 */
package com.lorlavio.modularapp.im.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class ColumnMyImInfoDetailEditorActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server; it
     * is started inside the test and shut down in stop().
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept in a field so stop() can tear the editor down; it stays null if the test fails before
     * the editor is built.
     */
    private ActivityController<ColumnMyImInfoDetailEditorActivity> editor;

    @After
    public void stop() throws Exception {
        // Runs the rest of the lifecycle in Android's order; the null guard covers a test that
        // failed before setup.
        if (editor != null) editor.pause().stop().destroy();
        // HttpManager state is reset here and again before each run, so the next test, with a new
        // server port, does not share it.
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void anEditedNickIsSentWithTheProfileAndHandedBack() throws Exception {
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // The profile that later goes out whole: the PUT body must carry userId and motto as well
        // as the new nick.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setNick("Ann");
        user.setMotto("Hold on");
        user.setSex(2);
        user.setIdCardType(0);
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        // A blank host activity whose start request Robolectric records, so the editor can be
        // built from the real launch intent.
        EmptyActivity from = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        ColumnMyImInfoDetailEditorActivity.start(from);
        editor = Robolectric.buildActivity(ColumnMyImInfoDetailEditorActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Backend.tap(editor.get().findViewById(R.id.nick));
        // Tapping the nick row starts the child screen with the current nick "Ann" in its
        // "content" extra.
        Intent edit = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals("Ann", edit.getStringExtra("content"));
        // This first instance only checks that the left title button finishes the screen; a second
        // instance is built from the same intent for the edit itself.
        Activity left = Robolectric.buildActivity(ChildNickNameActivity.class, edit).setup().get();
        Backend.tap(left.findViewById(R.id.btn_title_left));
        assertTrue(left.isFinishing());
        Activity child = Robolectric.buildActivity(ChildNickNameActivity.class, edit).setup().get();
        EditText field = child.findViewById(R.id.et_nickname);
        field.setText("");
        Backend.tap(field);
        field.setText("Annie");
        // Only one reply is queued, because the update is the only request this flow is expected
        // to send.
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        Backend.tap(child.findViewById(R.id.btn_title_right));
        // takeRequest waits up to 5 seconds and returns null on timeout, so a missing request
        // fails on the next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT", request.getMethod());
        assertTrue(request.getPath().startsWith("/user/user/app/updateUser"));
        String body = request.getBody().readUtf8();
        // The space in "Hold on" arrives form-encoded as %20; the body is printed if the check
        // fails.
        assertTrue(body, body.contains("userId=u1") && body.contains("nick=Annie") && body.contains("motto=Hold%20on"));
        // Polls for up to 1500 × 10 ms, about 15 seconds, idling the main looper each round so the
        // reply's callback can run; the loop stops as soon as the child finishes.
        for (int i = 0; i < 1500 && !child.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        // The new nick comes back under the "geyan" extra, and the stored token is updated as
        // well.
        assertEquals("Annie", shadowOf(child).getResultIntent().getStringExtra("geyan"));
        assertEquals("Annie", JssUserManager.getUserToken().getUser().getNick());
    }
}
