package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;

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
public class UploadVideoFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        TestAlbum.reset();
        server.shutdown();
    }

    @Test
    public void aVideoPickedFromTheGalleryUploadsWithItsFirstFrameAsCoverAndShowsInTheLibrary() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/media/app/videolist")) return new MockResponse().setBody("{\"status\":0,\"content\":[]}");
                if (path.startsWith("/media/app/uploadimagetoken")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"imageId\":\"img6\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}");
                if (path.startsWith("/media/app/imageupload")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"url\":\"http://img.test/img6.jpg\"}}");
                if (path.startsWith("/media/app/uploadvideotoken")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"videoId\":\"vid9\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}");
                if (path.startsWith("/media/app/videoupload")) {
                    sent.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}");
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
        token.setColumnBean(new ColumnBean());
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        TestAlbum.video("clip.mp4", 90_000);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, UploadVideoFragment.newInstance(101));
        ShadowLooper.idleMainLooper();
        ((CommonToolBar) activity.findViewById(R.id.mToolBar)).getRightTitleTv().performClick();
        TestAlbum.pickNewest();

        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(waitFor(() -> !adapter.getData().isEmpty() && adapter.getData().get(0) instanceof CloudVideoInfo));
        assertEquals(1, sent.size());
        String body = "&" + sent.get(0) + "&";
        assertTrue(body, body.contains("&mediaId=vid9&") && body.contains("&userId=u1&"));
        CloudVideoInfo row = (CloudVideoInfo) adapter.getData().get(0);
        assertEquals("vid9", row.getMediaId());
        assertEquals("http://img.test/img6.jpg", row.getVideoCoverPic());
    }
}
