/*
 * Checks the pay password rule check on its own. For a run of consecutive digits, or for repeated
 * digits, it returns false and writes a reason into the given TextView. For passwords that pass,
 * it returns true and leaves the view's text empty.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayingPasswordUtilTest {

    @Test
    public void payPasswordMayNotRunInSequenceNorRepeatItsDigits() {
        TextView tips = new TextView(RuntimeEnvironment.getApplication());
        // Descending digits also count as a run.
        assertFalse(PayingPasswordUtilKt.checkPasswordRuleOf("654321", 6, tips));
        assertEquals("6位支付密码不能有连续数字", tips.getText().toString());
        assertFalse(PayingPasswordUtilKt.checkPasswordRuleOf("112233", 6, tips));
        assertEquals("6位支付密码不能有重复数字", tips.getText().toString());
        // Cleared so the last assertion shows that passing checks write no tip.
        tips.setText("");
        assertTrue(PayingPasswordUtilKt.checkPasswordRuleOf("135790", 6, tips));
        // "112358" repeats 1 once and still passes while "112233" fails, so a single adjacent pair
        // is not enough to fail.
        assertTrue(PayingPasswordUtilKt.checkPasswordRuleOf("112358", 6, tips));
        assertEquals("", tips.getText().toString());
    }
}
