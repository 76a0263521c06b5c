/*
 * Adds a creation time, description and paid status to the shared answer record and marks each
 * instance as an Answers row for a multi-type list.
 */
package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.common.response.AnswersInfo;

public class SearchAnswersInfo extends AnswersInfo implements MultiItemEntity {

    private String anCreateTime;
    private String description;
    private int payedStatus;

    /**
     * Values 0, 1 and 2 for comparing with payedStatus.
     */
    public static int PAYED_STATUS_0 = 0;
    public static int PAYED_STATUS_1 = 1;
    public static int PAYED_STATUS_2 = 2;


    @Override
    public int getItemType() {
        // Uses the enum ordinal, 6 for Answers, so reordering SearchType changes the type every
        // adapter sees.
        return SearchType.Answers.ordinal();
    }

    public int getPayedStatus() {
        return payedStatus;
    }

    public void setPayedStatus(int payedStatus) {
        this.payedStatus = payedStatus;
    }

    public String getAnCreateTime() {
        return anCreateTime;
    }

    public void setAnCreateTime(String anCreateTime) {
        this.anCreateTime = anCreateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
