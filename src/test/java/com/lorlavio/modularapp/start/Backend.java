package com.lorlavio.modularapp.start;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.im.login.ImLogInHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import me.yokeyword.fragmentation.ISupportFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of a screen test: a MockWebServer on this machine that app.url points the app at,
 * answering each path with the body given for the first path prefix it starts with ("status 500"
 * for the rest), and a user (u1 unless given) signed in to the app and to IM as TestUi.signIn does it.
 */
public final class Backend {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, Function<RecordedRequest, String>> answers = new LinkedHashMap<>();
    /** Path and body of each request, kept as it came in. */
    private final List<String[]> received = new CopyOnWriteArrayList<>();

    /** A successful reply carrying this JSON as its content. */
    public static String ok(String content) {
        return "{\"status\":0,\"msg\":\"ok\",\"content\":" + content + "}";
    }

    /** Answers paths that start with this prefix (with its leading slash) with this body. */
    public Backend answer(String pathPrefix, String body) {
        return answer(pathPrefix, request -> body);
    }

    /**
     * Answers paths that start with this prefix with the body this gives for the request, for a
     * reply that depends on its query or body (read the body through getBody().clone(), which
     * leaves it to sent()).
     */
    public Backend answer(String pathPrefix, Function<RecordedRequest, String> reply) {
        answers.put(pathPrefix, reply);
        return this;
    }

    /** Starts the server and points the app at it, no one signed in; the tap throttles start afresh. */
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(new String[]{request.getPath(), request.getBody().clone().readUtf8()});
                for (Map.Entry<String, Function<RecordedRequest, String>> answer : answers.entrySet()) {
                    if (request.getPath().startsWith(answer.getKey())) {
                        String body = answer.getValue().apply(request);
                        // A HEAD gets the body's length alone, as from a server (a body sent would be read as the next reply).
                        return request.getMethod().equals("HEAD") ? new MockResponse().setHeader("Content-Length", body.getBytes(StandardCharsets.UTF_8).length)
                                : new MockResponse().setBody(body);
                    }
                }
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        TestUi.unthrottle();
    }

    /** Starts the server, points the app at it and signs this user in as TestUi.signIn does; returns the user. */
    public UserInfo start(UserInfo token) throws Exception {
        start();
        TestUi.signIn(token);
        return token;
    }

    /** Starts the server, points the app at it and signs this user in, as TestUi.user(userId) gives it; returns the user. */
    public UserInfo start(String userId) throws Exception {
        return start(TestUi.user(userId));
    }

    /** Starts the server, points the app at it and signs user u1 in with this balance in 元, the terms agreed. */
    public UserInfo start(double balance) throws Exception {
        UserInfo token = TestUi.user("u1");
        token.getUser().setNick("Ann");
        token.getUser().setLevelName("白银");
        FinanceInfo money = new FinanceInfo();
        money.setConsumerMoney(balance * 10);
        token.setMyFinanceInfo(money);
        Preference.setAppFlag("BaseFragment", true);
        return start(token);
    }

    /** Stops the server and signs IM out; the tap throttles, static in Utils, are reset so that no later test's first tap counts as a double tap. */
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        ImLogInHelper.logout();
        TestUi.unthrottle();
    }

    /** The next request sent to a path that starts with this prefix, running the main looper meanwhile; fails after 15 s without one. */
    public RecordedRequest sent(String pathPrefix) throws InterruptedException {
        StringBuilder others = new StringBuilder();
        RecordedRequest[] found = new RecordedRequest[1];
        TestUi.waitFor(() -> {
            for (RecordedRequest request; found[0] == null && (request = next()) != null; ) {
                if (request.getPath().startsWith(pathPrefix)) found[0] = request;
                else others.append(' ').append(request.getPath());
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("nothing sent to " + pathPrefix + ", only to" + others);
        return found[0];
    }

    /**
     * The bodies of the requests received so far whose path starts with this prefix, oldest first,
     * as they came in; at once, without waiting, and whatever sent() took.
     */
    public List<String> bodies(String pathPrefix) {
        List<String> bodies = new ArrayList<>();
        for (String[] request : received) {
            if (request[0].startsWith(pathPrefix)) bodies.add(request[1]);
        }
        return bodies;
    }

    /** The request the server received next, or null if there is none yet. */
    private RecordedRequest next() {
        try {
            return server.takeRequest(0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens this screen in EmptyActivity, the app's one-fragment host. */
    public static EmptyActivity open(ISupportFragment screen) {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, screen);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The view shown on top of the activity's window, where popups go. */
    public static View popup(Activity activity) {
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** The row the list shows at this adapter position, scrolled to (a frame is let pass for the layout). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row the list shows at this adapter position, as tap() does. */
    public static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row the list view shows at this position (a frame is let pass for the layout), as tap() does; the list takes it as its item's tap. */
    public static void tapItem(AbsListView list, int position) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        tap(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps this view as a user does, once its scrolling parents have scrolled to it; refuses a view
     * that a user can't tap: not shown, 0 px wide or high, or outside the window. A disabled view
     * takes the tap and does nothing, as on a device.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        if (!view.isShown()) throw new AssertionError(name(view) + " is not shown");
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name(view) + " is " + view.getWidth() + "×" + view.getHeight() + " px");
        }
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen)) throw new AssertionError(name(view) + " is outside the window");
        View top = touched(view.getRootView(), seen.centerX(), seen.centerY());
        if (top != null && !related(top, view) && !related(view, top)) {
            throw new AssertionError(name(view) + " lies under " + name(top) + ", which takes a finger's touch");
        }
        if (view.isEnabled()) view.performClick();
    }

    /** The clickable view that a touch at this window point goes to: children on top first, as touches are dispatched. */
    private static View touched(View view, int x, int y) {
        Rect seen = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(seen) || !seen.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) children.add(0, ((ViewGroup) view).getChildAt(i));
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
            for (View child : children) {
                View found = touched(child, x, y);
                if (found != null) return found;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether this view is the other or lies inside it. */
    private static boolean related(View view, View other) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            if (at == other) return true;
        }
        return false;
    }

    /** The view's id name, or its class for a view without one or with an id made in code. */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** Whether the view's whole width lies inside the window, no words cut at an edge. */
    public static boolean whole(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth();
    }

    /** Whether a visible view under this one shows exactly this text. */
    public static boolean shows(View view, String text) {
        return shown(view, text) != null;
    }

    /** The visible view under this one that shows exactly this text, or null. */
    public static View shown(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the visible views under this one, for a failure's message. */
    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
