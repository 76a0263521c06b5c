/*
 * Pairs a display title with a payload of type T and a selection flag that starts false; the title
 * and flag can change later, but the payload is set only in the constructor.
 */
package com.lorlavio.modularapp.view.bean;

public class TitleInfo<T> {

    private T obj;
    private String title;
    private boolean select = false;

    public TitleInfo(String title, T obj) {
        super();
        this.title = title;
        this.obj = obj;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getObj() {
        return obj;
    }

}
