/*
 * Exercises the quiz detail page: its odds and pools and a stake being sent, the rise tab's
 * comments and publishing a view, the share and quote buttons before any detail has come, and the
 * link to more quizzes. The first test runs its own MockWebServer with a dispatcher. It points the
 * app's base address at that server, signs a user in by hand and opens the page through an intent
 * bundle. The other tests use Backend. After each test, close clears HttpManager's state and stops
 * both servers.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class QuizzesDetailsFragmentTest {
    /**
     * Used only by the first test, which answers every path itself.
     */
    private final MockWebServer server = new MockWebServer();
    private final Backend backend = new Backend();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    /**
     * Searches depth-first for a TextView whose whole text equals the given string. A view that is
     * not VISIBLE ends the search in its subtree, so text under a hidden parent never counts.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void showsTheGuessAndSendsTheStakeChosen() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a path starting with the detail route and a query gets a quiz; every other
                // path gets status 500, so the page shows just what the detail carries.
                return new MockResponse().setBody(!request.getPath().startsWith("/stock/app/guess/detail?") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"content\":{\"id\":\"q1\",\"stockCode\":\"600519\",\"stockName\":\"茅台\",\"upPrice\":300,\"downPrice\":500,"
                        + "\"upPersonRatio\":62.7,\"downPersonRatio\":37.3,\"status\":0,\"guessType\":1,\"endTime\":\"2026-12-17 15:00:00\"}}");
            }
        });
        server.start();
        // The server's root address goes into the app.url property before URLConfig.useDebugConfig
        // and HttpManager.clearState are called.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        FinanceInfo money = new FinanceInfo();
        // The user u1 is given consumer money 10000 and is saved as signed in before the page
        // opens.
        money.setConsumerMoney(10000);
        token.setMyFinanceInfo(money);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        Bundle bundle = new Bundle();
        // The page is chosen by its TAG under ENTER_FRAGMENT, with the quiz id beside it, both
        // inside the extra named bundle.
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, QuizzesDetailsFragment.TAG);
        bundle.putString("id", "q1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        View screen = activity.findViewById(R.id.mContainerLayout);
        assertTrue(waitFor(() -> shows(screen, "编号:q1")));
        // upPersonRatio 62.7 reads 62%, with the fraction dropped rather than rounded up; upPrice
        // 300 and downPrice 500 each show as a pool.
        assertTrue(shows(screen, "62%用户看涨") && shows(screen, "彩池已有300金石") && shows(screen, "彩池已有500金石"));

        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.mContainerLayout).getView();
        // Only the root's direct children are searched, so the page's own paying_again is tapped
        // and not the one inside the rise tab's view, which uses the same id.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.paying_again) Backend.tap(page.getChildAt(i));
        }
        // Lets the tap's posted work run so the stake popup exists before it is looked up.
        ShadowLooper.idleMainLooper();
        View popup = Backend.popup(activity);
        // The third stake row is chosen; the bet must then carry price=500 and upDown=0.
        Backend.tapRow(popup.findViewById(R.id.rv_praise_list), 2);
        Backend.tap(popup.findViewById(R.id.paying_again));
        RecordedRequest bet;
        // Requests to other paths, answered with status 500, are skipped until the involve request
        // arrives; each wait lasts up to five seconds.
        do {
            bet = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!bet.getPath().startsWith("/stock/app/guess/involve"));
        String body = bet.getBody().readUtf8();
        assertTrue(body, body.contains("id=q1") && body.contains("userId=u1") && body.contains("upDown=0") && body.contains("price=500"));
    }

    @Test
    public void theRisersCommentsShowAndAViewTypedIsPublishedAndListed() throws Exception {
        backend.answer("/stock/app/guess/comment/get", Backend.ok("[{\"content\":\"要涨\",\"nick\":\"Bob\",\"createTime\":\"2026-12-01 10:00:00\"},{\"content\":\"再等等\",\"nick\":\"Cat\",\"createTime\":\"2026-12-01 11:00:00\"}]"))
                .answer("/stock/app/guess/comment/add", "{\"status\":0,\"msg\":\"ok\"}")
                .answer("/stock/app/guess/detail", Backend.ok("{\"id\":\"q1\",\"stockCode\":\"600519\",\"stockName\":\"茅台\",\"status\":0}"));
        backend.start(1000);
        EmptyActivity activity = Backend.open(QuizzesDetailsFragment.newInstance("q1"));
        // The rise tab is found by its class among the detail page's child fragments.
        QuizzeSriseFragment risers = (QuizzeSriseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mContainerLayout)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof QuizzeSriseFragment).findFirst().get();
        // The rise and fall tabs both ask for their comments, in either order.
        RecordedRequest asked = backend.sent("/stock/app/guess/comment/get");
        // The rise and fall tabs each send one comment request; if the first one taken is not
        // upDown 0, the second one is.
        if (!"0".equals(asked.getRequestUrl().queryParameter("upDown"))) asked = backend.sent("/stock/app/guess/comment/get");
        assertEquals("0", asked.getRequestUrl().queryParameter("upDown"));
        RecyclerView comments = risers.requireView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() >= 2));
        // Row 0 must hold Bob's 要涨 and row 1 must hold Cat, in the order the reply gives.
        assertTrue(shows(Backend.row(comments, 0), "要涨") && shows(Backend.row(comments, 1), "Cat"));

        Backend.tap(risers.requireView().findViewById(R.id.paying_again));
        View popup = Backend.popup(activity);
        // The popup names the quiz's stock from the detail reply.
        assertTrue(waitFor(() -> shows(popup, "对茅台(600519)的看法")));
        Backend.tap(popup.findViewById(R.id.sb_comment_publish));
        // An empty comment is refused with a toast.
        assertEquals("请正确输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_comment_content)).setText("长期看好");
        Backend.tap(popup.findViewById(R.id.sb_comment_publish));
        String body = backend.sent("/stock/app/guess/comment/add").getBody().readUtf8();
        // The content is sent form-encoded, its UTF-8 bytes in percent escapes, beside the quiz
        // id, the rise side upDown=0 and the user.
        assertTrue(body, body.contains("id=q1") && body.contains("upDown=0") && body.contains("userId=u1") && body.contains("content=%E9%95%BF%E6%9C%9F%E7%9C%8B%E5%A5%BD"));
        assertTrue(waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful publish, the rise tab asks for its comments again.
        backend.sent("/stock/app/guess/comment/get");
    }

    /** Until the quiz's detail has come (here it fails), its share and quote buttons do nothing. */
    @Test
    public void shareAndQuoteWaitForTheDetail() throws Exception {
        backend.start(1000);
        EmptyActivity activity = Backend.open(QuizzesDetailsFragment.newInstance("q1"));
        // The taps happen only after the detail request has gone out, and no stub answers it.
        backend.sent("/stock/app/guess/detail");
        Backend.tap(activity.findViewById(R.id.guize));
        Backend.tap(activity.findViewById(R.id.details));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreQuizzesOpensTheQuizPage() throws Exception {
        backend.answer("/stock/app/guess/detail", Backend.ok("{\"id\":\"q1\",\"stockCode\":\"600519\",\"stockName\":\"茅台\",\"status\":0}")).start(1000);
        EmptyActivity activity = Backend.open(QuizzesDetailsFragment.newInstance("q1"));
        // 更多竞猜 is looked up inside the more-quizzes area and must open the quiz tab page.
        Backend.tap(Backend.shown(activity.findViewById(R.id.quizzesmoreFragment), "更多竞猜"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof GuessTabFragment));
    }
}
