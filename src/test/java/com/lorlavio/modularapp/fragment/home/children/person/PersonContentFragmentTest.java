/*
 * The tests open the person page on a started backend and reach each screen by tapping an entry
 * through tap(), which waits for the expected fragment to come on top and returns its view. One
 * test walks a table of entries, popping each screen and waiting for the same page instance to
 * return before the next tap. The list tests answer each list's request, check the query
 * parameters sent and the rows shown, then check editing, opening rows, removing a row or
 * filtering by market. pickARow and markColour share the edit-mode checks used by the collection
 * and seen lists.
 */
package com.lorlavio.modularapp.fragment.home.children.person;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.stock_picker.StockpickerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.NewCHBIncomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.StockScoreFragment;
import com.lorlavio.modularapp.fragment.home.children.person.collection.CollectionTabFragment;
import com.lorlavio.modularapp.fragment.home.children.person.course_menu.CourseMenuFragment;
import com.lorlavio.modularapp.fragment.home.children.person.focus.FocusColumnListFragmentV2;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.QuestionsAndAnswersPanelFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.PromotionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.seen.SeenFragment;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.UserQCodeFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.mockwebserver.RecordedRequest;

/** The person page: each entry opens its screen; the lists of what the user kept: collection, seen history, course list, followed columns. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PersonContentFragmentTest {
    private final Backend backend = new Backend();
    private EmptyActivity activity;

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** Opens the person page as the home page creates it. */
    private ISupportFragment open() throws Exception {
        backend.start(0);
        activity = Backend.open((ISupportFragment) PersonContentFragment.newInstance());
        // The top fragment is returned so that the entries test can compare against this same
        // instance after each pop.
        return activity.getTopFragment();
    }

    /** Taps this entry of the person page, shown on top, and waits for the screen it opens; returns that screen's view. */
    private View tap(int entry, Class<?> opens) throws Exception {
        // The entry is looked up in the top fragment's view, so the person page must be on top
        // when tap() is called.
        View view = ((Fragment) activity.getTopFragment()).getView().findViewById(entry);
        // Checks the entry is visible before tapping, so a hidden entry fails here rather than at
        // the wait below.
        assertEquals(View.VISIBLE, view.getVisibility());
        TestUi.unthrottle();
        Backend.tap(view);
        // The class's simple name is the failure message, so a timed-out wait names the screen
        // that was expected.
        assertTrue(opens.getSimpleName(), waitFor(() -> opens.isInstance(activity.getTopFragment())));
        return ((Fragment) activity.getTopFragment()).getView();
    }

    /** Edits the list through this toolbar control and leaves editing again, where it reads 编辑 again: a tapped row's select mark shows apart from an untouched row's, and 删除(1) counts it. */
    private static void pickARow(View page, RecyclerView list, View edit) {
        // The first tap enters edit mode and the row tap selects row 0, so the delete button
        // counts one. Row 1 stays unselected, so its mark colour must differ; the second tap on
        // the same control leaves edit mode.
        Backend.tap(edit);
        Backend.tapRow(list, 0);
        assertTrue(Backend.texts(page), shows(page, "删除(1)"));
        assertNotEquals(markColour(Backend.row(list, 1)), markColour(Backend.row(list, 0)));
        Backend.tap(edit);
        assertTrue(shows(page, "编辑"));
    }

    private static int markColour(View row) {
        // The mark is an ImageView, and its drawable's current state, as resolved by getCurrent,
        // must be a GradientDrawable or the cast fails. The assert gives a clearer message when
        // there is no image at all.
        ImageView mark = row.findViewById(R.id.menu_layout);
        assertNotNull("the select mark has no image", mark.getDrawable());
        return ((GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void eachEntryOfThePersonPageOpensItsScreen() throws Exception {
        ISupportFragment page = open();
        // Each pair is an entry's view id and the fragment class expected on top after tapping it.
        Object[][] entries = {
                {R.id.open_my_member_ship_status, MembershipFragment.class},
                {R.id.caiHuMoney_layout, CourseMenuFragment.class},
                {R.id.ic_home, UserQCodeFragment.class},
                {R.id.questions_and_answers, QuestionsAndAnswersPanelFragment.class},
                {R.id.Make_money, PromotionFragment.class},
                {R.id.tv_person_earnings, NewCHBIncomeFragment.class},
                {R.id.stockscore_layout, StockScoreFragment.class},
                {R.id.goldenMoney_layout, GoldenStoneMoneyFragment.class},
                {R.id.Invite_Code, UserInviteCodeFragment.class},
                {R.id.ic_stock, StockpickerFragment.class},
        };
        for (Object[] entry : entries) {
            tap((Integer) entry[0], (Class<?>) entry[1]);
            ((SupportFragment) activity.getTopFragment()).pop();
            // Waiting for the same page instance to return keeps the next tap() looking up its
            // entry in the person page.
            assertTrue(waitFor(() -> activity.getTopFragment() == page));
        }
    }

    @Test
    public void collectedArticlesAreListedAndOpenUnlessTakenDown() throws Exception {
        // The first article has state 2 and opens; the second has state 3 and is refused with a
        // toast.
        backend.answer("/spcolumn/app/spcolumn/myCollectList", "{\"status\":0,\"total\":2,\"content\":["
                + "{\"id\":\"a1\",\"title\":\"Gold view\",\"spcolumnName\":\"Col A\",\"createTime\":\"2026-12-01 10:00:00\",\"state\":2},"
                + "{\"id\":\"a2\",\"title\":\"Oil view\",\"spcolumnName\":\"Col B\",\"createTime\":\"2026-12-01 10:00:00\",\"state\":3}]}");
        open();
        View page = tap(R.id.collection, CollectionTabFragment.class);
        RecordedRequest request = backend.sent("/spcolumn/app/spcolumn/myCollectList");
        assertEquals("u1", request.getRequestUrl().queryParameter("userId"));
        assertEquals("1", request.getRequestUrl().queryParameter("type"));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(list, 0), "Gold view") && shows(Backend.row(list, 1), "Oil view") && shows(Backend.row(list, 1), "Col B"));
        pickARow(page, list, Backend.shown(page, "编辑"));
        Backend.tapRow(list, 1);
        assertEquals("该文章已下架", ShadowToast.getTextOfLatestToast());
        // The refused row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Backend.tapRow(list, 0);
        // getNextStartedActivity takes the intent that the tap on row 0 started.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra(ArticleDetailActivity.DATA_ArticleId));
    }

    @Test
    public void seenItemsAreListedAndASeenArticleOrCourseOpens() throws Exception {
        // type 1 marks the first seen item as an article and type 2 marks the second as a course;
        // the course answer includes one chapter with one video.
        backend.answer("/spcolumn/app/seen/mySeen", ok("[{\"id\":\"a1\",\"title\":\"Gold view\",\"author\":\"Col A\",\"type\":1,\"seen_time\":\"2026-12-01 10:00:00\"},"
                + "{\"id\":\"c1\",\"title\":\"Chart course\",\"author\":\"Col B\",\"type\":2,\"seen_time\":\"2026-12-01 10:00:00\"}]"))
                .answer("/spcolumn/app/course/get?", ok("{\"courseId\":\"c1\",\"courseName\":\"Chart course\",\"userId\":\"u2\",\"isCharge\":1,\"isBuy\":0,\"price\":990,\"courseIntroduction\":\"<p>K</p>\",\"chapterRsps\":[{\"chapterId\":\"h1\",\"videoRsps\":[{\"videoId\":\"v1\"}]}]}"))
                .answer("/live/app/purchase/give/list", ok("[]"));
        open();
        View page = tap(R.id.haveWatch, SeenFragment.class);
        assertEquals("u1", backend.sent("/spcolumn/app/seen/mySeen").getRequestUrl().queryParameter("userId"));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(list, 0), "Gold view") && shows(Backend.row(list, 1), "Chart course"));
        pickARow(page, list, Backend.shown(page, "编辑"));
        Backend.tapRow(list, 0);
        assertEquals("a1", shadowOf(activity).getNextStartedActivity().getStringExtra(ArticleDetailActivity.DATA_ArticleId));
        Backend.tapRow(list, 1);
        // A course row fetches the course by its id and pushes CourseDetailsFragment, which shows
        // the course name.
        assertEquals("c1", backend.sent("/spcolumn/app/course/get").getRequestUrl().queryParameter("courseId"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CourseDetailsFragment
                && shows(((Fragment) activity.getTopFragment()).getView(), "Chart course")));
        // One more second on the main looper, and the details screen must still be on top once
        // delayed work has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.getTopFragment() instanceof CourseDetailsFragment);
    }

    @Test
    public void aCourseOnTheCourseListIsRemovedThroughItsRowMenu() throws Exception {
        // Page 1 holds two courses and every other page is empty, so the list stops at those two.
        backend.answer("/spcolumn/app/course/myFollow", request -> ok("1".equals(request.getRequestUrl().queryParameter("pageIndex"))
                        ? "[{\"courseId\":\"k1\",\"courseName\":\"Chart course\"},{\"courseId\":\"k2\",\"courseName\":\"Gold course\"}]" : "[]"))
                .answer("/spcolumn/app/course/cancelCourseFollow", ok("\"ok\""));
        open();
        View page = tap(R.id.caiHuMoney_layout, CourseMenuFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(list, "Chart course") && shows(list, "Gold course")));
        Backend.tap(Backend.row(list, 0).findViewById(R.id.lesson_item_menu));
        // The row menu opens a popup window, and its remove option is found inside the latest
        // popup's content view.
        Backend.tap(Backend.shown(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), "取消关注课程"));
        assertEquals("k1", backend.sent("/spcolumn/app/course/cancelCourseFollow").getRequestUrl().queryParameter("courseId"));
        // Only the removed course leaves the list; the other stays.
        assertTrue(waitFor(() -> !shows(list, "Chart course") && shows(list, "Gold course")));
    }

    @Test
    public void followedColumnsAreListedAndAMarketPickedNarrowsThem() throws Exception {
        // Only the first column has professionalStatus 1, and the badge check below rests on that.
        backend.answer("/spcolumn/app/spcolumn/list", ok("[{\"spcolumnId\":\"s1\",\"spcolumnName\":\"Col A\",\"followCount\":12,\"professionalStatus\":1},{\"spcolumnId\":\"s2\",\"spcolumnName\":\"Col B\"}]"))
                .answer("/spcolumn/app/dict/getConstants/market", ok("[{\"code\":\"sh\",\"name\":\"沪市\"},{\"code\":\"hk\",\"name\":\"港股\"}]"));
        open();
        View page = tap(R.id.myFollowLayout, FocusColumnListFragmentV2.class);
        RecordedRequest first = backend.sent("/spcolumn/app/spcolumn/list");
        assertEquals("u1", first.getRequestUrl().queryParameter("userId"));
        // The first load sends no market filter.
        assertNull(first.getRequestUrl().queryParameter("market"));
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(list, 0), "Col A") && shows(Backend.row(list, 1), "Col B"));
        // Col A is verified: its badge shows, with a size and a placeholder image.
        View badge = Backend.row(list, 0).findViewById(R.id.id_authentication);
        assertTrue(badge.isShown() && badge.getWidth() > 0 && badge.getBackground() != null);

        Backend.tap(Backend.shown(page, "全部关注"));
        RecyclerView markets = page.findViewById(R.id.market_recycler_view);
        // Two markets come back but three rows are expected, so position 2 is the second market,
        // hk.
        assertTrue(waitFor(() -> markets.getAdapter().getItemCount() == 3));
        Backend.tapRow(markets, 2);
        // Picking a market reloads the list with that code as market, and the page then shows its
        // name, 港股.
        assertEquals("hk", backend.sent("/spcolumn/app/spcolumn/list").getRequestUrl().queryParameter("market"));
        assertTrue(shows(page, "港股"));
    }
}
