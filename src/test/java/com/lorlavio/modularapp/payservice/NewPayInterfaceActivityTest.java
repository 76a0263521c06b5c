/*
 * Robolectric tests that give NewPayInterfaceActivity an order, parsed from JSON with Gson, as the
 * "bean" extra, run the activity through setup(), and check that it ends itself at once with a
 * toast. One case is a WeChat order on a Robolectric device with no WeChat app present, and the
 * other is an AliPay order with an empty orderInfo. Each test builds its own intent and activity,
 * so no state passes between them.
 */
package com.lorlavio.modularapp.payservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewPayInterfaceActivityTest {

    @Test
    public void weChatOrderWithoutWeChatEndsUnpaid() {
        // Only appid, prepay_id and sign are filled; Gson leaves every other field of the bean at
        // its Java default.
        NewPayInterfaceWeiChatBean order = new Gson().fromJson(
                "{\"appid\":\"wx\",\"prepay_id\":\"p1\",\"sign\":\"s\"}", NewPayInterfaceWeiChatBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPayInterfaceActivity.class)
                .putExtra("bean", order);
        // setup() drives create, start, resume and making visible, so whatever the activity
        // decides on launch has happened before the asserts run.
        ActivityController<NewPayInterfaceActivity> controller =
                Robolectric.buildActivity(NewPayInterfaceActivity.class, intent).setup();
        NewPayInterfaceActivity screen = controller.get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("未安装微信，无法完成支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAliPayOrderWithoutOrderInfoEndsWithoutPaying() {
        NewPayInterfaceAliPayBean order = new Gson().fromJson("{\"orderInfo\":\"\"}", NewPayInterfaceAliPayBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPayInterfaceActivity.class).putExtra("bean", order);
        NewPayInterfaceActivity screen = Robolectric.buildActivity(NewPayInterfaceActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("订单信息为空", ShadowToast.getTextOfLatestToast());
    }
}
