/*
 * Checks the column home page opened from the mine tab of MyColumnFragment. It covers the header
 * and text colours, the article and live lesson requests, and the popups that live lessons open.
 * Both tests follow the same order: store column c1, open MyColumnFragment, switch to the mine tab
 * and tap the home entry. They then wait for MySpColumnHomePageFragment to be on top and switch to
 * the 直播 tab. The second test makes sure a password is checked against the lesson whose popup is
 * open now, not an earlier closed one. rowOf climbs from a text view to its list row so the row
 * itself can be tapped.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.settle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.MyColumnFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.CodedLockPopup;
import com.lorlavio.modularapp.live.popup.LiveCourseTabPopup;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.ISupportFragment;

/** My column's home page, opened from the mine tab: its header, its articles and its live lessons, the live one's timetable. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MySpColumnHomePageFragmentTest {
    /**
     * Backend is stopped after each test in stop().
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void myHomePageShowsMyColumnAndAsksForItsArticlesAndLiveLessonsWhoseLiveOneOpensItsTimetable() throws Exception {
        // The one live lesson has status 2 and type 2 and points at timetable t1.
        backend.answer("/live/app/live/history/view", Backend.ok("[{\"liveId\":\"L1\",\"csTabId\":\"t1\",\"title\":\"早盘\",\"status\":2,\"type\":2}]"))
                .start(0);
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"spcolumnName\":\"Gold col\",\"status\":1}", ColumnBean.class));
        // The cast picks the ISupportFragment overload of Backend.open.
        EmptyActivity activity = Backend.open((ISupportFragment) MyColumnFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.bottomNavigationView).findViewById(R.id.mine));
        ShadowLooper.idleMainLooper();
        TestUi.unthrottle();
        Backend.tap(activity.findViewById(R.id.mine_home));
        // The home page is pushed on top, so its view is read from the activity's top fragment.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MySpColumnHomePageFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        // On failure, the assertion message lists every text on the page.
        assertTrue(Backend.texts(page), shows(page.findViewById(R.id.home_header_layout), "Gold col"));
        // The bar's name and 更多 read white on its red.
        assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.SpColumnUserNameTv_a)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) Backend.shown(page, "更多")).getCurrentTextColor());
        // The article list is requested for the stored column c1.
        assertEquals("c1", backend.sent("/spcolumn/app/article/getAll").getRequestUrl().queryParameter("spcolumnId"));

        // The parent of the 直播 text is tapped, as the clickable tab.
        Backend.tap(((View) Backend.shown(page, "直播").getParent()));
        // The live history request names the column through its spId parameter.
        assertEquals("c1", backend.sent("/live/app/live/history/view").getRequestUrl().queryParameter("spId"));
        // The view pager is settled so the live page's list is laid out before it is searched.
        settle(page.findViewById(R.id.mViewPager));
        assertTrue(waitFor(() -> Backend.shown(page, "课程表") != null));
        Backend.tap(Backend.shown(page, "课程表"));
        assertTrue(Backend.popup(activity) instanceof LiveCourseTabPopup);
        // The timetable is requested with the csTabId taken from the lesson in the history answer.
        assertEquals("t1", backend.sent("/live/app/living/cstab").getRequestUrl().queryParameter("csTabId"));
    }

    @Test
    public void thePasswordOfALockedLessonIsCheckedForThatLessonsRoomAfterAnotherLessonsPopupWasClosed() throws Exception {
        // Both lessons are locked with isPwd 1, and they differ only in id, timetable and title.
        backend.answer("/live/app/live/history/view", Backend.ok("[{\"liveId\":\"L1\",\"csTabId\":\"t1\",\"title\":\"早盘\",\"status\":1,\"type\":1,\"isPwd\":1},"
                + "{\"liveId\":\"L2\",\"csTabId\":\"t2\",\"title\":\"午盘\",\"status\":1,\"type\":1,\"isPwd\":1}]"))
                .start(0);
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"spcolumnName\":\"Gold col\",\"status\":1}", ColumnBean.class));
        EmptyActivity activity = Backend.open((ISupportFragment) MyColumnFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.bottomNavigationView).findViewById(R.id.mine));
        ShadowLooper.idleMainLooper();
        TestUi.unthrottle();
        Backend.tap(activity.findViewById(R.id.mine_home));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MySpColumnHomePageFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        Backend.tap(((View) Backend.shown(page, "直播").getParent()));
        settle(page.findViewById(R.id.mViewPager));
        assertTrue(waitFor(() -> Backend.shown(page, "午盘") != null));
        // The whole row is tapped rather than the title, because the row holds the click.
        Backend.tap(rowOf(Backend.shown(page, "早盘")));
        View popup = Backend.popup(activity);
        assertTrue(popup instanceof CodedLockPopup);
        // Cancelling closes the first lesson's password popup without sending a check.
        Backend.tap(popup.findViewById(R.id.cancel));
        TestUi.pass(500);
        TestUi.unthrottle();

        // A fresh popup is opened from the second lesson's row.
        Backend.tap(rowOf(Backend.shown(page, "午盘")));
        View second = Backend.popup(activity);
        ((EditText) second.findViewById(R.id.rewardEt)).setText("1234");
        Backend.tap(second.findViewById(R.id.sureTv));
        // The check must name L2, the lesson whose popup was used, and not L1.
        assertEquals("L2", backend.sent("/live/app/liveRoom/checkLivePwd").getRequestUrl().queryParameter("liveId"));
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
