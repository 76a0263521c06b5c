/*
 * Static adapters that push bound values onto EditText, SuperButton, SuperTextView and plain View
 * widgets; each one hands its value straight to a single setter.
 */
package com.lorlavio.modularapp.util;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;

/**
 * The app's binding adapters, which the generated binding classes call.
 */
public class DataBindingConvert {

    public static void EditTextSetFilters(EditText editText, InputFilter filter) {
        // Replaces every existing filter on the field with this one filter, and a null filter
        // leaves an empty array, which removes all filtering.
        editText.setFilters(filter == null ? new InputFilter[0] : new InputFilter[]{filter});
    }

    public static void SuperButtonSolidColor(SuperButton button, int color) {
        // Sets the solid colour and then calls setUseShape on the object returned by
        // setShapeSolidColor.
        button.setShapeSolidColor(color).setUseShape();
    }

    public static void SuperTextViewsCenterTextString(SuperTextView view, String text) {
        view.setCenterString(text);
    }

    /**
     * The switch reports to the listener with the view's id as the position.
     */
    public static void SuperTextViewsSwitchCheckedChang(SuperTextView view, SuperTextViewsSwitchCheckedChangListener listener) {
        // A null listener clears the switch listener. Otherwise the wrapper drops the
        // CompoundButton and passes the state together with the SuperTextView's id, so one
        // listener can tell several views apart.
        view.setSwitchCheckedChangeListener(listener == null ? null
                : (buttonView, isChecked) -> listener.onSwitchCheckedChangListener(isChecked, view.getId()));
    }

    public static void SuperTextViewsSwitchIsChecked(SuperTextView view, boolean isChecked) {
        view.setSwitchIsChecked(isChecked);
    }

    public static void ViewClickable(View view, boolean clickable) {
        view.setClickable(clickable);
    }
}
