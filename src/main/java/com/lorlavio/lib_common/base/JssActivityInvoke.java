/*
 * Callbacks fragments invoke on their host; JssBaseFragment casts its activity to this type when
 * going back.
 */
package com.lorlavio.lib_common.base;

/**
 * 公共的一些act的通用函数的实现
 */
public interface JssActivityInvoke {

    void onBackToFirstFragment();

    void onLogout(JssBaseFragment fragment);

    void onReqPermissions(JssBaseFragment fragment, String[] permissions, int requestCode);
}
