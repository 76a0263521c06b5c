/*
 * Defines an ARouter IProvider contract in which eighteen operations take a String-to-String
 * parameter map and return nothing, so any outcome must reach the caller through the listener
 * given to setMegaGameResultListener. Because the maps hold only strings, numbers or nested values
 * must be encoded as strings by the caller. Registering the listener before calling an operation
 * is the only way, within this contract, to receive that operation's outcome.
 */
package com.lorlavio.lib_common.common.megagame;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IMegaGameService extends IProvider {
    void simstockgame(Map<String, String> stringStringMap);

    void assetinfo(Map<String, String> stringStringMap);

    void Positiontable(Map<String, String> stringStringMap);

    void positionmetal(Map<String, String> stringStringMap);

    void getstock(Map<String, String> stringStringMap);

    void buy(Map<String, String> stringStringMap);

    void sellbuy(Map<String, String> stringStringMap);

    void getNewSmallVideoList(Map<String, String> stringStringMap);

    void getSmallVideoList(Map<String, String> stringStringMap);

    void getplayDetails(Map<String, String> stringStringMap);

    void tradingparticulars(Map<String, String> stringStringMap);

    void ranking(Map<String, String> stringStringMap);

    void userranking(Map<String, String> stringStringMap);

    void getisposition(Map<String, String> stringStringMap);

    void attention(Map<String, String> stringStringMap);

    void apply(Map<String, String> stringStringMap);

    void UserTransaction(Map<String, String> stringStringMap);

    /**
     * Takes the raw MegaGameResultListener type, so its type parameter is not checked at this
     * call.
     */
    void setMegaGameResultListener(MegaGameResultListener onResultListener);

    void isattention(Map<String, String> stringStringMap);
}
