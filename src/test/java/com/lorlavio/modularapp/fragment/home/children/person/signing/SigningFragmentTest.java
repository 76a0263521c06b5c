/*
 * Opens the signing page for a signed-in user whose token carries user u1 and column c1, and
 * checks both the filled signing card and the empty state. The first test answers from a
 * path-matching dispatcher on its own mock server, so a request without the expected user and
 * column parameters gets an error body; the second uses the Backend helper with one canned answer.
 * Signing info loads off the main thread, so visibility is polled with waitFor before any label is
 * read. The record list is reached through the toolbar's right title and shows up as the newest
 * fragment in the manager.
 */
package com.lorlavio.modularapp.fragment.home.children.person.signing;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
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

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class SigningFragmentTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Runs after each test: clears the saved token and the HTTP manager's state so the next test
     * starts signed out, then shuts the mock server.
     */
    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersSigningAndItsRecordList() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Only the signInfo path for u1, and the record-list path carrying both
                // spcolumnId=c1 and userId=u1, get success bodies; every other path gets status
                // 500.
                return new MockResponse().setBody(path.startsWith("/spcolumn/app/spcolumnOrg/signInfo?userId=u1")
                        ? "{\"status\":0,\"content\":{\"orgId\":\"88\",\"orgName\":\"Org A\",\"signCount\":5,\"createTime\":\"2026-12-01\",\"type\":1}}"
                        : path.startsWith("/spcolumn/app/spcolumnOrg/signRecordList?") && path.contains("spcolumnId=c1") && path.contains("userId=u1")
                        ? "{\"status\":0,\"total\":2,\"content\":[{\"orgId\":\"88\",\"orgName\":\"Org A\",\"type\":1},{\"orgId\":\"77\",\"orgName\":\"Org B\",\"type\":2}]}"
                        : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        // Clears state left in the HTTP manager before the token is saved and the page is opened.
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        // The column id goes out as spcolumnId on the record-list request, which the dispatcher
        // requires to be c1.
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        token.setColumnBean(column);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, SigningFragment.newInstance());
        ShadowLooper.idleMainLooper();
        View page = activity.findViewById(R.id.layout_signing);
        // The info reply is handled asynchronously, so the signing layout is polled until it turns
        // visible.
        assertTrue(waitFor(() -> page.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_signing_data).getVisibility());
        assertEquals("Org A", text(page, R.id.tv_signing_name));
        // Each label is built from the reply: orgId "88" gives "签约码88" and signCount 5 gives
        // "签约5人", and type 1 gives "已签约".
        assertEquals("签约码88", text(page, R.id.tv_signing_organization));
        assertEquals("签约5人", text(page, R.id.tv_signing_column));
        assertEquals("已签约", text(page, R.id.tv_signing_type));

        Backend.tap(activity.findViewById(R.id.jss_toolbar_right_title_tv));
        ShadowLooper.idleMainLooper();
        // The list opened from the toolbar is the fragment added last, so it sits at the end of
        // the manager's list.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        RecyclerView list = fragments.get(fragments.size() - 1).getView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A holder is created and bound for position 1 by hand, so its labels can be read without
        // the list laying out its rows; the record with type 2 shows "已解约".
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("Org B", text(row.itemView, R.id.tv_org_name));
        assertEquals("已解约", text(row.itemView, R.id.tv_org_type));
    }

    @Test
    public void aUserWithNoSigningSeesTheSignNowLink() throws Exception {
        // A null content in a success reply stands for a user with no signing.
        Backend backend = new Backend().answer("/spcolumn/app/spcolumnOrg/signInfo", "{\"status\":0,\"content\":null}");
        backend.start("u1");
        EmptyActivity activity = Backend.open(SigningFragment.newInstance());
        // The info request must carry the saved user's id as its userId query parameter.
        assertEquals("u1", backend.sent("/spcolumn/app/spcolumnOrg/signInfo").getRequestUrl().queryParameter("userId"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_signing).getVisibility());
        assertTrue(activity.findViewById(R.id.tv_now_signing).isShown());
        backend.stop();
    }
}
