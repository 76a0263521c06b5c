package com.lorlavio.lib_common.view.password_edittext;

// SKELETON
public class PasswordEditText {
}
