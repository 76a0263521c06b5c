/*
 * Scrolls its text sideways by running itself again every 5 ms on the view's message queue until
 * stopped. startScroll clears any pending run and posts a fresh one; stopScroll sets a flag that
 * the next run checks. Focus is always reported as held, and window-focus loss is not passed to
 * TextView.
 */
package com.lorlavio.modularapp.live.fragment.new_version;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动文字
 */
public class MarqueeTextView extends TextView implements Runnable{
 
    private boolean isStop = false;
    private int currentScrollX;//表示现在移动到的位置
    private int textWidth = -1080;//文本宽度

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void run() {
        // Compound assignment narrows back to int, so -1080 + 1.5 = -1078.5 becomes -1078: the
        // step is 2 px while negative and 1 px from zero on.
        currentScrollX+=1.5;// 滚动速度
        scrollTo(currentScrollX, 0);
        // The flag is checked after scrolling, so the run after stopScroll still moves once but
        // posts no further run.
        if (isStop) {
            return;
        }
        // Once scrolled a full view width, it jumps to -1080, which shifts the content 1080 px to
        // the right, and scrolling goes on from there.
        if (getScrollX() >= getWidth()) {//解决走完一屏幕空白处开始运动问题
            scrollTo(textWidth,0);
            currentScrollX = textWidth;
        }
        //延时和移动距离共同决定滚动速度
        postDelayed(this, 5);
    }
    
    /**  
     * 停止滚动  
     */  
    public void stopScroll() {  
        isStop = true;  
    } 
    /**  
     * 开始滚动  
     */  
    public void startScroll() {
        isStop = false;
        removeCallbacks(this);  
        post(this); 
    }
 
    @Override 
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);  
    }
    @Override 
    public void onWindowFocusChanged(boolean hasWindowFocus) { 
        if(hasWindowFocus)
            super.onWindowFocusChanged(hasWindowFocus);  
    }
    @Override 
    public boolean isFocused() { 
        return true;  
    }
 
}
