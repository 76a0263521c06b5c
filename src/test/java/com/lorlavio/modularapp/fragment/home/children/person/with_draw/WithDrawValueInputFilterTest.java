/*
 * Checks the withdrawal amount filter using a bare EditText that carries only this filter, set to
 * two decimals and a given maximum. Keys are appended one at a time, so the filter judges each
 * keystroke separately. Replacing a selection and pasting a whole string are each tested as a
 * single edit.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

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
public class WithDrawValueInputFilterTest {

    private EditText amountField(double max) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new WithDrawValueInputFilter().setDigits(2, max)});
        return editText;
    }

    private String type(EditText editText, String keys) {
        for (char key : keys.toCharArray()) {
            // Each append is its own edit, so a refused character leaves the text unchanged and
            // typing goes on.
            editText.getText().append(String.valueOf(key));
        }
        return editText.getText().toString();
    }

    @Test
    public void typedAmountKeepsTwoDecimalsAndStaysUnderTheBalance() {
        // The third decimal is dropped.
        assertEquals("12.34", type(amountField(100), "12.345"));
        // A leading point gets a 0 put before it.
        assertEquals("0.5", type(amountField(100), ".5"));
        // With a maximum of 10, the 0 that would make 90 is refused.
        assertEquals("9", type(amountField(10), "90"));
        // Letters are ignored and the digits and point around them kept.
        assertEquals("1.5", type(amountField(100), "1a.b5"));
    }

    @Test
    public void aDigitTypedOverTheSelectedAmountReplacesIt() {
        EditText editText = amountField(1000);
        type(editText, "12");
        // Replacing both typed characters at once is one edit, and the resulting 5 is accepted.
        editText.getText().replace(0, 2, "5");
        assertEquals("5", editText.getText().toString());
    }

    @Test
    public void aPastedAmountWithTwoPointsIsRefused() {
        // A single paste with two decimal points is rejected whole, not trimmed.
        assertEquals("", amountField(100).getText().append("1.2.3").toString());
    }
}
