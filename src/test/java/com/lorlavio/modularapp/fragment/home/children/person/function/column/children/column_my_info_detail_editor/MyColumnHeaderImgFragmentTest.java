package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.example.jssalbum.Album;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyColumnHeaderImgFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> updates = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        TestAlbum.reset();
        server.shutdown();
    }

    @Test
    public void thePickedAvatarIsUploadedAndItsAddressGoesToTheColumnOnSaving() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/media/app/uploadimagetoken")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"imageId\":\"img5\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}");
                if (path.startsWith("/media/app/imageupload")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"url\":\"http://img.test/img5.png\"}}");
                if (path.startsWith("/spcolumn/app/spcolumn/updateSpcolumn")) {
                    updates.add(request.getBody().readUtf8());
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
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        column.setUserId("u1");
        token.setColumnBean(column);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        TestAlbum.picture("avatar.png", 300, 200);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, MyColumnHeaderImgFragment.newInstance());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.header_avatar).performClick();
        TestAlbum.pickNewest();
        // The picked photo is cut square and sized to the avatar before it can be saved.
        File[] cropped = new File(Album.getAlbumConfig(activity).getCropFileDirs()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, cropped.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped[0].getPath(), bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(100, bounds.outHeight);
        ((CommonToolBar) activity.findViewById(R.id.mToolBar)).getRightTitleTv().performClick();

        assertTrue(waitFor(() -> !updates.isEmpty()));
        assertEquals(1, updates.size());
        String body = "&" + updates.get(0) + "&";
        for (String field : new String[]{"headUrl=http%3A%2F%2Fimg.test%2Fimg5.png", "userId=u1", "spcolumnId=c1"}) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }
}
