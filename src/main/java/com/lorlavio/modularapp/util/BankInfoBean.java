package com.lorlavio.modularapp.util;

import java.io.Serializable;

/**
 * A bank card number and the bank that its leading digits (BIN) name.
 */
public class BankInfoBean implements Serializable {

    private static final String[][] BANK_BIN = {
            {"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"621226", "中国工商银行"},
            {"622700", "中国建设银行"}, {"436742", "中国建设银行"}, {"621700", "中国建设银行"},
            {"622848", "中国农业银行"}, {"622845", "中国农业银行"}, {"622846", "中国农业银行"},
            {"621661", "中国银行"}, {"456351", "中国银行"}, {"621785", "中国银行"},
            {"622260", "交通银行"}, {"622262", "交通银行"},
            {"622588", "招商银行"}, {"621483", "招商银行"}, {"621286", "招商银行"},
            {"621799", "中国邮政储蓄银行"}, {"622188", "中国邮政储蓄银行"},
    };

    private final String totalBankCode;
    private final String bankName;

    public BankInfoBean(String bankCard) {
        this.totalBankCode = bankCard;
        String name = "";
        for (String[] bin : BANK_BIN) {
            if (bankCard != null && bankCard.startsWith(bin[0])) {
                name = bin[1];
                break;
            }
        }
        this.bankName = name;
    }

    public String getTotalBankCode() {
        return totalBankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
