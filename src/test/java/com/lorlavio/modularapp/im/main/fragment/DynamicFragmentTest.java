/*
 * Tests the publish page, reached through the circle page's publish button. The Config installs
 * the ShadowClassUtils shadow over its package. TestAlbum's static state is reset around each
 * test, so a clip queued in one test cannot be picked in another. Each test registers its replies
 * on Backend, starts it and hosts Friendsragment. It then opens the publish page through publish()
 * and reads the bodies Backend recorded. The tests cover a text post, a video whose upload is
 * cancelled, leaving the video picker with no pick, and the back button.
 */
package com.lorlavio.modularapp.im.main.fragment;

import static com.lorlavio.modularapp.start.TestUi.pass;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.testing.VideoPlayTesting;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Publishing in the circle, from the circle page's publish button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class DynamicFragmentTest {
    /**
     * Shared by every test; each one registers its replies before start and stops it in stop().
     */
    private final Backend backend = new Backend();

    /**
     * Runs both before and after each test, so nothing left in TestAlbum leaks between tests.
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
    public void aTextPostIsPublishedOnceItHasWords() throws Exception {
        backend.answer("/square/app/dynamic/publish", "{\"status\":0,\"msg\":\"ok\"}");
        backend.start(0);
        EmptyActivity activity = Backend.open(Friendsragment.newInstance(0));
        View page = publish(activity);
        View submit = page.findViewById(R.id.submit);
        // Submit stays disabled while the text field is empty.
        assertFalse(submit.isEnabled());

        ((EditText) page.findViewById(R.id.suggest_content)).setText("今天大盘不错");
        assertTrue(submit.isEnabled());
        Backend.tap(submit);
        String body = backend.sent("/square/app/dynamic/publish").getBody().readUtf8();
        // userId u1 and nick Ann are never set in this test, so they come from the user that
        // Backend.start signs in.
        assertTrue(body, body.contains("userId=u1") && body.contains("attachmentType=0") && body.contains("nick=Ann")
                && body.contains("content=%E4%BB%8A%E5%A4%A9%E5%A4%A7%E7%9B%98%E4%B8%8D%E9%94%99"));
        assertTrue(waitFor(() -> "动态发布成功，内容审核中..".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof Friendsragment));
    }

    @Test
    public void cancellingTheUploadOnTheVideosPreviewBringsBackThePictureGridAndLeavesTheVideoOutOfThePost() throws Exception {
        backend.answer("/square/app/dynamic/publish", "{\"status\":0,\"msg\":\"ok\"}")
                .answer("/media/app/uploadimagetoken", Backend.ok("{\"imageId\":\"img6\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}"))
                .answer("/media/app/imageupload", Backend.ok("{\"url\":\"http://img.test/img6.jpg\"}"))
                .answer("/media/app/uploadvideotoken", Backend.ok("{\"videoId\":\"vid9\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}"))
                .answer("/media/app/videoupload", "{\"status\":0,\"msg\":\"ok\"}")
                .answer("/media/app/videoplayurl/", Backend.ok("[{\"playURL\":\"http://127.0.0.1:9/vid9.mp4\"}]"));
        backend.start(0);
        // Queues a clip in the test album for pickNewest to choose later.
        TestAlbum.video("clip.mp4", 90_000);
        EmptyActivity activity = Backend.open(Friendsragment.newInstance(0));
        View page = publish(activity);
        RecyclerView grid = page.findViewById(R.id.mRecyclerView);
        // The first grid cell's picture button opens a popup whose "视频" entry opens the album, and
        // pickNewest returns the queued clip.
        Backend.tap(Backend.row(grid, 0).findViewById(R.id.select_avatar));
        Backend.tap(Backend.shown(Backend.popup(activity), "视频"));
        TestAlbum.pickNewest();
        View cover = page.findViewById(R.id.select_video);
        // Once a video is picked, its cover replaces the picture grid.
        assertTrue(waitFor(cover::isShown));
        assertFalse(grid.isShown());

        Backend.tap(cover);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof VideoPlayTesting));
        ArrayList<View> cancel = new ArrayList<>();
        ((Fragment) activity.getTopFragment()).requireView().findViewsWithText(cancel, "取消上传", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, cancel.size());
        Backend.tap(cancel.get(0));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof DynamicFragment));
        assertTrue(grid.isShown());
        assertFalse(cover.isShown());
        View submit = page.findViewById(R.id.submit);
        // With the video gone and no text, submit is disabled, and tapping it sends no publish
        // request within 500 ms.
        assertFalse(submit.isEnabled());
        Backend.tap(submit);
        pass(500);
        assertTrue(backend.bodies("/square/app/dynamic/publish").isEmpty());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // typing takes longer than the page's one-second tap throttle
        ((EditText) page.findViewById(R.id.suggest_content)).setText("今天大盘不错");
        assertTrue(submit.isEnabled());
        Backend.tap(submit);
        String body = backend.sent("/square/app/dynamic/publish").getBody().readUtf8();
        // The post goes out as text only: no videoId field and no vid9 value.
        assertTrue(body, body.contains("attachmentType=0") && !body.contains("videoId") && !body.contains("vid9")
                && body.contains("content=%E4%BB%8A%E5%A4%A9%E5%A4%A7%E7%9B%98%E4%B8%8D%E9%94%99"));
    }

    @Test
    public void aTextPostWrittenAfterLeavingTheVideoPickerIsPublishedAsText() throws Exception {
        backend.answer("/square/app/dynamic/publish", "{\"status\":0,\"msg\":\"ok\"}");
        backend.start(0);
        EmptyActivity activity = Backend.open(Friendsragment.newInstance(0));
        View page = publish(activity);
        Backend.tap(Backend.row(page.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.select_avatar));
        Backend.tap(Backend.shown(Backend.popup(activity), "视频")); // the album opens; nothing is picked
        // Waits one second, as elsewhere, so the submit tap below falls outside the page's tap
        // throttle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) page.findViewById(R.id.suggest_content)).setText("今天大盘不错");
        Backend.tap(page.findViewById(R.id.submit));
        String body = backend.sent("/square/app/dynamic/publish").getBody().readUtf8();
        // Opening the album without picking anything must not turn the post into a video post.
        assertTrue(body, body.contains("attachmentType=0") && !body.contains("videoId"));
    }

    @Test
    public void backLeavesAnEmptyPageAtOnceAndAsksFirstWhenTextWasTyped() throws Exception {
        backend.start(0);
        EmptyActivity activity = Backend.open(Friendsragment.newInstance(0));
        Backend.tap(publish(activity).findViewById(R.id.pageBack));
        // An untouched page closes at once, returning to the circle page.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof Friendsragment));

        View page = publish(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // typing takes longer than the page's one-second tap throttle
        ((EditText) page.findViewById(R.id.suggest_content)).setText("今天大盘不错");
        Backend.tap(page.findViewById(R.id.pageBack));
        // With text typed, back asks for confirmation in a popup and the publish page stays on
        // top.
        assertTrue(waitFor(() -> Backend.shows(Backend.popup(activity), "是否要取消发布？")));
        assertTrue(activity.getTopFragment() instanceof DynamicFragment);
    }

    /** Taps the circle page's publish button; returns the 发动态 page it opens. */
    private static View publish(EmptyActivity activity) throws InterruptedException {
        // ab_event_service is the circle page's publish button; the wait covers the page being
        // pushed.
        Backend.tap(activity.findViewById(R.id.ab_event_service));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof DynamicFragment));
        return ((Fragment) activity.getTopFragment()).requireView();
    }
}
