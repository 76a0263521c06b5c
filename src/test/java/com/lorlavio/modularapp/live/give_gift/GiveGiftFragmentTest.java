/*
 * Robolectric tests for the gift sheet GiveGiftFragment. Backend serves canned replies per path
 * and records requests. A java.lang.reflect.Proxy stands in for the room and records the first
 * argument of showRechargeModal and sendMessage. open() shows the sheet for live l1 and room r1
 * and waits for the gift list; the tests then pick counts from the count list and tap give. One
 * test follows a count too dear for the balance into recharge and then sends a cheaper count; the
 * other checks that a count picked while a send awaits its reply leaves what that send delivers
 * unchanged.
 */
package com.lorlavio.modularapp.live.give_gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.live.fragment.SubModuleProxy;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GiveGiftFragmentTest {
    /**
     * One Backend per test instance; stop shuts it down after each test.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aCountTooDearLeadsToRechargeAndAPickedCountIsSentToTheRoom() throws Exception {
        // Rose costs 2 and has isNeedNum 1; Car costs 50. The purchase path answers status 0.
        backend.answer("/live/app/live/gift/list?", "{\"status\":0,\"total\":2,\"content\":[{\"giftId\":\"g1\",\"name\":\"Rose\",\"price\":2,\"giftPrice\":\"2\",\"isNeedNum\":1},{\"giftId\":\"g2\",\"name\":\"Car\",\"price\":50,\"giftPrice\":\"50\"}]}")
                .answer("/live/app/live/gift/purchase", "{\"status\":0}");
        backend.start(10);
        List<Object> sent = new ArrayList<>(); // what the room is asked: the recharge's price, the message sent
        SubModuleProxy room = (SubModuleProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SubModuleProxy.class},
                (p, method, args) -> List.of("showRechargeModal", "sendMessage").contains(method.getName()) && sent.add(args[0]) ? Boolean.TRUE : method.getReturnType() == boolean.class ? false : null);

        // Waits until both gifts are in the list.
        GiveGiftFragment sheet = open(room, 2);
        View view = sheet.getView();
        RecyclerView list = view.findViewById(R.id.gift_list).findViewById(R.id.mRecyclerView);
        // Row 1 is the second gift, Car.
        assertEquals("Car", ((TextView) Backend.row(list, 1).findViewById(R.id.gift_name)).getText().toString());
        MaterialCardView picked = (MaterialCardView) Backend.row(list, 0); // the first gift, picked before any tap, has a border
        // A drawn border means a stroke wider than zero with a fully opaque colour.
        assertTrue(picked.getStrokeWidth() > 0 && Color.alpha(picked.getStrokeColor()) == 255);
        // The balance shown is 100.
        assertEquals("100", ((TextView) view.findViewById(R.id.golden_stone_tv)).getText().toString());
        // The sheet's ground above the gift panel is clear: the room shows there.
        MaterialShapeDrawable ground = (MaterialShapeDrawable) sheet.getDialog().findViewById(R.id.design_bottom_sheet).getBackground();
        assertEquals(0, Color.alpha(ground.getFillColor().getDefaultColor()));
        ListView counts = view.findViewById(R.id.gift_count_list);

        Backend.tap(view.findViewById(R.id.give_count_Tv));
        // Item 6 of the count list is the count 1314.
        Backend.tapItem(counts, 6);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the count panel folds away over the sheet's buttons
        assertEquals("1314", ((TextView) view.findViewById(R.id.give_count_Tv)).getText().toString());
        // 1314 roses at 2 each cost 2628, far above the 100 shown, so give leads to the recharge
        // prompt, whose button is tapped next.
        Backend.tap(view.findViewById(R.id.give_Tv));
        Backend.tap(view.findViewById(R.id.toRechargeTv));
        // Only the recharge call is recorded, with 2, matching Rose's price; nothing was sent to
        // the room.
        assertEquals(List.of(2), sent);

        Backend.tap(view.findViewById(R.id.give_count_Tv));
        // Item 1 is the count 10, as the purchase body shows.
        Backend.tapItem(counts, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Thread.sleep(200); // a user's two sends lie further apart than the sheet's 200 ms throttle
        Backend.tap(view.findViewById(R.id.give_Tv));
        // The purchase is form-encoded with the picked gift g1, the count 10 and the sheet's live
        // l1.
        String body = backend.sent("/live/app/live/gift/purchase").getBody().readUtf8();
        assertTrue(body, body.contains("giftId=g1") && body.contains("purchaseNum=10") && body.contains("liveId=l1"));
        // The room message comes after the purchase reply, so it is waited for; index 0 holds the
        // recharge argument and index 1 the message.
        assertTrue(TestUi.waitFor(() -> sent.size() > 1));
        // The message's GiftAttachment carries the count 10.
        assertEquals(10, ((GiftAttachment) ((IMMessage) sent.get(1)).getAttachment()).getCount());
    }

    @Test
    public void aCountPickedWhileASendIsOnItsWayLeavesThatSendAsSent() throws Exception {
        // The latch holds the purchase reply on the server's thread until the test counts it down,
        // for at most 15 s.
        CountDownLatch replied = new CountDownLatch(1); // the shop answers once the user has picked another count
        backend.answer("/live/app/live/gift/list?", "{\"status\":0,\"total\":1,\"content\":[{\"giftId\":\"g1\",\"name\":\"Rose\",\"price\":2,\"giftPrice\":\"2\",\"isNeedNum\":1}]}")
                .answer("/live/app/live/gift/purchase", request -> {
                    try {
                        replied.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag; the reply is still sent.
                        Thread.currentThread().interrupt();
                    }
                    return "{\"status\":0}";
                });
        backend.start(10);
        List<Object> sent = new ArrayList<>();
        SubModuleProxy room = (SubModuleProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SubModuleProxy.class},
                (p, method, args) -> "sendMessage".equals(method.getName()) && sent.add(args[0]) ? Boolean.TRUE : method.getReturnType() == boolean.class ? false : null);
        // One gift, Rose at 2.
        View view = open(room, 1).getView();
        ListView counts = view.findViewById(R.id.gift_count_list);

        Backend.tap(view.findViewById(R.id.give_count_Tv));
        Backend.tapItem(counts, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Backend.tap(view.findViewById(R.id.give_Tv)); // 10 roses, 20 stones
        Backend.tap(view.findViewById(R.id.give_count_Tv));
        // Item 0 is picked while the purchase for 10 still waits for its reply.
        Backend.tapItem(counts, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Only now does the shop reply.
        replied.countDown();
        assertTrue(TestUi.waitFor(() -> !sent.isEmpty()));
        // The message still carries 10, the count at the time of the tap, not the newly picked
        // one.
        assertEquals(10, ((GiftAttachment) ((IMMessage) sent.get(0)).getAttachment()).getCount());
        // 100 − 10 × 2 = 80: the balance drops by the cost of the count that was sent.
        assertEquals("80", ((TextView) view.findViewById(R.id.golden_stone_tv)).getText().toString());
    }

    /** Opens the gift sheet of live l1 in room r1 over a screen, telling the given room, and waits for its gifts. */
    private static GiveGiftFragment open(SubModuleProxy room, int gifts) throws InterruptedException {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        GiveGiftFragment sheet = GiveGiftFragment.newInstance("l1", "r1");
        sheet.setModuleProxy(room);
        sheet.show(activity.getSupportFragmentManager(), GiveGiftFragment.class.getSimpleName());
        // DialogFragment.show commits its transaction asynchronously; idling the main looper makes
        // the sheet's view exist before it is read below.
        ShadowLooper.idleMainLooper();
        RecyclerView list = sheet.getView().findViewById(R.id.gift_list).findViewById(R.id.mRecyclerView);
        // The sheet is returned only once its adapter holds at least the given number of gifts.
        assertTrue(TestUi.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= gifts));
        return sheet;
    }
}
