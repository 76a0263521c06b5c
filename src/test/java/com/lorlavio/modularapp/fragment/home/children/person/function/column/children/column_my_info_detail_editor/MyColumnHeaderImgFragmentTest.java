/*
 * Checks the column avatar flow: a photo picked from the test album is cropped to a 100 by 100
 * square, uploaded, and its URL is sent in a column update on saving. Backend answers the upload
 * token, the image upload and the column update, and it starts with a user token holding column
 * c1. TestAlbum supplies and picks the photo, and it is reset both before and after each test. The
 * crop output is read from the album's crop directory, and the saved update's form body is matched
 * field by field.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.example.jssalbum.Album;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Native graphics mode makes BitmapFactory decode real image files, so the cropped size can be
 * measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyColumnHeaderImgFragmentTest {
    private final Backend backend = new Backend();

    /**
     * Running on both sides of each test keeps one test's album state out of the next.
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

    /** The bodies of the column updates sent so far. */
    private List<String> updates() {
        // Each entry is one recorded body, in the order the requests arrived.
        return backend.bodies("/spcolumn/app/spcolumn/updateSpcolumn");
    }

    @Test
    public void thePickedAvatarIsUploadedAndItsAddressGoesToTheColumnOnSaving() throws Exception {
        // The token answer gives image id img5, and the upload answer gives the URL that must end
        // up in headUrl.
        backend.answer("/media/app/uploadimagetoken", "{\"status\":0,\"content\":{\"imageId\":\"img5\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/imageupload", "{\"status\":0,\"content\":{\"url\":\"http://img.test/img5.png\"}}")
                .answer("/spcolumn/app/spcolumn/updateSpcolumn", "{\"status\":0,\"msg\":\"ok\"}");
        // The column c1 owned by u1 is attached to the user token before the backend starts, so
        // the fragment reads both ids from it.
        UserInfo token = TestUi.user("u1");
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        column.setUserId("u1");
        token.setColumnBean(column);
        backend.start(token);
        // The source picture is 300 by 200, neither square nor avatar sized, so the crop visibly
        // changes it.
        TestAlbum.picture("avatar.png", 300, 200);

        EmptyActivity activity = Backend.open(MyColumnHeaderImgFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.header_avatar));
        TestAlbum.pickNewest();
        // The picked photo is cut square and sized to the avatar before it can be saved.
        File[] cropped = new File(Album.getAlbumConfig(activity).getCropFileDirs()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, cropped.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds reads the width and height without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped[0].getPath(), bounds);
        // The 300 by 200 picture comes out as 100 by 100.
        assertEquals(100, bounds.outWidth);
        assertEquals(100, bounds.outHeight);
        // The toolbar's right title is the save action that sends the column update.
        Backend.tap(((CommonToolBar) activity.findViewById(R.id.mToolBar)).getRightTitleTv());

        // The wait ends at the first update, and the following check makes sure no second update
        // was sent.
        assertTrue(waitFor(() -> !updates().isEmpty()));
        assertEquals(1, updates().size());
        String body = "&" + updates().get(0) + "&";
        // The URL arrives form encoded: ":" becomes %3A and each "/" becomes %2F.
        for (String field : new String[]{"headUrl=http%3A%2F%2Fimg.test%2Fimg5.png", "userId=u1", "spcolumnId=c1"}) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }
}
