/*
 * Checks GiftCountInputFilter on a real EditText: it accepts digits one key at a time while the
 * number stays within the maximum passed to setDigits, and drops anything else.
 */
package com.lorlavio.modularapp.live.give_gift;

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
public class GiftCountInputFilterTest {

    /**
     * Keys are appended one by one, so the filter judges each insertion against the text built so
     * far.
     */
    private String type(int max, String keys) {
        GiftCountInputFilter filter = new GiftCountInputFilter();
        filter.setDigits(max);
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{filter});
        for (char key : keys.toCharArray()) {
            editText.getText().append(String.valueOf(key));
        }
        return editText.getText().toString();
    }

    @Test
    public void giftCountTakesDigitsOnlyUpToTheStock() {
        // '-', '.' and 'a' are dropped; 1, 12 and 123 fit under 200, but 1234 does not, so the
        // final 4 is refused.
        assertEquals("123", type(200, "1-2.a34"));
        // 9 is already above 5, so nothing is kept.
        assertEquals("", type(5, "9"));
        // 2147483647 equals Integer.MAX_VALUE and is kept; one more 9 would go past int's range
        // and is refused.
        assertEquals("2147483647", type(Integer.MAX_VALUE, "21474836479"));
    }
}
