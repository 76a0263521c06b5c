/*
 * Walks the column name edit path end to end. The column is first fetched through
 * JssAppBasicDataManageService and stored in JssUserManager. The editor fragment is then opened,
 * and its name row is tapped to push MyColumnNameEditorFragment. The test types a new name and
 * checks the update request's form body. The editor is only loaded after the stored column carries
 * the id c1, so that order of steps must be kept.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ColumnMyInfoDetailEditorFragmentTest {
    /**
     * Backend is stopped after each test in stop().
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theColumnLoadedForTheOwnerLetsTheNameEditorSendANewName() throws Exception {
        // byOwner answers with column c1, a name and nameUpdateCount 2, and updateSpcolumn answers
        // with plain success. start("u1") uses the user id that the update body is later checked
        // to carry.
        backend.answer("/spcolumn/app/spcolumn/byOwner", "{\"status\":0,\"content\":{\"spcolumnId\":\"c1\",\"spcolumnName\":\"Old name\",\"nameUpdateCount\":2}}")
                .answer("/spcolumn/app/spcolumn/updateSpcolumn", "{\"status\":0,\"msg\":\"ok\"}")
                .start("u1");
        TestUi.monitorThisApp();
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();

        // The mine tab of my column refreshes the column through the app's data service, then its
        // editor row opens the editor.
        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(activity);
        // Robolectric only records service starts, so the intent queued by
        // startActionGetDataForSpColumnBean is taken from the shadow application. The service is
        // then built and run by hand with it.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(JssAppBasicDataManageService.class, load).create().startCommand(0, 1);
        // This waits until the fetched column reaches JssUserManager, so the editor reads c1 when
        // it opens.
        assertTrue(waitFor(() -> "c1".equals(JssUserManager.getColumnBean().getSpcolumnId())));
        activity.loadRootFragment(R.id.mContainerLayout, ColumnMyInfoDetailEditorFragment.newInstance());
        ShadowLooper.idleMainLooper();
        Backend.tap(activity.findViewById(R.id.mane_tv));
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The most recently added fragment is taken as the one the tap pushed. The assertion
        // message lists all shown fragments if the type check fails.
        Fragment editor = shown.get(shown.size() - 1);
        assertTrue(shown.toString(), editor instanceof MyColumnNameEditorFragment);
        // The 2 in the tip comes from nameUpdateCount in the byOwner answer.
        assertEquals("今年还可以修改2次名称", ((TextView) editor.getView().findViewById(R.id.column_name_tips_tv)).getText().toString());

        ((EditText) editor.getView().findViewById(R.id.column_name_editText)).setText("New name");
        Backend.tap(((CommonToolBar) editor.getView().findViewById(R.id.mToolBar)).getRightTitleTv());
        // Wrapping the body in & lets each field be matched whole. For example, "&spcolumnId=c1&"
        // would not match a body holding spcolumnId=c10.
        String body = "&" + backend.sent("/spcolumn/app/spcolumn/updateSpcolumn").getBody().readUtf8() + "&";
        // The form encoding writes the space in "New name" as %20.
        for (String field : new String[]{"spcolumnName=New%20name", "spcolumnId=c1", "userId=u1"}) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }
}
