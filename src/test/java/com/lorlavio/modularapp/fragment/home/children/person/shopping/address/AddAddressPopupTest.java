/*
 * Drives the add-address popup's region picker against a mock server and checks what the picker
 * lists and which region codes the save request carries. Setup queues three success replies, saves
 * a user token, shows the popup over a bare themed activity and taps the address field, so the
 * picker is open before each test. The helpers levels, names and pick all work on one list view
 * whose rows are replaced as each level is chosen, and every pick idles the main looper so the
 * next level is in place before it is read. The save tests fill the form, tap save and then look
 * through the recorded requests for the add call.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lxj.xpopup.XPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;

@RunWith(RobolectricTestRunner.class)
public class AddAddressPopupTest {
    private final MockWebServer server = new MockWebServer();
    private AppCompatActivity activity;
    private AddAddressPopup popup;

    @Before
    public void open() throws Exception {
        // Three identical success bodies answer the first three requests in order; they are queued
        // before the server starts.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"status\":0,\"content\":\"a1\"}"));
        }
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        // The popup's requests run as this saved user, whose only field set is the id u1.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        popup = new AddAddressPopup(activity);
        new XPopup.Builder(activity).asCustom(popup).show();
        // Tapping the address field opens the region picker; idling the main looper lets its first
        // level be laid out before a test reads it.
        Backend.tap(Backend.popup(activity).findViewById(R.id.tv_address));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        // The save button's double-tap throttle is static; a later test's tap must not count as a second one.
        TestUi.unthrottle();
    }

    /**
     * The list is looked up from the activity's window rather than the popup, and it holds
     * whichever level was chosen last.
     */
    private ListView levels() {
        return activity.getWindow().getDecorView().findViewById(R.id.city_listview);
    }

    /**
     * Builds a fresh row view for each adapter position and joins the texts, each followed by a
     * bar: two rows A and B give "A|B|", and an empty list gives an empty string.
     */
    private String names() {
        ListAdapter adapter = levels().getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            all.append(((TextView) adapter.getView(i, null, levels())).getText()).append('|');
        }
        return all.toString();
    }

    /**
     * Clicks the row at the given position, using the position as its id too, then idles so the
     * next level's rows replace this one's.
     */
    private void pick(int position) {
        levels().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedRegionIsShownAndItsCodesGoOutWithTheNewAddress() throws Exception {
        // Position 3 is the fourth province; each later pick walks one level deeper, from city to
        // district to street.
        assertEquals("北京市|上海市|浙江省|广东省|", names());
        pick(3);
        assertEquals("广州市|深圳市|", names());
        pick(1);
        assertEquals("福田区|南山区|", names());
        pick(1);
        assertEquals("粤海街道|南头街道|", names());
        pick(0);
        // The field joins province, city and district with spaces and puts the street straight
        // after the district, with no space.
        assertEquals("广东省 深圳市 南山区粤海街道", ((TextView) popup.findViewById(R.id.tv_address)).getText().toString());

        // The listener does nothing; only the request that the save sends is checked.
        popup.setAddListener(() -> { });
        ((EditText) popup.findViewById(R.id.et_address_name)).setText("李四");
        ((EditText) popup.findViewById(R.id.et_address_phone)).setText("13800000000");
        ((EditText) popup.findViewById(R.id.et_address_site)).setText("科技园1号");
        Backend.tap(popup.findViewById(R.id.sb_address_save));
        RecordedRequest add;
        // Each take waits up to five seconds and returns requests in arrival order, so any calls
        // the popup made earlier are skipped until the add path turns up.
        do {
            add = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!add.getPath().contains("receiver/addr/add"));
        // The add request is form-encoded, so each code appears as name=value in the body.
        String body = add.getBody().readUtf8();
        assertTrue(body, body.contains("provinceCode=440000") && body.contains("cityCode=440300")
                && body.contains("areaCode=440305"));
    }

    @Test
    public void thePickedStreetGoesOutWithTheNewAddress() throws Exception {
        // Walks the same path as the test above, the fourth province, then the second city,
        // district and street choices.
        pick(3);
        pick(1);
        pick(1);
        pick(0);
        popup.setAddListener(() -> { });
        ((EditText) popup.findViewById(R.id.et_address_name)).setText("李四");
        ((EditText) popup.findViewById(R.id.et_address_phone)).setText("13800000000");
        ((EditText) popup.findViewById(R.id.et_address_site)).setText("科技园1号");
        Backend.tap(popup.findViewById(R.id.sb_address_save));
        RecordedRequest add;
        do {
            add = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!add.getPath().contains("receiver/addr/add"));
        String body = add.getBody().readUtf8();
        assertTrue(body, body.contains("streetCode=440305001"));
    }

    @Test
    public void hotCityOpensItsDistricts() {
        // Row 2 of the hot-city grid jumps straight to that city's districts, skipping the
        // province and city levels.
        RecyclerView hot = activity.getWindow().getDecorView().findViewById(R.id.rv_hot_city);
        Backend.tap(Backend.row(hot, 2).findViewById(R.id.sb_city_name));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("越秀区|天河区|", names());
        pick(1);
        assertEquals("石牌街道|天河南街道|", names());
    }
}
