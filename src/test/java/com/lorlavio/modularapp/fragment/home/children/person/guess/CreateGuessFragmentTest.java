package com.lorlavio.modularapp.fragment.home.children.person.guess;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessStockBean;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CreateGuessFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> added = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    private static Fragment top(EmptyActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment) top = fragment;
        }
        return top;
    }

    @Test
    public void aQuizIsSentOnlyOnceItsStockAndDayArePicked() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/stock/app/guess/add")) added.add(request.getPath() + "&" + request.getBody().readUtf8());
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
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
        money.setConsumerMoney(5000);
        token.setMyFinanceInfo(money);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        CreateGuessFragment screen = CreateGuessFragment.newInstance(null);
        activity.loadRootFragment(R.id.mContainerLayout, screen);
        ShadowLooper.idleMainLooper();
        View create = activity.findViewById(R.id.sb_guess_create);
        TestUi.unthrottle();
        create.performClick();
        assertEquals("还未选择一支股票哦~", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.sb_guess_stock).performClick();
        assertTrue(waitFor(() -> top(activity) instanceof GuessSearchStockFragment));
        GuessStockBean stock = new GuessStockBean();
        stock.setStockName("Bank B");
        stock.setStockCode("600001");
        Bundle picked = new Bundle();
        picked.putSerializable("stock", stock);
        ((SupportFragment) top(activity)).setFragmentResult(SupportFragment.RESULT_OK, picked);
        ((SupportFragment) top(activity)).pop();
        assertTrue(waitFor(() -> top(activity) == screen));
        assertEquals("Bank B(600001)", ((TextView) activity.findViewById(R.id.sb_guess_stock)).getText().toString());
        TestUi.unthrottle();
        create.performClick();
        assertEquals("还未选择竞猜日期哦~", ShadowToast.getTextOfLatestToast());

        screen.onSelectTimeFragmentConfirm("2026-12-21");
        TestUi.unthrottle();
        create.performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.tv_guess_confirm).performClick();
        assertTrue(waitFor(() -> !added.isEmpty()));
        for (String pair : new String[]{"userId=u1", "stockCode=600001", "guessDay=2026-12-21"}) {
            assertTrue(added.get(0), added.get(0).contains(pair));
        }
    }
}
