/*
 * Serializable value holding one address entry: addressee, phone number, sitel, address id and a
 * default flag. Gson maps the JSON key "default" onto defaultX, because default is a Java keyword.
 * The constructor sets every field; only addressId and defaultX have setters afterwards.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SiteEvs implements Serializable {
    private String Addressee;
    private String PhoneNumber;
    private String sitel;
    private String addressId;

    @SerializedName(value = "default")
    private boolean defaultX;

    public String getAddressee() {
        return Addressee;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getSitel() {
        return sitel;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public boolean isDefaultX() {
        return defaultX;
    }

    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }

    public SiteEvs(String addressee, String phoneNumber, String sitel, String addressId, boolean defaultX) {
        // Fields whose names are capitalized differ from the parameters only by case, so they are
        // assigned without this.
        Addressee = addressee;
        PhoneNumber = phoneNumber;
        this.sitel = sitel;
        this.addressId = addressId;
        this.defaultX = defaultX;
    }
}
