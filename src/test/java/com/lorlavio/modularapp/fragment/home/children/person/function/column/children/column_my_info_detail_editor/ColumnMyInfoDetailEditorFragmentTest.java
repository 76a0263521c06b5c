package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ColumnMyInfoDetailEditorFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> updates = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        unthrottle();
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void theColumnLoadedForTheOwnerLetsTheNameEditorSendANewName() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/spcolumn/app/spcolumn/byOwner")) {
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"spcolumnId\":\"c1\",\"spcolumnName\":\"Old name\",\"nameUpdateCount\":2}}");
                }
                if (path.startsWith("/spcolumn/app/spcolumn/updateSpcolumn")) {
                    updates.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}");
                }
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        TestUi.monitorThisApp();
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();

        // The mine tab of my column refreshes the column through the app's data service, then its
        // editor row opens the editor.
        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(activity);
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(JssAppBasicDataManageService.class, load).create().startCommand(0, 1);
        assertTrue(waitFor(() -> "c1".equals(JssUserManager.getColumnBean().getSpcolumnId())));
        activity.loadRootFragment(R.id.mContainerLayout, ColumnMyInfoDetailEditorFragment.newInstance());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.mane_tv).performClick();
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        Fragment editor = shown.get(shown.size() - 1);
        assertTrue(shown.toString(), editor instanceof MyColumnNameEditorFragment);
        assertEquals("今年还可以修改2次名称", ((TextView) editor.getView().findViewById(R.id.column_name_tips_tv)).getText().toString());

        ((EditText) editor.getView().findViewById(R.id.column_name_editText)).setText("New name");
        ((CommonToolBar) editor.getView().findViewById(R.id.mToolBar)).getRightTitleTv().performClick();
        assertTrue(waitFor(() -> !updates.isEmpty()));
        String body = "&" + updates.get(0) + "&";
        for (String field : new String[]{"spcolumnName=New%20name", "spcolumnId=c1", "userId=u1"}) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }
}
