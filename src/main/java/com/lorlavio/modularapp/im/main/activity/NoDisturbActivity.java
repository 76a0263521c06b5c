/*
 * Edits a do-not-disturb window through an on/off switch and two tappable start and end times, all
 * built in code without a layout file. The incoming label is parsed to preset the switch and the
 * times, and the time rows show only while the switch is on. Save returns the switch state and
 * both "HH:mm" texts as the result and closes the screen. Leaving any other way sets no result
 * data.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;

import java.util.Locale;

/**
 * Sets the do-not-disturb hours. Opened with the current label ("22:00到07:00" or the closed text)
 * under "time"; answers with EXTRA_ISCHECKED, EXTRA_START_TIME and EXTRA_END_TIME.
 */
public class NoDisturbActivity extends UI {
    private static final String EXTRA_ISCHECKED = "EXTRA_ISCHECKED";
    private static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    private static final String EXTRA_END_TIME = "EXTRA_END_TIME";
    private static final String SEPARATOR = "到";

    private Switch toggle;
    private TextView startTime;
    private TextView endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("免打扰");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; on a screen with density 2.0 the padding is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        toggle = new Switch(this);
        toggle.setText("开启免打扰");
        startTime = new TextView(this);
        endTime = new TextView(this);
        Button save = new Button(this);
        save.setText("保存");
        root.addView(toggle);
        root.addView(startTime);
        root.addView(endTime);
        root.addView(save);
        setContentView(root);

        String time = getIntent().getStringExtra("time");
        // Any label that contains the separator counts as on. A null label, or one without the
        // separator such as the closed text, turns the switch off and presets 22:00 and 07:00.
        boolean on = time != null && time.contains(SEPARATOR);
        toggle.setChecked(on);
        // Text before the separator is the start and text after it is the end, so "22:00到07:00"
        // gives "22:00" and "07:00"; the separator is one character long, hence the +1.
        startTime.setText(on ? time.substring(0, time.indexOf(SEPARATOR)) : "22:00");
        endTime.setText(on ? time.substring(time.indexOf(SEPARATOR) + 1) : "07:00");
        updateTimeRows();
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> updateTimeRows());
        startTime.setOnClickListener(v -> pickTime(startTime));
        endTime.setOnClickListener(v -> pickTime(endTime));
        save.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_ISCHECKED, toggle.isChecked());
            // Both times are returned even when the switch is off; they then hold the preset or
            // last picked values.
            data.putExtra(EXTRA_START_TIME, startTime.getText().toString());
            data.putExtra(EXTRA_END_TIME, endTime.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void updateTimeRows() {
        int visibility = toggle.isChecked() ? View.VISIBLE : View.GONE;
        startTime.setVisibility(visibility);
        endTime.setVisibility(visibility);
    }

    private void pickTime(TextView target) {
        // Splits "HH:mm" to seed the 24-hour picker, so "07:30" opens at 7 and 30. The pick is
        // written back zero-padded in the same form, which keeps the next split valid.
        String[] parts = target.getText().toString().split(":");
        new TimePickerDialog(this, (view, hourOfDay, minute) ->
                target.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute)),
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), true).show();
    }
}
