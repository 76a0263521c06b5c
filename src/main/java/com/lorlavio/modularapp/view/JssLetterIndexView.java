/*
 * A vertical letter index that measures, draws and maps touches to its letters itself rather than
 * through LetterIndexView. The constructor reads the letters, colors, spacing and text size from
 * styled attributes. onMeasure then fixes the slot height, top offset and final text size, which
 * getPositionForPointY and onDraw both depend on. Touches set selectionPosition and the inherited
 * hit flag, report the letter under the finger to the listener, and redraw so the chosen letter
 * gets touchColor and a filled circle.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.nim.uikit.common.ui.liv.LetterIndexView;
import com.lorlavio.modularapp.R;

public class JssLetterIndexView extends LetterIndexView {
    private float index_view_letter_space = 10f;
    protected Paint mCirclPaint;
    private int viewHeight;
    private int viewWidth;
    private float letterHeight;
    private float topOffset;
    private float finalTextSize;
    private int index_view_on_touch_bg_color = 0;
    private int selectionPosition = -1;
    private int index_view_on_touch_bg_point_color = Color.GRAY;

    public JssLetterIndexView(Context context) {
        this(context, null);
    }

    public JssLetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JssLetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Attributes are read by position within the JssLetterIndexView styleable array; the text
        // size falls back to the jss_letter_index_view_text_size dimension and the colors to the
        // field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JssLetterIndexView);
        int color = typedArray.getColor(4, Color.BLACK);
        CharSequence[] letterStrings = typedArray.getTextArray(1);
        index_view_letter_space = typedArray.getDimension(0, index_view_letter_space);
        index_view_on_touch_bg_color = typedArray.getColor(2, index_view_on_touch_bg_color);
        index_view_on_touch_bg_point_color = typedArray.getColor(3, index_view_on_touch_bg_point_color);
        float textSize = typedArray.getDimension(5
                , context.getResources().getDimension(R.dimen.jss_letter_index_view_text_size));
        typedArray.recycle();

        normalColor = color;
        // Resetting clears what the base class put on mPaint; center alignment lets onDraw pass
        // the view's horizontal middle as the text x.
        mPaint.reset();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);
        mPaint.setColor(normalColor);

        mCirclPaint.setColor(index_view_on_touch_bg_point_color);
        mCirclPaint.setStyle(Paint.Style.FILL);
        // drawing and touch handling are done here instead of in LetterIndexView
        superDrawing = false;
        superHandleTouch = false;

        // Without a letters attribute the letters array from the base class stays in use.
        if (letterStrings != null) {
            letters = new String[letterStrings.length];
            for (int i = 0; i < letterStrings.length; i++) {
                letters[i] = letterStrings[i].toString();
            }
        }
    }

    public String[] getLetters() {
        return letters;
    }

    public int getUnknownLetterIndex() {
        return letters.length - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // Both operands are int, so the slot height is truncated, e.g. 500 / 27 gives 18.
        letterHeight = viewHeight / letters.length;
        float originalTextSize = mPaint.getTextSize();
        // shrink the text when there is not enough room, otherwise center the letters vertically
        if (index_view_letter_space + originalTextSize > letterHeight) {
            // The text fills 5/6 of the slot, e.g. an 18px slot gives 15px text, and topOffset is
            // reset to 0.
            finalTextSize = (letterHeight * 5) / 6;
            topOffset = 0;
        } else {
            letterHeight = originalTextSize + index_view_letter_space;
            finalTextSize = originalTextSize;
            // Centers the block of letters, e.g. a 600px view with 10 letters of 30px text and
            // 10px spacing gives 40px slots, 400px of letters and a 100px topOffset.
            topOffset = Math.abs(viewHeight - letterHeight * letters.length) / 2;
        }
        // The paint keeps the fitted size, so onDraw and the next measure pass read finalTextSize
        // from it.
        mPaint.setTextSize(finalTextSize);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        int position = getPositionForPointY(event.getY());
        // Events are consumed even when there are no letters and the position is -1.
        if (position < 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                hit = true;
                setBackgroundColor(index_view_on_touch_bg_color);
                if (selectionPosition != position) {
                    selectionPosition = position;
                }
                // onHit maps y to a slot again and passes that letter to the listener.
                onHit(y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onCancel();
                selectionPosition = -1;
                invalidate();
                break;
            default:
                invalidate();
        }
        return true;
    }

    @Override
    protected void onHit(float offset) {
        this.offset = offset;
        if (hit) {
            if (listener != null) {
                String letter = letters[getPositionForPointY(offset)];
                listener.onHit(letter);
            }
        }
    }

    private int getPositionForPointY(float y) {
        if (letters.length <= 0) {
            return -1;
        }
        // y is mapped to a slot after subtracting the top margin and clamped into range, e.g. y
        // 250 with topOffset 100 and 40px slots gives slot 3; touches above or below the letters
        // hit the first or last one.
        int position = (int) ((y - topOffset) / letterHeight);
        if (position < 0) {
            position = 0;
        } else if (position > letters.length - 1) {
            position = letters.length - 1;
        }
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = viewWidth / 2;
        for (int i = 0; i < letters.length; i++) {
            // y is the text baseline at slot top plus text size, while the circle is centered half
            // a text size below the slot top.
            float y = letterHeight * i + finalTextSize + topOffset;
            if (selectionPosition == i) {
                mPaint.setColor(touchColor);
                if (hit) {
                    // The radius is 0.6 of the smaller of slot height and half the width, e.g.
                    // 40px slots in a 30px-wide view give 9px.
                    float radius = Math.min(letterHeight, x) * 0.6f;
                    canvas.drawCircle(x, i*letterHeight+topOffset+finalTextSize/2, radius, mCirclPaint);
                }
            } else {
                mPaint.setColor(normalColor);
            }
            canvas.drawText(letters[i], x, y, mPaint);
        }
    }
}
