/*
 * Checks the drafts list: two drafts are shown with their titles, and deleting both after select
 * all sends a DELETE request with their ids. The mock server records every request in arrival
 * order. Only the very first request, a draft list load, returns two drafts. Later list loads
 * return none, and every other request gets a bare success. The signed-in user u1 with column c1
 * is saved in JssUserManager before the fragment opens. close() clears that token and the HTTP
 * state after the test.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_drafts;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyArticleDraftsFragmentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Requests are added on the server's thread and read on the test thread, so a copy-on-write
     * list is used.
     */
    private final List<RecordedRequest> asked = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void listsTheDraftsAndDeletingAllSelectedSendsTheirIds() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request);
                // The two-draft answer requires both a getAllDraft path and this being the first
                // request recorded. The second draft's title is empty.
                return new MockResponse().setBody(request.getPath().startsWith("/spcolumn/app/article/getAllDraft?") && asked.size() == 1
                        ? "{\"status\":0,\"total\":2,\"content\":[{\"articleId\":\"a1\",\"articleTitle\":\"First\"},{\"articleId\":\"a2\",\"articleTitle\":\"\"}]}"
                        : request.getPath().startsWith("/spcolumn/app/article/getAllDraft?") ? "{\"status\":0,\"total\":0,\"content\":[]}" : "{\"status\":0}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // The user token carries user u1 and column c1, which the load and delete requests are
        // checked to carry.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        column.setUserId("u1");
        token.setColumnBean(column);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, MyArticleDraftsFragment.newInstance());
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The wait uses at least two, not exactly two, so extra rows do not stall it.
        assertTrue(waitFor(() -> adapter.getItemCount() >= 2));
        for (int row = 0; row < 2; row++) {
            // Rows are built and bound by hand, so no layout pass is needed to read their titles.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
            adapter.bindViewHolder(holder, row);
            // A draft with an empty title is shown as 无标题.
            assertEquals(row == 0 ? "First" : "无标题", ((TextView) holder.itemView.findViewById(R.id.articleTitle)).getText().toString());
        }
        // The first recorded request is the list load.
        HttpUrl load = asked.get(0).getRequestUrl();
        assertEquals("c1", load.queryParameter("spcolumnId"));
        assertEquals("u1", load.queryParameter("userId"));

        // The toolbar's right title is tapped before select all, and then the delete button shows
        // the count of selected drafts.
        Backend.tap(activity.findViewById(R.id.jss_toolbar_right_title_tv));
        Backend.tap(activity.findViewById(R.id.select_all));
        TextView trash = activity.findViewById(R.id.trash_size);
        assertEquals("删除(2)", trash.getText().toString());
        Backend.tap(trash);
        ShadowLooper.idleMainLooper();
        // The trash view is looked up inside the confirmation dialog that the delete button
        // opened.
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.trash));
        // This waits until the list is empty or three requests are recorded (load, delete and
        // reload), whichever comes first.
        assertTrue(waitFor(() -> adapter.getItemCount() == 0 || asked.size() >= 3));
        // The second recorded request is the delete, since it follows the single load.
        RecordedRequest delete = asked.get(1);
        assertEquals("DELETE", delete.getMethod());
        assertEquals("/spcolumn/app/article/batch/delete", delete.getRequestUrl().encodedPath());
        // The ids are joined with commas in row order.
        assertEquals("a1,a2", delete.getRequestUrl().queryParameter("articleIds"));
        assertEquals("u1", delete.getRequestUrl().queryParameter("userId"));
    }
}
