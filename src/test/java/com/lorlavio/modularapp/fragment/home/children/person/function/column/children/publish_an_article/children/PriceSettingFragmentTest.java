/*
 * Loads `PriceSettingFragment` into a bare host activity and checks two things. First, that prices
 * must not rise from the original to the non-VIP to the VIP price, with a message shown and no
 * node returned while they do. Second, that a pasted number too long to parse is refused.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlavio.modularapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.yokeyword.fragmentation.SupportActivity;

@RunWith(RobolectricTestRunner.class)
public class PriceSettingFragmentTest {

    /**
     * A minimal host that applies `AppTheme` before `super.onCreate` and supplies a `FrameLayout`
     * with id `mContainerLayout` as the target for `loadRootFragment`.
     */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.mContainerLayout);
            setContentView(container);
        }
    }

    @Test
    public void pricesMustFallFromOriginalToNonVipToVip() {
        // A draft whose non-VIP price of 80 exceeds its original price of 50, so the message must
        // be visible as soon as the fragment loads.
        PriceSettingFragment.PriceSettingNode draft = new PriceSettingFragment.PriceSettingNode();
        draft.setDrafts(true);
        draft.setOriginalPriceValue(50);
        draft.setNonVipPriceValue(80);
        PriceSettingFragment fragment = PriceSettingFragment.newInstance(draft);
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        TextView msg = activity.findViewById(R.id.msg_tv);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("非会员价不能大于原价", msg.getText().toString());
        // `getNode(false)` returns null while the prices break the order.
        assertNull(fragment.getNode(false));

        ((EditText) activity.findViewById(R.id.originalPriceEtv)).setText("100");
        EditText vip = activity.findViewById(R.id.vipPriceEtv);
        vip.setText("");
        // Keys are appended one at a time so the filter runs on each key press. "9" is accepted,
        // but "0" would make 90, above the non-VIP price of 80, so it is refused and 9 remains:
        // 100 ≥ 80 ≥ 9.
        for (String key : new String[]{"9", "0"}) {
            vip.getText().append(key);
        }
        assertEquals(View.GONE, msg.getVisibility());
        PriceSettingFragment.PriceSettingNode node = fragment.getNode(false);
        assertEquals(100, node.getOriginalPriceValue());
        assertEquals(80, node.getNonVipPriceValue());
        assertEquals(9, node.getVipPriceValue());
    }

    @Test
    public void aPastedPriceTooLongForANumberIsRefusedAndTheOldPriceStays() {
        PriceSettingFragment.PriceSettingNode draft = new PriceSettingFragment.PriceSettingNode();
        draft.setDrafts(true);
        draft.setOriginalPriceValue(50);
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, PriceSettingFragment.newInstance(draft));
        shadowOf(Looper.getMainLooper()).idle();
        EditText original = activity.findViewById(R.id.originalPriceEtv);
        // Eleven digits exceed the ten digits of the largest int, 2147483647. The whole append is
        // refused, and the earlier value "50" stays.
        original.getText().append("12345678901");
        assertEquals("50", original.getText().toString());
    }
}
