package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PublishCoursesFrameWorkFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> saved = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        unthrottle();
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void aNewCourseWithoutChaptersIsSavedAsADraftUnderItsNewId() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/gen/id/course")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"id\":\"k9\"}}");
                if (path.startsWith("/spcolumn/app/course/add")) {
                    saved.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"content\":\"k9\"}");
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
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        token.setColumnBean(column);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        // My published items open the editor of a new course as MyPublishFragment does.
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, PublishCoursesFrameWorkFragment.newInstance(null));
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.course_name_tv)).setText("Candles");
        activity.findViewById(R.id.keep_draft_btn).performClick();
        waitFor(() -> !saved.isEmpty());
        String body = "&" + saved.get(0) + "&";
        for (String field : new String[]{"courseId=k9", "courseName=Candles", "spcolumnId=c1", "userId=u1", "chapterRsps=%5B%5D", "isDraft=false"}) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }
}
