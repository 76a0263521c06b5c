/*
 * Checks the blacklist screen against the IM friend service. After signing in, one account is
 * blacklisted and the screen lists it. Tapping that row's remove button empties the list and
 * clears the account from the service's blacklist.
 */
package com.lorlavio.modularapp.im.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.start.TestUi;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @After
    public void close() {
        // Logging out keeps this account's session from carrying into other tests.
        ImLogInHelper.logout();
    }

    @Test
    public void aBlacklistedUserIsListedAndTakenOffByItsRemoveButton() {
        TestUi.signIn("UB1");
        NIMClient.getService(FriendService.class).addToBlackList("UB9");
        // Idling delivers the blacklist change before the screen reads it.
        ShadowLooper.idleMainLooper();

        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // The list view is the first child of the activity's content root.
        ListView users = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, users.getAdapter().getCount());
        View row = users.getChildAt(0);
        // The row shows the account in lower case, though it was added as UB9.
        assertEquals("ub9", ((TextView) row.findViewById(R.id.account)).getText().toString());
        Backend.tap(row.findViewById(R.id.remove));
        // Idling lets the removal's result update the adapter.
        ShadowLooper.idleMainLooper();

        assertEquals(0, users.getAdapter().getCount());
        // The account is gone from the service's blacklist too, not just from the screen.
        assertFalse(NIMClient.getService(FriendService.class).isInBlackList("UB9"));
    }
}
