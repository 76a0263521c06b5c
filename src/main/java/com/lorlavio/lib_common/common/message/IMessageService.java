/*
 * ARouter IProvider contract of nine request operations, each taking a String-to-String parameter
 * map and returning nothing; outcomes come back only through a listener, whose setter lives on
 * MessageService and not on this interface.
 */
package com.lorlavio.lib_common.common.message;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IMessageService extends IProvider {
    void GET_IM_MESSAGE_COUNT(Map<String, String> stringStringMap);

    void GET_AUDIT(Map<String, String> stringStringMap);

    void GET_GJTTOKEN(Map<String, String> stringStringMap);

    void PRODUCT_LIST(Map<String, String> stringStringMap);

    void CHILD_ORDERS(Map<String, String> stringStringMap);

    void GET_IM_MESSAGE_LIST(Map<String, String> stringStringMap);

    void GET_IM_EARNINGS_LIST(Map<String, String> stringStringMap);

    void PUT_IM_MESSAGE_READ(Map<String, String> stringStringMap);

    void DELETE_IM_MESSAGE(Map<String, String> stringStringMap);
}
