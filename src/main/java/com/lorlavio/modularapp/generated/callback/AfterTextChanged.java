/*
 * Adapts the data binding after-text-changed callback into a call on a shared Listener. Each event
 * is tagged with the int source id given at construction, so one listener can tell which bound
 * view fired.
 */
package com.lorlavio.modularapp.generated.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AfterTextChanged implements TextViewBindingAdapter.AfterTextChanged {

    // listener field
    final com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener mListener;
    // value field
    final int mSourceId;
    public AfterTextChanged(com.lorlavio.modularapp.generated.callback.AfterTextChanged.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }
    @Override
    public void afterTextChanged(android.text.Editable arg0) {
        mListener._internalCallbackAfterTextChanged(mSourceId, arg0);
    }
    public interface Listener {
        public void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0);
    }
}
