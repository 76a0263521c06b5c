/*
 * Robolectric tests for the tab popup that the live goods popup opens from its sb_add_goods
 * button. Each test signs in u1 as a columnist and shows a LiveGoodsPopup through XPopup on a bare
 * EmptyActivity. Each stops its own backend in a finally block, so a failed assertion still
 * releases it. One test opens and closes the tab popup twice with the back key and counts the tab
 * fragments left behind. The other checks that the tab popup's own add button, with nothing
 * chosen, leaves the goods popup on top again.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.goods.LiveHisGoodsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.goods.LiveMyGoodsFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveGoodsTabPopupTest {

    @Test
    public void closingTheTabPopupTakesItsTabsAwaySoAddingAgainDoesNotPileThemUp() throws Exception {
        Backend backend = new Backend();
        try {
            UserInfo token = TestUi.user("u1");
            token.setColumnBean(new ColumnBean());
            backend.start(token);
            EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
            LiveGoodsPopup goods = new LiveGoodsPopup(activity);
            new XPopup.Builder(activity).asCustom(goods).show();
            // Idling the main looper runs the popup's pending show work before its button is
            // tapped.
            ShadowLooper.idleMainLooper();
            // Two rounds are run because tab fragments left behind by the first close would pile
            // up under the second open's.
            for (int time = 0; time < 2; time++) {
                Backend.tap(goods.findViewById(R.id.sb_add_goods));
                TestUi.pass(500);
                // Back is sent as a down and up pair, the way a key press arrives on a device, to
                // close the tab popup.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                ShadowLooper.idleMainLooper();
            }
            int tabs = 0;
            // Counts every fragment of either tab type still held by the activity's support
            // fragment manager; after both closes, none may remain.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveMyGoodsFragment || f instanceof LiveHisGoodsFragment) tabs++;
            }
            assertEquals(0, tabs);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void addingWithNothingChosenBeforeTheLiveGoodsLoadClosesTheTabPopup() throws Exception {
        Backend backend = new Backend();
        try {
            UserInfo token = TestUi.user("u1");
            token.setColumnBean(new ColumnBean());
            backend.start(token);
            EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
            LiveGoodsPopup goods = new LiveGoodsPopup(activity);
            new XPopup.Builder(activity).asCustom(goods).show();
            // The popup is given time to show before the live goods have loaded, so the add runs
            // with nothing chosen.
            TestUi.pass(500);
            Backend.tap(goods.findViewById(R.id.sb_add_goods));
            TestUi.pass(500);
            View tabs = Backend.popup(activity);
            assertTrue(tabs instanceof LiveGoodsTabPopup);
            Backend.tap(tabs.findViewById(R.id.sb_add_goods));
            // Closing the tab popup leaves the goods popup as the top popup again.
            assertEquals(goods, Backend.popup(activity));
        } finally {
            backend.stop();
        }
    }
}
