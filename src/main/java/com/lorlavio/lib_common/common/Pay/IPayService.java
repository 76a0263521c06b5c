/*
 * Declares payment, pay-password, withdrawal and income-query operations offered through ARouter's
 * IProvider lookup. Most calls take a Map body of string request fields. Every method returns
 * void, and setPayResultListener registers the PayResultListener whose callbacks report outcomes.
 * The int constants are the shared type codes for goods and capital flow.
 */
package com.lorlavio.lib_common.common.Pay;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IPayService extends IProvider {

    int TYPE_OF_PAYING=1;

    /**
     * Codes are grouped by tens: 10s questions, 20s articles, 30s courses, 40s live; within a
     * group the units digit picks the variant.
     */
    int TYPE_OF_QUESTIONS=10;
    int TYPE_OF_LOOKING=11;
    int TYPE_OF_ARTICLE_BUYING=20;
    int TYPE_OF_ARTICLE_REWARDING=21;
    int TYPE_OF_COURSES_BUYING=30;
    int TYPE_OF_COURSES_REWARDING=31;
    int TYPE_OF_LIVE_PAYING=40;
    int TYPE_OF_LIVE_GITFT=41;

    int CAPITAL_TYPE_INCOME=0;//收入
    int CAPITAL_TYPE_OUTCOME=1;//支财
    /**
     * These are type codes held as one comma-separated string, so it must be split before
     * comparison with the int constants: 10, 20, 21, 40 and 41 match TYPE_OF_QUESTIONS, the two
     * article codes and the two live codes.
     */
    String GOODS_INCOME="10,20,21,40,41";//收入的商品
//    -------付费---------

    void EXCHANGE_LIST(Map<String,String> mapBody);

    void PAY_FAIL(Map<String,String> mapBody);

    void  CHB_EXCHANGE_JS(Map<String,String> mapBody);

    void QUERY_CHB_INCOME_LIST(Map<String,String> mapBody);

    //    -------支付密码---------
    void SET_PAY_PASSWORD(String userId, String payPassword,String newPayPassWord);

    void MODIFICATION_PAY_PASSWORD(String userId, String payPassword, String newPayPassWord, String smsCode);

    void CHECK_PAY_PASSWORD(String userId,String payPassword,String smsCode);

    //--------提现相关----------------
    void WITHDRAW_DEPOSIT(Map<String,String> mapBody);

    void   WITHDRAW_DEPOSIT_RECORD(Map<String,String> mapBody);



     //    ----------收益管理-------------
    void QUERY_INCOME_LIST(Map<String,String> mapBody);

    void  QUERY_EARN_LIST(Map<String,String> mapBody);

    void  QUERY_FINANCE(String userId, String type);

    void  QUERY_NEW_EXTRACT_LIST(Map<String,String> mapBody);


    void  QUERY_NEW_USER_LIST(Map<String,String> mapBody);

    void GET_PRE_DTL_LIST(Map<String,String> mapBody);

    void  QUERY_NEW_INCOME_LIST(Map<String,String> mapBody);


    void  QUERY_ACCOUNT_PROFIT(Map<String,String> mapBody);

    void  QUERY_STOCK_SCORE_LIST(Map<String,String> mapBody);

    void QUERY_TEAM_LIST(Map<String,String> mapBody);

    void INVITE_USER_LIST(Map<String,String> mapBody);

    void GET_PULL_NEW_AMOUNT(Map<String,String> mapBody);

    void PULL_RED_BAG_EXTRACT(Map<String,String> mapBody);

    void WITHDRAWAL_SUBSIDIARY(String userId, String password);

    void GET_INVOICE(Map<String,String> mapBody);

    void   QUERY_INCOME_TYPE(Map<String,String> mapBody);
    void   APP_WX_AUTH_BIND(Map<String,String> mapBody);
    void   CHANGE_PAY_PASSWORD(Map<String,String> mapBody);


    /**
     * Registers the callback that receives pay results as onResult or onError.
     */
    void setPayResultListener(PayResultListener resultListener);

}
