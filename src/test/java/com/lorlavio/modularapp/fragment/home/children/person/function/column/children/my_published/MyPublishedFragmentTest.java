/*
 * Drives MyPublishedFragment against a scripted Backend. Each test registers canned answers by
 * path and starts the backend, then saves a column bean for column c1 owned by u1. It opens the
 * fragment in an EmptyActivity and taps from the counts page into one list. Assertions read both
 * the screen and the requests Backend recorded, so they check what the app asked for (column id,
 * state, item id) as well as what it shows. The @After method stops the backend after every test,
 * so answers never carry over between tests.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import okhttp3.HttpUrl;

/** My published items: the counts, then the published articles with their market and type, a published article or course opened from its row, a published short video deleted, and the short-video tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyPublishedFragmentTest {
    /**
     * One backend per test instance; JUnit makes a fresh instance for each test method, and stop()
     * below shuts it down.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        // Runs after each test, even one whose assertion failed, so each test's backend is
        // stopped.
        backend.stop();
    }

    @Test
    public void thePublishedArticlesShowTheirMarketAndTypeAndOpenFromTheirRow() throws Exception {
        // Only the article count is non-zero (course 0, article 2, smallVideo 0), so the "2"
        // awaited below can only come from the article count.
        backend.answer("/spcolumn/app/spcolumn/getCount", ok("{\"course\":\"0\",\"article\":\"2\",\"smallVideo\":\"0\"}"))
                .answer("/spcolumn/app/article/getAll", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"articleId\":\"a1\",\"articleTitle\":\"Gold view\",\"marketName\":\"沪市\",\"typeName\":\"技术分析\",\"updateDate\":\"2026-12-01 10:00:00\"},"
                        + "{\"articleId\":\"a2\",\"articleTitle\":\"Oil view\",\"marketName\":\"港股\",\"typeName\":\"宏观\",\"updateDate\":\"2026-12-01 10:00:00\"}]}")
                .start(0);
        // The saved column c1 is what the article list request must carry as spcolumnId further
        // down.
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"status\":1}", ColumnBean.class));
        EmptyActivity activity = Backend.open(MyPublishedFragment.newInstance());
        // The activity's top fragment is read again after each tap, because the taps below push or
        // pop pages.
        View counts = ((Fragment) activity.getTopFragment()).getView();
        // waitFor polls until the counts arrive from getCount; a wait that runs out returns false
        // and the assertTrue fails.
        assertTrue(waitFor(() -> shows(counts, "2")));

        Backend.tap(counts.findViewById(R.id.my_article_published));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyArticlePublishedFragment));
        // The list request must name the saved column and state 2; the short-video tabs further on
        // pair state 2 with 已发布.
        HttpUrl asked = backend.sent("/spcolumn/app/article/getAll").getRequestUrl();
        assertEquals("c1", asked.queryParameter("spcolumnId"));
        assertEquals("2", asked.queryParameter("state"));
        RecyclerView list = ((Fragment) activity.getTopFragment()).getView().findViewById(R.id.mRecyclerView);
        // At least two items must be bound before a row is read by position.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // Index 1 is the second article, a2 ("Oil view"), since this list starts at index 0 with
        // a1.
        View row = Backend.row(list, 1);
        // Market and type are joined with " · ", so 港股 and 宏观 read "港股 · 宏观"; Backend.texts is the
        // failure message, listing what the row does show.
        assertTrue(Backend.texts(row), shows(row, "Oil view") && shows(row, "港股 · 宏观"));
        // Tapping bottom_wrapper starts ArticleDetailActivity instead of pushing a fragment, so
        // the started intent is read from the activity's shadow and must carry a2.
        Backend.tap(row.findViewById(R.id.bottom_wrapper));
        assertEquals("a2", shadowOf(activity).getNextStartedActivity().getStringExtra(ArticleDetailActivity.DATA_ArticleId));

        // The same MyArticlePublishedFragment view: operate_btn, then a tap on the first row's
        // surfaceView, must leave 删除(1) in the header, one row picked, with no request to wait
        // for.
        View header = ((Fragment) activity.getTopFragment()).getView();
        Backend.tap(header.findViewById(R.id.operate_btn));
        Backend.tap(Backend.row(list, 0).findViewById(R.id.surfaceView));
        assertTrue(shows(header, "删除(1)"));
        // left_black goes back, and the counts page must be on top again.
        Backend.tap(header.findViewById(R.id.left_black));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyPublishedFragment));
    }

    @Test
    public void aPublishedCourseOpensFromItsRow() throws Exception {
        // Only the course count is 2 this time; course k2 is owned by u1 with one chapter holding
        // one video, and purchase/give/list answers an empty list.
        backend.answer("/spcolumn/app/spcolumn/getCount", ok("{\"course\":\"2\",\"article\":\"0\",\"smallVideo\":\"0\"}"))
                .answer("/spcolumn/app/course/getAll", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"courseId\":\"k1\",\"courseName\":\"Chart course\"},{\"courseId\":\"k2\",\"courseName\":\"Oil course\"}]}")
                .answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"k2\",\"courseName\":\"Oil course\",\"userId\":\"u1\",\"isCharge\":1,\"price\":990,\"courseIntroduction\":\"<p>K</p>\",\"chapterRsps\":[{\"chapterId\":\"h1\",\"videoRsps\":[{\"videoId\":\"v1\"}]}]}"))
                .answer("/live/app/purchase/give/list", ok("[]"))
                .start(0);
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"status\":1}", ColumnBean.class));
        EmptyActivity activity = Backend.open(MyPublishedFragment.newInstance());
        View counts = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(counts, "2")));
        Backend.tap(counts.findViewById(R.id.my_course_published));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyCoursePublishedFragment));
        RecyclerView list = ((Fragment) activity.getTopFragment()).getView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // Row 1 is k2, so its tap must fetch the detail with courseId k2 before
        // CourseDetailsFragment shows "Oil course".
        Backend.tap(Backend.row(list, 1).findViewById(R.id.bottom_wrapper));
        assertEquals("k2", backend.sent("/spcolumn/app/course/get?").getRequestUrl().queryParameter("courseId"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CourseDetailsFragment
                && shows(((Fragment) activity.getTopFragment()).getView(), "Oil course")));
    }

    @Test
    public void aPublishedShortVideoIsDeletedFromThePopupItsLongPressOpensAndTheTabsSwitchTheList() throws Exception {
        // Two videos: s1 carries a describ ("Too dark") and s2 none; the delete path answers
        // status 0.
        backend.answer("/spcolumn/app/spcolumn/getCount", ok("{\"course\":\"0\",\"article\":\"0\",\"smallVideo\":\"2\"}"))
                .answer("/spcolumn/app/small/video/getMyIssueList", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"smallVideoId\":\"s1\",\"title\":\"Gold clip\",\"describ\":\"Too dark\"},{\"smallVideoId\":\"s2\",\"title\":\"Oil clip\"}]}")
                .answer("/spcolumn/app/small/video/smallVideoDelete", "{\"status\":0,\"msg\":\"ok\"}")
                .start(0);
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"status\":1}", ColumnBean.class));
        EmptyActivity activity = Backend.open(MyPublishedFragment.newInstance());
        // shortVideo is tapped without waiting for the counts, since this test waits on the video
        // list instead.
        Backend.tap(activity.findViewById(R.id.shortVideo));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyShortVideoFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // Read as a BaseQuickAdapter so data size and header count are available; a data item's
        // row position is its index plus getHeaderLayoutCount().
        BaseQuickAdapter<?, ?> videos = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(waitFor(() -> videos.getData().size() == 2));
        // Header count + 1 is the second video, s2 "Oil clip"; it has no describ, so its reason
        // view must be hidden.
        View video = Backend.row(list, videos.getHeaderLayoutCount() + 1).findViewById(R.id.layout);
        assertTrue(shows(video, "Oil clip") && !video.findViewById(R.id.reason).isShown());
        TestUi.press(video, 1000); // a finger held on the row past the long-press time, then lifted
        // The long press opens a PopupWindow, taken as the latest one from the application's
        // shadow; its popupLayout text must be 删除.
        TextView delete = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupLayout);
        assertEquals("删除", delete.getText().toString());
        Backend.tap(delete);
        // The delete must name s2, and the adapter must drop from two items to one while the page
        // stays on MyShortVideoFragment.
        assertEquals("s2", backend.sent("/spcolumn/app/small/video/smallVideoDelete").getRequestUrl().queryParameter("smallVideoId"));
        assertTrue(waitFor(() -> videos.getData().size() == 1));
        assertTrue(activity.getTopFragment() instanceof MyShortVideoFragment);

        // The tabs read their words; 审核中 and 未通过 each ask for their state, and a row that did not pass gives its reason.
        TabLayout tabs = page.findViewById(R.id.mSubTabLayout);
        // words[i] and states[i] pair up by tab: 已发布 with 2, 审核中 with 1, 未通过 with 5.
        String[] words = {"已发布", "审核中", "未通过"}, states = {"2", "1", "5"};
        for (int i = 0; i < 3; i++) assertTrue(words[i], Backend.whole(Backend.shown(tabs.getTabAt(i).view, words[i])));
        // Starts at 1, so only 审核中 (state 1) and 未通过 (state 5) are tapped and checked; 已发布 is not
        // tapped.
        for (int i = 1; i < 3; i++) {
            Backend.tap(tabs.getTabAt(i).view);
            assertEquals(states[i], backend.sent("/spcolumn/app/small/video/getMyIssueList").getRequestUrl().queryParameter("state"));
        }
        // The backend answers every state with the same two videos, so after 未通过 the first row is
        // s1 again and must show its describ after "理由：".
        assertTrue(waitFor(() -> shows(Backend.row(list, videos.getHeaderLayoutCount()), "理由：Too dark")));
    }
}
