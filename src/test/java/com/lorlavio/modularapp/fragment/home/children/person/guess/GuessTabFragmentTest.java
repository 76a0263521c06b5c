/*
 * Drives the quiz page's two tabs through a stubbed backend. The tab helper signs in, saves
 * settings that allow quizzes for u1, opens the person page, follows its quiz entry and switches
 * to the named tab, returning that tab's page view. Each test stubs the endpoint it needs before
 * calling the helper. The ranking tests check the podium of the first three, the fourth row,
 * paging and an empty reply. The own-quizzes test checks the record, two rows and opening a quiz,
 * and the last test opens the store from the quiz page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.settle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.StoreGoodsTabFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import me.yokeyword.fragmentation.ISupportFragment;

/** The quiz page's tabs, opened from the person page: the experts ranking and the user's own quizzes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class GuessTabFragmentTest {
    private final Backend backend = new Backend();
    /**
     * Set by tab or by the store test; the own-quizzes test reads it again to see which page is on
     * top.
     */
    private EmptyActivity activity;

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** Opens the quiz page from the person page of a user whose settings allow quizzes, and taps one of its tabs; gives that tab's page. */
    private View tab(String title, Class<?> page) throws Exception {
        backend.start(0);
        SettingBean quizzesAllowed = new SettingBean();
        // The quiz permission is saved for u1 before the person page opens, so that page starts
        // with quizzes allowed.
        quizzesAllowed.setAllowQuiz(1);
        JssUserManager.saveUserSetting("u1", quizzesAllowed);
        activity = Backend.open((ISupportFragment) PersonContentFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.guess));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof GuessTabFragment));
        GuessTabFragment quizzes = (GuessTabFragment) activity.getTopFragment();
        // The tap goes to the title text's parent, the view holding the tab, not to the text
        // itself.
        Backend.tap(((View) Backend.shown(quizzes.getView(), title).getParent()));
        // Lets the pager finish moving to the tapped tab before its child fragments are searched.
        settle(quizzes.getView().findViewById(R.id.pager_guess));
        // Waits until a child fragment of the given class exists, then returns the view of the
        // first such one.
        assertTrue(waitFor(() -> quizzes.getChildFragmentManager().getFragments().stream().anyMatch(page::isInstance)));
        return quizzes.getChildFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get().getView();
    }

    @Test
    public void theExpertsRankingShowsTheTopThreeAboveTheRest() throws Exception {
        // Four ranked users: the first three fill the podium, and the fourth goes to the list
        // below.
        backend.answer("/stock/app/guess/rank", ok("[{\"nick\":\"Ann\",\"profit\":12000,\"ratio\":80.5},{\"nick\":\"Bob\",\"profit\":9000,\"ratio\":70.5},"
                + "{\"nick\":\"Cat\",\"profit\":500,\"ratio\":60.5},{\"nick\":\"Dan\",\"profit\":300,\"ratio\":50.5}]"));
        View page = tab("大神榜", GuessGodFragment.class);
        backend.sent("/stock/app/guess/rank");
        assertTrue(waitFor(() -> shows(page, "Cat")));
        // Profit 12000 reads ¥12,000 with a thousands separator, and ratio 80.5 reads 80.5%胜率.
        assertTrue(shows(page, "Ann") && shows(page, "¥12,000") && shows(page, "80.5%胜率") && shows(page, "Bob"));
        // Each of the top three stands in a column of their own: name, sum and rate together.
        assertEquals(Backend.shown(page, "Ann").getParent(), Backend.shown(page, "80.5%胜率").getParent());
        assertTrue(Backend.shown(page, "Ann").getParent() != Backend.shown(page, "Bob").getParent());
        RecyclerView list = page.findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // Dan, fourth in the reply, is expected at row 1 with his rank 4, ¥300 and 50.5%胜率.
        View fourth = Backend.row(list, 1);
        assertTrue(shows(fourth, "Dan") && shows(fourth, "4") && shows(fourth, "¥300") && shows(fourth, "50.5%胜率"));
    }

    @Test
    public void aFurtherPageOfTheExpertsRankingAsksForThatPage() throws Exception {
        backend.answer("/stock/app/guess/rank", ok("[{\"nick\":\"Ann\",\"profit\":12000,\"ratio\":80.5},{\"nick\":\"Bob\",\"profit\":9000,\"ratio\":70.5},"
                + "{\"nick\":\"Cat\",\"profit\":500,\"ratio\":60.5},{\"nick\":\"Dan\",\"profit\":300,\"ratio\":50.5}]"));
        View page = tab("大神榜", GuessGodFragment.class);
        // The first load asks for page 1. Calling onLoadMoreRequested after the rows show must
        // then ask for page 2, even though the stub answers every page with the same four users.
        assertEquals("1", backend.sent("/stock/app/guess/rank").getRequestUrl().queryParameter("pageIndex"));
        assertTrue(waitFor(() -> shows(page, "Dan")));
        ((GuessGodFragment) FragmentManager.findFragment(page)).onLoadMoreRequested();
        assertEquals("2", backend.sent("/stock/app/guess/rank").getRequestUrl().queryParameter("pageIndex"));
    }

    @Test
    public void anEmptyExpertsRankingStopsTheSpinner() throws Exception {
        // An empty array: the refresh spinner must still stop, with nothing to show.
        backend.answer("/stock/app/guess/rank", ok("[]"));
        View page = tab("大神榜", GuessGodFragment.class);
        backend.sent("/stock/app/guess/rank");
        SwipeRefreshLayout spinner = page.findViewById(R.id.swipe_recommend);
        assertTrue(waitFor(() -> !spinner.isRefreshing()));
    }

    @Test
    public void myQuizzesShowMyRecordAndOpenTheQuizTapped() throws Exception {
        backend.answer("/stock/app/guess/myInfo", ok("{\"involveNum\":12,\"profit\":1500,\"ratio\":66.5}"))
                .answer("/stock/app/guess/myList", ok("[{\"id\":\"q1\",\"stockName\":\"茅台\",\"stockCode\":\"600519\",\"guessType\":1,\"person\":8,\"price\":300,\"status\":1,\"joinType\":1},"
                        + "{\"id\":\"q2\",\"stockName\":\"平安银行\",\"stockCode\":\"000001\",\"guessType\":0,\"person\":3,\"price\":50,\"status\":2}]"));
        View page = tab("我的竞猜", GuessMyFragment.class);
        // The own list is asked for with the signed-in user's id.
        assertEquals("u1", backend.sent("/stock/app/guess/myList").getRequestUrl().queryParameter("userId"));
        assertTrue(waitFor(() -> shows(page, "66.5%")));
        // The record reads involveNum 12 as 12, profit 1500 as 1,500 and ratio 66.5 as 66.5%.
        assertTrue(shows(page, "12") && shows(page, "1,500"));
        RecyclerView list = page.findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        View first = Backend.row(list, 0);
        // q1 has status 1, joinType 1 and guessType 1, and its row is expected to read 待开奖, 发起 and
        // 收盘行情. q2, with status 2 and no joinType, reads 已结束 and 参与.
        assertTrue(Backend.texts(first), Backend.texts(first).contains("茅台(600519)") && Backend.texts(first).contains("收盘行情")
                && shows(first, "编号：q1") && shows(first, "待开奖") && shows(first, "发起") && shows(first, "300"));
        View second = Backend.row(list, 1);
        assertTrue(shows(second, "已结束") && shows(second, "参与"));

        Backend.tapRow(list, 0);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof QuizzesDetailsFragment));
        // Opening the tapped quiz fetches its detail by the row's id, q1.
        assertEquals("q1", backend.sent("/stock/app/guess/detail").getRequestUrl().queryParameter("id"));
    }

    @Test
    public void theStoreButtonOfAUserAllowedTheStoreOpensIt() throws Exception {
        // The store permission is saved for u1, and the quiz page is opened directly, without the
        // person page.
        backend.start(0);
        SettingBean storeAllowed = new SettingBean();
        storeAllowed.setAllowExmall(1);
        JssUserManager.saveUserSetting("u1", storeAllowed);
        activity = Backend.open(GuessTabFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.ab_store_conversion));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StoreGoodsTabFragment));
    }
}
