/*
 * Drives the third feed page against a scripted backend. The page-content answer holds one video
 * section with a single video, v9, which must show in the row at position 1. Tapping that row's
 * comment area must push the video details screen, and that screen must ask the detail endpoint
 * for v9. The backend is started before the fragment opens and stopped after the test.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment.VideoDetailsFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The third feed page of the home page: a video row's comment area opens that video's details at its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class FindThreeNewRecommendFragmentTest {
    /**
     * One scripted server per test instance, and JUnit builds a new instance for each test, so
     * answers and recorded requests are not shared between tests.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        // Runs after each test even when an assertion failed, so the server is stopped every time.
        backend.stop();
    }

    @Test
    public void aVideoRowsCommentAreaOpensThatVideosDetails() throws Exception {
        // The single section has showTitle true and one video, and the test expects the video at
        // row 1. That is why the wait below asks for at least two rows rather than one.
        backend.answer("/spcolumn/app/home/getPageContent", "{\"status\":0,\"content\":{\"pageSet\":[{\"scenesId\":2,\"stylize\":1,\"title\":\"视频\","
                        + "\"showTitle\":true,\"showMore\":false,\"listId\":null,\"data\":[{\"smallVideoId\":\"v9\",\"title\":\"黄金早评\",\"spcolumnName\":\"Col A\",\"commentNum\":3}]}]}}")
                .answer("/spcolumn/app/small/video/getSmallVideoDetail", Backend.ok("{\"smallVideoId\":\"v9\",\"title\":\"黄金早评\",\"commentNum\":3,\"commentState\":0}"));
        backend.start(0);
        EmptyActivity activity = Backend.open(FindThreeNewRecommendFragment.newInstance());
        RecyclerView feed = activity.findViewById(R.id.rv_recommend_list);
        // Rows appear only after the page-content answer has been handled, so the count is polled
        // until it is reached instead of being read once.
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(feed, 1), "黄金早评"));

        Backend.tap(Backend.row(feed, 1).findViewById(R.id.layout_video_comment));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof VideoDetailsFragment));
        // Checks that the details screen asked for the tapped video and did not merely open: the
        // smallVideoId query parameter must equal the v9 from the feed answer.
        assertEquals("v9", backend.sent("/spcolumn/app/small/video/getSmallVideoDetail").getRequestUrl().queryParameter("smallVideoId"));
    }
}
