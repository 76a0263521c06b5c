/*
 * Checks the comment page of an article from my interactions. It covers showing the comment count,
 * loading the next page when the list is pulled up, and sending a reply to a tapped comment. The
 * first test uses its own MockWebServer that records the article id and page index of each comment
 * request and always returns two comments. The second test uses Backend for the comment list and
 * the reply endpoint. close() resets HttpManager and stops both servers.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_interact_detail;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.MyInteractBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyInteractDetailFragmentTest {
    /**
     * This server serves only the first test, while backend serves the second.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Each entry reads articleId:pageIndex, one per comment request. A copy-on-write list is used
     * because it is written on the server's thread.
     */
    private final List<String> pages = new CopyOnWriteArrayList<>();
    private final Backend backend = new Backend();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    /**
     * The drag is a down, five evenly spaced moves and an up, 1 ms apart, at a fixed x of 10. From
     * 250 to 50 the moves land at 210, 170, 130, 90 and 50.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 5; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void showsTheArticlesCommentsAndPullingUpLoadsTheNextPage() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests other than the comment list get a bare success and are not recorded.
                if (!request.getPath().startsWith("/spcolumn/app/comment/get?")) return new MockResponse().setBody("{\"status\":0}");
                pages.add(request.getRequestUrl().queryParameter("articleId") + ":" + request.getRequestUrl().queryParameter("pageIndex"));
                // Every comment page, first or next, returns the same two comments.
                return new MockResponse().setBody("{\"status\":0,\"content\":[{\"commentId\":\"c1\",\"commentContent\":\"Nice\"},{\"commentId\":\"c2\",\"commentContent\":\"Thanks\"}]}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        ColumnBean column = new ColumnBean();
        column.setUserId("u1");
        JssUserManager.saveColumnBean(column);
        // The item is type 1 with id a9, which the comment requests must carry as articleId.
        MyInteractBean item = new Gson().fromJson("{\"type\":1,\"id\":\"a9\",\"title\":\"T\",\"createDate\":\"0\"}", MyInteractBean.class);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, MyInteractDetailFragment.newInstance(item));
        ShadowLooper.idleMainLooper();

        TextView count = activity.findViewById(R.id.comment_size);
        // The count of 2 comes from the two comments in the first page.
        assertTrue(waitFor(() -> "最新评价(2)".contentEquals(count.getText())));
        // The first load asks for page 1 of article a9.
        assertEquals("a9:1", pages.get(0));
        // The main looper's clock is advanced by a second before the drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Dragging from 250 up to 50 is the pull up that asks for more.
        drag(activity.findViewById(R.id.mSuperSwipeRefreshLayout), 250, 50);
        assertTrue(waitFor(() -> pages.contains("a9:2")));
    }

    /** Tapping a comment opens the reply bar with the keyboard; 发送 sends the reply typed there to that comment. */
    @Test
    public void aReplyToACommentIsSentWithSend() throws Exception {
        // One comment, c1 by Bob, is served, and the reply endpoint answers with success.
        backend.answer("/spcolumn/app/comment/get", ok("[{\"commentId\":\"c1\",\"commentUserId\":\"u2\",\"commentName\":\"Bob\",\"articleId\":\"a9\",\"commentContent\":\"Nice\"}]"))
                .answer("/spcolumn/app/reply/add", ok("\"\""))
                .start(0);
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"userId\":\"u1\",\"spcolumnName\":\"Col A\"}", ColumnBean.class));
        MyInteractDetailFragment page = MyInteractDetailFragment.newInstance(new Gson().fromJson("{\"type\":1,\"id\":\"a9\",\"title\":\"T\",\"createDate\":\"0\"}", MyInteractBean.class));
        EmptyActivity activity = Backend.open(page);
        ExpandableListView comments = activity.findViewById(R.id.mExpandableListView);
        // The wait lasts until the comment is in the list before it is tapped.
        assertTrue(waitFor(() -> comments.getCount() > 0));
        Backend.tapItem(comments, 0);
        // Calling onSoftInputChanged(300) stands for a 300 pixel keyboard height.
        page.onSoftInputChanged(300); // the keyboard that the tap opens on a device; this host has none
        View bar = activity.findViewById(R.id.send_layout);
        ((EditText) bar.findViewById(R.id.comment_words)).setText("Thanks, Bob");
        Backend.tap(Backend.shown(bar, "发送"));
        // The form body is URL decoded so the reply text can be matched as typed.
        String sent = URLDecoder.decode(backend.sent("/spcolumn/app/reply/add").getBody().readUtf8(), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("commentId=c1") && sent.contains("replyContent=Thanks, Bob"));
    }
}
