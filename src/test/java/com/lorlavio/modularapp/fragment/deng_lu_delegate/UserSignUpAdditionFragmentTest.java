package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.yokeyword.fragmentation.ISupportFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class UserSignUpAdditionFragmentTest {
    private final LoginHost host = new LoginHost();
    private final List<String> updates = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        JssUserManager.clearUserToken();
        TestAlbum.reset();
        host.close();
    }

    @Test
    public void thePickedAvatarIsUploadedAndItsAddressGoesOutWithTheTypedNickname() throws Exception {
        host.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/media/app/uploadimagetoken")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"imageId\":\"img3\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}");
                if (path.startsWith("/media/app/imageupload")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"url\":\"http://img.test/img3.png\"}}");
                if (path.startsWith("/user/user/app/updateUser")) {
                    updates.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}");
                }
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        TestAlbum.picture("face.png");

        host.open((ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/UserSignUpAdditionFragment").navigation());
        ((EditText) host.activity.findViewById(R.id.nick)).setText("Ann");
        host.activity.findViewById(R.id.user_avatar).performClick();
        TestAlbum.pickNewest();
        assertTrue(host.activity.findViewById(R.id.over_done).isEnabled());
        host.activity.findViewById(R.id.over_done).performClick();

        assertTrue(host.waitFor(() -> !updates.isEmpty()));
        assertEquals(1, updates.size());
        String body = "&" + updates.get(0) + "&";
        assertTrue(body, body.contains("&nick=Ann&") && body.contains("&headUrl=http%3A%2F%2Fimg.test%2Fimg3.png&"));
    }
}
