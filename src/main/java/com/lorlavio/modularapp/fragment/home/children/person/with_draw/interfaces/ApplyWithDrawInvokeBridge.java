/*
 * Declares four methods through which withdrawal code can read bank and finance data, hand over a
 * bank-info bean to be saved, and call parentsPop.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.interfaces;

import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;

public interface ApplyWithDrawInvokeBridge {

    ApplyWithDrawInfoBean getBankInfo();

    void parentsPop();

    void toSaveBankInfo(ApplyWithDrawInfoBean drawInfoBean);

    FinanceInfo getFinanceInfo();

}
