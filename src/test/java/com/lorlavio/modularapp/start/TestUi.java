package com.lorlavio.modularapp.start;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.util.app_monitor.AppMonitor;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.im.login.ImLogInHelper;

import org.robolectric.shadows.ShadowLooper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for a reply to reach the screen, the tap throttle, a signed-in user. */
public final class TestUi {

    private TestUi() {
    }

    /** Runs the main looper, 10 ms at a time, until the condition holds (15 s at most); returns it. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper, 10 ms at a time, while this much time passes, for what would follow a step that should have none. */
    public static void pass(long millis) throws InterruptedException {
        for (long i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits until the pager's scroll rests on its current page: it slides there in the frames a device draws, and this host draws none, so its scroll is stepped here. */
    public static void settle(ViewPager pager) throws InterruptedException {
        assertTrue(waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        }));
    }

    /** A finger put on the middle of this view, held this long and lifted, sent through its window as a touch goes. */
    public static void press(View view, long heldMillis) {
        press(view, 0.5f, heldMillis);
    }

    /** The same finger, put on the view's middle row this far across it. */
    public static void press(View view, float across, long heldMillis) {
        Rect at = new Rect();
        assertTrue(view.getGlobalVisibleRect(at));
        float x = at.left + at.width() * across, y = at.exactCenterY();
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(heldMillis, TimeUnit.MILLISECONDS);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + heldMillis, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Forgets the last tap of both throttles: Utils keeps them in statics, while Robolectric's clock starts again in each test. */
    public static void unthrottle() throws ReflectiveOperationException {
        Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        Utils.isFastDoubleClickus(0);
    }

    /** A profile as a sign-in reply brings it: this user id with its IM token. */
    public static UserInfo user(String userId) {
        UserInfo token = new UserInfo();
        token.setUser(new Gson().fromJson("{\"userId\":\"" + userId + "\",\"imToken\":\"im-" + userId + "\"}", UserInfoBean.class));
        return token;
    }

    /** Signs this user in, as user(userId) gives it. */
    public static void signIn(String userId) {
        signIn(user(userId));
    }

    /** Signs the user in as the app does once a sign-in reply came: the profile, with its IM token, is kept, then IM signs in. */
    public static void signIn(UserInfo token) {
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        ImLogInHelper.logIn();
        ShadowLooper.idleMainLooper();
    }

    /** Gives the signed-in user this many golden stones, kept with the profile as a balance reply leaves it. */
    public static void stones(double stones) {
        UserInfo token = JssUserManager.getUserToken();
        FinanceInfo money = new FinanceInfo();
        money.setConsumerMoney(stones);
        token.setMyFinanceInfo(money);
        JssUserManager.saveUserToken(token);
    }

    /**
     * Lets the app's foreground monitor watch this test's application: the monitor is set up once
     * per JVM, while each test has an application of its own.
     */
    public static void monitorThisApp() throws ReflectiveOperationException {
        for (String name : new String[]{"isInited", "mActiveActivityCount", "mAliveActivityCount"}) {
            Field field = AppMonitor.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(AppMonitor.get(), name.equals("isInited") ? (Object) false : (Object) 0);
        }
        AppMonitor.get().initialize();
    }

    /** The signed-in user's chats, as IM's chat list has them now. */
    public static List<RecentContact> recentChats() {
        List<RecentContact> chats = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                chats.addAll(result);
            }
        });
        ShadowLooper.idleMainLooper();
        return chats;
    }
}
