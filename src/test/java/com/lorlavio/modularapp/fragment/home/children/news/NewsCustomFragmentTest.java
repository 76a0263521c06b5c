/*
 * Robolectric tests drive the news-tab home fragment inside EmptyActivity against a stubbed
 * backend. Each test registers canned replies for the paths it needs, starts the backend, opens
 * the fragment, then taps views and waits for the expected top fragment, toast or request. The
 * scan test follows the whole chain: the camera prompt, CaptureActivity's permission request, the
 * scan result, the ScanLogonFragment it opens and the confirming login request. The check-in test
 * follows the 签到 button to the check-in page and its check-in call. The last two set the stored
 * home configuration before opening, then look inside the pager's child fragments for the
 * recommend and follow pages.
 */
package com.lorlavio.modularapp.fragment.home.children.news;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.TestUi.settle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.ScanLogonFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.capture.CaptureActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.IntegralSignFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindAttentionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindRecommendFragment;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.view.JssFixTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** The scan button of the home page's news tab: sign-in for a guest, signing in elsewhere by a scanned code (the camera allowed on the way); the 签到 button checks in; the four-page home's recommended columns lead to all columns. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NewsCustomFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aGuestTappingScanGetsTheSignInScreen() throws Exception {
        backend.start(0);
        // The user is marked signed out after the backend starts and before the fragment opens, so
        // the scan tap takes the guest path to the phone sign-in screen.
        JssUserManager.setSignInStatus(false);
        EmptyActivity activity = Backend.open(NewsCustomFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.sweep));
        // waitFor returns a boolean rather than throwing, so each wait is wrapped in assertTrue; a
        // condition that never holds then fails the test.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof SignInByPhoneFragment));
    }

    @Test
    public void aScannedSignInCodeIsConfirmedForTheSignedInUser() throws Exception {
        // Both endpoints are stubbed before start. The status update is sent as soon as the scan
        // result is handled, and the login call only after the confirm button is tapped.
        backend.answer("/user/user/app/scanCodeLogin", "{\"status\":0,\"msg\":\"登录成功\"}")
                .answer("/user/user/app/updateScanCodeLoginStatu", ok("null"));
        backend.start(0);
        EmptyActivity activity = Backend.open(NewsCustomFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.sweep));
        // Without camera access a prompt comes first; its 允许 opens the scanner, which asks for the camera.
        Button allow = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals("允许 is white on the white dialog", Color.WHITE, allow.getCurrentTextColor());
        Backend.tap(allow);
        // Runs the main-looper work posted by the tap, so the scanner's start request is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        // The scanner is started for a result. Its recorded intent is kept so the scan result can
        // be delivered back under it later.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Registers camera 0 in Robolectric's camera list before the scanner is built, so the
        // scanner has a camera to find.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // setup() takes the scanner through create, start and resume. The camera permission
        // request it has made by then is read next.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // The grant is recorded on the application as well as passed to the callback, so a later
        // permission check agrees with the granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // A visible scan view shows that the scanner carried on after the grant.
        assertTrue(scanner.findViewById(R.id.mJssScanView).isShown());

        // The result goes back to the opening activity, keyed by the recorded intent. The text
        // after the '#' in capture_string is what the later requests carry as randomString, here
        // LGr42.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("capture_string", "https://example.org/app#LGr42"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof ScanLogonFragment));
        // The status update is sent when the confirm screen is reached, before the user confirms
        // anything.
        assertTrue(backend.sent("/user/user/app/updateScanCodeLoginStatu").getBody().readUtf8().contains("randomString=LGr42"));

        Backend.tap(((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.login_btn));
        RecordedRequest confirm = backend.sent("/user/user/app/scanCodeLogin");
        String body = confirm.getBody().readUtf8();
        // The body is passed as the failure message, so a mismatch shows what was sent. The
        // confirm request must name the user, the scanned code and type=1.
        assertTrue(body, body.contains("userId=u1") && body.contains("randomString=LGr42") && body.contains("type=1"));
        assertTrue(waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
        // Once the success toast shows, the confirm screen no longer sits on top.
        assertTrue(waitFor(() -> !(activity.getTopFragment() instanceof ScanLogonFragment)));
    }

    @Test
    public void theSignButtonOpensTheCheckInPageWhoseButtonChecksIn() throws Exception {
        // The query reply lists one day, so the check-in page's list is expected to hold exactly
        // one row.
        backend.answer("/task/app/checkin/checkin", "{\"status\":0,\"msg\":\"ok\"}")
                .answer("/task/app/checkin/query", ok("{\"details\":[{\"day\":1,\"reward\":5,\"checkIn\":true}]}"));
        backend.start(0);
        EmptyActivity activity = Backend.open(NewsCustomFragment.newInstance());
        // The label is checked before the tap, so a wrong button fails here rather than on the
        // page it opens.
        assertTrue(Backend.shows(activity.findViewById(R.id.consultBtn), "签到"));
        Backend.tap(activity.findViewById(R.id.consultBtn));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof IntegralSignFragment));
        RecyclerView days = ((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> days.getAdapter().getItemCount() == 1));
        View day = Backend.row(days, 0);
        assertTrue(Backend.shows(day, "1天") && !Backend.shows(day.findViewById(R.id.frame), "1天")); // the day's word off its dark card
        Backend.tap(((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.paying));
        // The check-in request carries the user's id, u1, the same id the other tests find in
        // their request bodies.
        assertTrue(backend.sent("/task/app/checkin/checkin").getBody().readUtf8().contains("userId=u1"));
        assertTrue(waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
        // The page asks for the new total score a second later, from a thread of its own: waited for here, not sent to a later test.
        assertTrue(backend.sent("/mall/app/get/all/score").getPath().contains("userId=u1"));
    }

    @Test
    public void withTheFourPageHomeTheRecommendedColumnsMoreOpensAllColumns() throws Exception {
        // The feed has one entry of type 5 carrying a column list. The test expects it as the
        // feed's first row, with a 更多 link.
        backend.answer("/spcolumn/app/synthesize/getRecommendList", ok("[{\"type\":5,\"obj\":{\"columnListBeans\":[{\"spcolumnId\":\"sc1\",\"spcolumnName\":\"老王专栏\"}]}}]"));
        backend.start(0);
        // The home configuration is stored before the fragment opens, so it is in place when the
        // tabs and pages are built. With "0", these tests expect the four-page home.
        Preference.setAppString("homeconfiguration", "0");
        EmptyActivity activity = Backend.open(NewsCustomFragment.newInstance());
        JssFixTabLayout tabs = activity.findViewById(R.id.mTabLayout);
        // Taps the third tab (index 2) through the title's parent, the tab cell, rather than the
        // title text.
        Backend.tap((View) tabs.getTitleView(2).getParent());
        // settle lets the pager finish the page change before its child fragments are searched.
        settle(activity.findViewById(R.id.mViewPager));
        // The pages are child fragments of the top fragment. findFirst().get() throws if no
        // recommend page was created, which fails the test at this point.
        Fragment recommended = ((Fragment) activity.getTopFragment()).getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FindRecommendFragment).findFirst().get();
        RecyclerView feed = recommended.requireView().findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() >= 1));
        // Row 0 is the type-5 column block, and its 更多 link is the view under test.
        View more = Backend.row(feed, 0).findViewById(R.id.tv_title_more);
        assertTrue(Backend.shows(more, "更多"));
        Backend.tap(more);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AllTheColumnsListFragment));
    }

    @Test
    public void withTheFourPageHomeTheFollowTabShowsTwoRecommendedColumns() throws Exception {
        // The column count, the recommended columns and the follow feed are all stubbed. The feed
        // holds one article, and the two columns are expected as a second row after it.
        backend.answer("/spcolumn/app/spcolumn/count", ok("3"))
                .answer("/spcolumn/app/spcolumn/recommendSpcolumnUser", ok("[{\"spcolumnId\":\"sc1\",\"spcolumnName\":\"老王专栏\"},{\"spcolumnId\":\"sc2\",\"spcolumnName\":\"老李专栏\"}]"))
                .answer("/spcolumn/app/synthesize/getFollowList", ok("[{\"type\":1,\"obj\":{\"title\":\"K线入门\",\"publishTime\":1796119200000}}]"));
        backend.start(0);
        Preference.setAppString("homeconfiguration", "0");
        EmptyActivity activity = Backend.open(NewsCustomFragment.newInstance());
        // The follow page is found among the child fragments without any tab tap, so it is built
        // when the home opens.
        Fragment follow = ((Fragment) activity.getTopFragment()).getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FindAttentionFragment).findFirst().get();
        RecyclerView feed = follow.requireView().findViewById(R.id.rv_recommend_list);
        // BaseQuickAdapter's item count can include header, footer and load-more rows, so the
        // adapter's data list is counted instead: one article plus the column block.
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size() >= 2));
        assertTrue(Backend.shows(Backend.row(feed, 0), "K线入门"));
        View columns = Backend.row(feed, 1);
        assertTrue(Backend.shows(columns, "专栏推荐"));
        // The column block holds a nested list, whose two cards follow the order of the stubbed
        // reply.
        RecyclerView cards = columns.findViewById(R.id.rv_column_list);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertTrue(Backend.shows(Backend.row(cards, 0), "老王专栏") && Backend.shows(Backend.row(cards, 1), "老李专栏"));
    }
}
