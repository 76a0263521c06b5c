/*
 * Checks switching and removing saved accounts against a Backend whose login answer picks the user
 * by the account in the form body. twoAccounts signs one phone number in through LoginService,
 * adds a second, waits until both are saved on the signed-in user, then opens the account switch
 * screen from SettingFragment and returns it. The tests read rows of its RecyclerView, tap them,
 * and then check what JssUserManager holds and which requests the Backend recorded.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_exchange;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.NewHomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.SettingFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class AccountExchangeFragmentTest {
    /**
     * twoAccounts registers the login answer and starts this Backend; stop() shuts it down after
     * every test.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The bodies of the sign-ins sent so far. */
    private List<String> logins() {
        return backend.bodies("/user/user/app/login");
    }

    /**
     * Builds a login reply for one user. The token is t followed by the id, and userAcc equals the
     * id, so user("u2", "Bea") gives token tu2, account u2 and nick Bea.
     */
    private static String user(String id, String nick) {
        return "{\"status\":0,\"content\":{\"isNew\":\"0\",\"token\":\"t" + id + "\",\"userId\":\"" + id + "\",\"user\":{\"userId\":\"" + id + "\",\"nick\":\"" + nick + "\",\"userAcc\":\"" + id + "\",\"isMobile\":true}}}";
    }

    /**
     * Joins the text of every shown TextView under the view, each followed by a space, in
     * depth-first order. Hidden text views add nothing. Callers squeeze runs of whitespace and
     * trim before comparing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return view.isShown() ? ((TextView) view).getText() + " " : "";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Signs in with one account, then adds a second on the account screen, as the app saves them; opens 切换账号 from the settings. */
    private Fragment twoAccounts() throws Exception {
        // The body is cloned before it is read so the recorded body stays readable for logins().
        // Any account other than 13800000002 signs in as u1.
        backend.answer("/user/user/app/login", request -> request.getBody().clone().readUtf8().contains("account=13800000002") ? user("u2", "Bea") : user("u1", "Al"))
                .start();
        new LoginService().phoneLogin("13800000001", "", "pass1111");
        assertTrue(waitFor(() -> JssUserManager.getSignInUser().getUserInfoList().size() == 1));
        // The sign-in status is set by hand after the first account is saved and before addAccount
        // runs.
        JssUserManager.setSignInStatus(true);
        new LoginService().addAccount("13800000002", "", "pass2222");
        assertTrue(waitFor(() -> JssUserManager.getSignInUser().getUserInfoList().size() == 2));

        EmptyActivity activity = Backend.open(SettingFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.accountExchangeTv));
        // After the main looper is idled, the last fragment in the manager is taken as the one on
        // screen. If it is not AccountExchangeFragment, the assertion message lists all the
        // fragments.
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        Fragment accounts = shown.get(shown.size() - 1);
        assertTrue(shown.toString(), accounts instanceof AccountExchangeFragment);
        return accounts;
    }

    @Test
    public void bothSignedInAccountsAreListedAndTheOtherOneCanBeSwitchedTo() throws Exception {
        Fragment accounts = twoAccounts();
        RecyclerView list = accounts.getView().findViewById(R.id.mRecyclerView);
        // Waits until two rows exist and the second has its s_tv bound before reading their text.
        assertTrue(waitFor(() -> list.getChildCount() >= 2 && list.getChildAt(1).findViewById(R.id.s_tv) != null));
        assertEquals("Al 财乎号:u1", texts(list.getChildAt(0)).replaceAll("\\s+", " ").trim());
        assertEquals("Bea 财乎号:u2", texts(list.getChildAt(1)).replaceAll("\\s+", " ").trim());

        unthrottle();
        View other = list.getChildAt(1).findViewById(R.id.image_tag);
        Backend.tap(other);
        // twoAccounts already sent two logins, so the switch is the third login, and its body must
        // name the second account.
        assertTrue(waitFor(() -> logins().size() == 3));
        assertTrue(logins().get(2), logins().get(2).contains("account=13800000002"));
        assertTrue(waitFor(() -> "u2".equals(JssUserManager.getUserToken().getUserId())));
        // After the switch, the selected marker must be on the second row and not on the first.
        assertTrue(waitFor(() -> list.getChildAt(1).findViewById(R.id.image_tag).isSelected()));
        assertFalse(list.getChildAt(0).findViewById(R.id.image_tag).isSelected());
    }

    @Test
    public void anAccountRemovedInTheManagerIsNoLongerSaved() throws Exception {
        EmptyActivity activity = (EmptyActivity) twoAccounts().requireActivity();
        // 管理 opens AccountManagementFragment. There the second row offers 删除, tapping its
        // image_tag marks it, and 完成 applies the change, leaving only u1 saved.
        Backend.tap(Backend.shown(activity.getWindow().getDecorView(), "管理"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AccountManagementFragment));
        View manager = ((Fragment) activity.getTopFragment()).requireView();
        RecyclerView list = manager.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        View second = Backend.row(list, 1);
        assertTrue(Backend.shows(second, "删除"));
        Backend.tap(second.findViewById(R.id.image_tag));
        Backend.tap(Backend.shown(manager, "完成"));
        assertEquals(1, JssUserManager.getSignInUser().getUserInfoList().size());
        assertEquals("u1", JssUserManager.getSignInUser().getUserInfoList().get(0).getUserId());
    }

    /** The home page, open beneath, reloads for the account switched to: it asks for that account's last watched course. */
    @Test
    public void theHomePageReloadsForTheAccountSwitchedTo() throws Exception {
        Fragment accounts = twoAccounts();
        // Opening NewHomeFragment while u1 is signed in must send a lastView request for u1.
        Backend.open(new NewHomeFragment());
        assertEquals("u1", backend.sent("/spcolumn/app/course/video/lastView").getRequestUrl().queryParameter("userId"));
        RecyclerView list = accounts.getView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getChildCount() >= 2 && list.getChildAt(1).findViewById(R.id.image_tag) != null));
        unthrottle();
        Backend.tap(list.getChildAt(1).findViewById(R.id.image_tag));
        // After the second account is tapped, the lastView request recorded must carry u2.
        assertEquals("u2", backend.sent("/spcolumn/app/course/video/lastView").getRequestUrl().queryParameter("userId"));
    }
}
