/*
 * Tests for the answer reward page, run against a local mock server that stands in for the
 * backend. Each test goes through openRewardPage, which queues one reply, points the app's base
 * URL at the server, signs in user u1 with 30 金石 and opens the page. The test then picks an amount
 * from the list, taps a send button and reads the recorded request. The first test checks the
 * listed amounts, the request for a listed pick and the input row for a custom amount. The second
 * checks the request and result text for a typed amount.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.GiveRewardListBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;

@RunWith(RobolectricTestRunner.class)
public class AnswersRewardNewFragmentTest {
    /**
     * One server per test instance; the queued reply answers the first request the page makes.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Clears the HttpManager state and stops the server, so the next test starts from a fresh
     * client and a free port.
     */
    @After
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    /** A user with 30 金石 opens the reward page of the answer; the backend takes one reward. */
    private EmptyActivity openRewardPage(CounselDetailBean answer) throws Exception {
        // The reply is queued before start(), so it is already waiting when the page sends its
        // reward request.
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"content\":null}"));
        server.start();
        // The server only has a URL once started, so app.url is set after start() and before the
        // debug config is loaded.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        // Clearing again after the URL switch lets the client pick up the mock server's address.
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        FinanceInfo finance = new FinanceInfo();
        // The balance of 30 covers every listed amount up to 20, including the 10 picked later.
        finance.setConsumerMoney(30);
        token.setMyFinanceInfo(finance);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, AnswersRewardNewFragment.newInstance(answer));
        // Moves the main looper's clock forward two seconds, so the fragment's posted work
        // finishes before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void rewardAmountsComeFromTheListAndThePickedOneIsSent() throws Exception {
        CounselDetailBean answer = new CounselDetailBean();
        answer.setAnswerId("a7");
        EmptyActivity activity = openRewardPage(answer);
        // The mRecyclerView inside the list container is looked up, not the container itself.
        RecyclerView list = activity.findViewById(R.id.list).findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> amounts = (BaseQuickAdapter<?, ?>) list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (Object amount : amounts.getData()) {
            shown.append(((GiveRewardListBean) amount).getSumText()).append('|');
        }
        // The trailing bar comes from appending '|' after every entry, including the last.
        assertEquals("2|5|10|20|50|其他金额|", shown.toString());

        // Index 2 of "2|5|10|20|50|其他金额" is 10, so the request must carry reward=10.
        amounts.setOnItemClick(null, 2);
        Backend.tap(activity.findViewById(R.id.tv_immediately_praise));
        RecordedRequest reward = server.takeRequest(5, TimeUnit.SECONDS);
        // Path and body are joined, so the check passes whether the parameters travel in the query
        // or in the form body.
        String body = reward.getPath() + reward.getBody().readUtf8();
        assertTrue(body, body.contains("addReward") && body.contains("reward=10") && body.contains("answerId=a7"));

        // Index 5 is the last entry, 其他金额, which opens the input row instead of choosing a fixed
        // sum.
        amounts.setOnItemClick(null, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputLayout).getVisibility());
    }

    @Test
    public void aTypedRewardThatGoesThroughShowsItsAmountInTheResult() throws Exception {
        // An empty answer bean is enough here, because only the amount is checked.
        EmptyActivity activity = openRewardPage(new CounselDetailBean());
        RecyclerView list = activity.findViewById(R.id.list).findViewById(R.id.mRecyclerView);
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).setOnItemClick(null, 5);
        ((EditText) activity.findViewById(R.id.inputETv)).setText("15");
        // takePrice sends the typed amount, not a listed one.
        Backend.tap(activity.findViewById(R.id.takePrice));
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("reward=15"));
        // priceTv exists only once the result view appears after the reply, so the test polls for
        // it.
        TestUi.waitFor(() -> activity.findViewById(R.id.priceTv) != null);
        assertEquals("您本次赞赏了15金石", ((TextView) activity.findViewById(R.id.priceTv)).getText().toString());
    }
}
