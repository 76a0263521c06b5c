/*
 * Attaches `PriceSettingInputFilter` to an `EditText` with a limit of 100 and view id 7, then
 * types whole numbers, leading zeros and decimals, and checks what the field keeps and what the
 * listener reports.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceSettingInputFilterTest {

    @Test
    public void priceIsAWholeNumberInRangeWithoutLeadingZeros() {
        PriceSettingInputFilter filter = new PriceSettingInputFilter();
        filter.setDigits(100, 0);
        filter.setTargetViewId(7);
        int[] reported = new int[2];
        // The listener packs the view id and the refused input into `reported[0]` as viewId * 1000
        // + input; `reported[1]` is never written and stays 0.
        filter.setShowMsgListener((viewId, input) -> reported[0] = viewId * 1000 + input);
        EditText price = new EditText(RuntimeEnvironment.getApplication());
        price.setFilters(new InputFilter[]{filter});

        // A leading zero is dropped, so "05" becomes "5"; typing "0" then "0" keeps a single "0".
        price.setText("05");
        assertEquals("5", price.getText().toString());
        price.setText("");
        for (String key : new String[]{"0", "0"}) {
            price.getText().append(key);
        }
        assertEquals("0", price.getText().toString());
        price.setText("");
        // "5" is kept, "." is refused, and "0" gives 50. "1" would make 501, above 100, so it is
        // refused and reported as 7 * 1000 + 501 = 7501.
        for (String key : new String[]{"5", ".", "0", "1"}) {
            price.getText().append(key);
        }
        assertEquals("50", price.getText().toString());
        assertArrayEquals(new int[]{7501, 0}, reported);
    }
}
