package com.lorlavio.lib_common.bean;

import java.io.Serializable;

/**
 * A dictionary entry (market, article type, technique...): code and name, and whether it is picked.
 */
public class DictionaryBean implements Serializable {
    private String code;
    private String name;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public DictionaryBean() {
    }

    public DictionaryBean(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
