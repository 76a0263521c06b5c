// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central: called members only.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/** A bottom dialog with one wheel for each chosen field (year, month, day, hour, minute, second). */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
    }

    public void show() {
        Context context = options.context;
        // The picker shows in a plain Dialog here. The library, by default, adds its picker view
        // to the activity's decor view unless it is asked to show as a dialog.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, options.cancelText, options.cancelColor, options.contentTextSize, pad);
        TextView title = text(context, options.titleText, options.titleColor, options.titleSize, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, options.submitText, options.submitColor, options.contentTextSize, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            // Each field is a platform NumberPicker here, where the library draws its own wheel
            // views.
            NumberPicker picker = new NumberPicker(context);
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            picker.setMinValue(field == Calendar.YEAR ? 1900 : date.getActualMinimum(field) + offset);
            // The day wheel keeps the range of the date given at show time. The library resizes
            // that wheel whenever the year or month wheel changes.
            picker.setMaxValue(field == Calendar.YEAR ? 2100 : date.getActualMaximum(field) + offset);
            picker.setValue(date.get(field) + offset);
            picker.setWrapSelectorWheel(options.cyclic);
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.addView(text(context, options.labels[i], options.titleColor, options.contentTextSize, 0));
        }
        root.addView(wheels);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            Calendar picked = (Calendar) date.clone();
            for (int i = 0; i < FIELDS.length; i++) {
                if (pickers[i] != null) picked.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
            if (options.listener != null) options.listener.onTimeSelect(picked.getTime(), v);
            dialog.dismiss();
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static TextView text(Context context, String value, int color, int sizeSp, int pad) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
