package com.lorlavio.lib_common.base;

// SKELETON
public class JssBottomSheetDialogFragment {
}
