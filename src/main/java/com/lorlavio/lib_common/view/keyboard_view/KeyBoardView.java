/*
 * Builds a three-column grid of twelve TextView keys from KEYS, each 52dp tall with equal widths.
 * Each click goes to the one callback set through setCallback. Position 9 is the text key whose
 * label setReSettingTv changes and position 11 deletes; positions 0 to 8 and 10 pass their own
 * label as a digit.
 */
package com.lorlavio.lib_common.view.keyboard_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A number pad for payment passwords: digits, delete, and a key whose text setReSettingTv sets
 * (re-entry, forgotten password...), all reported to the KeyBoardViewCallback.
 */
public class KeyBoardView extends GridLayout {
    /**
     * Grid order, row by row; index 9 starts with an empty label.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private KeyBoardViewCallback callback;
    private TextView reSettingTv;

    public interface KeyBoardViewCallback {
        void reSetting();

        void addPassword(String number);

        void deletePassword();
    }

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        setBackgroundColor(0xFFF5F6F9);
        // Converts 52dp to pixels, for example 52 × 2.0 = 104 px on a density-2 screen.
        int height = (int) (52 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            TextView keyTv = new TextView(context);
            keyTv.setText(key);
            keyTv.setTextSize(20);
            keyTv.setGravity(Gravity.CENTER);
            keyTv.setBackgroundColor(0xFFFFFFFF);
            // Row i / 3 and column i % 3 fill the grid row by row; width 0 with column weight 1
            // shares the width evenly across three columns.
            LayoutParams params = new LayoutParams(spec(i / 3), spec(i % 3, 1f));
            params.width = 0;
            params.height = height;
            // One-pixel margins let the grid's background colour show between the keys as divider
            // lines.
            params.setMargins(1, 1, 1, 1);
            addView(keyTv, params);
            if (i == 9) {
                reSettingTv = keyTv;
                keyTv.setTextSize(14);
                keyTv.setOnClickListener(v -> {
                    // Clicks made before setCallback are ignored.
                    if (callback != null) {
                        callback.reSetting();
                    }
                });
            } else if (i == 11) {
                keyTv.setTextSize(14);
                keyTv.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.deletePassword();
                    }
                });
            } else {
                keyTv.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.addPassword(key);
                    }
                });
            }
        }
    }

    public void setCallback(KeyBoardViewCallback callback) {
        this.callback = callback;
    }

    public void setReSettingTv(String text) {
        reSettingTv.setText(text);
    }
}
