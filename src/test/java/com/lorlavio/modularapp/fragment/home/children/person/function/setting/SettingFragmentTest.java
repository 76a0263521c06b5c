/*
 * Drives the settings screen under Robolectric against a local Backend that answers the logout and
 * upgrade-check paths. It reaches SettingFragment the way a user does, by tapping the setting row
 * on PersonContentFragment. Each test taps rows through the tap helper, which looks the id up in
 * the current top fragment's view, so a row is found only after waitFor shows that the expected
 * fragment is on top. Results are checked through Robolectric's recorded activities, services,
 * permission requests, dialogs and toasts, and through the requests the Backend recorded.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbacksManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.MainActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.app_version.AppVersionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.chatting.ChattingFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.util.app_up_grade.AppUpgradeHelperFragment;
import com.lorlavio.modularapp.util.app_up_grade.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.yokeyword.fragmentation.ISupportFragment;
import okhttp3.mockwebserver.RecordedRequest;

/** Settings, opened from the person page: signing out, the upgrade check, clearing chat files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class SettingFragmentTest {
    /**
     * Each test instance gets its own Backend. start() registers answers on it before starting it,
     * and stop() shuts it down after every test.
     */
    private final Backend backend = new Backend();
    private EmptyActivity activity;

    @Before
    public void start() throws Exception {
        // ok(...) is given the content each path returns: null content for logout, and for the
        // upgrade check a url plus a describ text that theUpgradeCheck test later expects to see
        // on screen.
        backend.answer("/user/user/app/logout", ok("null"))
                .answer("/media/app/apk/check/upgrade", ok("{\"url\":\"http://127.0.0.1/app.apk\",\"describ\":\"修复了已知问题\"}"));
        backend.start(0);
        // The person page is opened first. Setup fails early unless tapping its setting row leaves
        // SettingFragment on top.
        activity = Backend.open((ISupportFragment) PersonContentFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.setting));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof SettingFragment));
    }

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /**
     * Looks the id up in the top fragment's view rather than in the activity, so it reaches rows
     * of whichever screen was pushed last. requireView throws if that fragment has no view.
     */
    private void tap(int row) {
        Backend.tap(((Fragment) activity.getTopFragment()).requireView().findViewById(row));
    }

    @Test
    public void signingOutTellsTheBackendAndReturnsToTheStartSignedOut() throws Exception {
        // Sign-out is checked in three steps: the user state, the restart of MainActivity with
        // isOutLogin true, and the logout request. That request is checked only after the queued
        // JssAppBasicDataManageService intent is run by hand with handleIntent.
        tap(R.id.sign_out);
        assertFalse(JssUserManager.isSignIn());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isOutLogin", false));

        // getNextStartedService takes the recorded service intent off Robolectric's queue, so it
        // can be read once only.
        Intent logOut = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JssAppBasicDataManageService.class.getName(), logOut.getComponent().getClassName());
        Robolectric.buildIntentService(JssAppBasicDataManageService.class, logOut).create().handleIntent();
        RecordedRequest request = backend.sent("/user/user/app/logout");
        // The logout form body must carry the signed-in user's id.
        assertTrue(request.getBody().readUtf8().contains("userId=u1"));
    }

    @Test
    public void leavingSettingsDropsItsAvatarUpdate() throws Exception {
        // Counts the USER_INFO_UPDATE callbacks while settings are open. Going back to the person
        // page must remove exactly one, so other callbacks registered elsewhere do not upset the
        // check.
        int whileOpen = JssCallbacksManager.getInstance().getCallbacks(CallbackType.USER_INFO_UPDATE).size();
        activity.onBackPressed();
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof PersonContentFragment));
        assertEquals(whileOpen - 1, JssCallbacksManager.getInstance().getCallbacks(CallbackType.USER_INFO_UPDATE).size());
    }

    @Test
    public void theUpgradeCheckSendsThisVersionAndShowsTheNewOne() throws Exception {
        // The upgrade check is one level down, on AppVersionFragment, which is reached through the
        // appVersion row.
        tap(R.id.appVersion);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AppVersionFragment));
        tap(R.id.testNewVersion);
        RecordedRequest request = backend.sent("/media/app/apk/check/upgrade");
        // The query must carry the user id and this app's package name, which is read from the
        // Robolectric application.
        assertEquals("u1", request.getRequestUrl().queryParameter("userId"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.getRequestUrl().queryParameter("pkgName"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AppUpgradeHelperFragment));
        // The describ text from the answered JSON must appear in AppUpgradeHelperFragment's view.
        assertTrue(shows(((Fragment) activity.getTopFragment()).getView(), "修复了已知问题"));
    }

    @Test
    public void grantingStorageOnTheUpgradeScreenStartsTheDownload() throws Exception {
        tap(R.id.appVersion);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AppVersionFragment));
        tap(R.id.testNewVersion);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AppUpgradeHelperFragment));
        // Package installs are allowed on the shadow package manager before to_be_sure is tapped,
        // so the flow goes on to the permission request read below.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        tap(R.id.to_be_sure);
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        // The result is delivered by hand, with a grant for each of two permissions. After it,
        // UpdateService must be the next started service.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
    }

    @Test
    public void clearingChatFilesOfflineSaysItFailed() throws Exception {
        // No answer for clearing chat files is registered in start(). The test expects the failure
        // toast to appear after clean_files is tapped.
        tap(R.id.chatting);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof ChattingFragment));
        tap(R.id.clean_files);
        assertTrue(waitFor(() -> "清除失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void quietHoursChosenBeforeAnyAreStoredShowOnTheRow() throws Exception {
        // The uninterrupted-mode row starts an activity for result. The test answers it with
        // checked, start and end extras, and the row must then join them, so 22:00 and 07:00 show
        // as 22:00到07:00.
        tap(R.id.uninterruptedMode);
        Intent quiet = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(quiet, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ISCHECKED", true)
                .putExtra("EXTRA_START_TIME", "22:00").putExtra("EXTRA_END_TIME", "07:00"));
        assertTrue(waitFor(() -> shows(((Fragment) activity.getTopFragment()).getView(), "22:00到07:00")));
    }

    @Test
    public void contactingUsOpensTheDialerOnceTheCallPermissionIsGranted() throws Exception {
        tap(R.id.appVersion);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AppVersionFragment));
        // Contacting us first shows a dialog whose sureTv leads to the CALL_PHONE request. The
        // grant is recorded on the shadow and also delivered to onRequestPermissionsResult. After
        // that, an ACTION_DIAL intent with the fixed tel: number must have been started.
        tap(R.id.contact_us);
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureTv));
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:012345678900", dial.getDataString());
    }
}
