/*
 * Runs ArticleDetailActivity against a MockWebServer whose dispatcher plays the article API by
 * path and query. a1 is a free article by another user (u9), a2 a paid one, a3 a sign-in demand
 * and a4 the reader's own article. Before each test the server starts, its URL is published as
 * app.url, u1 is signed in, and a1 is opened and awaited; afterwards HttpManager state is cleared
 * and the server shut down. Tests act on the screen, then read the matching request with
 * request(path) or poll the screen with waitFor. The bought flag ties the buy request to later
 * fetches of a2.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by the buy request; from then on each a2 fetch answers isBuy 1 instead of 0, so a
     * refetch after buying sees the article as bought.
     */
    private final AtomicBoolean bought = new AtomicBoolean();
    /**
     * The a1 screen opened in open(); tests on other articles open their own with openArticle.
     */
    private Activity activity;

    @Before
    public void open() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String id = request.getRequestUrl().queryParameter("articleId");
                // Recorded before any answer is chosen, so the buy's own reply and every later a2
                // fetch see it.
                if (path.startsWith("/spcolumn/app/buy/article")) bought.set(true);
                // a3 answers status 5004 with a sign-in message instead of an article.
                if (path.startsWith("/spcolumn/app/article/get?") && "a3".equals(id)) return new MockResponse().setBody("{\"status\":5004,\"msg\":\"请重新登录\"}");
                // a4 is the reader's own article, whose comments run to a second page.
                if (path.startsWith("/spcolumn/app/article/get?") && "a4".equals(id)) return new MockResponse().setBody("{\"status\":0,\"content\":{\"articleId\":\"a4\",\"articleTitle\":\"Own Note\",\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"isCharge\":0,\"publishTime\":\"2026-12-01 10:00:00\",\"articleContent\":\"<p>x</p>\",\"states\":0}}");
                // Page 2 exists only for a4; a request for a1's page 2 falls through to the last
                // default and gets status 500.
                if (path.startsWith("/spcolumn/app/article/get/comment?") && "a4".equals(id) && "2".equals(request.getRequestUrl().queryParameter("pageIndex")))
                    return new MockResponse().setBody("{\"status\":0,\"content\":[{\"articleId\":\"a4\",\"commentId\":\"m2\",\"commentName\":\"Di\",\"commentContent\":\"Later\",\"createDate\":\"2026-11-30 10:00:00\"}]}");
                // The unfollow never gets through: the server is out of reach behind its gateway.
                if (path.startsWith("/spcolumn/app/spcolumn/cancelFollow")) return new MockResponse().setResponseCode(503);
                // Remaining cases in order: the a1 detail; any other article id gets the paid a2
                // (isCharge 1, price 100, vipPrice 80); page 1 of comments for any article gives
                // comment m1 with reply r1; the listed write paths answer status 0; anything else
                // gets status 500.
                return new MockResponse().setBody(path.startsWith("/spcolumn/app/article/get?") && "a1".equals(id)
                        ? "{\"status\":0,\"content\":{\"articleId\":\"a1\",\"articleTitle\":\"Gold Rally\",\"spcolumnId\":\"c1\",\"userId\":\"u9\",\"isCharge\":0,\"publishTime\":\"2026-12-01 10:00:00\",\"articleContent\":\"<p>x</p>\",\"states\":0}}"
                        : path.startsWith("/spcolumn/app/article/get?")
                        ? "{\"status\":0,\"content\":{\"articleId\":\"a2\",\"articleTitle\":\"Oil Paid\",\"spcolumnId\":\"c1\",\"userId\":\"u9\",\"isCharge\":1,\"isBuy\":" + (bought.get() ? 1 : 0)
                        + ",\"price\":100,\"vipPrice\":80,\"publishTime\":\"2026-12-01 10:00:00\",\"articleContent\":\"<p>x</p>\",\"states\":0}}"
                        : path.startsWith("/spcolumn/app/article/get/comment?") && "1".equals(request.getRequestUrl().queryParameter("pageIndex"))
                        ? "{\"status\":0,\"content\":[{\"articleId\":\"a1\",\"commentId\":\"m1\",\"commentName\":\"Bo\",\"commentContent\":\"Up?\",\"createDate\":\"2026-12-01 10:00:00\",\"replyRsps\":[{\"replyId\":\"r1\",\"replyName\":\"Cy\",\"replyContent\":\"Yes\"}]}]}"
                        : path.startsWith("/spcolumn/app/comment/add") || path.startsWith("/spcolumn/app/spcolumn/follow")
                        || path.startsWith("/spcolumn/app/reply/delete") || path.startsWith("/spcolumn/app/reply/add") || path.startsWith("/spcolumn/app/buy/article")
                        ? "{\"status\":0,\"msg\":\"ok\"}" : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // u1 is the userId every request below is checked for; a1 belongs to u9, so on a1 the
        // reader is not the author, while a4 (userId u1) is the reader's own.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setNick("Ann");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        // Every test starts from a1 loaded: the wait ends only once the title view exists and
        // reads "Gold Rally".
        activity = openArticle("a1");
        assertTrue(waitFor(() -> activity.findViewById(R.id.articleTitleTv) != null
                && "Gold Rally".contentEquals(((TextView) activity.findViewById(R.id.articleTitleTv)).getText())));
    }

    /**
     * entry() starts the activity from the application context; the started intent is taken back
     * from the application's shadow and built into a real activity, with setup() taking it through
     * create, start and resume.
     */
    private static ArticleDetailActivity openArticle(String articleId) {
        ArticleDetailActivity.entry(RuntimeEnvironment.getApplication(), articleId);
        return Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    /**
     * Polls up to 1500 times with a 10 ms sleep, about 15 s in all, idling the main looper each
     * round so posted callbacks run; the last check is returned, so a timeout gives false rather
     * than throwing.
     */
    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Takes recorded requests in arrival order and drops any whose path does not start with path,
     * so each call consumes everything before the match and a later call cannot see a skipped
     * request; each take waits up to 5 s.
     */
    private RecordedRequest request(String path) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith(path)) request = server.takeRequest(5, TimeUnit.SECONDS);
        return request;
    }

    @Test
    public void theCommentTypedIsSentForTheArticleAndTheFieldEmpties() throws Exception {
        EditText comment = activity.findViewById(R.id.commentETv);
        comment.setText("Nice");
        Backend.tap(activity.findViewById(R.id.sendDataBtn));
        String body = request("/spcolumn/app/comment/add").getBody().readUtf8();
        // The body is form-encoded, so fields are matched as name=value; a1 comes from the opened
        // article and u1 from the signed-in user.
        assertTrue(body, body.contains("content=Nice") && body.contains("articleId=a1") && body.contains("userId=u1"));
        assertTrue(waitFor(() -> comment.getText().length() == 0));
    }

    @Test
    public void afterOneCommentIsSentTheNextOneTypedIsSentToo() throws Exception {
        EditText comment = activity.findViewById(R.id.commentETv);
        comment.setText("Nice");
        Backend.tap(activity.findViewById(R.id.sendDataBtn));
        // The first comment request is consumed here so the second request() call finds the second
        // comment, not the first.
        request("/spcolumn/app/comment/add");
        assertTrue(waitFor(() -> comment.getText().length() == 0));
        // The second text is typed only after the first send has cleared the field.
        comment.setText("Agreed");
        Backend.tap(activity.findViewById(R.id.sendDataBtn));
        String body = request("/spcolumn/app/comment/add").getBody().readUtf8();
        assertTrue(body, body.contains("content=Agreed"));
    }

    /** An article whose server asks the reader to sign in again opens the sign-in dialog, and the screen stays open behind it. */
    @Test
    @Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
    public void anArticleThatAsksForSignInStaysOpenBehindTheSignInDialog() throws Exception {
        ArticleDetailActivity article = openArticle("a3");
        // The dialog is looked up by the tag made from TempLoginDialogFragment's simple class
        // name.
        assertTrue(waitFor(() -> article.getSupportFragmentManager().findFragmentByTag(TempLoginDialogFragment.class.getSimpleName()) != null));
        // Three seconds of main-looper time are run forward so delayed work on the screen has
        // happened before checking that it is not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(article.isFinishing());
    }

    /** A reply to a comment on one's own article keeps the comments of the later pages loaded. */
    @Test
    public void aReplyToACommentKeepsTheCommentsOfLaterPages() throws Exception {
        ArticleDetailActivity own = openArticle("a4");
        RecyclerView comments = own.findViewById(R.id.mArticleDetailCommentListFragment).findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) comments.getAdapter();
        // a4's list holds page 1 (comment m1 and its reply r1) and page 2 (m2), three data items,
        // so waiting for 3 proves page 2 was loaded.
        assertTrue(waitFor(() -> rows.getData().size() == 3));
        // Tapping the first comment row (header count + 0) makes the next send go to reply/add,
        // which request() below waits for, rather than comment/add.
        Backend.tapRow(comments, rows.getHeaderLayoutCount());
        EditText field = own.findViewById(R.id.commentETv);
        field.setText("Thanks");
        Backend.tap(own.findViewById(R.id.sendDataBtn));
        request("/spcolumn/app/reply/add");
        assertTrue(waitFor(() -> field.getText().length() == 0));
        // The count is checked again after the reply: it must stay at 3 and not fall back to page
        // 1 alone, which is 2 items.
        assertTrue(waitFor(() -> rows.getData().size() == 3));
        assertTrue(Backend.texts(comments), Backend.shows(comments, "Later"));
    }

    @Test
    public void followingTheColumnSendsItAndTheButtonTurnsToFollowed() throws Exception {
        // The follow button is found in the header fragment's view; since a1 belongs to u9 it
        // starts as 关注.
        TextView follow = activity.findViewById(R.id.mArticleHeaderFragment).findViewById(R.id.concern);
        assertEquals("关注", follow.getText().toString());
        // unthrottle() is called before every tap on the follow button in these tests.
        unthrottle();
        Backend.tap(follow);
        // The follow body must carry column c1 from the article and user u1.
        String body = request("/spcolumn/app/spcolumn/follow").getBody().readUtf8();
        assertTrue(body, body.contains("spcolumnId=c1") && body.contains("userId=u1"));
        assertTrue(waitFor(() -> "已关注".contentEquals(follow.getText())));
    }

    /** Unfollowing while the server can't be reached says so, and the column stays followed. */
    @Test
    public void anUnfollowThatDoesNotGetThroughLeavesTheColumnFollowed() throws Exception {
        TextView follow = activity.findViewById(R.id.mArticleHeaderFragment).findViewById(R.id.concern);
        unthrottle();
        // Follow first, which the dispatcher answers with status 0, so the second tap is an
        // unfollow.
        Backend.tap(follow);
        request("/spcolumn/app/spcolumn/follow");
        assertTrue(waitFor(() -> "已关注".contentEquals(follow.getText())));
        unthrottle();
        Backend.tap(follow);
        // cancelFollow gets the 503, and its column is checked as a query parameter, not in a
        // body.
        HttpUrl sent = request("/spcolumn/app/spcolumn/cancelFollow").getRequestUrl();
        assertEquals("c1", sent.queryParameter("spcolumnId"));
        assertTrue(waitFor(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void theLargestFontPickedInTheFontPopupSizesTheArticleTextAnd关闭ClosesIt() throws Exception {
        // article_typeface opens the font popup; goldenMoney_layout is the choice that must set
        // the WebView's text size to LARGEST.
        Backend.tap(activity.findViewById(R.id.article_typeface));
        View popup = Backend.popup(activity);
        assertTrue(Backend.texts(popup), Backend.shows(popup, "特大"));
        Backend.tap(popup.findViewById(R.id.goldenMoney_layout));
        WebView page = activity.findViewById(R.id.mWebView);
        assertEquals(WebSettings.TextSize.LARGEST, page.getSettings().getTextSize());
        Backend.tap(Backend.shown(popup, "关闭"));
        // Closing is checked by the popup's view leaving its window.
        assertTrue(waitFor(() -> !popup.isAttachedToWindow()));
    }

    @Test
    public void aReplysDeleteSendsItAndItsRowGoes() throws Exception {
        RecyclerView comments = activity.findViewById(R.id.mArticleDetailCommentListFragment).findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) comments.getAdapter();
        // a1's comments are m1 and its reply r1, two data items, so the reply is the second row
        // after any headers.
        assertTrue(waitFor(() -> rows.getData().size() == 2));
        View reply = Backend.row(comments, rows.getHeaderLayoutCount() + 1);
        assertTrue(Backend.texts(reply), Backend.shows(reply, "删除"));
        // delete_btn must send replyId r1 and user u1 as query parameters, and the reply leaves
        // the data, 2 items to 1.
        Backend.tap(reply.findViewById(R.id.delete_btn));
        HttpUrl sent = request("/spcolumn/app/reply/delete").getRequestUrl();
        assertEquals("r1", sent.queryParameter("replyId"));
        assertEquals("u1", sent.queryParameter("userId"));
        assertTrue(waitFor(() -> rows.getData().size() == 1));
    }

    @Test
    public void aPaidArticlesPayWallBuysItWith购买() throws Exception {
        // TestUi.stones(500) and a bound mobile are both set before a2 is opened, so they are in
        // place when its pay wall loads.
        TestUi.stones(500);
        JssUserManager.setBindingMobile(true);
        ArticleDetailActivity paid = openArticle("a2");
        assertTrue(waitFor(() -> Backend.shows(paid.getWindow().getDecorView(), "购买")));
        // article_pay_Btn opens a popup whose buttonSendMessage confirms the purchase.
        Backend.tap(paid.findViewById(R.id.article_pay_Btn));
        Backend.tap(Backend.popup(paid).findViewById(R.id.buttonSendMessage));
        String body = request("/spcolumn/app/buy/article").getBody().readUtf8();
        assertTrue(body, body.contains("articleId=a2") && body.contains("userId=u1"));
        // After the buy request sets bought, any refetch of a2 answers isBuy 1; the test expects
        // ArticleDetailFragment on top.
        assertTrue(waitFor(() -> paid.getTopFragment() instanceof ArticleDetailFragment));
    }

    @Test
    public void aPaidArticlesPayWall开启OpensMembership() throws Exception {
        // No stones and no mobile binding here; 开启 is found on the pay wall by its words and must
        // open MembershipFragment.
        ArticleDetailActivity paid = openArticle("a2");
        assertTrue(waitFor(() -> Backend.shown(paid.getWindow().getDecorView(), "开启") != null));
        Backend.tap(Backend.shown(paid.getWindow().getDecorView(), "开启"));
        assertTrue(waitFor(() -> paid.getTopFragment() instanceof MembershipFragment));
    }
}
