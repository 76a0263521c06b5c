package com.lorlavio.modularapp.live.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void anAnchorsClosedRoomIsNoLongerToldToLeave() throws Exception {
        backend.answer("/live/app/live/address", Backend.ok("{\"pushUrl\":\"rtmp://h/push\"}"));
        backend.start("u1");
        EmptyActivity list = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        LiveShapeBean live = new Gson().fromJson("{\"liveId\":\"L1\",\"chatRoomId\":\"r1\",\"name\":\"Morning talk\",\"privateFlag\":\"0\"}", LiveShapeBean.class);
        LiveRoomActivity.startLive(list, "L1", live);
        assertTrue(TestUi.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        room.pause().stop().destroy();
        assertNull(JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_LIVE_ROOM));
    }
}
