/*
 * Callback contract for reporting how an Alipay payment ended, with one method per outcome.
 */
package com.lorlavio.modularapp.payservice.ali_pay_util;

public interface IAlPayResultListener {
    public void onPayFail();

    public void onPaySuccess();

    public void onPayCancel();

    public void onPaying();

    public void onPayConnectError();

    public void onNoResponse();
}
