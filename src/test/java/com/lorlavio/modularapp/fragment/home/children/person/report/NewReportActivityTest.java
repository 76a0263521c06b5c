/*
 * Drives the report screen end to end against a local MockWebServer. The dispatcher serves the
 * reason list for business type 2, records each complaint body and answers every other path with
 * status 500. The test signs in user u1, starts NewReportActivity from an EmptyActivity host,
 * waits for both reasons and types text. It then checks that submitting before a reason is chosen
 * sends nothing, while submitting after sends one form with every expected field. reset runs
 * before and after each test, so sign-in, HttpManager state and the server do not carry from one
 * test into the next.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NewReportActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Complaint bodies are written on the server's thread and read on the test thread, hence a
     * concurrent list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        unthrottle();
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theChosenReasonAndTheTypedTextAreSentOnlyOnceAReasonIsChosen() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/spcolumn/app/complain/add")) sent.add(request.getBody().readUtf8());
                // The reason list is served only when the query carries type=2, matching the 2
                // given to start below; any other type gets status 500 and the list never fills.
                return new MockResponse().setBody(path.startsWith("/spcolumn/app/complain/getReportList?") && path.contains("type=2")
                        ? "{\"status\":0,\"content\":[{\"id\":7,\"desc\":\"Spam\"},{\"id\":9,\"desc\":\"Abuse\"}]}"
                        : path.startsWith("/spcolumn/app/complain/add") ? "{\"status\":0,\"msg\":\"ok\"}" : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        // The base URL points at this server before the debug config is selected and HttpManager
        // is reset, so the screen's later requests reach the dispatcher.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // These arguments come back in the form as scenesId=s1, businessType=2 and spcolumnId=c1.
        NewReportActivity.start(host, "s1", 2, "举报该观点", "c1");
        NewReportActivity activity = Robolectric.buildActivity(NewReportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_report);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.et_report_input)).setText("  fake news ");
        // 提交 shows once, at the bottom, and takes no tap until a reason is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.mb_report_action).getVisibility());
        // This early tap must send nothing; the later check that exactly one body arrived proves
        // it.
        Backend.tap(activity.findViewById(R.id.submit));

        // Row 1 is the reason with id 9, so the form must carry complainCause=9.
        Backend.tap(Backend.row(list, 1).findViewById(R.id.cb_report_off));
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        // Runs the tasks queued on the main looper over the next three simulated seconds before
        // the second tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.tap(activity.findViewById(R.id.submit));
        waitFor(() -> !sent.isEmpty());
        assertEquals(1, sent.size());
        String body = sent.get(0);
        // The typed "  fake news " must arrive with its outer spaces gone and its inner space
        // encoded as %20.
        for (String field : new String[]{"userId=u1", "scenesId=s1", "complainCause=9", "causeRemark=fake%20news", "businessType=2", "spcolumnId=c1"}) {
            // Wrapping the body in ampersands makes each check match a whole field. For a body
            // "userId=u1&scenesId=s1" the test looks for "&userId=u1&" in
            // "&userId=u1&scenesId=s1&", so a value such as u12 would not pass for u1.
            assertTrue(body, ("&" + body + "&").contains("&" + field + "&"));
        }
    }
}
