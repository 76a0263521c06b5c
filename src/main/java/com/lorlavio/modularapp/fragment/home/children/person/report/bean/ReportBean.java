/*
 * Carries one report reason from the server (id, title, desc) plus fields the page fills in before
 * sending. scenesId, type, typeName and spcolumnId come through setters, and check marks whether
 * the reason is picked.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.bean;

import java.io.Serializable;

/**
 * A report or complaint reason from the server; the page fills in what is reported (scenesId, type) before sending.
 */
public class ReportBean implements Serializable {

    private int id;
    private String desc;
    private String title;
    private String scenesId;
    private String type;
    private String typeName;
    /**
     * spcolumnId has a setter but no getter in this class; it is still written out when the object
     * is serialized.
     */
    private String spcolumnId;
    /**
     * Starts false; each bean keeps its own flag, and nothing here limits how many are checked.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getScenesId() {
        return scenesId;
    }

    public void setScenesId(String scenesId) {
        this.scenesId = scenesId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
