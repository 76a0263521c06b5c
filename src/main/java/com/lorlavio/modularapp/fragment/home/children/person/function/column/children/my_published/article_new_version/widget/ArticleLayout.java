/*
 * A LinearLayout that offers every touch event to an optional listener before normal dispatch, so
 * outside code can take over touches meant for its children.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ArticleLayout extends LinearLayout {
    /**
     * Null until setListener is called; while null the layout dispatches exactly like a plain
     * LinearLayout.
     */
    private TouchEventListener mListener;

    public void setListener(TouchEventListener listener) {
        mListener = listener;
    }

    public interface TouchEventListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    public ArticleLayout(Context context) {
        super(context);
    }

    public ArticleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * If the listener returns true, the event counts as consumed and the children never see it. If
     * it returns false, the event goes through the normal LinearLayout dispatch and that result is
     * returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(mListener!=null){
            if(!mListener.dispatchTouchEvent(ev)){
                return super.dispatchTouchEvent(ev);
            }else{
                return true;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }






}
