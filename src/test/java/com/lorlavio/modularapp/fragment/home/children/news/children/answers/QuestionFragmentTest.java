package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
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

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theQuestionTypedIsSentWithTheColumnsPriceAndTheWatchPrice() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/qfa/app/getRewardSet?")
                        ? "{\"status\":0,\"content\":{\"spcolumnId\":\"c1\",\"spcolumnName\":\"Gold\",\"spcolumnUserId\":\"u9\",\"rewardSetNum\":5}}"
                        : "{\"status\":0}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        FinanceInfo finance = new FinanceInfo();
        finance.setConsumerMoney(100);
        token.setMyFinanceInfo(finance);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, QuestionFragment.newInstance("c1"));
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest reward = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("c1", reward.getRequestUrl().queryParameter("spcolumnId"));
        for (int i = 0; i < 1000 && !"向Gold提问".contentEquals(((TextView) activity.findViewById(R.id.tv_question_name)).getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("向Gold提问", ((TextView) activity.findViewById(R.id.tv_question_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.contentEtv)).setText("WhereWillGoldGoThisYear");
        ((EditText) activity.findViewById(R.id.watchPay)).setText("3");
        Backend.tap(activity.findViewById(R.id.toQuestion));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.tap(activity.findViewById(R.id.payBtn));
        RecordedRequest ask = server.takeRequest(5, TimeUnit.SECONDS);
        String body = ask.getPath() + "?" + ask.getBody().readUtf8();
        assertTrue(body, body.startsWith("/qfa/app/addQuestion?") && body.contains("question=WhereWillGoldGoThisYear")
                && body.contains("price=5") && body.contains("watchPrice=3") && body.contains("remain=24")
                && body.contains("spcolumnUserId=u9") && body.contains("openQuestion=0"));
    }
}
