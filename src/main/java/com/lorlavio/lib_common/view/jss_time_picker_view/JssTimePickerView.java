package com.lorlavio.lib_common.view.jss_time_picker_view;

// SKELETON
public class JssTimePickerView {
}
