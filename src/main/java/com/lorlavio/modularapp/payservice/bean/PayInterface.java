/*
 * Serializable payment type that reports its kind as an int through getWhichPay, with 1 and 2
 * declared as the two known codes.
 */
package com.lorlavio.modularapp.payservice.bean;

import java.io.Serializable;

public interface PayInterface extends Serializable {

    int Ali_Pay = 1;
    int Wei_Chat  = 2;
    int getWhichPay();
}
