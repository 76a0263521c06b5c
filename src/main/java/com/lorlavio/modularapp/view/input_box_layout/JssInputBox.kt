/*
 * A single-character input cell built on EditText that watches its own text and key events and
 * reports them to a JssInputBoxInterface host. Typing a character calls nextFocus and then
 * checkAndCommit on the host. Pressing delete clears the cell, or calls backFocus if the cell is
 * already empty, and then calls checkAndCommit. Styling fields are applied by initAttrs, which
 * runs once at construction with the defaults and again after loadFromAttributes reads a
 * TypedArray. Listeners are added when the view attaches to a window and removed when it detaches,
 * which also drops the host reference.
 */
package com.lorlavio.modularapp.view.input_box_layout

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.lorlavio.modularapp.view.getSp

class JssInputBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : EditText(context, attrs, defStyleAttr), TextWatcher, View.OnKeyListener {

    companion object {
        /**
         * Integer style codes read from attributes; initAttrs maps them to Typeface styles, and
         * any unknown value falls back to NORMAL.
         */
        private val text_style_normal = 0
        private val text_style_bold = 1
        private val text_style_italic = 2
        private val text_style_bold_italic = 3
        /**
         * Input-type codes; password maps to TYPE_CLASS_TEXT plus a password transformation, and
         * unknown codes map to TYPE_CLASS_TEXT.
         */
        private val input_type_null = 0
        private val input_type_phone = 1
        private val input_type_text = 2
        private val input_type_password = 3
        private val input_type_number = 4
    }

    /**
     * Host notified on input and delete; it is set to null on detach, so it must be assigned again
     * after reattaching.
     */
    var jssInputBoxInterface: JssInputBoxInterface? = null
    var isFocus = false
    private var text_color = Color.BLACK
    private var text_size = getSp(14)
    private var text_style = text_style_normal
    private var input_type = input_type_null

    init {
        setEms(1)
        background = null
        // The cell starts non-focusable, so something outside this class must enable focus before
        // it can take input.
        isFocusable = false
        isFocusableInTouchMode = false
        // Limits content to one character, so any non-empty text seen in afterTextChanged means
        // the cell has just been filled.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        initAttrs()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addTextChangedListener(this)
        setOnKeyListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(this)
        setOnKeyListener(null)
        jssInputBoxInterface = null
    }

    private fun initAttrs() {
        // The stored size is applied as a pixel value.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size)
        setTextColor(text_color)
        inputType = if (input_type == input_type_null) {
            InputType.TYPE_NULL
        } else if (input_type == input_type_phone) {
            InputType.TYPE_CLASS_PHONE
        } else if (input_type == input_type_text) {
            InputType.TYPE_CLASS_TEXT
        } else if (input_type == input_type_password) {
            InputType.TYPE_CLASS_TEXT
        } else if (input_type == input_type_number) {
            InputType.TYPE_CLASS_NUMBER
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        if (input_type == input_type_password) {
            setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
        typeface = Typeface.defaultFromStyle(if (text_style == text_style_normal) {
            Typeface.NORMAL
        } else if (text_style == text_style_bold) {
            Typeface.BOLD
        } else if (text_style == text_style_italic) {
            Typeface.ITALIC
        } else if (text_style == text_style_bold_italic) {
            Typeface.BOLD_ITALIC
        } else {
            Typeface.NORMAL
        })
    }

    /**
     * Each read falls back to the current field value, so a missing attribute keeps its default,
     * and initAttrs then reapplies all four.
     */
    fun loadFromAttributes(attributes: TypedArray) {
        // styleable indices: text color, text size, input type, text style
        text_color = attributes.getColor(10, text_color)
        text_size = attributes.getDimension(11, text_size)
        input_type = attributes.getInt(9, input_type)
        text_style = attributes.getInt(12, text_style)
        initAttrs()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {

    }

    /**
     * After setText("") the text is empty, so clearing a cell never moves focus forward.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        if (s.isNotEmpty()) {
            jssInputBoxInterface?.nextFocus()
            jssInputBoxInterface?.checkAndCommit()
        }
    }

    /**
     * Always returns false, so the delete event still reaches the default key handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event != null && KeyEvent.ACTION_DOWN == event.action) {
                val text = getText()
                if (text.isEmpty()) {
                    jssInputBoxInterface?.backFocus()
                } else {
                    setText("")
                }
                jssInputBoxInterface?.checkAndCommit()
            }
        }
        return false
    }
}
