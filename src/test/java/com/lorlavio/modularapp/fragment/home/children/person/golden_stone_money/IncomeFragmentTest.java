package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.ISupportFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The golden stones' income and expense records: the month's total above the rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class IncomeFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    private EmptyActivity open(ISupportFragment screen) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(!request.getPath().startsWith("/settlement/app/account/profit") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"content\":[{\"sumMoney\":120,\"billDetailsRsp\":["
                        + "{\"orderType\":1,\"price\":\"60\",\"rmbPrice\":\"6\",\"payTypeName\":\"微信支付\",\"createTime\":\"2026-12-01 10:00\",\"capitalMoney\":\"60\"},"
                        + "{\"orderType\":1,\"price\":\"60\",\"rmbPrice\":\"6\",\"payTypeName\":\"支付宝\",\"createTime\":\"2026-12-02 10:00\",\"capitalMoney\":\"60\"}]}]}");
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
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, screen);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theIncomeListShowsTheMonthsTotalAndItsRows() throws Exception {
        EmptyActivity activity = open(IncomeFragment.newInstance());
        assertTrue(waitFor(() -> ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 3));
        assertEquals("本月收入120金石", ((TextView) activity.findViewById(R.id.tv_head_price)).getText().toString());
    }

    @Test
    public void theExpenseListShowsTheMonthsTotalInYuan() throws Exception {
        EmptyActivity activity = open(DisburseFragment.newInstance());
        assertTrue(waitFor(() -> ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 3));
        assertEquals("本月支出12.0元", ((TextView) activity.findViewById(R.id.tv_head_price)).getText().toString());
    }
}
