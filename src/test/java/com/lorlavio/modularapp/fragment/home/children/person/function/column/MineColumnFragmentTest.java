/*
 * One test saves a column for the logged-in user, opens the person page and taps its column entry
 * to reach MyColumnFragment. It then switches to the mine tab of that screen's bottom navigation
 * and checks that the saved column's name is shown. The backend is stopped after the test.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.ISupportFragment;

/** The mine tab of my column, opened from the person page's column entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MineColumnFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theMineTabShowsTheColumnsName() throws Exception {
        backend.start(0);
        // The column is saved after the backend starts and before the person page opens; its
        // spcolumnName is the text checked at the end.
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"spcolumnName\":\"Gold col\",\"status\":1}", ColumnBean.class));
        EmptyActivity activity = Backend.open((ISupportFragment) PersonContentFragment.newInstance());
        // Called just before the tap, as the person page test's tap helper also does.
        TestUi.unthrottle();
        Backend.tap(((Fragment) activity.getTopFragment()).getView().findViewById(R.id.column));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyColumnFragment));

        Backend.tap(activity.findViewById(R.id.bottomNavigationView).findViewById(R.id.mine));
        // Runs the main looper's pending work so that the mine tab's views are bound before the
        // name is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Gold col", ((TextView) activity.findViewById(R.id.sp_column_name)).getText().toString());
    }
}
