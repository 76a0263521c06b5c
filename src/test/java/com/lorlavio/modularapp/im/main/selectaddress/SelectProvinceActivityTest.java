package com.lorlavio.modularapp.im.main.selectaddress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorlavio.modularapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectProvinceActivityTest {

    private static String names(Activity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof String) {
                all.append(adapter.getItem(i)).append('|');
            }
        }
        return all.toString();
    }

    private static Intent pick(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void provincesComeWithoutHongKongAndThePickedDistrictIsSentBack() throws Exception {
        Activity province = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        for (int i = 0; i < 1500 && names(province).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("北京市|上海市|浙江省|广东省|", names(province));

        Activity city = Robolectric.buildActivity(SelectCityActivity.class, pick(province, 3)).setup().get();
        assertEquals("广州市|深圳市|", names(city));
        Activity district = Robolectric.buildActivity(SelectDistrictActivity.class, pick(city, 1)).setup().get();
        assertEquals("福田区|南山区|", names(district));

        Intent[] result = new Intent[1];
        LocalBroadcastManager.getInstance(district).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter("select_address_callback_action"));
        pick(district, 1);
        assertArrayEquals(new String[]{"广东省", "深圳市", "南山区"}, result[0].getStringArrayExtra("arrName"));
        assertArrayEquals(new String[]{"440000", "440300", "440305"}, result[0].getStringArrayExtra("arrCode"));
    }
}
