/*
 * Plain holder pairing a text content with an int uiPosition. It has no logic, so unset fields
 * stay 0 and null.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean;

public class MessageBean  {

    private int uiPosition ;
    private String content ;

    public int getUiPosition() {
        return uiPosition;
    }

    public void setUiPosition(int uiPosition) {
        this.uiPosition = uiPosition;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
