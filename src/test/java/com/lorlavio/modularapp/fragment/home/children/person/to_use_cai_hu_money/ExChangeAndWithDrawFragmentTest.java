/*
 * Checks the exchange and withdraw page: exchanging coins for stones, withdrawing to a bound card,
 * and browsing withdrawal records, each through a Backend that answers given paths with canned
 * bodies. The two money tests save a token holding a balance plus a setting that marks a pay
 * password as set, then confirm through a password pad that sends the request once six digits are
 * typed. Each flow asserts the request body and that the raw password never appears in it, then
 * waits on the pad's result text and returns to the page. One Backend per test instance is stopped
 * after each test.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money;

import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.cash_with.CashWithdrawalDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.cash_with.CashWithdrawalFragment;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup.InputPassWordCaiHuMoneyExchangeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup.InputPassWordCaiHuMoneyWithDrawFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ExChangeAndWithDrawFragmentTest {
    /**
     * JUnit builds a fresh instance for each test, so every test gets its own Backend.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** Keeps this user's money, with a pay password set, and opens the exchange and withdraw page. */
    private static EmptyActivity openWithPayPassword(UserInfo token) {
        // The setting is saved under u1, the id these tests' tokens carry, as the userId=u1 check
        // on the exchange body shows.
        JssUserManager.saveUserToken(token);
        SettingBean setting = new SettingBean();
        setting.setPayPassword(1);
        JssUserManager.saveUserSetting("u1", setting);
        return Backend.open(ExChangeAndWithDrawFragment.newInstance());
    }

    /** Types the pay password 135790 on the pad, a digit at a time. */
    private static void typePassword(View pad) {
        PasswordEditText password = pad.findViewById(R.id.mPasswordEditText);
        // Splitting on the empty string gives one string per character, so "135790" becomes six
        // single digits added in order.
        for (String digit : "135790".split("")) {
            password.addPassword(digit);
        }
    }

    @Test
    public void anAmountWithinTheBalanceIsExchangedForGoldenStonesWithThePayPassword() throws Exception {
        // A success reply for the exchange call, with the message the pad shows once the exchange
        // is done.
        backend.answer("/settlement/app/exchange", "{\"status\":0,\"msg\":\"兑换成功\"}");
        UserInfo token = backend.start(0);
        token.getMyFinanceInfo().setCaiHuMoney(30);
        EmptyActivity activity = openWithPayPassword(token);
        View page = activity.findViewById(R.id.mContainerLayout);
        // The balance of 30 is shown with two decimals, and it arrives asynchronously, so the page
        // is polled.
        assertTrue(waitFor(() -> shows(page, "30.00")));
        RecyclerView amounts = page.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> amounts.getAdapter().getItemCount() >= 3));
        assertTrue(shows(Backend.row(amounts, 1), "50金石") && shows(Backend.row(amounts, 1), "50财乎币"));

        // Row 1 costs 50 coins against a balance of 30, so the exchange is refused with a toast
        // and the pad never opens.
        Backend.tapRow(amounts, 1);
        assertTrue(shows(page, "实付 50财乎币"));
        Backend.tap(page.findViewById(R.id.exchangeTv));
        assertEquals("财乎币余额不足", ShadowToast.getTextOfLatestToast());

        // Row 0, the 10-stone choice, is within the balance and opens the password pad.
        Backend.tapRow(amounts, 0);
        Backend.tap(page.findViewById(R.id.exchangeTv));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof InputPassWordCaiHuMoneyExchangeFragment));
        View pad = ((Fragment) activity.getTopFragment()).requireView();
        assertTrue(shows(pad, "兑换10金石"));
        typePassword(pad);
        String body = backend.sent("/settlement/app/exchange").getBody().readUtf8();
        // The password is sent in some form under password=, but never as the digits typed.
        assertTrue(body, body.contains("money=10") && body.contains("userId=u1") && body.contains("password="));
        assertFalse(body, body.contains("135790"));
        assertTrue(waitFor(() -> shows(pad, "兑换成功")));
        // Tapping 完成 closes the pad and brings the exchange page back to the top.
        Backend.tap(Backend.shown(pad, "完成"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof ExChangeAndWithDrawFragment));
    }

    @Test
    public void anAmountIsWithdrawnToTheBoundCardWithThePayPassword() throws Exception {
        // The first extract call is answered with status 5006 and later ones with success: when
        // the first body is recorded the count is 1, so the first try fails and the second
        // succeeds.
        backend.answer("/settlement/app/bank/account", Backend.ok("[{\"id\":\"b7\",\"userId\":\"u1\",\"bankAccount\":\"6222021234567890\"}]"))
                .answer("/settlement/app/tax", Backend.ok("{\"tax\":0.2}"))
                .answer("/jss.support/app/serviceChargeCalculate", Backend.ok("{\"cash\":100,\"serviceCharge\":1,\"businessTax\":20,\"myMoney\":79}"))
                .answer("/settlement/app/extract", request -> backend.bodies("/settlement/app/extract").size() == 1
                        ? "{\"status\":5006,\"msg\":\"-\"}" : "{\"status\":0,\"msg\":\"ok\"}");
        UserInfo token = backend.start(0);
        // A balance of 500 covers the 100 withdrawn.
        token.getMyFinanceInfo().setAvailableMoney(500);
        EmptyActivity activity = openWithPayPassword(token);
        View page = activity.findViewById(R.id.mContainerLayout);
        // The tab is tapped through the parent of its 提现 label.
        Backend.tap((View) Backend.shown(page.findViewById(R.id.mTabLayout), "提现").getParent());
        // The pager slides to the tab's page in the frames a device draws; this host draws none, so its scroll is stepped here.
        ViewPager pager = page.findViewById(R.id.mViewPager);
        assertTrue(waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth();
        }));
        // The bound card's number is shown masked, keeping only its last three digits, 890.
        assertTrue(waitFor(() -> shows(page, "***** **** **** 890")));
        ((EditText) page.findViewById(R.id.withDraValueEtv)).setText("100");
        Backend.tap(page.findViewById(R.id.toWithDrawBtn));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof InputPassWordCaiHuMoneyWithDrawFragment));
        View pad = ((Fragment) activity.getTopFragment()).requireView();
        // The pad shows the server's myMoney of 79, which is 100 less the 1 charge and 20 tax from
        // the mock reply, formatted with two decimals.
        assertTrue(waitFor(() -> shows(pad, "79.00")));
        typePassword(pad);
        String body = backend.sent("/settlement/app/extract").getBody().readUtf8();
        assertTrue(body, body.contains("extractMoney=100") && body.contains("bankAccountId=b7") && !body.contains("135790"));
        // The first extract reply carries status 5006, which the pad shows as a wrong pay
        // password.
        assertTrue(waitFor(() -> shows(pad, "支付密码错误")));
        // Tapping inputAgain clears the error and opens the pad for a second entry.
        Backend.tap(pad.findViewById(R.id.inputAgain));
        ShadowLooper.idleMainLooper();
        // Typing again, the error panel stays behind the pad, not over the page's 返回.
        Rect back = new Rect(), panel = new Rect();
        page.findViewById(R.id.back_btn).getGlobalVisibleRect(back);
        pad.findViewById(R.id.resLayout).getGlobalVisibleRect(panel);
        assertFalse(Rect.intersects(back, panel));
        typePassword(pad);
        // The second extract reply succeeds, so the pad shows the submitted message.
        assertTrue(waitFor(() -> shows(pad, "提现申请已提交")));
        Backend.tap(Backend.shown(pad, "完成"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof ExChangeAndWithDrawFragment));
    }

    @Test
    public void theRecordsShowEachStateAndAFailedOneOpensWithItsReason() throws Exception {
        // Three records: type 0 with status 0, type 1 with status 1, and type 0 with status 2,
        // which is the failed one opened below.
        backend.answer("/settlement/app/income/list", Backend.ok("[{\"type\":0,\"status\":0,\"createTime\":\"2026-12-01 10:00:00\",\"extracRmb\":100,\"caihuMoney\":1000},"
                + "{\"type\":1,\"status\":1,\"createTime\":\"2026-12-02 10:00:00\",\"caihuMoney\":500},"
                + "{\"type\":0,\"status\":2,\"createTime\":\"2026-12-03 10:00:00\",\"extracRmb\":30,\"caihuMoney\":300}]"));
        backend.start(0);
        EmptyActivity activity = Backend.open(ExChangeAndWithDrawFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.detail_tv));
        // Opening the records sends the list request with type=0.
        assertEquals("0", backend.sent("/settlement/app/income/list").getRequestUrl().queryParameter("type"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CashWithdrawalFragment));
        RecyclerView records = ((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> records.getAdapter().getItemCount() >= 3));
        TextView arrived = Backend.row(records, 1).findViewById(R.id.mb_with_state);
        assertEquals("已到账", arrived.getText().toString());
        // The arrived state is checked against one opaque ARGB text colour.
        assertEquals(0xFF333333, arrived.getCurrentTextColor());
        Backend.tapRow(records, 2);
        // Tapping the failed record opens its details page.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof CashWithdrawalDetailsFragment));
        View details = ((Fragment) activity.getTopFragment()).requireView();
        // The amount is shown negative from caihuMoney 300, and the failure reason comes from the
        // app, since the record sent carries no reason field.
        assertTrue(shows(details, "-300.0") && shows(details, "提现失败") && shows(details, "姓名和银行卡号不一致"));
    }
}
