package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NewCHBIncomeFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    /** The row the list's own adapter binds at this position. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void eachEarningsRowShowsItsPayerAmountAndRoleLabel() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(!request.getPath().startsWith("/settlement/app/user/profitDetails?") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"total\":1,\"content\":[{\"dateName\":\"2026年12月\",\"totalPrice\":20.5,\"details\":["
                        + "{\"userName\":\"张三\",\"capitalMoney\":12.5,\"dRole\":1,\"dRoleName\":\"合伙人\",\"createTime\":1797400000000},"
                        + "{\"userName\":\"李四\",\"capitalMoney\":8,\"dRole\":7,\"dRoleName\":\"会员\",\"createTime\":1797400000000}]}]}");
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
        activity.loadRootFragment(R.id.mContainerLayout, NewCHBIncomeFragment.newInstance());
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 3));
        View partner = row(list, 1);
        assertEquals("张三", ((TextView) partner.findViewById(R.id.tv_child_name)).getText().toString());
        assertEquals("+12.5", ((TextView) partner.findViewById(R.id.tv_child_money)).getText().toString());
        TextView label = partner.findViewById(R.id.tv_child_label);
        assertEquals("合伙人", label.getText().toString());
        assertEquals(Color.parseColor("#72D04B"), label.getCurrentTextColor());
        TextView other = row(list, 2).findViewById(R.id.tv_child_label);
        assertEquals("会员", other.getText().toString());
        assertEquals(Color.parseColor("#666666"), other.getCurrentTextColor());
    }
}
