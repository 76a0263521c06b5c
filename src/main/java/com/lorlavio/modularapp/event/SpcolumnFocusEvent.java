/*
 * Pairs a focus flag with spcolumnId values passed as varargs.
 */
package com.lorlavio.modularapp.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc：关注专栏或取消关注
 */
public class SpcolumnFocusEvent {

    private String[] spcolumnId;
    //是否关注
    private boolean focus;

    public SpcolumnFocusEvent(boolean focus, String... spcolumnId){
        this.spcolumnId= spcolumnId;
        this.focus=focus;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public List<String> getSpcolumnId() {
        // Arrays.asList wraps the array as a fixed-size list, so add or remove on the result
        // throws, while a null array instead gives a new empty ArrayList.
        if(spcolumnId!=null){
            return Arrays.asList(spcolumnId);
        }
        return new ArrayList<>();
    }

}
