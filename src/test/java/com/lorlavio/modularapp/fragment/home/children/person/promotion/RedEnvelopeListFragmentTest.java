/*
 * A test of the cash red-envelope tab on the promotion page and the withdrawal path it opens. It
 * mocks the earnings list and the extract call and signs in u1 as a VIP with WeChat status 1. It
 * saves a setting with a pay password, switches to the tab and checks the total. It then goes
 * through the withdraw screen, the six-digit password sheet and the result view, and returns to
 * the tab. There it checks that ￥0.0 shows and the total of 10.0 is still there.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.popup.InputPassWordRedWithdrawFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cash red-envelope tab of the promotion page: its totals, and the withdraw screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class RedEnvelopeListFragmentTest {
    /**
     * Holds the mocked replies. It is stopped after each test.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aWithdrawalLeavesTheRedEnvelopeTotalAsItWas() throws Exception {
        // totalProfit 10.0 is the figure shown as "红包总额￥10.0", and hasExtract 2.0 is already
        // withdrawn.
        backend.answer("/settlement/app/envelope/earnList", ok("[{\"hasExtract\":2.0,\"totalProfit\":10.0,\"details\":"
                        + "[{\"nick\":\"Ann\",\"incomeMoney\":\"1\",\"state\":1,\"createTime\":\"2026-12-19 10:00:00\"}]}]"))
                .answer("/settlement/app/pull/redbag/extract", ok("{}"));
        UserInfo token = TestUi.user("u1");
        token.getUser().setVipStatus(1);
        token.getUser().setWxStatus(1);
        backend.start(token);
        SettingBean setting = new SettingBean();
        // The pay password flag saved for u1 is what leads the withdraw button to the password
        // sheet.
        setting.setPayPassword(1);
        JssUserManager.saveUserSetting("u1", setting);
        EmptyActivity activity = Backend.open(NewPromotionFragment.newInstance());
        View page = ((Fragment) activity.getTopFragment()).getView();
        // The clickable tab is the parent of the 现金红包 label, so the parent is tapped.
        Backend.tap((View) Backend.shown(page, "现金红包").getParent());
        // The pager settles before the tab's views are searched.
        TestUi.settle(page.findViewById(R.id.mViewPager));
        assertTrue(Backend.texts(page), waitFor(() -> Backend.shows(page, "红包总额￥10.0")));

        Backend.tap(page.findViewById(R.id.mb_head_invite_tx));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof RedWithdrawFragment));
        Backend.tap(((Fragment) activity.getTopFragment()).getView().findViewById(R.id.mb_withdraw));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof InputPassWordRedWithdrawFragment));
        PasswordEditText password = ((Fragment) activity.getTopFragment()).getView().findViewById(R.id.mPasswordEditText);
        // split("") on "135790" gives six one-character strings, entered one by one as if typed.
        for (String digit : "135790".split("")) {
            password.addPassword(digit);
        }
        // The six digits lead to the extract call.
        backend.sent("/settlement/app/pull/redbag/extract");
        ViewGroup result = ((Fragment) activity.getTopFragment()).getView().findViewById(R.id.resLayout);
        // The result view is filled only after the reply, so the test waits for it to gain
        // children.
        assertTrue(waitFor(() -> result.getChildCount() > 0));
        Backend.tap(result.findViewById(R.id.ok_btn));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof RedWithdrawFragment));
        // Back leaves the withdraw screen for the promotion page.
        activity.onBackPressed();
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof NewPromotionFragment));

        // After returning, ￥0.0 shows while the total stays at ￥10.0.
        assertTrue(Backend.texts(page), waitFor(() -> Backend.shows(page, "￥0.0")));
        assertTrue(Backend.texts(page), Backend.shows(page, "红包总额￥10.0"));
    }
}
