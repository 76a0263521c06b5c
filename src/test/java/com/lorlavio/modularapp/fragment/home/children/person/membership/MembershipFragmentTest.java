/*
 * Robolectric tests of the VIP pages: the membership card, the recharge list of offers, coupons
 * checked against the chosen offer, the pay request and what follows a finished payment. The first
 * test serves the API from a bare MockWebServer and signs the user in by hand. The others use the
 * Backend helper, whose per-path answers and recorded requests stand in for the server. Most tests
 * reach the recharge page by tapping open_btn, or directly for a member who already holds a VIP,
 * then tap rows and buttons and check the text shown or the request sent.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.NewHomeFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MembershipFragmentTest {
    /**
     * The first test uses this bare server and the other tests use backend; close() shuts both
     * down and clears HttpManager's state after every test.
     */
    private final MockWebServer server = new MockWebServer();
    private final Backend backend = new Backend();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    /**
     * Depth-first search for a visible TextView whose text equals text exactly. An invisible view
     * fails at once and its subtree is not searched, though views above the one passed in are not
     * checked. Non-group views skip the loop through the instanceof test in its condition.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void showsTheOffersAndPaysForTheOneTapped() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a path that starts with the goods-list path and a query string gets goods;
                // everything else, the pay submit included, gets status 500. The third offer
                // carries an originPrice of 398 for the card's promotion line.
                return new MockResponse().setBody(!request.getPath().startsWith("/settlement/app/vip/goods/list?") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"content\":[{\"goodsId\":\"g1\",\"name\":\"月卡\",\"months\":1,\"price\":30},{\"goodsId\":\"g2\",\"name\":\"季卡\",\"months\":3,\"price\":80},"
                        + "{\"goodsId\":\"g3\",\"name\":\"年卡\",\"months\":12,\"price\":298,\"originPrice\":398}]}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // Signs in user u1 directly through JssUserManager; the pay request is expected to carry
        // userId=u1.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        // EmptyActivity is told which page to open by the fragment tag under ENTER_FRAGMENT,
        // inside a bundle passed as the bundle extra.
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, MembershipFragment.TAG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        View card = activity.findViewById(R.id.mContainerLayout);
        // The card's line combines the year card's originPrice of 398, printed as 398.0, with its
        // name 年卡.
        assertTrue(waitFor(() -> shows(card, "限时推广价398.0/年卡")));

        Backend.tap(activity.findViewById(R.id.open_btn));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MemberShipRechargeFragment));
        View recharge = ((Fragment) activity.getTopFragment()).getView();
        // The quarter card's 80 reads ¥80.0, just as 398 read 398.0 on the card.
        assertTrue(waitFor(() -> shows(recharge, "月卡") && shows(recharge, "¥80.0") && shows(recharge, "年卡")));
        RecyclerView offers = recharge.findViewById(R.id.mRecyclerView);
        // Position 1 is g2, the offer at 80; the charge must name it.
        Backend.tap(offers.findViewHolderForAdapterPosition(1).itemView);
        Backend.tap(recharge.findViewById(R.id.paying_again));
        // Each takeRequest waits up to 5 seconds and returns null when nothing arrives, which ends
        // the test with an exception; requests for other paths, such as the goods list, are
        // skipped.
        RecordedRequest charge;
        do {
            charge = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!charge.getPath().startsWith("/settlement/app/order/submit/couponVip"));
        String body = charge.getBody().readUtf8();
        // The body is passed as the message, so a failure shows what was sent.
        assertTrue(body, body.contains("subjectId=g2") && body.contains("userId=u1") && body.contains("type=2") && body.contains("payType=30"));
    }

    @Test
    public void aVipCouponChosenBeforePayingTakesItsAmountOffAndIsSentWithThePay() throws Exception {
        // Two coupons: k1 takes 10 off with no minimum, and k2 takes 50 but has a minPoint of 500,
        // above both offers' prices.
        backend.answer("/settlement/app/vip/goods/list", Backend.ok("[{\"goodsId\":\"g1\",\"name\":\"月卡\",\"months\":1,\"price\":30},{\"goodsId\":\"g2\",\"name\":\"季卡\",\"months\":3,\"price\":80}]"))
                .answer("/task/coupon/app/user/good/available/couponList", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"couponId\":\"k1\",\"couponCode\":\"C-10\",\"title\":\"VIP立减10\",\"type\":2,\"amount\":10,\"invalidTime\":\"2026-12-31\",\"platform\":\"0\"},"
                        + "{\"couponId\":\"k2\",\"couponCode\":\"C-50\",\"title\":\"满500减50\",\"type\":2,\"amount\":50,\"minPoint\":500,\"invalidTime\":\"2026-12-31\",\"platform\":\"0\"}]}");
        backend.start(0);
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, MembershipFragment.TAG);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle)).setup().get();
        Backend.tap(activity.findViewById(R.id.open_btn));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MemberShipRechargeFragment));
        View recharge = ((Fragment) activity.getTopFragment()).getView();
        RecyclerView offers = recharge.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> offers.getAdapter().getItemCount() == 2));
        // Row 1 is g2 at 80. The loop that follows spins, with no timeout, until the coupon-list
        // request the backend reports names goodId g2, so the count checked next belongs to the
        // tapped offer.
        Backend.tapRow(offers, 1);
        while (!backend.sent("/task/coupon/app/user/good/available/couponList").getRequestUrl().queryParameter("goodId").equals("g2")) ;
        TextView discount = recharge.findViewById(R.id.discount);
        // The number in brackets is the coupon list's total of 2.
        assertTrue(waitFor(() -> "点击使用优惠券（2）".contentEquals(discount.getText())));

        Backend.tap(discount);
        // The coupon list opens as a fragment in layout_live_contents, found through the
        // activity's fragment manager rather than as the top fragment.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.layout_live_contents) != null));
        RecyclerView coupons = activity.getSupportFragmentManager().findFragmentById(R.id.layout_live_contents).requireView().findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> coupons.getAdapter().getItemCount() >= 2));
        // k2's minimum of 500 is above g2's price of 80, so it is refused with a toast.
        Backend.tapRow(coupons, 1);
        assertEquals("该优惠券暂不可用", ShadowToast.getTextOfLatestToast());
        Backend.tapRow(coupons, 0);
        // k1's amount of 10 shows as ¥10.0.
        assertEquals("VIP券优惠¥10.0", discount.getText().toString());
        Backend.tap(recharge.findViewById(R.id.paying_again));
        String body = backend.sent("/settlement/app/order/submit/couponVip").getBody().readUtf8();
        // The coupon goes out by its couponCode (C-10), not by its couponId (k1).
        assertTrue(body, body.contains("subjectId=g2") && body.contains("couponCodes=C-10"));
    }

    /**
     * Opened from an article's pay wall, the page adds the user as a VIP customer once the VIP is
     * paid and the card refreshed: that request names the user.
     */
    @Test
    public void paidFromAnArticlesPayWallTheUserIsAddedAsAVipCustomer() throws Exception {
        // The submit reply has whichPay 2 with appid, partnerid and prepay_id fields; after it,
        // the test expects an activity started for result, which it completes by hand.
        backend.answer("/settlement/app/vip/goods/list", Backend.ok("[{\"goodsId\":\"g1\",\"name\":\"月卡\",\"months\":1,\"price\":30}]"))
                .answer("/settlement/app/order/submit/couponVip", Backend.ok("{\"whichPay\":2,\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepay_id\":\"w1\"}"))
                .answer("/user/member/app/getVipCard", Backend.ok("{\"status\":1,\"endTime\":\"2027-12-31\",\"vipName\":\"月卡\"}"))
                .start(0);
        EmptyActivity activity = Backend.open(MembershipFragment.newInstance(true));
        Backend.tap(activity.findViewById(R.id.open_btn));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MemberShipRechargeFragment));
        View recharge = ((Fragment) activity.getTopFragment()).getView();
        RecyclerView offers = recharge.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> offers.getAdapter().getItemCount() == 1));
        Backend.tapRow(offers, 0);
        Backend.tap(recharge.findViewById(R.id.paying_again));
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        // Hands the started activity back RESULT_OK with code 0; the page is then expected to have
        // queued the VIP-card service.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("code", 0));
        // Only the first queued service is taken, so the card refresh must be the first one
        // queued.
        Intent vipCard = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is run by hand, as Robolectric does not run IntentServices itself; the
        // vipCustomer request is checked after this run.
        Robolectric.buildIntentService(JssAppBasicDataManageService.class, vipCard).create().handleIntent();
        assertEquals("u1", backend.sent("/user/friend/app/add/vipCustomer").getRequestUrl().queryParameter("userId"));
    }

    /** A member whose VIP ends on 2027-01-01 is told that a month's renewal ends on 2027-02-01. */
    @Test
    public void aMonthsRenewalEndsOnTheSameDayNextMonth() throws Exception {
        backend.answer("/settlement/app/vip/goods/list", Backend.ok("[{\"goodsId\":\"g1\",\"name\":\"月卡\",\"months\":1,\"price\":30}]"))
                .answer("/user/member/app/getVipCard", Backend.ok("{\"status\":1,\"endTimeFormat\":\"2027-01-01\",\"vipName\":\"月卡\"}"));
        UserInfo token = TestUi.user("u1");
        token.getUser().setVipStatus(1);
        // The end time is stored as a string of epoch milliseconds for midnight on 1 January 2027
        // in the default time zone.
        token.getUser().setVipEndTime(String.valueOf(new GregorianCalendar(2027, Calendar.JANUARY, 1).getTimeInMillis()));
        backend.start(token);
        EmptyActivity activity = Backend.open(MembershipFragment.newInstance());
        // There is no open_btn tap: with vipStatus 1, the test expects the recharge page to come
        // up on its own.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MemberShipRechargeFragment));
        View recharge = ((Fragment) activity.getTopFragment()).getView();
        RecyclerView offers = recharge.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> offers.getAdapter().getItemCount() == 1));
        Backend.tapRow(offers, 0);
        // One month added to 2027-01-01 gives 2027-02-01, shown after 于- in the line.
        assertEquals("续费后会员将于-2027-02-01 到期", ((TextView) recharge.findViewById(R.id.recharge_up_to_end_time_tv)).getText().toString());
    }

    /** 我的 → 开通会员: the picture that heads the list takes the user back to the home page's news. */
    @Test
    public void thePictureHeadingTheListLeadsBackToTheNews() throws Exception {
        backend.start(0);
        EmptyActivity activity = Backend.open(new NewHomeFragment());
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);
        // The person tab is tapped through the bottom navigation before the membership entry on it
        // can be reached.
        Backend.tap(tabs.findViewById(R.id.person));
        Backend.tap(activity.findViewById(R.id.open_my_member_ship_status));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MembershipFragment));
        Backend.tap(activity.findViewById(R.id.enterImg));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof NewHomeFragment));
        // Being back on NewHomeFragment is not enough: its selected tab must also be ic_new.
        assertEquals(R.id.ic_new, tabs.getSelectedItemId());
    }
}
