/*
 * Robolectric tests for LiveCourseDetailsFragment opened in EmptyActivity. open() lets a
 * MockWebServer return the given lesson JSON as the details reply and answer the purchase and
 * comment calls with status 0. It also signs in user u1 (nick Ann) with a balance and starts the
 * activity. One test checks the shown details and the purchase form sent after buying. The other
 * checks that the comment popup enables publishing only once both a rating and text are given, and
 * what the comment form carries.
 */
package com.lorlavio.modularapp.live.fragment.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.FinanceInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseDetailsFragmentTest {
    /**
     * A new server for each test instance, so each test's dispatcher and recorded requests are its
     * own.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // HttpManager.clearState is static and also runs inside each open, so no state built
        // against this server is left for the next test.
        HttpManager.clearState();
        server.shutdown();
    }

    /**
     * Polls up to 1500 times with 10 ms sleeps, about 15 s, idling the main looper each turn so
     * posted replies are applied. It returns the condition's last value rather than failing, which
     * leaves the assert to the caller.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Opens lesson t1 of live L1 as a list opens it, for user u1 with 100 元; the details come from this reply. */
    private EmptyActivity open(String lesson) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The lesson argument is pasted in unquoted as content, so it must be a JSON
                // object; the purchase path for live L1 and the comment add path get a bare status
                // 0, and anything else gets status 500.
                return new MockResponse().setBody(path.startsWith("/live/app/live/cstab/dtl?") ? "{\"status\":0,\"content\":" + lesson + "}"
                        : path.startsWith("/live/app/live/purchase/L1") || path.startsWith("/live/app/lesson/comment/add") ? "{\"status\":0}"
                        : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setNick("Ann");
        UserInfo token = new UserInfo();
        token.setUser(user);
        FinanceInfo finance = new FinanceInfo();
        finance.setConsumerMoney(1000);
        token.setMyFinanceInfo(finance);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        // The user is signed in and marked as having a mobile bound, with the nick Ann that the
        // purchase form later carries.
        JssUserManager.setBindingMobile(true);

        Bundle bundle = new Bundle();
        // ENTER_FRAGMENT picks the details fragment by its TAG; liveId L1 matches the purchase
        // path the dispatcher answers, and csTabId t1 goes into the details query.
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, LiveCourseDetailsFragment.TAG);
        bundle.putString("liveId", "L1");
        bundle.putString("csTabId", "t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    @Test
    public void theLessonFromTheReplyShowsAndBuyingItSendsThePurchase() throws Exception {
        EmptyActivity activity = open("{\"liveId\":\"L1\",\"csTabId\":\"t1\",\"spcolumnId\":\"s1\",\"title\":\"Chart basics\",\"spName\":\"Mia\",\"type\":2,"
                + "\"price\":30,\"vipPrice\":20,\"star\":4.5,\"lessons\":[{\"lessonId\":\"les1\",\"title\":\"Part 1\"}]}");
        // The details fragment is the only one added, at index 0.
        View view = activity.getSupportFragmentManager().getFragments().get(0).getView();
        TextView title = view.findViewById(R.id.tv_course_title);
        // The title is set from the reply, so the test waits for it; spName Mia, from the same
        // reply, is then checked at once.
        assertTrue(waitFor(() -> "Chart basics".contentEquals(title.getText())));
        assertEquals("Mia", ((TextView) view.findViewById(R.id.tv_course_name)).getText().toString());
        RecordedRequest details = server.takeRequest(5, TimeUnit.SECONDS);
        while (!details.getPath().startsWith("/live/app/live/cstab/dtl?")) details = server.takeRequest(5, TimeUnit.SECONDS);
        // The csTabId t1 from the bundle reaches the details query.
        assertEquals("t1", details.getRequestUrl().queryParameter("csTabId"));

        // In this reply isPayed is absent, and tapping the action button leads to the purchase
        // below; after idling, the confirm button is looked up from the window's decor view, not
        // the fragment's view.
        Backend.tap(view.findViewById(R.id.sb_lesson_action));
        shadowOf(Looper.getMainLooper()).idle();
        Backend.tap(activity.getWindow().getDecorView().findViewById(R.id.buttonSendMessage));
        RecordedRequest purchase = server.takeRequest(5, TimeUnit.SECONDS);
        while (!purchase.getPath().startsWith("/live/app/live/purchase/L1")) purchase = server.takeRequest(5, TimeUnit.SECONDS);
        // The purchase is form-encoded and carries the user id u1, the nick Ann and the lesson's
        // csTabId t1.
        String body = purchase.getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("nick=Ann") && body.contains("csTabId=t1"));
        // The success toast comes only after the status 0 reply is handled, so it is waited for.
        assertTrue(waitFor(() -> ShadowToast.showedToast("购买成功")));
    }

    @Test
    public void aPaidLessonsCommentIsSentOnlyWithStarsAndWords() throws Exception {
        // Here isPayed is 1 and the lesson's flag is 1, and the same action button opens a comment
        // popup.
        EmptyActivity activity = open("{\"liveId\":\"L1\",\"csTabId\":\"t1\",\"spcolumnId\":\"s1\",\"title\":\"Chart basics\",\"type\":2,"
                + "\"isPayed\":1,\"price\":30,\"lessons\":[{\"lessonId\":\"les1\",\"title\":\"Part 1\",\"flag\":1}]}");
        View view = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(waitFor(() -> "Chart basics".contentEquals(((TextView) view.findViewById(R.id.tv_course_title)).getText())));

        Backend.tap(view.findViewById(R.id.sb_lesson_action));
        // Backend.popup hands back the popup's view, which holds the rating bar, the text field
        // and the publish button.
        View popup = Backend.popup(activity);
        View publish = popup.findViewById(R.id.sb_comment_publish);
        // A user can't tap a disabled button: an empty comment (star=0, content=) is not sent.
        assertFalse(publish.isEnabled());
        ((EditText) popup.findViewById(R.id.et_comment_content)).setText("讲得清楚");
        // Text alone leaves publish disabled.
        assertFalse(publish.isEnabled());
        ((RatingBar) popup.findViewById(R.id.bar_comment_rating)).setRating(4);
        // Text and a rating together enable it.
        assertTrue(publish.isEnabled());
        Backend.tap(publish);
        RecordedRequest comment = server.takeRequest(5, TimeUnit.SECONDS);
        while (!comment.getPath().startsWith("/live/app/lesson/comment/add")) comment = server.takeRequest(5, TimeUnit.SECONDS);
        String body = comment.getBody().readUtf8();
        // The form carries the rating as star=4, the first lesson's id les1, the user u1 and the
        // typed text percent-encoded as UTF-8.
        assertTrue(body, body.contains("star=4") && body.contains("lessonId=les1") && body.contains("userId=u1")
                && body.contains("content=%E8%AE%B2%E5%BE%97%E6%B8%85%E6%A5%9A"));
    }
}
