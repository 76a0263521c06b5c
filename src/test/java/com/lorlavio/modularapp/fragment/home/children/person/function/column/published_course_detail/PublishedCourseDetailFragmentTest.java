package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.HttpUrl;

/** A published course's detail on a phone-sized screen, opened as the course feed opens it: a video tapped in its chapters plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PublishedCourseDetailFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aVideoTappedInTheChaptersIsSetUpWithItsPlayAddress() throws Exception {
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"spcolumnName\":\"Chart column\",\"userId\":\"u9\",\"spcolumnId\":\"c9\",\"isCharge\":0,"
                        + "\"chapterRsps\":[{\"chapterId\":\"ch1\",\"chapterName\":\"One\",\"chapterNumber\":1,\"isCharge\":true,\"videoRsps\":["
                        + "{\"videoId\":\"v1\",\"mediaId\":\"m1\",\"videoName\":\"Intro\",\"videoTitleName\":\"Intro\",\"chapterId\":\"ch1\"},{\"videoId\":\"v2\",\"mediaId\":\"m2\",\"videoName\":\"Second\",\"videoTitleName\":\"Second\",\"chapterId\":\"ch1\"}]}]}"))
                .answer("/media/app/videoplayurl/", ok("[{\"definition\":\"OD\",\"playURL\":\"http://media.example/v2.mp4\"}]"))
                .start(0);
        EmptyActivity activity = Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        // The column's name has room beside 关注, which ends inside the page.
        View follow = page.findViewById(R.id.concern);
        assertTrue(waitFor(() -> Backend.shown(page, "Chart column").getWidth() > 0 && follow.getRight() <= ((View) follow.getParent()).getWidth()));

        Backend.tap(((View) Backend.shown(page, "课程目录").getParent()));
        ExpandableListView chapters = page.findViewById(R.id.mChapterListView);
        assertTrue(waitFor(() -> Backend.shown(chapters, "Second") != null));
        View second = Backend.shown(chapters, "Second");
        chapters.performItemClick(second, chapters.getPositionForView(second), 0);
        HttpUrl asked = backend.sent("/media/app/videoplayurl/").getRequestUrl();
        assertEquals("m2", asked.queryParameter("mediaId"));
        assertEquals("ch1", asked.queryParameter("chapterId"));
        CourseVideoPlayer video = page.findViewById(R.id.mVideo);
        assertTrue(waitFor(() -> video.jzDataSource != null && "http://media.example/v2.mp4".equals(String.valueOf(video.jzDataSource.getCurrentUrl()))));
        assertTrue(shows(video, "Second"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void theOwnerSeesOneMoreAndFullscreenInsideThePage() throws Exception {
        backend.answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k1\",\"courseName\":\"Chart course\",\"userId\":\"u1\",\"spcolumnId\":\"c9\"}")).start(0);
        View page = ((Fragment) Backend.open(PublishedCourseDetailFragment.newInstance("k1", "", "c9")).getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "Chart course")));
        // The one 更多 is the player's, which the page gives the owner's menu: its word on one line beside it, both inside the page.
        TextView more = (TextView) Backend.shown(page, "更多");
        View button = page.findViewById(R.id.btn_more);
        assertEquals(1, Backend.texts(page).split("更多\\|", -1).length - 1);
        assertEquals(1, more.getLineCount());
        assertTrue(button.isShown() && button.getParent() == more.getParent() && Backend.whole(button) && Backend.whole(more));
        assertTrue(Backend.whole(page.findViewById(R.id.fullscreen)));
    }
}
