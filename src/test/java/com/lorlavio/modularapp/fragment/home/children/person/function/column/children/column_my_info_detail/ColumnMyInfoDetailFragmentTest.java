/*
 * Checks that when a column cannot be loaded, the page shows the server's message in a
 * MaterialDialog and that the dialog's positive button removes the page. A MockWebServer stands in
 * for the backend, and its address goes into the app.url property. The test then loads the
 * fragment into an EmptyActivity and polls the main looper until the dialog appears. It taps the
 * positive button and checks the dialog and the fragment are both gone. The @After method resets
 * HttpManager and shuts the server down, so the next test starts clean.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ColumnMyInfoDetailFragmentTest {
    /**
     * One server per test instance; close() shuts it down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void aColumnThatCannotBeLoadedIsToldInADialogWhoseButtonLeavesThePage() throws Exception {
        // Only paths containing /byOwner succeed, and they return the column id "mine". Every
        // other request gets status 500 with the message that the dialog must show.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/byOwner")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"spcolumnId\":\"mine\"}}");
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"Column closed\"}");
            }
        });
        server.start();
        // The server's base URL is stored before the debug config switch and the HttpManager reset
        // that follow.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The column id passed in, "other", differs from the "mine" id the byOwner answer returns.
        activity.loadRootFragment(R.id.mContainerLayout, ColumnMyInfoDetailFragment.newInstance("other"));
        // The poll allows up to 1500 rounds of 10 ms, about 15 seconds, and idles the main looper
        // each round so queued callbacks can run. It stops as soon as the latest dialog is a
        // MaterialDialog.
        for (int i = 0; i < 1500 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If no dialog showed up in time, the assertions below fail on this value.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog text must match the msg field of the 500 answer exactly.
        assertEquals("Column closed", dialog.getContentView().getText().toString());
        Backend.tap(dialog.getActionButton(DialogAction.POSITIVE));
        // Idling after the tap lets the dismissal and the fragment pop complete before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // An empty fragment list means the column page was popped off the activity.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
