/*
 * Checks following the recommended columns. The backend recommends s1 and s2, and its follow
 * answer fails the first time and succeeds after that. The test registers itself on the default
 * EventBus before the screen opens and keeps each SpcolumnFocusEvent's column ids in followed. It
 * unregisters after the test, before the backend stops.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.recommend;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.xuexiang.xui.XUI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The recommended columns that the followed-lives tab shows to a user who follows none: following them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class RecommendLiveFragmentTest {
    private final Backend backend = new Backend();
    /**
     * Filled by EventBus delivery and read by the test's waits. A copy-on-write list means each
     * read sees a whole list.
     */
    private final List<List<String>> followed = new CopyOnWriteArrayList<>();

    /** Following shows the app's progress toast, which XUI draws; the app sets XUI up at its start. */
    @Before
    public void setUp() {
        // Runs before each test, so XUI is set up before any screen opens.
        XUI.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        // Each event adds one list of ids. After the successful follow the test expects exactly
        // one such list, holding s1 and s2.
        followed.add(event.getSpcolumnId());
    }

    @Test
    public void aFailedFollowShowsWhyAndASuccessfulOneTellsThePagesOfTheFollowedColumns() throws Exception {
        // Counts follow requests: the first is answered with status 500 and 关注失败, every later one
        // with status 0.
        AtomicInteger follows = new AtomicInteger();
        backend.answer("/spcolumn/app/spcolumn/recommendSpcolumnUser", "{\"status\":0,\"content\":[{\"spcolumnId\":\"s1\",\"spcolumnName\":\"Col A\"},"
                        + "{\"spcolumnId\":\"s2\",\"spcolumnName\":\"Col B\"}]}")
                .answer("/spcolumn/app/spcolumn/follow", request -> follows.incrementAndGet() == 1
                        ? "{\"status\":500,\"msg\":\"关注失败\"}" : "{\"status\":0,\"msg\":\"ok\"}");
        backend.start("u1");
        // Registered before the screen opens, so no event posted by the screen is missed.
        EventBus.getDefault().register(this);
        EmptyActivity activity = Backend.open((RecommendLiveFragment) RecommendLiveFragment.newInstance());
        View add = activity.findViewById(R.id.recommend_add_bt);
        assertTrue(waitFor(add::isShown));

        Backend.tap(add);
        // The failed follow shows the server's msg as a toast and must post no event.
        assertTrue(waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(followed.isEmpty());

        Backend.tap(add);
        assertTrue(waitFor(() -> !followed.isEmpty()));
        assertEquals(List.of(List.of("s1", "s2")), followed);
        // Both taps reach the server. The second body sends both ids joined by a comma,
        // URL-encoded as %2C.
        assertEquals(2, backend.bodies("/spcolumn/app/spcolumn/follow").size());
        assertTrue(backend.bodies("/spcolumn/app/spcolumn/follow").get(1).contains("spcolumnIds=s1%2Cs2"));
    }
}
