package com.lorlavio.modularapp.im.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.im.main.fragment.newVersion.ImMessagenumberLessonEvs;
import com.lorlavio.modularapp.im.main.helper.CustomNotificationCache;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomNotificationReceiverTest {

    private int unread = -1;

    @Subscribe
    public void onUnread(ImMessagenumberLessonEvs event) {
        unread = event.getRestTime();
    }

    private CustomNotification receive(String content) {
        Application app = RuntimeEnvironment.getApplication();
        CustomNotification message = new CustomNotification();
        message.setContent(content);
        app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION")
                .setPackage(app.getPackageName())
                .putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", message));
        ShadowLooper.idleMainLooper();
        return message;
    }

    @Test
    public void columnNoticesAreCachedAndUnreadCountIsPosted() {
        CustomNotificationCache.getInstance().clearCustomNotification();
        CustomNotification notice = receive("{\"msgType\":15}");
        receive("{\"msgType\":51,\"themeName\":\"t\"}");
        assertEquals(1, CustomNotificationCache.getInstance().getCustomNotification().size());
        assertTrue(CustomNotificationCache.getInstance().getCustomNotification().contains(notice));

        EventBus.getDefault().register(this);
        receive("{\"msgType\":100,\"msg\":\"{\\\"total\\\":5}\"}");
        EventBus.getDefault().unregister(this);
        assertEquals(5, unread);
    }

    @Test
    public void columnBanIsStoredAndLeavesTheColumnRoom() {
        JssUserManager.saveColumnBean(new ColumnBean());
        boolean[] left = {false};
        JssCallbackManager.getInstance().addCallback(CallbackType.LEAVE_FOR_MY_COLUMN_ROOM, args -> left[0] = true);
        receive("{\"msgType\":21,\"msg\":\"banned\"}");
        assertFalse(JssUserManager.getColumnBean().isColumnNormal());
        assertTrue(left[0]);
        assertEquals("banned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverLogoutHitsOnlyTheNamedDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev 1");
        CustomNotificationReceiver.isCoerceOutLogin = false;
        receive("{\"msgType\":80,\"msg\":\"{\\\"sn\\\":\\\"dev2\\\"}\"}");
        assertFalse(CustomNotificationReceiver.isCoerceOutLogin);
        receive("{\"msgType\":80,\"msg\":\"{\\\"sn\\\":\\\"dev+1\\\"}\"}");
        assertTrue(CustomNotificationReceiver.isCoerceOutLogin);
    }
}
