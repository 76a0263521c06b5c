/*
 * Forwards each TextWatcher callback (before, during and after a change) to one optional
 * OnCompleteListener, so a single edit fires isComplete three times; with no listener set, the
 * callbacks do nothing.
 */
package com.lorlavio.modularapp.util.listener;

import android.text.Editable;
import android.text.TextWatcher;

public class TextChangeListener implements TextWatcher {
    private OnCompleteListener onCompleteListent;

    public void setOnCompleteListener(OnCompleteListener pOnCompleteListener) {
        this.onCompleteListent = pOnCompleteListener;
    }

    public TextChangeListener() {
    }

    public void afterTextChanged(Editable s) {
        if (onCompleteListent != null) {
            onCompleteListent.isComplete();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (onCompleteListent != null) {
            onCompleteListent.isComplete();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (onCompleteListent != null) {
            onCompleteListent.isComplete();
        }
    }

    /**
     * The callback carries no text, so the receiver must read the field itself.
     */
    public interface OnCompleteListener {
        void isComplete();
    }
}
