/*
 * Exercises JssUserManager's account store under Robolectric with the app's BaseApplication.
 * Accounts built from JSON are saved either appended or as current, and then signed out. The tests
 * check which account is current, how many accounts are remembered, and what per-account settings
 * survive.
 */
package com.lorlavio.lib_common.utils.jss_user_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlavio.lib_common.base.BaseApplication;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JssUserManagerTest {

    /**
     * Builds a UserInfo whose token is "t" plus the id, so user("a") carries token "ta" and user
     * id "a".
     */
    private static UserInfo user(String id) {
        return GsonUtils.fromJson("{\"token\":\"t" + id + "\",\"user\":{\"userId\":\"" + id + "\"}}", UserInfo.class);
    }

    @Test
    public void theCurrentAccountComesFirstAndSignOutDropsEachAccountsSettings() {
        // Appending leaves the first account current: after "a" and then "b", the token read back
        // is "ta".
        JssUserManager.saveUserTokenAddEnd(user("a"));
        JssUserManager.saveUserTokenAddEnd(user("b"));
        assertEquals("ta", JssUserManager.getUserToken().getToken());
        // Saving "b" as current switches to it and sets its signed-in-before flag, while the
        // remembered list stays at two entries rather than adding "b" again.
        JssUserManager.saveUserToken(user("b"));
        UserInfo current = JssUserManager.getUserToken();
        assertEquals("tb", current.getToken());
        assertTrue(current.isHaveBeenLogin());
        assertEquals(2, JssUserManager.getSignInUser().getUserInfoList().size());

        SettingBean setting = new SettingBean();
        setting.setAllowCheckIn(1);
        JssUserManager.saveUserSetting("a", setting);
        // Sign-out is expected to drop the setting saved for "a", which reads back as 0, while
        // both accounts stay remembered.
        JssUserManager.clearUserToken();
        assertFalse(JssUserManager.isSignIn());
        assertEquals(0, JssUserManager.getUserSetting("a").getAllowCheckIn());
        assertEquals(2, JssUserManager.getSignInUser().getUserInfoList().size());
    }

    @Test
    public void signingInAnotherAccountAfterSignOutKeepsTheRememberedOne() {
        JssUserManager.saveUserTokenAddEnd(user("a"));
        JssUserManager.clearUserToken();
        // A new account saved after sign-out becomes current without the signed-in-before flag,
        // and the earlier account "a" stays in the list beside it.
        JssUserManager.saveUserToken(user("b"));
        assertFalse(JssUserManager.getUserToken().isHaveBeenLogin());
        assertEquals(2, JssUserManager.getSignInUser().getUserInfoList().size());
    }
}
