/*
 * Callback that receives the edited text after a change, together with its length.
 */
package com.lorlavio.modularapp.util;

import android.text.Editable;

public interface OnTextListener {
  void afterTextChanged(Editable editable, int textLength);
}
