/*
 * Robolectric tests for uploading a gallery video from the video library page. Each test scripts
 * the backend's answer for each path, then calls pickVideo to sign in as u1, put a 90-second clip
 * in the test album, open the page and pick the clip. It then checks what the list shows and what
 * the backend received. The album is reset before and after each test and the backend is stopped
 * after it, so a picked clip or a running server does not leak into the next test. The tests cover
 * a successful upload with its cover and length, a refused token continued from the row's button,
 * and a failed row across the library's next page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.database.entity.UploadVideoEntity;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.vidoe_upload.UploadManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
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

import java.util.List;

/**
 * Runs under Robolectric with ShadowClassUtils installed; the classes in its PACKAGE are
 * instrumented, since Robolectric applies a shadow only to instrumented classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class UploadVideoFragmentTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh backend, and
     * answers scripted in one test never reach another.
     */
    private final Backend backend = new Backend();

    /**
     * Runs before and after each test, so the album starts empty even if something earlier left
     * entries, and it is left empty for whatever runs next.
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

    @Test
    public void aVideoPickedFromTheGalleryUploadsWithItsFirstFrameAsCoverAndShowsInTheLibraryWithItsLength() throws Exception {
        // Scripts the whole successful path: an empty library, a cover image token and upload that
        // answers with an http URL, then a video token giving vid9 and an accepted video upload.
        backend.answer("/media/app/videolist", "{\"status\":0,\"content\":[]}")
                .answer("/media/app/uploadimagetoken", "{\"status\":0,\"content\":{\"imageId\":\"img6\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/imageupload", "{\"status\":0,\"content\":{\"url\":\"http://img.test/img6.jpg\"}}")
                .answer("/media/app/uploadvideotoken", "{\"status\":0,\"content\":{\"videoId\":\"vid9\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/videoupload", "{\"status\":0,\"msg\":\"ok\"}");
        EmptyActivity activity = pickVideo();

        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first row only becomes a CloudVideoInfo once the upload has finished; while an
        // upload is pending or failed, that row holds an UploadVideoEntity, as the last test
        // shows.
        assertTrue(waitFor(() -> !adapter.getData().isEmpty() && adapter.getData().get(0) instanceof CloudVideoInfo));
        List<String> sent = backend.bodies("/media/app/videoupload");
        assertEquals(1, sent.size());
        // Putting & at both ends lets each field be matched as &name=value& whether it comes
        // first, last or in between, and stops mediaId=vid9 from matching a longer value such as
        // vid90.
        String body = "&" + sent.get(0) + "&";
        assertTrue(body, body.contains("&mediaId=vid9&") && body.contains("&userId=u1&"));
        CloudVideoInfo row = (CloudVideoInfo) adapter.getData().get(0);
        assertEquals("vid9", row.getMediaId());
        assertEquals("http://img.test/img6.jpg", row.getVideoCoverPic());
        // The clip was registered as 90_000 ms, so the row shows 90 s as 00:01:30.
        assertEquals("00:01:30", ((TextView) Backend.row(list, 0).findViewById(R.id.video_duration)).getText().toString());
    }

    @Test
    public void aVideoThatFailedAfterItsHttpsCoverWasUploadedUploadsWhenContinued() throws Exception {
        // A one-element array serves as the counter because a captured local must be effectively
        // final. The first token request (count 1) gets status 500, and every later one succeeds.
        int[] tokens = {0};
        backend.answer("/media/app/videolist", "{\"status\":0,\"content\":[]}")
                .answer("/media/app/uploadimagetoken", "{\"status\":0,\"content\":{\"imageId\":\"img6\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/imageupload", "{\"status\":0,\"content\":{\"url\":\"https://img.test/img6.jpg\"}}")
                .answer("/media/app/uploadvideotoken", request -> ++tokens[0] == 1 ? "{\"status\":500,\"msg\":\"busy\"}"
                        : "{\"status\":0,\"content\":{\"videoId\":\"vid9\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/videoupload", "{\"status\":0,\"msg\":\"ok\"}");
        EmptyActivity activity = pickVideo();

        // The first token request is refused; the failed row's button continues the upload.
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        String failed = activity.getString(R.string.fail_to_upload);
        assertTrue(waitFor(() -> list.getChildCount() > 0 && Backend.shows(Backend.row(list, 0), failed)));
        // On a failed row, upload_pause continues the upload, and this time it gets the second,
        // successful token.
        Backend.tap(Backend.row(list, 0).findViewById(R.id.upload_pause));
        // A video upload can only follow the continue, since the first attempt stopped at its
        // refused token.
        String body = "&" + backend.sent("/media/app/videoupload").getBody().readUtf8() + "&";
        assertTrue(body, body.contains("&mediaId=vid9&"));
    }

    @Test
    public void aFailedUploadShowsOnceAfterTheNextPageOfTheLibraryLoads() throws Exception {
        StringBuilder page = new StringBuilder();
        // Builds a first library page of 20 entries, m1 to m20, with a comma before every entry
        // but the first.
        for (int i = 1; i <= 20; i++) page.append(i > 1 ? "," : "").append("{\"mediaId\":\"m").append(i).append("\",\"videoName\":\"v").append(i).append("\",\"size\":\"1.5\",\"lease\":\"30\",\"duration\":\"60\"}");
        // Answers pageIndex=1 with the 20 entries and any other page with m21 alone. The parameter
        // is matched in the path and in a clone of the body, so a GET query and a form body both
        // match, and reading the clone leaves the real body unread.
        backend.answer("/media/app/videolist", request -> (request.getPath() + "&" + request.getBody().clone().readUtf8()).contains("pageIndex=1")
                        ? Backend.ok("[" + page + "]") : Backend.ok("[{\"mediaId\":\"m21\",\"videoName\":\"v21\",\"size\":\"1.5\",\"lease\":\"30\",\"duration\":\"60\"}]"))
                .answer("/media/app/uploadimagetoken", "{\"status\":0,\"content\":{\"imageId\":\"img6\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/imageupload", "{\"status\":0,\"content\":{\"url\":\"http://img.test/img6.jpg\"}}")
                .answer("/media/app/uploadvideotoken", "{\"status\":500,\"msg\":\"busy\"}");
        EmptyActivity activity = pickVideo();

        // The upload fails and its row stays; the user scrolls to the end and the next page loads.
        backend.sent("/media/app/uploadvideotoken");
        // Gives the refused upload time to settle into its failed row before the rows are counted.
        TestUi.pass(500);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // 21 rows: the 20 library videos of the first page plus the failed upload's row.
        assertEquals(21, adapter.getData().size());
        // Scrolls to the last row on every poll so that loading the next page can start once the
        // list is laid out, and stops once m21 has made a 22nd row.
        assertTrue(waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getData().size() >= 22;
        }));
        TestUi.pass(500);
        // The count is taken before the record is deleted, so 22 means 20 + m21 + the failed row
        // shown exactly once, with no duplicate added by the second page.
        int rows = adapter.getData().size();
        // The failed record goes, so that the next test's library starts without it.
        UploadManager.getInstance(activity).deleteUploadRecordByUUID(((UploadVideoEntity) adapter.getData().get(0)).getUUID());
        // Lets the deletion finish before the test ends.
        TestUi.pass(100);
        // Asserted after the cleanup, so the record is removed even when this check fails.
        assertEquals(22, rows);
    }

    /** As the columnist u1, opens the video library and picks a 90 s clip.mp4 from the gallery through the toolbar's upload. */
    private EmptyActivity pickVideo() throws Exception {
        UserInfo token = TestUi.user("u1");
        token.setColumnBean(new ColumnBean());
        backend.start(token);
        TestAlbum.video("clip.mp4", 90_000);
        EmptyActivity activity = Backend.open(UploadVideoFragment.newInstance(101));
        Backend.tap(((CommonToolBar) activity.findViewById(R.id.mToolBar)).getRightTitleTv());
        // Picking the clip just registered starts the upload path that each test scripted.
        TestAlbum.pickNewest();
        return activity;
    }
}
