/*
 * Robolectric tests open the small-video list fragment inside EmptyActivity and follow it into a
 * video's details page. The first test points the app at a bare MockWebServer, signs user u1 in by
 * hand, and reads the list's first request and rows. The other tests stub replies through Backend,
 * open the fragment with it, and use videoPage to reach the details page. There they check the
 * comment count and sending, a paid video's buy bar and pay popup, and a failed second comment
 * page being asked for again on retry. stop() clears the HTTP state and shuts down both servers
 * after every test.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo;

import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.start.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoFragmentTest {
    /**
     * The raw server serves only the first test, which queues a single reply on it; the other
     * tests use the Backend.
     */
    private final MockWebServer server = new MockWebServer();
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        // The HTTP state is reset for the next test, which may point the app at a different server
        // address.
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    @Test
    public void theVideosOfTheReplyAreListedForTheVideoOpened() throws Exception {
        // The one queued reply serves the first request the server receives, which the test
        // expects to be the list query. The second video has no readNum.
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"total\":2,\"content\":["
                + "{\"publishTime\":1765000000000,\"title\":\"Gold talk\",\"spcolumnName\":\"Col A\",\"readNum\":7},{\"publishTime\":1765000000000,\"title\":\"Oil talk\",\"spcolumnName\":\"Col B\"}]}"));
        server.start();
        // Points the app at the server in this order: the address property, then the debug config,
        // then the HTTP state cleared. All of this happens before the fragment is loaded and makes
        // its request.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        // User u1 is saved and marked signed in directly, with no sign-in screen involved.
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, SmallVideoFragment.newInstance("v1"));
        // Runs two seconds of simulated main-looper time, so work posted or delayed when the
        // fragment loads has run before the request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits up to 5 s for the list query to reach the server.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/spcolumn/app/small/video/getSmallVideoList", request.getRequestUrl().encodedPath());
        assertEquals("v1", request.getRequestUrl().queryParameter("smallVideoId"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageIndex"));

        // The activity's first fragment is the loaded list page, and the list is looked up inside
        // its refresh layout.
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.mSwipeRefreshLayout).findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Polls up to 1500 times at 10 ms, about 15 s in all, idling the main looper each round so
        // the reply's delivery to the adapter can run.
        for (int i = 0; i < 1500 && adapter.getItemCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder shown = new StringBuilder();
        for (int position = 0; position < 2; position++) {
            // Each row is created and bound by the adapter itself rather than read from the
            // laid-out list, so its text comes straight from the bound data.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            View row = holder.itemView;
            shown.append(((TextView) row.findViewById(R.id.tv_live_name)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.album_name)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.tv_article_read)).getText()).append('|');
        }
        // Each row reads title/column/read count. The first shows readNum 7; the second has no
        // readNum and shows 0.
        assertEquals("Gold talk/Col A/7|Oil talk/Col B/0|", shown.toString());
    }

    @Test
    public void aCommentTypedUnderAVideoIsSentAndCounted() throws Exception {
        // The list holds two videos. The details reply gives commentNum 2, which the page shows as
        // 2条评论, and the comment reply holds one comment by Bob.
        backend.answer("/spcolumn/app/small/video/getSmallVideoList", "{\"status\":0,\"total\":2,\"content\":[{\"smallVideoId\":\"v1\",\"title\":\"Gold talk\",\"publishTime\":1765000000000},"
                        + "{\"smallVideoId\":\"v2\",\"title\":\"Oil talk\",\"publishTime\":1765000000000}]}")
                .answer("/spcolumn/app/small/video/getSmallVideoDetail", Backend.ok("{\"smallVideoId\":\"v1\",\"spcolumnId\":\"s1\",\"title\":\"Gold talk\",\"commentNum\":2,\"commentState\":0}"))
                .answer("/spcolumn/app/small/video/comment/getCommentAndReply", "{\"status\":0,\"total\":1,\"content\":[{\"commentId\":\"m1\",\"commentContent\":\"讲得好\",\"commentName\":\"Bob\",\"replyRsps\":[]}]}")
                .answer("/spcolumn/app/small/video/comment/addSmallVideoComment", "{\"status\":0,\"msg\":\"ok\"}");
        backend.start(0);
        EmptyActivity activity = Backend.open(SmallVideoFragment.newInstance("v1"));
        RecyclerView videos = activity.findViewById(R.id.mSwipeRefreshLayout).findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() >= 2));
        // The 评论 area of the first row opens that video's details page.
        Backend.tap(Backend.row(videos, 0).findViewById(R.id.layout_video_comment));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof VideoDetailsFragment));
        View video = ((Fragment) activity.getTopFragment()).requireView();
        assertTrue(waitFor(() -> shows(video, "2条评论")));
        RecyclerView comments = video.findViewById(R.id.rv_video_comment);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() >= 1));
        assertTrue(shows(Backend.row(comments, 0), "Bob"));

        // Sending with the box empty only shows the empty-content toast, which is checked right
        // after the tap.
        Backend.tap(video.findViewById(R.id.sb_video_send));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.et_video_comment)).setText("很有用");
        Backend.tap(video.findViewById(R.id.sb_video_send));
        String body = backend.sent("/spcolumn/app/small/video/comment/addSmallVideoComment").getBody().readUtf8();
        // The body must name the video, the user and the typed text, which appears in its
        // form-encoded form.
        assertTrue(body, body.contains("smallVideoId=v1") && body.contains("userId=u1") && body.contains("content=%E5%BE%88%E6%9C%89%E7%94%A8"));
        assertTrue(waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // Once the send succeeds, the shown count goes from 2 to 3.
        assertTrue(shows(video, "3条评论"));
    }

    @Test
    public void aPaidVideosBuyBarOpensThePayPopupAtItsPrice() throws Exception {
        // The video has price 50 and isBuy 0. The bar is expected to read 本视频观看需5元 and the popup
        // 5.0元, so the stored 50 is shown as 5元. vipPrice 30 is not checked.
        backend.answer("/spcolumn/app/small/video/getSmallVideoList", "{\"status\":0,\"total\":1,\"content\":[{\"smallVideoId\":\"v1\",\"title\":\"Gold talk\",\"publishTime\":1765000000000}]}")
                .answer("/spcolumn/app/small/video/getSmallVideoDetail", Backend.ok("{\"smallVideoId\":\"v1\",\"spcolumnId\":\"s1\",\"title\":\"Gold talk\",\"price\":50,\"vipPrice\":30,\"isBuy\":0}"));
        backend.start(0);
        EmptyActivity activity = Backend.open(SmallVideoFragment.newInstance("v1"));
        View video = videoPage(activity);
        // The player's buy bar says what the video costs; its 购买 opens the pay popup at that price.
        View bar = video.findViewById(R.id.layout_buy_video);
        assertTrue(waitFor(() -> shows(bar, "本视频观看需5元") && bar.isShown()));
        View buy = video.findViewById(R.id.sb_buy);
        assertEquals("购买", ((TextView) buy).getText().toString());
        // The list started its first video with a tap of its own; 购买 waits out the app's 2 s double-tap guard, as a user reading the price does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.tap(buy);
        View pay = Backend.popup(activity);
        // The found view is passed as the failure message, so a wrong popup type shows what
        // appeared instead.
        assertTrue(String.valueOf(pay), pay instanceof LivePaycouponsPopup);
        assertTrue(waitFor(() -> shows(pay, "5.0元")));
    }

    @Test
    public void aRetriedFailedCommentPageAsksForThatPageAgainAndListsItsComments() throws Exception {
        // The video's first comment page holds 20 comments; page 2 fails the first time it is asked for, then holds one comment.
        AtomicInteger pageTwoAsked = new AtomicInteger();
        // A thread-safe list and counter are used because the reply lambda runs on the server's
        // threads while the test reads them on its own.
        List<String> pages = new CopyOnWriteArrayList<>();
        backend.answer("/spcolumn/app/small/video/getSmallVideoList", "{\"status\":0,\"total\":1,\"content\":[{\"smallVideoId\":\"v1\",\"title\":\"Gold talk\",\"publishTime\":1765000000000}]}")
                .answer("/spcolumn/app/small/video/getSmallVideoDetail", Backend.ok("{\"smallVideoId\":\"v1\",\"spcolumnId\":\"s1\",\"title\":\"Gold talk\",\"commentNum\":21,\"commentState\":0}"))
                .answer("/spcolumn/app/small/video/comment/getCommentAndReply", request -> {
                    // Each request's pageIndex is recorded in arrival order for the checks below.
                    String page = request.getRequestUrl().queryParameter("pageIndex");
                    pages.add(page);
                    if ("1".equals(page)) {
                        StringBuilder comments = new StringBuilder();
                        for (int i = 1; i <= 20; i++) {
                            comments.append(i > 1 ? "," : "").append("{\"commentId\":\"m").append(i).append("\",\"commentContent\":\"Note ").append(i).append("\",\"commentName\":\"Bob\",\"replyRsps\":[]}");
                        }
                        return "{\"status\":0,\"total\":21,\"content\":[" + comments + "]}";
                    }
                    // Page 2's first request makes the counter 1 and gets status 500; the second
                    // makes it 2 and gets comment m21. Any other page also gets 500.
                    return "2".equals(page) && pageTwoAsked.incrementAndGet() > 1
                            ? "{\"status\":0,\"total\":21,\"content\":[{\"commentId\":\"m21\",\"commentContent\":\"Note 21\",\"commentName\":\"Ann\",\"replyRsps\":[]}]}"
                            : "{\"status\":500,\"msg\":\"-\"}";
                });
        backend.start(0);
        EmptyActivity activity = Backend.open(SmallVideoFragment.newInstance("v1"));
        View video = videoPage(activity);
        RecyclerView comments = video.findViewById(R.id.rv_video_comment);
        // 21 rows: the 20 comments of page 1 plus the load-more footer at position 20.
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 21));
        // Scrolled to the end, the list asks for page 2, which fails: the footer offers a retry.
        assertTrue(waitFor(() -> shows(Backend.row(comments, 20), "加载失败，点击重试")));
        // Exactly two requests so far: page 1, then page 2 once the list reached its end.
        assertEquals(Arrays.asList("1", "2"), pages);
        // Tapping the failed footer is the retry.
        Backend.tap(Backend.row(comments, 20));
        assertTrue(waitFor(() -> pages.size() == 3));
        assertEquals("2", pages.get(2));
        // 22 rows: the 21 comments plus the footer, which leaves Note 21 at position 20.
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 22));
        assertTrue(shows(Backend.row(comments, 20), "Note 21"));
    }

    /** Taps 评论 on the list's first video, as a user does, and returns the video page that opens. */
    private static View videoPage(EmptyActivity activity) throws InterruptedException {
        RecyclerView videos = activity.findViewById(R.id.mSwipeRefreshLayout).findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() >= 1));
        Backend.tap(Backend.row(videos, 0).findViewById(R.id.layout_video_comment));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof VideoDetailsFragment));
        // The details page is the top fragment's view; requireView throws if that view was never
        // created.
        return ((Fragment) activity.getTopFragment()).requireView();
    }
}
