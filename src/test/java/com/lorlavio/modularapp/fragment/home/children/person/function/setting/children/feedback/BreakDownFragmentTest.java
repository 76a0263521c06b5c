/*
 * Checks that the date and time picked in the dialog opened from the breakdown_time row are
 * written back to that row. The dialog's views are flattened depth first, its six NumberPickers
 * are set in that order, and the view whose text is 确定 is tapped. The expected row text maps the
 * six values to year, month, day, hour, minute and second.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class BreakDownFragmentTest {
    /**
     * Adds the view and then every descendant in depth-first order, so found follows the order of
     * the view tree.
     */
    private static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void theTimeChosenInThePickerIsShownInTheTimeRow() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, BreakDownFragment.newInstance());
        ShadowLooper.idleMainLooper();
        SuperTextView time = activity.findViewById(R.id.breakdown_time);
        Backend.tap(time);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        // These values must give 2021-3-4 05:06:07, so month and day are not padded, while hour,
        // minute and second are padded to two digits.
        int[] chosen = {2021, 3, 4, 5, 6, 7};
        int i = 0;
        View submit = null;
        for (View view : views) {
            if (view instanceof NumberPicker) ((NumberPicker) view).setValue(chosen[i++]);
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) submit = view;
        }
        // Exactly six pickers must be found; a seventh would overrun chosen and throw.
        assertEquals(6, i);
        Backend.tap(submit);
        ShadowLooper.idleMainLooper();
        assertEquals("2021-3-4 05:06:07", time.getRightString());
    }
}
