// Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), another company's sign-in service not served on Maven Central: called members only; it answers unavailable.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {

    private String vendorName;
    private String code;
    private String msg;
    private String token;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
