/*
 * Carries three short-keyed values ("s", "n", "id") for Gson: a market type defaulting to
 * "Android", the app name from string resources, and the package name.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;

public class MetaOptionBean {


    @SerializedName(value = "s")
    private String MarketType = "Android";

    /**
     * These initializers call App.getAppContext() on every construction, so the application
     * context must already be available before an instance is created.
     */
    @SerializedName(value = "n")
    private String nStr = App.getAppContext().getString(R.string.app_name);

    @SerializedName(value = "id")
    private String idStr = App.getAppContext().getPackageName();

    public String getMarketType() {
        return MarketType;
    }

    public void setMarketType(String marketType) {
        MarketType = marketType;
    }

    public String getnStr() {
        return nStr;
    }

    public void setnStr(String nStr) {
        this.nStr = nStr;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }
}
