/*
 * A Robolectric test opens the live-room list against a stubbed backend and taps its only room. It
 * checks that a failed access check ends in a toast, with no loading dialog left showing.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 直播 tab: its rooms, and what a tap on one does. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aRoomWhoseAccessCheckFailsLeavesTheScreenUsable() throws Exception {
        // The access check fails with status 500, and its msg is the text the toast is expected to
        // show.
        backend.answer("/live/app/live/list?", "{\"status\":0,\"total\":1,\"content\":[{\"liveId\":\"l1\",\"name\":\"Room A\",\"spName\":\"Sp A\"}]}")
                .answer("/live/app/live/cstab/isFree", "{\"status\":500,\"msg\":\"服务繁忙\"}");
        backend.start();
        EmptyActivity activity = Backend.open(LiveFragment.newInstance());
        RecyclerView rooms = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() >= 1 && Backend.shows(Backend.row(rooms, 0), "Room A")));
        // A free room may be entered signed out: the tap shows a loading dialog that can't be cancelled and asks the room's access.
        Backend.tapRow(rooms, 0);
        // Only the fact of the access-check request matters here; the returned request is not
        // read.
        backend.sent("/live/app/live/cstab/isFree");
        assertTrue(waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast())));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes when no dialog was made or the last one is closed, so the failure must have
        // dismissed the loading dialog that could not be cancelled.
        assertFalse(loading != null && loading.isShowing());
    }
}
