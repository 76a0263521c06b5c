/*
 * Checks that WatchPaynputFilter, set with setDigits(200, 1), keeps an EditText to whole numbers
 * from 1 to 200. Each edit passes through the filter on its own and is judged by the number it
 * would make at the place it lands.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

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
public class WatchPaynputFilterTest {

    /**
     * Builds a new filter and field per call, so no text carries over between calls. Keys are
     * appended one at a time, as typing does.
     */
    private String type(String keys) {
        WatchPaynputFilter filter = new WatchPaynputFilter();
        filter.setDigits(200, 1);
        EditText admire = new EditText(RuntimeEnvironment.getApplication());
        admire.setFilters(new InputFilter[]{filter});
        for (char key : keys.toCharArray()) {
            admire.getText().append(String.valueOf(key));
        }
        return admire.getText().toString();
    }

    @Test
    public void admireValueIsDigitsBetweenOneAndTwoHundred() {
        // "0201": the leading 0 is refused, 2 and 0 make 20, and the last 1 would make 201, which
        // is over 200 and is refused.
        assertEquals("20", type("0201"));
        // The minus sign is not a digit and is dropped, leaving 15.
        assertEquals("15", type("1-5"));
    }

    @Test
    public void aDigitTypedBeforeTheNumberIsCheckedWhereItGoes() {
        WatchPaynputFilter filter = new WatchPaynputFilter();
        filter.setDigits(200, 1);
        EditText admire = new EditText(RuntimeEnvironment.getApplication());
        admire.setFilters(new InputFilter[]{filter});
        admire.getText().append("10");
        // A 5 at the front would make 510, which is over 200, so the text stays 10.
        admire.getText().insert(0, "5");
        assertEquals("10", admire.getText().toString());
        // A 1 at the front makes 110, which fits the range.
        admire.getText().insert(0, "1");
        assertEquals("110", admire.getText().toString());
    }
}
