package com.lorlavio.modularapp.fragment.home.children.person.my_income.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods income of one day: questions, articles and live shows that were paid for.
 */
public class MyGoodsIncomeBean {

    @SerializedName("billDetailsRsp")
    private List<MyGoodsIncomeSubBean> data = new ArrayList<>();

    public List<MyGoodsIncomeSubBean> getData() {
        return data;
    }

    /**
     * One income entry: what was paid for (orderType), the amount and when.
     */
    public static class MyGoodsIncomeSubBean {
        @SerializedName("capitalMoney")
        private double capitalMoney;
        @SerializedName("orderName")
        private String orderName;
        @SerializedName("orderType")
        private int orderType;
        @SerializedName("createTime")
        private String createTime;

        public String getCapitalMoneyStr() {
            int on_behind_of_two = App.getAppContext().getResources().getInteger(R.integer.on_behind_of_two);
            return "+" + Utils.getDouble(capitalMoney, on_behind_of_two);
        }

        public String getOrderName() {
            return orderName;
        }

        /**
         * The kind of goods, for the order types the goods income list asks for.
         */
        public String getOrderTypeStr() {
            switch (orderType) {
                case 10:
                    return "问答提问";
                case 20:
                    return "文章购买";
                case 21:
                    return "文章打赏";
                case 40:
                    return "直播付费";
                case 41:
                    return "直播礼物";
                default:
                    return "";
            }
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
