package com.lorlavio.modularapp.live.give_gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.live.fragment.SubModuleProxy;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class GiveGiftFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void theGiftsFromTheReplyShowAndSendingOneSendsItsCountToTheRoom() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                return new MockResponse().setBody(path.startsWith("/live/app/live/gift/list?")
                        ? "{\"status\":0,\"total\":2,\"content\":[{\"giftId\":\"g1\",\"name\":\"Rose\",\"price\":2,\"giftPrice\":\"2\",\"isNeedNum\":1},{\"giftId\":\"g2\",\"name\":\"Car\",\"price\":50,\"giftPrice\":\"50\"}]}"
                        : path.startsWith("/live/app/live/gift/purchase") ? "{\"status\":0}" : "{\"status\":500,\"msg\":\"-\"}");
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
        List<IMMessage> sent = new ArrayList<>();
        SubModuleProxy room = (SubModuleProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SubModuleProxy.class},
                (p, method, args) -> method.getName().equals("sendMessage") && sent.add((IMMessage) args[0]) ? Boolean.TRUE : method.getReturnType() == boolean.class ? false : null);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        GiveGiftFragment sheet = GiveGiftFragment.newInstance("l1", "r1");
        sheet.setModuleProxy(room);
        sheet.show(activity.getSupportFragmentManager(), GiveGiftFragment.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();
        View view = sheet.getView();
        RecyclerView list = view.findViewById(R.id.gift_list).findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Car", ((TextView) row.itemView.findViewById(R.id.gift_name)).getText().toString());
        assertEquals("100", ((TextView) view.findViewById(R.id.golden_stone_tv)).getText().toString());

        Backend.tap(view.findViewById(R.id.give_count_Tv));
        ListView counts = view.findViewById(R.id.gift_count_list);
        counts.performItemClick(counts, 1, 1);
        Backend.tap(view.findViewById(R.id.give_Tv));
        RecordedRequest purchase = server.takeRequest(5, TimeUnit.SECONDS);
        while (!purchase.getPath().startsWith("/live/app/live/gift/purchase")) purchase = server.takeRequest(5, TimeUnit.SECONDS);
        String body = purchase.getPath() + "?" + purchase.getBody().readUtf8();
        assertTrue(body, body.contains("giftId=g1") && body.contains("purchaseNum=10") && body.contains("liveId=l1"));
        assertTrue(waitFor(() -> !sent.isEmpty()));
        assertEquals(10, ((GiftAttachment) sent.get(0).getAttachment()).getCount());
    }
}
