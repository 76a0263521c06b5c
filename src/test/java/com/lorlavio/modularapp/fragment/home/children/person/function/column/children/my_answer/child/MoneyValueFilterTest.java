/*
 * Checks the MoneyValueFilter on a reward EditText configured with setDigits(0, 100). Input is fed
 * one character at a time, as a single paste, or as a replacement over a selection, and the
 * field's final text is compared.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is enough, because only an EditText and its filters are used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyValueFilterTest {

    /**
     * Each character is appended separately so the filter judges every keystroke against the text
     * already accepted.
     */
    private String type(String keys) {
        EditText reward = new EditText(RuntimeEnvironment.getApplication());
        reward.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(0, 100)});
        for (char key : keys.toCharArray()) {
            reward.getText().append(String.valueOf(key));
        }
        return reward.getText().toString();
    }

    @Test
    public void wholeRewardStaysUnderTheMaximum() {
        // In "150", '1' and '5' are kept and the final '0' is dropped, leaving 15.
        assertEquals("15", type("150"));
        // The point is kept, but the digit after it is dropped.
        assertEquals("1.", type("1.5"));
        // The '-' is refused and the digits on either side are kept.
        assertEquals("35", type("3-5"));
    }

    @Test
    public void pastedDigitsWithTwoPointsAreRefusedWithoutACrash() {
        EditText reward = new EditText(RuntimeEnvironment.getApplication());
        reward.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(0, 100)});
        // The whole string arrives in one append, and the filter refuses all of it, leaving the
        // field empty.
        reward.getText().append("1.2.3");
        assertEquals("", reward.getText().toString());
    }

    @Test
    public void aDigitTypedOverASelectedDigitReplacesIt() {
        EditText reward = new EditText(RuntimeEnvironment.getApplication());
        reward.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(0, 100)});
        reward.setText("12");
        // Replacing the range 0 to 1 of "12" with "3" must pass the filter and give "32".
        reward.getText().replace(0, 1, "3");
        assertEquals("32", reward.getText().toString());
    }
}
