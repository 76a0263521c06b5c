/*
 * A row of single-character boxes for entering a verification code, built as a custom ViewGroup
 * whose MTextView boxes are created in the constructor from styled attributes. Characters arrive
 * as typed text or through addText, and deletions arrive through the Delete key or deleteText.
 * After each change, a custom focus flag moves forward to the first empty box through focusNext,
 * or back through backFocus. checkAndCommit then joins the boxes and tells the Listener whether
 * the code is complete. dispatchDraw uses the flag, not Android focus, to draw a blinking line in
 * the flagged empty box, driven by a looping ValueAnimator that runs while the view is attached.
 * onMeasure spreads the boxes evenly across the width, and onLayout places them with the same gap.
 */
package com.lorlavio.modularapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

/**
 * 验证码输入框
 */
public class NewVerificationCodeInput extends ViewGroup {

    private static final String TAG = "VerificationCodeInput";

    private static final String TYPE_NUMBER = "number";

    private static final String TYPE_TEXT = "text";

    private static final String TYPE_PHONE = "phone";

    private static final String TYPE_PASSWORD = "password";

    private int box = 4;// 输入框个数

    private int boxWidth = 120;// 输入框宽度

    private int boxHeight = 120;// 输入框高度

    /**
     * Overwritten in onMeasure with the even gap computed from the measured width, so the
     * attribute value holds only until the first measure.
     */
    private int childHPadding = 14; // 每个item水平间距

    private int childVPadding = 14; // 每个item垂直间距

    /**
     * 输入内容类型
     * {@link NewVerificationCodeInput#TYPE_NUMBER}
     * {@link NewVerificationCodeInput#TYPE_TEXT}
     * {@link NewVerificationCodeInput#TYPE_PHONE}
     * {@link NewVerificationCodeInput#TYPE_PASSWORD}
     */
    private String inputType = "password";

    private Drawable boxBgFocus = null;// 输入框获得焦点时的背景色

    private Drawable boxBgNormal = null;// 输入框未获得焦点时的背景色

    private Listener listener;

    private String text = "";

    /**
     * Paint for the cursor line; its alpha is rewritten on every animator frame.
     */
    private Paint mCursorPaint;

    private int InputCount = 4;

    private int text_color = Color.BLACK;

    private float text_size = 14;

    private int text_style = Typeface.NORMAL;


    /**
     * Configured in cursorAnim and set to null on detach.
     */
    private ValueAnimator mCursorAnimator = new ValueAnimator();


    /**
     * No code here sets this to false; if it were false, the update listener would keep the cursor
     * alpha at 0.
     */
    private boolean isShowCursor = true;

    public NewVerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into the vericationCodeInput styleable array, so these
        // indices must match the attribute order declared there.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.vericationCodeInput);

