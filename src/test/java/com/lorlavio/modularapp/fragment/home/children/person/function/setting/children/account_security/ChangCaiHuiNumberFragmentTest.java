/*
 * Checks changing the account number from the account security screen against a Backend that
 * answers updateAccount with success. The test starts from a token whose userAcc is u100001 and
 * taps the account row to push ChangCaiHuiNumberFragment, then drives its data-bound fields. A
 * value starting with a digit is turned away with a toast. A value starting with a letter is sent
 * once, after which the screen returns to AccountSecurityFragment showing the new number.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.databinding.FragmentChangCaiHuiNumberBinding;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ChangCaiHuiNumberFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The bodies of the account number changes sent so far. */
    private List<String> sent() {
        return backend.bodies("/user/user/app/updateAccount");
    }

    /**
     * Takes the last fragment in the support fragment manager as the one on screen. It throws if
     * the list is empty.
     */
    private static Fragment top(EmptyActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void anAccountNumberStartingWithALetterIsSentOnceAndShownOnAccountSecurity() throws Exception {
        backend.answer("/user/user/app/updateAccount", "{\"status\":0,\"msg\":\"修改成功\"}");
        UserInfo token = TestUi.user("u1");
        token.getUser().setUserAcc("u100001");
        backend.start(token);
        XUI.init(RuntimeEnvironment.getApplication());

        EmptyActivity activity = Backend.open(AccountSecurityFragment.newInstance());
        SuperTextView accountRow = activity.findViewById(R.id.user_account);
        assertEquals("u100001", accountRow.getRightString());
        Backend.tap(accountRow);
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof ChangCaiHuiNumberFragment);
        FragmentChangCaiHuiNumberBinding view = DataBindingUtil.getBinding(top(activity).getView());
        // The confirm button starts disabled before anything is typed.
        assertFalse(view.toBeSure.isEnabled());

        view.caiHuHao.setText("9abc12");
        Backend.tap(view.toBeSure);
        // For 9abc12 the toast must equal the textView35 label's text.
        assertEquals(view.textView35.getText().toString(), ShadowToast.getTextOfLatestToast());

        view.caiHuHao.setText("abc123");
        Backend.tap(view.toBeSure);
        // Waits for a body, then checks that exactly one went out with the user id and the new
        // account.
        assertTrue(TestUi.waitFor(() -> !sent().isEmpty()));
        assertEquals(1, sent().size());
        assertTrue(sent().get(0), sent().get(0).contains("userId=u1") && sent().get(0).contains("account=abc123"));
        assertTrue(TestUi.waitFor(() -> top(activity) instanceof AccountSecurityFragment));
        // The accountRow captured before the change is read again, so the AccountSecurityFragment
        // left below must be updated in place.
        assertEquals("abc123", accountRow.getRightString());
    }
}
