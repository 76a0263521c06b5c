/*
 * Robolectric tests open the market-tagged live list in EmptyActivity through its launch bundle.
 * They run against a MockWebServer that serves a given live-list reply and a status-500 error to
 * every other path. open() sets up the server, points the app at it and builds the activity; row()
 * binds one list row through the adapter; find() searches a view tree for visible text. The tests
 * check the first page's rooms and query, the empty state, and that no category filter is shown.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class TagLiveFragmentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by open(), which every test calls first; row() and the tests read the activity from
     * here.
     */
    private EmptyActivity activity;

    private void open(String liveList) throws Exception {
        // Only paths starting with the live-list query get the given reply; any other request the
        // page makes gets a status-500 error.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/live/app/live/list?") ? liveList : "{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        // All of this is set before the activity is built, so it is in place for the page's first
        // request.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        Bundle bundle = new Bundle();
        // The fragment to show and the market code travel in the bundle under the "bundle" extra.
        // HK is expected back in the list query.
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, TagLiveFragment.TAG);
        bundle.putString("marketCode", "HK");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    /** The row the list shows at this position, bound by the list's own adapter (the test window leaves the list no height to lay rows out in). */
    private View row(int position) throws InterruptedException {
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Waits up to about 15 s, idling the main looper every 10 ms, until the adapter holds the
        // asked position.
        for (int i = 0; i < 1500 && adapter.getItemCount() <= position; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static boolean find(View view, String text) {
        // A hidden view also hides its whole subtree, so text under it never counts as shown.
        if (view.getVisibility() != View.VISIBLE) return false;
        // contentEquals needs the whole text to match, not merely contain the string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void loadsTheFirstPageOfTheMarketAndShowsItsRooms() throws Exception {
        open("{\"status\":0,\"total\":2,\"content\":[{\"name\":\"Room A\",\"spName\":\"Sp A\"},{\"name\":\"Room B\",\"spName\":\"Sp B\"}]}");
        assertTrue(find(row(0), "Room A"));
        assertTrue(find(row(1), "Room B"));
        // Requests to other paths may arrive first, so the loop below skips them until it reaches
        // the list query.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/live/app/live/list?")) request = server.takeRequest(5, TimeUnit.SECONDS);
        // The first page is the one asked for, with the market code taken from the launch bundle.
        assertEquals("1", request.getRequestUrl().queryParameter("pageIndex"));
        assertEquals("HK", request.getRequestUrl().queryParameter("marketCode"));
    }

    @Test
    public void anEmptyPageShowsNoData() throws Exception {
        open("{\"status\":0,\"total\":0,\"content\":[]}");
        boolean shown = false;
        // The empty row can appear after the first bind, so row 0 is bound again each round until
        // it shows the no-data text or about 15 s pass.
        for (int i = 0; i < 1500 && !shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // With an empty reply, row 0 is expected to carry the no-data text.
            shown = find(row(0), activity.getString(R.string.no_data_refresh));
        }
        assertTrue(shown);
    }

    @Test
    public void theListOffersNoCategoryFilterItHasNoneFor() throws Exception {
        open("{\"status\":0,\"total\":1,\"content\":[{\"name\":\"Room A\",\"spName\":\"Sp A\"}]}");
        assertTrue(find(row(0), "Room A"));
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Both the more-categories icon and any visible 分类 text are checked, so the filter is
        // absent however it might be laid out.
        assertFalse(page.findViewById(R.id.iv_category_more).isShown());
        assertFalse(find(page, "分类"));
    }
}
