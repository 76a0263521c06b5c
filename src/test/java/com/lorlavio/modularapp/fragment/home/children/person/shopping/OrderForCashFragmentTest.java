/*
 * Exercises the cash order screen for a course: it shows the course, fetches and shows the default
 * address, lets the cash panel be toggled and pays by WeChat. A MockWebServer answers the
 * default-address request, records each course purchase as its path plus form body, and answers
 * every other path with status 500. The screen is opened through an EmptyActivity intent whose
 * bundle names the fragment, the course id and a serialized course, with user u1 signed in. The
 * test passes when NewPayInterfaceActivity is started and the recorded purchase carries the
 * expected fields.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class OrderForCashFragmentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each purchase is stored as path + "&" + body, so query parameters and form fields are
     * searched as one string.
     */
    private final List<String> bought = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void showsTheCourseAndDefaultAddressAndOnPayingByWeChatSendsTheOrderAndOpensThePayScreen() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/user/app/address/default")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"addressId\":\"a1\",\"addressee\":\"Li\","
                            + "\"phoneNumber\":\"13800001111\",\"province\":\"Zhejiang\",\"area\":\"Xihu\",\"address\":\"No.1\"}}");
                }
                if (path.startsWith("/spcolumn/app/cash/buy/course")) {
                    bought.add(path + "&" + request.getBody().readUtf8());
                    // The purchase answer carries an appid and a prepayid; the test only checks
                    // that the pay screen is started afterwards.
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"appid\":\"wx1\",\"prepayid\":\"p1\"}}");
                }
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
        MyPublishedCourseDetailBean course = new MyPublishedCourseDetailBean();
        course.setCourseName("Painting");
        // Price 990 is shown as "99.0元" and sent as price=99.0.
        course.setPrice(990);
        course.setVipPrice(590);
        Bundle bundle = new Bundle();
        // ENTER_FRAGMENT holds OrderForCashFragment's tag. The goodId c1 comes back in the
        // purchase as courseId=c1.
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, OrderForCashFragment.TAG);
        bundle.putString("goodId", "c1");
        bundle.putSerializable("myPublishedCourseDetailBean", course);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        assertEquals("Painting", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("99.0元", ((TextView) activity.findViewById(R.id.rmbprices)).getText().toString());
        TextView address = activity.findViewById(R.id.title);
        // The address line is province, area and address joined with no separator: Zhejiang + Xihu
        // + No.1.
        assertTrue(waitFor(() -> "ZhejiangXihuNo.1".contentEquals(address.getText())));
        // The addressee is bound into the view whose id is comment_count.
        assertEquals("Li", ((TextView) activity.findViewById(R.id.comment_count)).getText().toString());

        // 切换 hides the cash panel and shows it again.
        View cash = activity.findViewById(R.id.cash);
        Backend.tap(Backend.shown(activity.getWindow().getDecorView(), "切换"));
        assertEquals(View.GONE, cash.getVisibility());
        Backend.tap(Backend.shown(activity.getWindow().getDecorView(), "切换"));
        assertEquals(View.VISIBLE, cash.getVisibility());

        Backend.tap(Backend.shown(activity.getWindow().getDecorView(), "立即支付"));
        // Runs the main looper so the payment choice opened by the tap exists before wx and payBtn
        // are looked up in the decor view.
        ShadowLooper.idleMainLooper();
        Backend.tap(activity.getWindow().getDecorView().findViewById(R.id.wx));
        Backend.tap(activity.getWindow().getDecorView().findViewById(R.id.payBtn));
        // peek leaves the started intent in place, so getNextStartedActivity on the next line
        // still returns it.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(NewPayInterfaceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String sent = bought.get(0);
        // Plain substring checks over the path-plus-body string that the dispatcher built.
        for (String pair : new String[]{"userId=u1", "courseId=c1", "payType=30", "price=99.0", "whichPay=2"}) {
            assertTrue(sent, sent.contains(pair));
        }
    }
}