        box = ta.getInt(0, 4);
        InputCount = box;
        childHPadding = (int) ta.getDimension(3, 0);
        childVPadding = (int) ta.getDimension(5, 0);
        boxBgFocus = ta.getDrawable(1);
        boxBgNormal = ta.getDrawable(2);
        inputType = ta.getString(7);
        boxWidth = (int) ta.getDimension(6, boxWidth);
        boxHeight = (int) ta.getDimension(4, boxHeight);
        text_color = ta.getColor(9, text_color);
        // The default is 14 sp converted to pixels. The boxes later apply this value with
        // COMPLEX_UNIT_PX, so both the attribute dimension and the default are taken as pixels.
        text_size = ta.getDimension(10, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, text_size, getResources().getDisplayMetrics()));
        text_style = ta.getInt(11, text_style);


        // initViews needs the box count, sizes, paddings, backgrounds and text style read above,
        // so it must run after those reads.
        initViews();

        ta.recycle();
        initPaint(context);
    }

    private void initPaint(Context context) {

        mCursorPaint = new Paint();
        mCursorPaint.setAntiAlias(true);
        mCursorPaint.setDither(true);
        int mCursorColor = ContextCompat.getColor(context, android.R.color.holo_orange_light);
        mCursorPaint.setColor(mCursorColor);
        mCursorPaint.setStrokeWidth(CommonUtil.dip2px(1.0));

        cursorAnim();

    }

    private void cursorAnim() {
        // Each one-second pass ramps alpha linearly from 0 to 255 and then restarts from 0, so the
        // cursor fades in and then drops off rather than pulsing.
        mCursorAnimator.setFloatValues(0.f, 1.f);
        mCursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mCursorAnimator.setInterpolator(new LinearInterpolator());
        mCursorAnimator.setDuration(1000);
        mCursorAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (isShowCursor){
                int alpha = (int) (255 * value);
                mCursorPaint.setAlpha(alpha);
            }else {
                mCursorPaint.setAlpha(0);
            }
            measure(0,0);
            // invalidate reruns dispatchDraw so the new alpha reaches the screen.
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the field is null, so this check skips starting an animation.
        if (mCursorAnimator != null){
            mCursorAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCursorAnimator != null) {
            // Cancelling stops the infinite repeat, so update callbacks stop invalidating a
            // detached view.
            mCursorAnimator.cancel();
            mCursorAnimator = null;
        }
    }

    private void initViews() {
        // One watcher and one key listener are shared by all boxes, and they act on the whole row
        // rather than only on the box that fired.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a box fires this with an empty Editable and returns here, so deletions
                // commit through the key listener or deleteText instead.
                if (s.length() == 0) {
                    return; // no more if empty
                }
                // Moves the flag to the next empty box. After the last box fills, no box is
                // flagged and no cursor is drawn.
                focusNext();
                checkAndCommit();
            }
        };

        OnKeyListener keyListener = new OnKeyListener() {

            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on Delete key-down, so the matching key-up does nothing; returning
                // false still lets the box handle the key.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        MTextView currentView = (MTextView) v;
                        // When the pressed box is empty, backFocus clears the last filled box and
                        // flags it; otherwise only this box is cleared, without moving the flag.
                        if (currentView.getText().length() <= 0) {
                            backFocus();
                        } else {
                            currentView.setText("");
                        }
                        // Called here because the watcher returns early on empty text.
                        checkAndCommit();
                    }
                }
                return false;
            }
        };

        // Each box gets fixed boxWidth by boxHeight params with margins on all sides, and its id
        // is set to its index, 0 to box-1.
        for (int i = 0; i < box; i++) {
            MTextView aet = new MTextView(getContext());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(boxWidth, boxHeight);
            itemParams.bottomMargin = childVPadding;
            itemParams.topMargin = childVPadding;
            itemParams.leftMargin = childHPadding;
            itemParams.rightMargin = childHPadding;
            itemParams.gravity = Gravity.CENTER;
            aet.setOnKeyListener(keyListener);
            setBg(aet, false);

            aet.setLayoutParams(itemParams);
            aet.setGravity(Gravity.CENTER);
            aet.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            aet.setTextColor(text_color);
            Typeface typeface = Typeface.defaultFromStyle(text_style);
            aet.setTypeface(typeface);
            // The length filter of 1 caps each box at one character, including text set through
            // setText in addText.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(1);
            aet.setFilters(filters);
            aet.setId(i);
            aet.addTextChangedListener(watcher);
            addView(aet, i);
        }
        // All boxes are empty at this point, so this flags the first one.
        focusNext();
    }

    /**
     * 删除
     * focus to previous child
     */
    private void backFocus() {
        // Clears every flag first so that at most one box ends up flagged.
        int cnt =  getChildCount() - 1;

        for (int i = cnt; i>= 0; i--){
            MTextView child = (MTextView) getChildAt(i);
            child.setFocus(false);
            setBg(child,child.isFocus());
        }

        // Scanning from the end finds the last filled box. With "1","2","","" it clears the second
        // box and flags it; when all boxes are empty, none is flagged.
        for (int i = cnt; i >= 0; i--) {
            MTextView child = (MTextView) getChildAt(i);
            if (!TextUtils.isEmpty(CommonUtil.getText(child))) {
                child.setText("");
                child.setFocus(true);
                setBg(child, child.isFocus());
                break;
            }
        }
    }

    /**
     * focus to next child
     */
    private void focusNext() {
        // Same two-pass scheme: clear every flag, then flag the first empty box. With
        // "1","2","","" the box at index 2 is flagged.
        int cnt = getChildCount();

        for (int i = 0; i < cnt; i++) {
            MTextView child = (MTextView) getChildAt(i);
            child.setFocus(false);
            setBg(child, child.isFocus());
        }

        for (int i = 0; i < cnt; i++) {
            MTextView child = (MTextView) getChildAt(i);
            String content = CommonUtil.getText(child);
            if (TextUtils.isEmpty(content)) {
                child.setFocus(TextUtils.isEmpty(content));
                setBg(child, child.isFocus());
                break;
            }
        }
    }

    /**
     * clear text and focus the first child
     */
    public void clearText() {
        // Empty setText calls return early in the watcher, so neither text nor the listener is
        // updated here; only the boxes and the flag are reset.
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            MTextView v = (MTextView) getChildAt(i);
            v.setText("");
        }
        focusNext();
    }

    /**
     * A null drawable for the requested state leaves the box's current background in place.
     */
    private void setBg(MTextView mtv, boolean isFocus) {
        if (boxBgNormal != null && !isFocus) { /** 背景色适配 **/
            mtv.setBackground(boxBgNormal);
        } else if (boxBgFocus != null && isFocus) {
            mtv.setBackground(boxBgFocus);
        }
    }
    /**
     * Check if all the input boxes are filled in
     * and callback.
     */
    private void checkAndCommit() {
        // Loops over box rather than getChildCount, joining box texts in order and stopping at the
        // first empty one. For example, "1","2","","4" logs "12" and reports incomplete.
        boolean allFill = true;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < box; i++) {
            MTextView mTextView = (MTextView) getChildAt(i);
            String strText = mTextView.getText().toString();
            if (strText.length() == 0) {
                allFill = false;
                break;
            } else {
                code.append(strText);
            }
        }
        Log.d(TAG, "checkAndCommit:" + code.toString());
        if (allFill) {
            // text holds the code only while every box is filled, so getTextString returns the
            // completed code, or "" while a box is empty.
            this.text = code.toString();
            if (listener != null) {
                listener.onCompleteText(this.text);
                // Reached only when a listener is set. The overridden setEnabled then clears
                // Android focus from every box.
                this.setEnabled(false);
            }
        } else {
            this.text = "";
            if (listener != null) {
                // Fires on each check that finds an empty box, so the listener hears it after most
                // edits, not just once.
                listener.onCompleteNot();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the cursor line is painted on top of the flagged box.
        super.dispatchDraw(canvas);
        // 找到获得焦点且内容为空的输入框，在其中绘制光标
        MTextView focusedTv = null;
        // Only a box that is both flagged and empty gets a cursor, so a full row shows none.
        for (int i = 0; i < getChildCount(); i++) {
            MTextView child = (MTextView) getChildAt(i);
            String currText = CommonUtil.getText(child);
            if (child.isFocus() && TextUtils.isEmpty(currText)) {
                focusedTv = child;
                break;
            }
        }

        if (focusedTv != null) {
            // The line sits at the box's horizontal centre and spans 0.4 to 1.6 times half the box
            // height, i.e. 20% to 80% of it. With a 120 px box that is y 24 to 96, measured from
            // the top of this view.
            int sx = focusedTv.getLeft() + focusedTv.getWidth() / 2;
            int sy = focusedTv.getHeight() / 2;
            int ex = focusedTv.getLeft() + focusedTv.getWidth() / 2;
            int ey = focusedTv.getHeight() / 2;
            canvas.drawLine(sx, sy * 0.4f, ex, ey * 1.6f, mCursorPaint);
        }

    }

    /**
     * get currently text
     *
     * @return
     */
    public String getTextString() {
        return text;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Clears Android focus from each box; the custom flags and the cursor stay as they are.
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            MTextView cmtv = (MTextView) getChildAt(i);
            cmtv.clearFocus();
        }

    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCompleteText(String value);
        void onCompleteNot();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get LinearLayout params, so margins and gravity can be read
        // from their attributes.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * add text
     *
     * @param keyText
     */
    public void addText(String keyText) {

        // Puts keyText into the first empty box, and drops it when every box is full. Filling a
        // box fires the watcher, which already moves the flag and commits, so the focusNext after
        // the loop repeats that move.
        for (int i = 0; i < getChildCount(); i++) {
            MTextView mTextView = (MTextView) getChildAt(i);
            String currText = CommonUtil.getText(mTextView);
            if (TextUtils.isEmpty(currText)) {
                mTextView.setText(keyText);
                break;
            }
        }
        focusNext();
    }

    /**
     * delete text
     */
    public void deleteText() {

        backFocus();
        checkAndCommit();
    }

    /**
     * The isFocus flag is separate from Android view focus. Only this row's methods set it, and
     * setBg and dispatchDraw read it.
     */
    public class MTextView extends AppCompatTextView {
        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean focus) {
            isFocus = focus;
        }

        public boolean isFocus;

        public MTextView(Context context) {
            super(context);
            init();
        }

        public MTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // TYPE_NULL input, a hidden built-in cursor and no clicks leave text entry to addText
            // and to this row's own drawn cursor; setEms(1) sizes the box for one character.
            this.setInputType(InputType.TYPE_NULL);
            this.setEms(1);
            this.setCursorVisible(false);
            this.setClickable(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured width from the spec, and that width is used below as
        // the row width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() == LayoutParams.MATCH_PARENT ? getScreenWidth() : getMeasuredWidth();

        Log.d(getClass().getName(), "onMeasure width " + w);
        int count = getChildCount();
        // 先测量孩子
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }

        if (count > 0) {
            View view = getChildAt(0);
            int childWidth = view.getMeasuredWidth();
            if (w != LayoutParams.WRAP_CONTENT) {
                // The gap is recomputed so count boxes and count+1 equal gaps fill the width. For
                // example, 1080 px wide with four 120 px boxes gives (1080 - 480) / 5 = 120 px;
                // boxes wider than the row make the gap negative.
                childHPadding = (w - (childWidth * count)) / (count + 1);
            }
            // Only the first child's size is read, so all boxes are taken to share it.
            int childHeight = view.getMeasuredHeight() + 2 * childVPadding;

            // With the computed gap this gives the row width again, 4*120 + 5*120 = 1080 in the
            // example, before resolveSize applies the spec.
            int layoutWidth = resolveSize(childWidth * count + (count + 1) * childHPadding, widthMeasureSpec);
            int layoutHeight = resolveSize(childHeight, heightMeasureSpec);
            setMeasuredDimension(layoutWidth, layoutHeight);
        }
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(getClass().getName(), "onLayout width = " + getMeasuredWidth());

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // 先设置孩子是可见的
            view.setVisibility(View.VISIBLE);

            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();

            // Uses the gap from onMeasure. In the example the boxes start at 120, 360, 600 and
            // 840, leaving 120 px on the right.
            int cl = childHPadding + (childWidth + childHPadding) * i;
            int ct = childVPadding;
            int cr = cl + childWidth;
            int cb = ct + childHeight;
            // 指定孩子在哪个位置显示
            view.layout(cl, ct, cr, cb);
        }
    }
}
