package com.lorlavio.modularapp.payservice.ali_pay_util;

import android.text.TextUtils;

/**
 * Splits the string that PayTask.pay returns, "resultStatus={..};memo={..};result={..}", into its
 * parts.
 */
public class AliPayResult {

    private String resultStatus = "";
    private String result = "";

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String value = part.substring(key.length()).trim();
        if (value.startsWith("=")) {
            value = value.substring(1).trim();
        }
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
