package com.lorlavio.lib_common.databinding;

// SKELETON
public class FragmentJssSimpleWithDataBindingListBinding {
}
