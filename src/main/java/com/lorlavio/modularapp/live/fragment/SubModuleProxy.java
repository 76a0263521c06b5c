/*
 * Adds login and recharge modal requests to the module proxy contract.
 */
package com.lorlavio.modularapp.live.fragment;

import com.netease.nim.uikit.business.session.module.ModuleProxy;

public interface SubModuleProxy extends ModuleProxy {

    void showLoginModal();

    void showRechargeModal(int key);
}
