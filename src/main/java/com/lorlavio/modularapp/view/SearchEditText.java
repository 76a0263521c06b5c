package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box of the app's pages: the UI kit's SearchEditText (keyword callback, clear icon on
 * the right).
 */
public class SearchEditText extends com.netease.nim.uikit.business.team.activity.SearchEditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
