/*
 * Runs the album's camera path across a configuration change. A fake media store hands out a fixed
 * row for the photo. The album is started for one image with the camera enabled and the camera
 * tile is tapped. The activity is then recreated, and the camera result arrives on the new
 * instance. The test passes when the result callback gets the path stored in that row.
 */
package com.example.jssalbum.app.album;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** The media store of a phone whose camera saves its photo into the row the album inserted for it. */
    public static class CameraMedia extends TestAlbum.Media {
        /**
         * Rows handed out by insert and not yet deleted; static so the test can clear it, because
         * Robolectric creates the provider instance.
         */
        static final List<Uri> ROWS = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns id 7 under the given uri, so the row is predictable.
            Uri row = ContentUris.withAppendedId(uri, 7);
            ROWS.add(row);
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return ROWS.remove(uri) ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!ROWS.contains(uri)) {
                // Any uri other than a handed-out row falls back to the base media store.
                return super.query(uri, projection, selection, args, order);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first projected column is filled; the others stay null.
            Object[] values = new Object[projection.length];
            values[0] = "/sdcard/DCIM/IMG_7.jpg";
            cursor.addRow(values);
            return cursor;
        }
    }

    @Test
    public void aPhotoTakenWhileTheAlbumTurnedWithThePhoneIsHandedBack() throws Exception {
        TestAlbum.reset();
        CameraMedia.ROWS.clear();
        // Registers the fake under the media store authority, so the album's inserts and queries
        // reach it.
        Robolectric.setupContentProvider(CameraMedia.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        List<ArrayList<AlbumFile>> picked = new ArrayList<>();
        Album.image(app).singleChoice().camera(true).onResult(picked::add).start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Taps the first item of the root's second child, which has to start the capture intent
        // asserted below.
        Backend.tap(Backend.row((RecyclerView) root.getChildAt(1), 0));
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The phone is turned while the camera app is in front; the photo is taken after.
        controller.recreate();
        // The result goes to the recreated activity with null data, so the path can only come from
        // the row inserted before the turn.
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        assertTrue(waitFor(() -> !picked.isEmpty()));
        assertEquals("/sdcard/DCIM/IMG_7.jpg", picked.get(0).get(0).getPath());
    }
}
