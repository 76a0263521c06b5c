package com.lorlavio.modularapp.start;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jssalbum.app.album.AlbumActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The phone's gallery for the screen tests: files in the media store, and a pick on the album screen the app opens. */
public final class TestAlbum {

    private static final List<Object[]> ROWS = new ArrayList<>();

    private TestAlbum() {
    }

    /** The media store: answers the album's queries with the rows offered, newest first, pictures or videos by the address asked. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean video = uri.getPath().contains("/video/");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                if (((String) row[2]).startsWith("video/") != video) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: values[i] = row[0]; break;
                        case "bucket_display_name": values[i] = "Camera"; break;
                        case MediaStore.MediaColumns.MIME_TYPE: values[i] = row[2]; break;
                        case MediaStore.MediaColumns.DATE_ADDED: values[i] = 1_600_000_000L; break;
                        case MediaStore.MediaColumns.SIZE: values[i] = row[1]; break;
                        case MediaStore.Video.VideoColumns.DURATION: values[i] = row[3]; break;
                        default: values[i] = null;
                    }
                }
                cursor.addRow(values);
            }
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

    /** Empties the gallery and sets the media store up again, its reading granted (each test has a new application). */
    public static void reset() {
        ROWS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ShadowMediaMetadataRetriever.reset();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Puts a small one-colour picture (PNG) in the gallery and returns it. */
    public static File picture(String name) throws IOException {
        return picture(name, 8, 8);
    }

    /** Puts a one-colour picture (PNG) of the given size in the gallery and returns it. */
    public static File picture(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ROWS.add(0, new Object[]{file.getPath(), file.length(), "image/png", 0L});
        return file;
    }

    /** Puts a video of the given length in the gallery, whose first frame the phone can read, and returns it. */
    public static File video(String name, long durationMs) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, frame);
        ROWS.add(0, new Object[]{file.getPath(), file.length(), "video/mp4", durationMs});
        return file;
    }

    /**
     * On the album screen the app has just opened: taps the newest file (and, choosing several,
     * the done button), and waits until the album hands it back and closes.
     */
    public static void pickNewest() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && AlbumActivity.class.getName().equals(intent.getComponent().getClassName()));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(1);
        boolean camera = intent.getBooleanExtra("camera", false);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() > (camera ? 1 : 0)));
        Backend.tap(Backend.row(grid, camera ? 1 : 0));
        if (intent.getBooleanExtra("multiple", false)) {
            View done = ((ViewGroup) root.getChildAt(0)).getChildAt(2);
            assertTrue(((TextView) done).getText().toString().startsWith("完成(1"));
            Backend.tap(done);
        }
        assertTrue(waitFor(album::isFinishing));
    }
}
