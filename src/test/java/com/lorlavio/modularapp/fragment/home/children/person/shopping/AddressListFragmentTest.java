/*
 * Checks that deleting an address first asks for confirmation and, once it is confirmed, sends the
 * delete to the backend and drops the row. A MockWebServer serves a two-address list, answers
 * every other path with status 0 and records each delete body. The fragment is loaded into an
 * EmptyActivity, and its RecyclerView is found inside the swipe-refresh layout. The test taps the
 * delete icon of the second row, then taps the confirm label, which it finds by text in the
 * activity's window.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class AddressListFragmentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Delete bodies are written by the server thread and read by the test thread.
     */
    private final List<String> deleted = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    /**
     * Searches depth first from view for the first TextView whose text equals text exactly;
     * contentEquals also matches styled CharSequence text. Returns null when no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void deletingAnAddressAsksFirstAndOnConfirmRemovesItAtTheBackendAndFromTheList() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/mall/app/receiver/addr/del")) deleted.add(request.getBody().readUtf8());
                return new MockResponse().setBody(request.getPath().startsWith("/mall/app/receiver/addr/list")
                        ? "{\"status\":0,\"content\":[{\"addressId\":\"a1\",\"name\":\"Li\",\"mobile\":\"13800001111\"},{\"addressId\":\"a2\",\"name\":\"Wang\",\"mobile\":\"13900002222\"}]}"
                        : "{\"status\":0}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        AddressListFragment screen = new AddressListFragment();
        activity.loadRootFragment(R.id.mContainerLayout, screen);
        ShadowLooper.idleMainLooper();
        ViewGroup refresh = screen.getView().findViewById(R.id.mSwipeRefreshLayout);
        RecyclerView list = null;
        // The RecyclerView is found by type among the refresh layout's direct children, not by id;
        // if none matches, list stays null and the cast below throws.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) list = (RecyclerView) refresh.getChildAt(i);
        }
        BaseQuickAdapter<?, BaseViewHolder> adapter = (BaseQuickAdapter<?, BaseViewHolder>) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() == 2));

        // Row 1 is address a2, named Wang, and the delete must name that address.
        View row = Backend.row(list, 1);
        // The name is bound into the view whose id is comment_count.
        assertEquals("Wang", ((TextView) row.findViewById(R.id.comment_count)).getText().toString());
        Backend.tap(row.findViewById(R.id.iv_address_del));
        // Lets the confirmation prompt appear before it is searched for.
        ShadowLooper.idleMainLooper();
        View confirm = find(activity.getWindow().getDecorView(), "确定");
        Backend.tap(confirm);
        // The drop from two rows to one must follow the confirm tap. The recorded body, which also
        // serves as the failure message, must name addressId=a2.
        assertTrue(waitFor(() -> adapter.getData().size() == 1));
        assertTrue(deleted.get(0), deleted.get(0).contains("addressId=a2"));
    }
}
