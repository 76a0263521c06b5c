/*
 * Checks searching for a friend by account on the add-friends page. A local server answers only
 * the by-account lookup, with user id u9, and every other path gets status 500. The test opens the
 * page through EmptyActivity, types an account, and checks that the find row echoes it. It then
 * taps find and reads the lookup's query parameters. Finally it polls until the found user's home
 * page is launched.
 */
package com.lorlavio.modularapp.im.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.AddFriendsFragment;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddFriendFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // HTTP manager state is cleared after the test as well as during setup, so nothing built
        // for this server carries into the next test.
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theTypedAccountIsSearchedAndTheFoundUserOpens() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths starting with the by-account lookup and a query string succeed; all
                // other calls get status 500.
                return new MockResponse().setBody(request.getPath().startsWith("/user/user/app/byAccount?")
                        ? "{\"status\":0,\"msg\":\"ok\",\"content\":{\"userId\":\"u9\"}}" : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        // Cleared after the base URL changes, so state created for an earlier address is not
        // reused.
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        Bundle bundle = new Bundle();
        // The bundle's entry key tells EmptyActivity which page to open, here the add-friends
        // page.
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, AddFriendsFragment.TAG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View view = null;
        // The add-friend page is a child of the first fragment; if it is not there, view stays
        // null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof AddFriendFragment) view = f.getView();
        }
        ((TextView) view.findViewById(R.id.search_friend_edit)).setText("alice01");
        // Typing makes the find row visible and echoes the account in it.
        assertEquals(View.VISIBLE, view.findViewById(R.id.find).getVisibility());
        assertEquals("alice01", ((TextView) view.findViewById(R.id.duplication)).getText().toString());

        Backend.tap(view.findViewById(R.id.find));
        // Requests made while the page opened are skipped until the lookup arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/user/user/app/byAccount?")) request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("alice01", request.getRequestUrl().queryParameter("account"));
        // The signed-in user's id goes along with the searched account.
        assertEquals("u1", request.getRequestUrl().queryParameter("userId"));
        Intent opened = null;
        // Polls up to 1500 rounds of 10 ms, about 15 seconds, idling the main looper each round so
        // the lookup's callback can run and start the next activity.
        for (int i = 0; i < 1500 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MyImHomePageActivity.class.getName(), opened.getComponent().getClassName());
        // The found user's id, not the typed account, is passed under the account extra.
        assertEquals("u9", opened.getStringExtra("account"));
    }
}
