/*
 * Keeps the entered digits as the EditText's own text, capped at six by a length filter and by
 * addPassword, and draws them in onDraw as six outlined boxes with a dot per digit. The soft
 * keyboard stays closed and the real cursor is hidden. While showCursor is on, the box at the next
 * free position is outlined dark instead. A text watcher calls the listener whenever the text
 * reaches exactly six characters.
 */
package com.lorlavio.lib_common.view.password_edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit payment password field drawn as boxes with a dot per digit. Digits come from the
 * app's KeyBoardView (addPassword, deletePassword); a full password is handed to the
 * PasswordFullListener.
 */
public class PasswordEditText extends AppCompatEditText {
    /**
     * Drives the length filter, the draw loop and the full check together.
     */
    private static final int PASSWORD_NUMBER = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showCursor = true;
    private PasswordFullListener passwordFullListener;

    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_NUMBER)});
        setCursorVisible(false);
        // Input arrives through addPassword and deletePassword, so the soft keyboard is not opened
        // on focus.
        setShowSoftInputOnFocus(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(0xFFDDDDDD);
        dotPaint.setColor(0xFF333333);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after any change that leaves exactly six characters; a delete from six
                // leaves five and does not fire.
                if (s.length() == PASSWORD_NUMBER && passwordFullListener != null) {
                    passwordFullListener.passwordFull(s.toString());
                }
            }
        });
    }

    public void setPasswordFullListener(PasswordFullListener passwordFullListener) {
        this.passwordFullListener = passwordFullListener;
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
        invalidate();
    }

    public int getPasswordNumber() {
        return PASSWORD_NUMBER;
    }

    public void addPassword(String number) {
        // Stops a seventh digit before append; the length filter would drop it as well.
        if (password().length() < PASSWORD_NUMBER) {
            append(number);
        }
    }

    public void deletePassword() {
        String password = password();
        if (!password.isEmpty()) {
            // setText goes through the text watcher too, but the shorter text is below six, so the
            // listener is not called.
            setText(password.substring(0, password.length() - 1));
        }
    }

    public String password() {
        return getText() == null ? "" : getText().toString();
    }

    public boolean isPasswordFull() {
        return password().length() == PASSWORD_NUMBER;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the digits are never drawn as text. The width splits into
        // six boxes, 60 px each for 360 px, inset one pixel per side.
        float box = (float) getWidth() / PASSWORD_NUMBER;
        float height = getHeight();
        int length = password().length();
        for (int i = 0; i < PASSWORD_NUMBER; i++) {
            // The box at index length is the next to fill. When all six are filled no index
            // matches, so no box is highlighted.
            boxPaint.setColor(showCursor && i == length ? 0xFF333333 : 0xFFDDDDDD);
            canvas.drawRect(new RectF(i * box + 1, 1, (i + 1) * box - 1, height - 1), boxPaint);
            if (i < length) {
                // Centred dot with a radius of one eighth of the box's smaller side, so a 60 × 48
                // px box gives a radius of 6.
                canvas.drawCircle(i * box + box / 2, height / 2, Math.min(box, height) / 8, dotPaint);
            }
        }
    }
}
