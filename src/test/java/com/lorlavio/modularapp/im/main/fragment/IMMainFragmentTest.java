/*
 * Tests IM chat through the SDK's P2P message screen. The first test gets the customer service
 * account from the backend and hosts IMMainFragment. It opens the chat from the recent list, sends
 * a text, and checks the bound message row and then the recent chat entry. The second test sends a
 * custom attachment message to the same account, opens that chat and taps the message. It expects
 * an EmptyActivity to start, with the backend reporting that the user may view the holding. find
 * and texts walk the view trees of screens the test does not lay out itself.
 */
package com.lorlavio.modularapp.im.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.im.redpacket.session.extension.CustomAttachParser;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IMMainFragmentTest {
    private final Backend backend = new Backend();
    private ActivityController<EmptyActivity> host;

    @After
    public void stop() throws Exception {
        if (host != null) host.pause().stop().destroy();
        backend.stop();
    }

    /**
     * Depth-first pre-order search that returns the first view of the type, including the root
     * itself, or null. Which Button or EditText is found therefore depends on layout order.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        // A TextView, including a Button or EditText, yields its text followed by "|", and its
        // children are not visited.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // ViewGroups concatenate their children's texts in order, and other views add nothing.
            // A row holding "uc1" and the message gives "uc1|你好，在吗|".
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void aMessageToCustomerServiceShowsInItsChatAndThenInTheChatList() throws Exception {
        // The customer service reply names kf01, the account the chat is opened with and that the
        // recent list shows.
        backend.answer("/user/user/app/member/customer/service?", "{\"status\":0,\"content\":\"kf01\"}").start("UC1");
        host = Robolectric.buildActivity(EmptyActivity.class).setup();
        EmptyActivity tab = host.get();
        tab.loadRootFragment(R.id.mContainerLayout, IMMainFragment.newInstance());
        ShadowLooper.idleMainLooper();

        Backend.tap(tab.findViewById(R.id.recentlylist));
        // peekNextStartedActivity only looks, so getNextStartedActivity can still take the intent
        // on the next line.
        assertTrue(TestUi.waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null));
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup();
        View screen = chat.get().getWindow().getDecorView();
        find(screen, EditText.class).setText("你好，在吗");
        Backend.tap(find(screen, Button.class));
        ShadowLooper.idleMainLooper();
        RecyclerView messages = find(screen, RecyclerView.class);
        assertEquals(1, messages.getAdapter().getItemCount());
        // The holder for position 0 is created and bound by hand, so its texts can be read without
        // laying out the list.
        RecyclerView.ViewHolder row = messages.getAdapter().createViewHolder(messages, messages.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) messages.getAdapter()).bindViewHolder(row, 0);
        assertEquals("uc1|你好，在吗|", texts(row.itemView));
        // The chat is destroyed before the recent list is read, so the list is checked with the
        // chat screen closed.
        chat.pause().stop().destroy();

        ListView chats = find(tab.findViewById(R.id.messages_fragment), ListView.class);
        // The recent list must show one chat whose entry starts with kf01 and ends with the
        // message sent.
        assertTrue(TestUi.waitFor(() -> chats.getAdapter().getCount() == 1));
        assertTrue(chats.getAdapter().getItem(0).toString(), chats.getAdapter().getItem(0).toString().startsWith("kf01"));
        assertTrue(chats.getAdapter().getItem(0).toString().endsWith(": 你好，在吗"));
    }

    @Test
    public void aSharedPositionTheUserMayViewOpensEvenWithLittleBalance() throws Exception {
        // The view check answers that the user can view, with a payAmount of 100.
        backend.answer("/simstock/player/isCan/view/userHolds", Backend.ok("{\"can\":true,\"payAmount\":100}")).start(0.0);
        SessionHelper.init();
        // A type 37 custom attachment carrying gameId g1 is parsed from JSON and sent to kf01.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage("kf01", SessionTypeEnum.P2P,
                new CustomAttachParser().parse("{\"type\":37,\"data\":{\"gameId\":\"g1\",\"guessDescription\":\"持仓\"}}")), false);
        host = Robolectric.buildActivity(EmptyActivity.class).setup();
        NimUIKit.startP2PSession(host.get(), "kf01");
        // startP2PSession records its intent on the host's shadow, and the chat is built from it.
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        RecyclerView messages = find(chat.get().getWindow().getDecorView(), RecyclerView.class);
        assertTrue(TestUi.waitFor(() -> messages.getAdapter().getItemCount() == 1));
        Backend.tap(Backend.row(messages, 0));
        assertTrue(TestUi.waitFor(() -> shadowOf(chat.get()).peekNextStartedActivity() != null));
        // Tapping the shared position opens an EmptyActivity.
        assertEquals(EmptyActivity.class.getName(), shadowOf(chat.get()).getNextStartedActivity().getComponent().getClassName());
        chat.pause().stop().destroy();
    }
}
