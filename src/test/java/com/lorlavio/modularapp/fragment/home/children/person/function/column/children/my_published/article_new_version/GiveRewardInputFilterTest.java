/*
 * Checks GiveRewardInputFilter, set with setDigits(2000, 1), by typing into a real EditText one
 * key at a time and reading what text is kept.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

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
public class GiveRewardInputFilterTest {

    /**
     * A new filter and field on each call, so cases share no text; each key is appended alone, so
     * the filter judges it against the text already kept.
     */
    private String type(String keys) {
        GiveRewardInputFilter filter = new GiveRewardInputFilter();
        filter.setDigits(2000, 1);
        EditText reward = new EditText(RuntimeEnvironment.getApplication());
        reward.setFilters(new InputFilter[]{filter});
        for (char key : keys.toCharArray()) {
            reward.getText().append(String.valueOf(key));
        }
        return reward.getText().toString();
    }

    @Test
    public void rewardIsDigitsBetweenOneAndTwoThousand() {
        // 0 is below 1 and is dropped; in 20001 the last 1 would make 20001, over 2000, so 2000
        // stays; in 1.2a the dot and the letter are dropped, leaving 12.
        assertEquals("", type("0"));
        assertEquals("2000", type("20001"));
        assertEquals("12", type("1.2a"));
    }
}
