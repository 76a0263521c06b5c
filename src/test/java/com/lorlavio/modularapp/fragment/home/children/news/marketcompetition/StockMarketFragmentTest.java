package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class StockMarketFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    @After
    public void reset() throws Exception {
        unthrottle();
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theCompetitionsStayListedAndATappedOneOpensItsDetails() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/simstock/app/game/list") && path.contains("pageIndex=1&")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":["
                            + "{\"gameId\":\"G1\",\"name\":\"Spring cup\",\"startTime\":\"20260301\",\"endTime\":\"20260331\",\"gameStatus\":1,\"userCount\":5},"
                            + "{\"gameId\":\"G2\",\"name\":\"Summer cup\",\"startTime\":\"20260601\",\"endTime\":\"20260630\",\"gameStatus\":2,\"userCount\":7}]}");
                }
                if (path.startsWith("/simstock/app/game/list")) return new MockResponse().setBody("{\"status\":0,\"content\":[]}");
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
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        // The person page's 竞赛 entry starts the list as PersonContentFragment does.
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, StockMarketFragment.newInstance(""));
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        View first = list.getChildAt(0);
        assertEquals("Spring cup", ((TextView) first.findViewById(R.id.tv_live_special)).getText().toString());
        first.performClick();
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertTrue(shown.toString(), shown.get(shown.size() - 1) instanceof StockPlayDetailsFragment);
    }
}
