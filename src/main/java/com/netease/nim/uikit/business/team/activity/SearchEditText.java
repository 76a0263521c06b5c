/*
 * EditText for search input that shows its right compound drawable only while there is text, and
 * reports the query to an OnSearchEditTextListener. Each text change reports the key with isClick
 * false. The IME search action and key code 66 report it with isClick true, limited to one report
 * per 500 ms through the shared time field. Taps on the right icon area go to a separate
 * OnRightIconListener.
 */
package com.netease.nim.uikit.business.team.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.MotionEventCompat;

import com.netease.nim.uikit.R;

public class SearchEditText extends AppCompatEditText  {
    private final static String TAG = "SearchEditText";

    /**
     * Drawables captured from the compound drawables set at construction. mRightDrawable is kept
     * even while hidden so that showRightIcon can put it back.
     */
    private Drawable mLeftDrawable,mTopDrawable,mRightDrawable,mBottomDrawable;

    private OnSearchEditTextListener mListener;
    /**
     * Time in ms of the last click-type search that was passed on. onSearchKeyword uses it to drop
     * repeats within 500 ms, and it starts at 0 so the first one always passes.
     */
    private long time;


    public void setOnRightIconListener(OnRightIconListener onRightIconListener) {
        this.mOnRightIconListener = onRightIconListener;
    }

    private OnRightIconListener mOnRightIconListener;


    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        // Passes the search_edit_text_style attribute as the default style, so the theme's style
        // for it applies when the layout gives none.
        this(context, attrs, R.attr.search_edit_text_style);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = this.getCompoundDrawables();// 获得复合Drawable数组
        mLeftDrawable = drawables[0];// 获得左侧的Drawable
        mTopDrawable = drawables[1];// 获得顶部的Drawable
        mRightDrawable = drawables[2];// 获得右侧的Drawable
        mBottomDrawable = drawables[3];// 获得底部的Drawable
        // The icon starts hidden; afterTextChanged shows it again once text is entered.
        this.setCompoundDrawables(mLeftDrawable, mTopDrawable, null, mBottomDrawable);// 去除右侧Drawable
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0) {
                    showRightIcon();
                } else {
                    // Empty text hides the right icon again and keeps the other three drawables.
                    setCompoundDrawables(mLeftDrawable, mTopDrawable, null, mBottomDrawable);
                }
                String searchKey = s.toString();
                onSearchKeyword(searchKey,false);
            }
        });

        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击了搜索按钮
                    String searchKey = v.getText().toString();

                    onSearchKeyword(searchKey,true);
                }
                // Returning false does not consume the action, so the default editor action
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * 有内容时显示右侧图标
     */
    private void showRightIcon() {
        if(mRightDrawable != null) {
            this.setCompoundDrawables(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
                // The hit test uses only X. The icon band lies between the width minus the total
                // right padding (drawable plus padding) and the width minus the plain right
                // padding. For example, with width 300, total padding 60 and padding 12, X between
                // 240 and 288 counts. While the icon is hidden the two paddings are equal, so the
                // band is empty.
                if(mRightDrawable != null) {
                    // 点击右侧图标区域
                    boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                            (event.getX() < ((getWidth() - getPaddingRight())));
                    if(isInnerWidth) {
                        onRightIconClick();
                    }
                }
                break;
        }
        // The event always reaches the default handling, so cursor placement and focus still work
        // after an icon tap.
        return super.onTouchEvent(event);
    }

    public void setOnSearchEditTextListener(OnSearchEditTextListener listener) {

        mListener = listener;
    }

    public void onSearchKeyword(String key,boolean isClick ) {
        if (mListener != null) {
            if(isClick){
                // Example: a search at t=1000 passes and sets time, one at t=1400 is logged as
                // skipped, and one at t=1600 passes. Skipped calls do not update time.
                if (System.currentTimeMillis() - time > 500) {
                    time = System.currentTimeMillis();
                    Log.d(TAG, "onSearchKeyword :" + key);
                    mListener.onSearchKeyword(key, true);
                } else {
                    Log.d(TAG, "skip :" + key);
                }
            }else{
                // Reports from text changes are never throttled.
                mListener.onSearchKeyword(key, false);
            }
        }
    }

    public interface OnSearchEditTextListener {
        void onSearchKeyword(String key, boolean isClick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 66 triggers a click-type search and consumes the event, so the default key
        // handling is skipped.
        if (66 == keyCode) {
            onSearchKeyword(getText().toString(),true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * Reached only from the hit test in onTouchEvent on ACTION_UP.
     */
    private void onRightIconClick() {
        Log.i("morn", "-------onRightIconClick--------------");
        if (mOnRightIconListener != null) {
            mOnRightIconListener.onRightIconClick();
        }
    }

    public interface OnRightIconListener {
        void onRightIconClick();
    }
}
