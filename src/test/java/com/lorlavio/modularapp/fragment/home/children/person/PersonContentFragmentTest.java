package com.lorlavio.modularapp.fragment.home.children.person;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.stock_picker.StockpickerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.NewCHBIncomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.StockScoreFragment;
import com.lorlavio.modularapp.fragment.home.children.person.course_menu.CourseMenuFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.QuestionsAndAnswersPanelFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.PromotionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.user_qcode.UserQCodeFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PersonContentFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    /** The screen on top: the last fragment of Fragmentation's stack (Glide adds fragments of its own). */
    private static Fragment top(EmptyActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment) top = fragment;
        }
        return top;
    }

    @Test
    public void eachEntryOfThePersonPageOpensItsScreen() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, PersonContentFragment.newInstance());
        ShadowLooper.idleMainLooper();
        Fragment page = top(activity);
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
            View view = page.getView().findViewById((Integer) entry[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            TestUi.unthrottle();
            view.performClick();
            assertTrue(entry[1].toString(), waitFor(() -> ((Class<?>) entry[1]).isInstance(top(activity))));
            ((SupportFragment) top(activity)).pop();
            assertTrue(waitFor(() -> top(activity) == page));
        }
    }
}
