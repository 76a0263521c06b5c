package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jssalbum.Album;
import com.example.jssalbum.app.album.AlbumActivity;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyColumnHeaderImgFragmentTest {

    /** The device's media store, holding one photo. */
    public static class OnePhoto extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "Camera", "image/png", 1L, new File(path).length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void signOut() {
        JssUserManager.clearUserToken();
    }

    @Test
    public void aPickedPhotoIsCutSquareAndShrunkToTheAvatarSizeBeforeItCanBeSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OnePhoto.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(OnePhoto.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        token.setColumnBean(column);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        // The column editor's avatar row opens this page; tapping the avatar opens the album.
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, MyColumnHeaderImgFragment.newInstance());
        ShadowLooper.idleMainLooper();
        CommonToolBar toolBar = activity.findViewById(R.id.mToolBar);
        activity.findViewById(R.id.header_avatar).performClick();
        Intent albumIntent = shadowOf(activity).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 2));
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 1);
        cell.itemView.performClick();

        assertTrue(waitFor(album::isFinishing));
        assertTrue(toolBar.getRightTitleTv().isEnabled());
        File[] cropped = new File(Album.getAlbumConfig(activity).getCropFileDirs()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, cropped.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped[0].getPath(), bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(100, bounds.outHeight);
    }
}
