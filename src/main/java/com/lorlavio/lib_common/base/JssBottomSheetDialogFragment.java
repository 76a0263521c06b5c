package com.lorlavio.lib_common.base;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A JssBaseDialogFragment that slides up from the bottom of the screen.
 */
public class JssBottomSheetDialogFragment extends JssBaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }
}
