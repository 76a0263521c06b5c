/*
 * Robolectric tests of downloading a course from its detail page against a scripted backend, on a
 * 360 by 760 dp screen. Each test opens PublishedCourseDetailFragment, waits for the course name,
 * taps imageView3 to reach CourseDownloadFragment, and uses select_all there. The first test sets
 * up OkDownload's provider, storage stats and permissions by hand, so the real download runs
 * through to the downloads page and its player. The second checks that select_all counts videos in
 * every chapter. The backend is stopped after each test.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.DownloadCourseFragmentV2;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.video.PreviewVideoPlayer;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Downloading a course from its detail page on mobile data: the picked videos are queued once 继续 is confirmed, a prompt says so and its 确定 leaves the download page; in edit mode the downloads page then marks the course picked there; out of it, the finished video plays full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CourseDownloadFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void thePickedVideosAreQueuedAndThePromptsConfirmLeavesTheDownloadPage() throws Exception {
        // One chapter holding one video, v1/m1. Its download URL points back at this backend's
        // /files/ path, which serves a ten-character body as the file.
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u1\",\"spcolumnId\":\"c1\",\"isCharge\":0,"
                        + "\"chapterRsps\":[{\"chapterId\":\"ch1\",\"chapterCourseId\":\"k1\",\"chapterName\":\"One\",\"chapterNumber\":1,\"isCharge\":true,\"videoRsps\":["
                        + "{\"videoId\":\"v1\",\"mediaId\":\"m1\",\"videoName\":\"Intro\",\"videoTitleName\":\"Intro\",\"chapterId\":\"ch1\"}]}]}"))
                .answer("/media/app/downloadvideo/m1", request -> ok("{\"url\":\"" + backend.server.url("/files/intro.mp4") + "\"}"))
                .answer("/files/", "0123456789")
                .start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Gives the root path 1000 total, free and available blocks, so any StatFs query made
        // during the download finds room.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Sets up OkDownload's provider under the package-prefixed authority it registers with;
        // the library gets its context from this provider.
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        // Grants both storage permissions up front, so the download to storage is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c1"));
        View detail = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(detail, "Chart course")));

        Backend.tap(detail.findViewById(R.id.imageView3));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CourseDownloadFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> ((RecyclerView) page.findViewById(R.id.mRecyclerView)).getAdapter() != null));
        Backend.tap(page.findViewById(R.id.select_all));
        // With the one video picked, the download button counts 1.
        assertTrue(shows(page, "下载(1)"));
        // trash_size starts the download, which first asks for confirmation in a popup.
        Backend.tap(page.findViewById(R.id.trash_size));
        Backend.tap(Backend.shown(Backend.popup(activity), "继续"));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shows(prompt.getWindow().getDecorView(), "课程下载任务"));
        Backend.tap(prompt.findViewById(R.id.positive_btn));
        // The confirmed prompt returns to the detail page, and the request it sent must carry the
        // picked video's id, v1, as videoId.
        assertTrue(waitFor(() -> !prompt.isShowing() && activity.getTopFragment() instanceof PublishedCourseDetailFragment));
        assertEquals("v1", backend.sent("/media/app/downloadvideo/m1").getRequestUrl().queryParameter("videoId"));

        // The downloads page in edit mode: the course's words end inside its row, and its mark looks otherwise once it is picked.
        EmptyActivity downloads = Backend.open(DownloadCourseFragmentV2.newInstance());
        RecyclerView rows = downloads.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // The toolbar's right title switches the downloads page into edit mode; the same tap later
        // switches it out again.
        Backend.tap(((CommonToolBar) downloads.findViewById(R.id.mToolBar)).getRightTitleTv());
        View name = Backend.row(rows, 0).findViewById(R.id.course_name);
        assertTrue(Backend.whole(name));
        // The mark's look is captured through getCurrent, so for a state-list drawable the
        // compared state is the one actually drawn, not the list's.
        Drawable.ConstantState unpicked = ((ImageView) Backend.row(rows, 0).findViewById(R.id.menu_layout)).getDrawable().getCurrent().getConstantState();
        Backend.tapRow(rows, 0);
        ImageView mark = Backend.row(rows, 0).findViewById(R.id.menu_layout);
        assertTrue(mark.isShown() && mark.isSelected());
        // A different ConstantState shows that the picked mark draws another image, not only that
        // its selected flag is set.
        assertNotEquals(unpicked, mark.getDrawable().getCurrent().getConstantState());

        // Out of edit mode the course opens to its finished video, which plays full screen with its start and 设置.
        Backend.tap(((CommonToolBar) downloads.findViewById(R.id.mToolBar)).getRightTitleTv());
        // show_list expands the course's downloaded videos, and the row that reads 下载成功 appears
        // once the file has finished.
        Backend.tap(Backend.row(rows, 0).findViewById(R.id.show_list));
        assertTrue(waitFor(() -> Backend.texts(Backend.row(rows, 0)).contains("下载成功")));
        Backend.tapRow(rows, 2);
        assertTrue(waitFor(() -> Backend.popup(downloads) instanceof PreviewVideoPlayer));
        PreviewVideoPlayer player = (PreviewVideoPlayer) Backend.popup(downloads);
        player.onPrepared(); // the video is ready: a playing video's controls show
        Backend.tap(player.findViewById(R.id.start));
        // onPrepared put the player in its playing state, so tapping start pauses it.
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertTrue(Backend.shows(player, "设置"));
        Backend.tap(player.findViewById(R.id.jz_preview_video_set));
        assertTrue(Backend.shows(player.findViewById(R.id.preview_video_set_layout), "关闭"));
    }

    @Test
    public void theOwnersSelectAllPicksTheVideosOfEveryChapter() throws Exception {
        // Two chapters with one video each, one charged and one free; select_all must pick the
        // video in both.
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k2\",\"courseName\":\"Chart course\",\"userId\":\"u1\",\"spcolumnId\":\"c1\",\"isCharge\":0,\"chapterRsps\":["
                        + "{\"chapterId\":\"ch1\",\"chapterName\":\"One\",\"chapterNumber\":1,\"isCharge\":true,\"videoRsps\":[{\"videoId\":\"v3\",\"mediaId\":\"m3\",\"videoName\":\"Intro\",\"chapterId\":\"ch1\"}]},"
                        + "{\"chapterId\":\"ch2\",\"chapterName\":\"Two\",\"chapterNumber\":2,\"isCharge\":false,\"videoRsps\":[{\"videoId\":\"v4\",\"mediaId\":\"m4\",\"videoName\":\"Second\",\"chapterId\":\"ch2\"}]}]}"))
                .start(0);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k2", "", "c1"));
        View detail = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(detail, "Chart course")));
        Backend.tap(detail.findViewById(R.id.imageView3));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CourseDownloadFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> ((RecyclerView) page.findViewById(R.id.mRecyclerView)).getAdapter() != null));
        Backend.tap(page.findViewById(R.id.select_all));
        // On failure, the page's text is reported, which shows the count the button actually has.
        assertTrue(Backend.texts(page), shows(page, "下载(2)"));
        // select_all itself shows as selected once every video is picked.
        assertTrue(page.findViewById(R.id.select_all).isSelected());
    }
}
