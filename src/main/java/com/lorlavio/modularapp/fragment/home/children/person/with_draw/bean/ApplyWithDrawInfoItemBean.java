/*
 * Carries one saved withdrawal account as fields with getters only; being Serializable, the whole
 * object can be put into an Intent or Bundle and passed between screens.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

import java.io.Serializable;

/**
 * A bank account the user has saved for withdrawals.
 */
public class ApplyWithDrawInfoItemBean implements Serializable {

    /**
     * No field is checked or defaulted here; every value is whatever was deserialized into it, and
     * null if it was absent.
     */
    private String id;
    private String userId;
    private String cardName;
    private String idCard;
    private String bankAccount;
    private String bankAccName;
    private String bankRegion;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccName() {
        return bankAccName;
    }

    public String getBankRegion() {
        return bankRegion;
    }
}
