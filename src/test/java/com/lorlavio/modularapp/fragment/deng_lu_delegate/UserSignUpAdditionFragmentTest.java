/*
 * Checks the profile-completion screen. A picked avatar goes through a token request and an
 * upload, and the returned address is sent with the typed nickname in one updateUser request.
 * Backend answers each endpoint by path and keeps the request bodies per path. TestAlbum supplies
 * the picture the avatar tap picks.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class UserSignUpAdditionFragmentTest {
    private final Backend backend = new Backend();

    /**
     * Runs both before and after each test, so album state from another test neither leaks in nor
     * out.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestAlbum.reset();
    }

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The bodies of the profile updates sent so far. */
    private List<String> updates() {
        // Read from Backend on every call, so polling it sees requests as they arrive.
        return backend.bodies("/user/user/app/updateUser");
    }

    @Test
    public void thePickedAvatarIsUploadedAndItsAddressGoesOutWithTheTypedNickname() throws Exception {
        // Replies for the upload token, the image upload and the profile update. The upload
        // reply's url is what must come back in headUrl.
        backend.answer("/media/app/uploadimagetoken", "{\"status\":0,\"content\":{\"imageId\":\"img3\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/imageupload", "{\"status\":0,\"content\":{\"url\":\"http://img.test/img3.png\"}}")
                .answer("/user/user/app/updateUser", "{\"status\":0,\"msg\":\"ok\"}")
                .start("u1");
        // Put into the album before the avatar tap, so pickNewest has it to choose.
        TestAlbum.picture("face.png");

        XUI.init(RuntimeEnvironment.getApplication());
        EmptyActivity activity = Backend.open((ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/UserSignUpAdditionFragment").navigation());
        ((EditText) activity.findViewById(R.id.nick)).setText("Ann");
        Backend.tap(activity.findViewById(R.id.user_avatar));
        TestAlbum.pickNewest();
        // The done button must be enabled with the nickname typed and the picture picked.
        assertTrue(activity.findViewById(R.id.over_done).isEnabled());
        Backend.tap(activity.findViewById(R.id.over_done));

        assertTrue(TestUi.waitFor(() -> !updates().isEmpty()));
        // Exactly one update, with nickname and avatar together rather than one request per field.
        assertEquals(1, updates().size());
        // Wrapping in & lets each check match a whole field at any position, so nick=Anne could
        // not pass for nick=Ann.
        String body = "&" + updates().get(0) + "&";
        // headUrl is form-encoded: ':' becomes %3A and each '/' becomes %2F.
        assertTrue(body, body.contains("&nick=Ann&") && body.contains("&headUrl=http%3A%2F%2Fimg.test%2Fimg3.png&"));
    }
}
