/*
 * Formats digit-only input as the user types, inserting spaces every four digits, in a phone
 * layout when the Format_Type attribute is "1" and in a bank-card layout otherwise. Each text
 * change reaches format through the watcher. format rewrites the whole text with setText, which
 * fires the watcher again, so the shouldStopChange flag makes that nested call return at once. Any
 * registered BankCardListener then receives the digits without spaces.
 */
package com.lorlavio.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorlavio.lib_common.R;

public class PatternEditText extends AppCompatEditText {
    private String inputType;//输入类型
    /**
     * Set by format just before its own setText and cleared by the nested watcher call that
     * setText causes, so each user edit is formatted once.
     */
    private boolean shouldStopChange = false;
    private int phoneLength = 11;//手机号长度
    private int phoneFristSpacePosition = 3;//手机号第一个空格位置
    private int bankNumLength = 19;//银行卡长度
    private int bankNumFristSpacePosition = 4;//银行卡第一个空格位置
    private int white_space_step = 5;//间隔空格步长
    /**
     * Index in the unspaced digits before which the first space goes: 3 for phone and 4 for bank
     * card.
     */
    private int fristWhiteSpacePosition;//第一个间隔空格位置
    private int inputMaxLength;
    public static final String WHITE_SPACE = " ";//间隔空格
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            format(s);
        }
    };


    /**
     * Only one listener is kept, so a later call replaces it, and null stops the callbacks.
     */
    public void setListener(BankCardListener listener){
        this.listener = listener;
    }

    private BankCardListener listener;
    public PatternEditText(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PatternEditText, defStyleAttr, 0);
        //手机号还是银行卡
        inputType = typedArray.getString(R.styleable.PatternEditText_Format_Type);
        //银行卡长度
        bankNumLength = typedArray.getInt(R.styleable.PatternEditText_bankNumMaxLength,bankNumLength);
        typedArray.recycle();
        init();
    }

    public PatternEditText(Context context) {
        this(context,null);
    }

    public PatternEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    /**
     * 真正初始化执行的方法
     */
    private void init(){
        shouldStopChange = false;
        setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型只能是数字
        setFocusable(true);//设置可以得到焦点
        setEnabled(true);
        setFocusableInTouchMode(true);//设置可以在点击后得到焦点
        setCursorVisible(true);//设置光标可见
        addTextChangedListener(watcher);
        initInputType();
        // format returns at once for null, so nothing is formatted here and formatting starts with
        // the first text change.
        format(null);
    }

    /***
     * 根据传入的输入类型
     * 设置输入框输入最大长度
     * 设置第一间隔空格位置
     */
    private void initInputType(){
        // Only "1" selects the phone layout; null or any other value falls back to the bank-card
        // layout.
        if("1".equals(inputType)){
            inputMaxLength = phoneLength+2;
            fristWhiteSpacePosition = phoneFristSpacePosition;
        } else {
            fristWhiteSpacePosition = bankNumFristSpacePosition;
        }
    }

    /**
     * 格式化输入框 设置间隔空格
     * 遍历输入的每个字符用 i 记录索引 拼换间隔空格
     * @param s 输入框内容
     */
    private void format(Editable s) {
        if(s == null){
            return;
        }
        if (shouldStopChange) {
            this.shouldStopChange = false;
            return;
        }
        this.shouldStopChange = true;
        // Removing all spaces first means already formatted or pasted text is regrouped from plain
        // digits, so "1234 567" is handled as "1234567".
        String content = s.toString().trim();
        content = content.replaceAll(" ", "");
        int length = content.length();
        // Input is cut to phoneLength digits for the phone type, otherwise to bankNumLength digits,
        // 19 by default or the bankNumMaxLength attribute, after old spaces are removed.
        int maxDigits = "1".equals(inputType) ? phoneLength : bankNumLength;
        if(length>=maxDigits){
            content = content.substring(0, maxDigits);
            length = maxDigits;
        }
        StringBuilder result = new StringBuilder();
        // With the phone layout, "12345678901" gets spaces before indexes 3 and 7 and becomes "123
        // 4567 8901".
        for(int i = 0; i <length; i++){
            // A space goes before the digit at fristWhiteSpacePosition and every fourth digit after
            // it, but not before the last digit. For bank cards "12345" stays "12345", "123456"
            // becomes "1234 56" and "12345678" becomes "1234 5678".
            if(i>=fristWhiteSpacePosition && (i-fristWhiteSpacePosition)%4 ==0 && i!=length-1){
                result.append(" ");
            }
            result.append(content.charAt(i));
        }
        int length1 = result.length();
        setText(result.toString().trim());
        // No space is ever added before the first or after the last digit, so trimming keeps the
        // length and the cursor lands at the end, even after an edit in the middle.
        setSelection(length1);
        if(listener!=null){
            // The listener gets the digits without spaces, so "1234 5678" is passed as "12345678".
            listener.success(getBankCardText(result));
        }
    }

    public String getBankCardText(StringBuilder result){
        return result.toString().trim().replaceAll(" ","");
    }



    public interface BankCardListener{
        void success(String text);
    }
}
