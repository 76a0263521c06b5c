package com.lorlavio.modularapp.fragment.home.children.person.guess;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.FinanceInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class QuizzesDetailsFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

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
                return new MockResponse().setBody(!request.getPath().startsWith("/stock/app/guess/detail?") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"content\":{\"id\":\"q1\",\"stockCode\":\"600519\",\"stockName\":\"茅台\",\"upPrice\":300,\"downPrice\":500,"
                        + "\"upPersonRatio\":62.7,\"downPersonRatio\":37.3,\"status\":0,\"guessType\":1,\"endTime\":\"2026-12-17 15:00:00\"}}");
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
        FinanceInfo money = new FinanceInfo();
        money.setConsumerMoney(10000);
        token.setMyFinanceInfo(money);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, QuizzesDetailsFragment.TAG);
        bundle.putString("id", "q1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        View screen = activity.findViewById(R.id.mContainerLayout);
        assertTrue(waitFor(() -> shows(screen, "编号:q1")));
        assertTrue(shows(screen, "62%用户看涨") && shows(screen, "彩池已有300金石") && shows(screen, "彩池已有500金石"));

        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.mContainerLayout).getView();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.paying_again) page.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.paying_again).performClick();
        RecordedRequest bet;
        do {
            bet = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!bet.getPath().startsWith("/stock/app/guess/involve"));
        String body = bet.getBody().readUtf8();
        assertTrue(body, body.contains("id=q1") && body.contains("userId=u1") && body.contains("upDown=0") && body.contains("price=200"));
    }
}
