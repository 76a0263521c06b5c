/*
 * Holds one income type tab: its order, id, display name and a click flag. It implements
 * Serializable, so instances can be written with Java serialization. Its fields are plain get/set
 * properties with no validation.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.bean;

import java.io.Serializable;

/**
 * 收入类型的tab列表
 */
public class IncomeTypeBean implements Serializable {
    private int seq;
    private int typeId;
    private String typeName;
    private int canClick;//是否可点击

    public IncomeTypeBean() {
    }

    /**
     * canClick is an int, not a boolean, and this class gives its values no meaning.
     */
    public int getCanClick() {
        return canClick;
    }

    public void setCanClick(int canClick) {
        this.canClick = canClick;
    }

    /**
     * This constructor leaves canClick at its default of 0.
     */
    public IncomeTypeBean(int seq, int typeId, String typeName) {
        this.seq = seq;
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public IncomeTypeBean(int seq, int typeId, String typeName, int canClick) {
        this.seq = seq;
        this.typeId = typeId;
        this.typeName = typeName;
        this.canClick = canClick;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
