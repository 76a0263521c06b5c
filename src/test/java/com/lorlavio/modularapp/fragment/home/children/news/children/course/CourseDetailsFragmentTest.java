/*
 * Opens the course details screen in Robolectric and checks what it shows and sends. The tests
 * cover the price, the purchase request, a bought course's player, the comment form, the
 * invite-help page and the course-card topic page. The first test serves replies from its own
 * MockWebServer and signs a user in by hand; the others use Backend. laidOut holds each course
 * reply until openCourse has let the first layout pass. JUnit builds a new instance for every
 * test, so each test gets a fresh latch.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindCourseListFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CourseDetailsFragmentTest {
    /**
     * Serves the first test only; the other tests answer through backend.
     */
    private final MockWebServer server = new MockWebServer();
    /** The course arrives after the first layout, as on a device, where the pager then makes its pages at once. */
    private final CountDownLatch laidOut = new CountDownLatch(1);

    private final Backend backend = new Backend();

    /**
     * Runs after every test, whichever server it used: HttpManager is reset, then both servers are
     * stopped.
     */
    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    /**
     * Depth-first search for a visible TextView with exactly this text. A view that is not VISIBLE
     * ends the search for its whole subtree, so text under a hidden parent does not count.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Shown white with this text and not faded out by any of its parents. */
    private static boolean seen(View view, String text) {
        // The cast requires the view to be a TextView.
        TextView label = (TextView) view;
        // isShown checks visibility up the tree but not alpha, so the loop below also fails the
        // check if any ancestor is faded to alpha 0 or less.
        if (!view.isShown() || !text.contentEquals(label.getText()) || label.getCurrentTextColor() != Color.WHITE) return false;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getAlpha() <= 0) return false;
        }
        return true;
    }

    @Test
    public void showsTheCourseAndTheBuyTapSendsThePurchase() throws Exception {
        // Course requests wait for laidOut, and the buy and purchase-give lists get an empty list.
        // Every other path gets status 500.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                // This blocks a MockWebServer thread, not the main looper, so openCourse can still
                // lay the screen out before counting the latch down.
                if (path.startsWith("/spcolumn/app/course/get?")) laidOut.await(5, TimeUnit.SECONDS);
                String content = path.startsWith("/spcolumn/app/course/get?") ? "{\"courseId\":\"c9\",\"courseName\":\"K线入门\",\"userId\":\"u2\",\"isCharge\":1,\"isBuy\":0,\"price\":990,\"upshelfNum\":5,\"courseIntroduction\":\"<p>讲K线</p>\","
                        + "\"chapterRsps\":[{\"chapterId\":\"h1\",\"videoRsps\":[{\"videoId\":\"v1\"}]}]}"
                        : path.startsWith("/spcolumn/app/buy/course") || path.startsWith("/live/app/purchase/give/list") ? "[]" : null;
                // A null content means an unlisted path, which is answered with status 500.
                return new MockResponse().setBody(content == null ? "{\"status\":500,\"msg\":\"-\"}" : "{\"status\":0,\"content\":" + content + "}");
            }
        });
        server.start();
        // The base address is set to this server before URLConfig.useDebugConfig and
        // HttpManager.clearState run.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // Signs in user u1 with consumer money 10000 and a bound mobile; the test then expects the
        // buy tap to send a purchase.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        FinanceInfo money = new FinanceInfo();
        money.setConsumerMoney(10000);
        token.setMyFinanceInfo(money);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        JssUserManager.setBindingMobile(true);

        EmptyActivity activity = openCourse();
        View screen = activity.findViewById(R.id.mContainerLayout);
        assertTrue(waitFor(() -> shows(screen, "K线入门")));
        // The reply's price 990 shows as 99.0, a tenth of it.
        assertTrue(shows(screen, "售价99.0元"));

        Backend.tap(activity.findViewById(R.id.tv_course_purchased));
        ShadowLooper.idleMainLooper();
        // The confirm button sits in the window's decor view and is tapped once idling has let it
        // appear.
        Backend.tap(activity.getWindow().getDecorView().findViewById(R.id.buttonSendMessage));
        RecordedRequest buy;
        // Other requests can come first, so requests are taken until the purchase arrives.
        // takeRequest returns null after 5 s with no request, and getPath then throws, failing the
        // test.
        do {
            buy = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!buy.getPath().startsWith("/spcolumn/app/buy/course"));
        String body = buy.getBody().readUtf8();
        assertTrue(body, body.contains("courseId=c9") && body.contains("userId=u1") && body.contains("buyType=0"));
        // After the purchase, the test waits for 评论 to show on the screen.
        assertTrue(waitFor(() -> shows(screen, "评论")));
    }

    /** Course c9's details, opened as the app opens them; the first layout passes before the course arrives. */
    private EmptyActivity openCourse() {
        // The fragment tag and courseId go inside a "bundle" extra. setup() then creates, starts
        // and resumes the activity.
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, CourseDetailsFragment.TAG);
        bundle.putString("courseId", "c9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // Gives the main looper 100 ms for the first layout, and only then releases the held
        // course reply.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        laidOut.countDown();
        return activity;
    }

    /** This reply, once the screen's first layout has passed. */
    private String afterLayout(String reply) {
        // Runs on a server thread inside a reply lambda and waits at most 5 s for the layout.
        try {
            laidOut.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /** Course c9, bought by the signed-in user u1, once its name shows. */
    private EmptyActivity openBoughtCourse() throws Exception {
        // The same course as in the first test, but with isBuy 1; the reply is held by afterLayout
        // until openCourse releases it.
        backend.answer("/spcolumn/app/course/get?", request -> afterLayout(Backend.ok("{\"courseId\":\"c9\",\"courseName\":\"K线入门\",\"userId\":\"u2\",\"isCharge\":1,\"isBuy\":1,\"price\":990,\"courseIntroduction\":\"<p>讲K线</p>\","
                + "\"chapterRsps\":[{\"chapterId\":\"h1\",\"videoRsps\":[{\"videoId\":\"v1\"}]}]}"))).start(0);
        EmptyActivity activity = openCourse();
        assertTrue(waitFor(() -> shows(activity.findViewById(R.id.mContainerLayout), "K线入门")));
        return activity;
    }

    @Test
    public void aBoughtCoursesPlayerOffersNoPurchase() throws Exception {
        EmptyActivity activity = openBoughtCourse();
        // Nothing is left to buy: the player offers no 购买.
        View player = activity.findViewById(R.id.video_course);
        // The player's texts are the failure message, so a failure lists what the player did show.
        assertFalse(Backend.texts(player), shows(player, "购买"));
    }

    @Test
    public void aCourseCommentIsSentOnlyWithStarsAndWords() throws Exception {
        EmptyActivity activity = openBoughtCourse();
        Backend.tap(activity.findViewById(R.id.tv_course_purchased));
        // On a bought course, tv_course_purchased is expected to lead to
        // CourseCommentListFragment.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CourseCommentListFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        View publish = page.findViewById(R.id.sb_comment_publish);
        // 发布 is off at open: a tap, past the 评论 tap's throttle, sends no empty comment.
        assertFalse(publish.isEnabled());
        TestUi.pass(1000);
        Backend.tap(publish);
        TestUi.pass(500);
        // An empty list of comment/add bodies means the disabled tap sent nothing.
        assertTrue(backend.bodies("/spcolumn/app/course/comment/add").isEmpty());
        ((RatingBar) page.findViewById(R.id.bar_comment_rating)).setRating(4);
        // Stars alone leave 发布 off; adding words as well turns it on.
        assertFalse(publish.isEnabled());
        ((EditText) page.findViewById(R.id.et_comment_content)).setText("讲得清楚");
        assertTrue(publish.isEnabled());
        Backend.tap(publish);
        String body = backend.sent("/spcolumn/app/course/comment/add").getBody().readUtf8();
        // level=4 is the rating set above; the content field is checked in its form-encoded form.
        assertTrue(body, body.contains("level=4") && body.contains("courseId=c9") && body.contains("content=%E8%AE%B2%E5%BE%97%E6%B8%85%E6%A5%9A"));
    }

    @Test
    public void theInviteHelpButtonOpensTheInvitePageWhileTheHelperCountIsUnknown() throws Exception {
        // The helper list is not answered (status 500), so no helper count has come.
        backend.answer("/spcolumn/app/course/get?", request -> afterLayout(Backend.ok("{\"courseId\":\"c9\",\"courseName\":\"K线入门\",\"userId\":\"u2\",\"isCharge\":1,\"isBuy\":0,\"price\":990,\"helpNums\":3,\"helpPrice\":500,\"upshelfNum\":5,"
                + "\"courseIntroduction\":\"<p>讲K线</p>\",\"chapterRsps\":[{\"chapterId\":\"h1\",\"videoRsps\":[{\"videoId\":\"v1\"}]}]}"))).start("u1");
        EmptyActivity activity = openCourse();
        assertTrue(waitFor(() -> shows(activity.findViewById(R.id.mContainerLayout), "K线入门")));
        // helpNums 3 and helpPrice 500 put an invite-help offer on the course. This tap must open
        // the invite page even though no helper count has come.
        Backend.tap(activity.findViewById(R.id.tv_pay_purchased));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CourseInviteHelpBuyFragment));
    }

    @Test
    public void aCourseCardOfTheCoursesTabOpensItsTopicWhoseBackReturns() throws Exception {
        backend.answer("/spcolumn/app/spcolumn/recommendSpcolumnUser", Backend.ok("[{\"spcolumnId\":\"s1\",\"spcolumnName\":\"Col A\"}]"))
                .answer("/spcolumn/app/course/getAllCourse", Backend.ok("[{\"courseId\":\"c1\",\"courseName\":\"Chart course\"}]"))
                .answer("/spcolumn/app/course/card/list", Backend.ok("[{\"cardId\":\"d1\",\"title\":\"Chart basics\",\"smallTitle\":\"Candles\"}]"))
                .start(0);
        // Opens the courses tab, given a DictionaryBean parsed from JSON.
        EmptyActivity activity = Backend.open(FindCourseListFragment.newInstance(new Gson().fromJson("{\"code\":\"998\",\"name\":\"好课\"}", DictionaryBean.class)));
        // The cards come in the list's header once their reply arrives.
        assertTrue(waitFor(() -> activity.findViewById(R.id.iv_course_card_a) != null && activity.findViewById(R.id.iv_course_card_a).isShown()));
        Backend.tap(activity.findViewById(R.id.iv_course_card_a));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CourseSpecialFragment));
        View topic = ((Fragment) activity.getTopFragment()).getView();
        // The title, and the card's title and subtitle, read white on the red bar at rest, not faded out with the collapsed bar.
        assertEquals(Color.WHITE, ((TextView) topic.findViewById(R.id.tv_special_title)).getCurrentTextColor());
        // seen also rejects text that is not white or that sits under an ancestor faded to alpha
        // 0.
        assertTrue(seen(topic.findViewById(R.id.tv_card_title), "Chart basics") && seen(topic.findViewById(R.id.tv_card_describe), "Candles"));
        // 返回 is found by its text within the topic page.
        Backend.tap(Backend.shown(topic, "返回"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof FindCourseListFragment));
    }
}
