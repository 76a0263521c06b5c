/*
 * Trims a TextView's text during measurement when its last line is ellipsized, so the shown text
 * ends with a "...全文" suffix whose last two characters are colored blue_0197FF. onMeasure strips
 * any suffix left by a previous pass and caps the text at 100 characters. It then removes
 * characters one at a time until the text plus suffix fits a pixel budget. setTextContext sets the
 * result and applies the color span. The suffix is kept only when the trimmed text is wider than
 * one line; otherwise the plain trimmed text is set.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorlavio.modularapp.R;

public class ExpandLongTextView extends AppCompatTextView {


    SpannableString ellipsisStr = null;

    public ExpandLongTextView(Context context) {
        super(context);
    }

    public ExpandLongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLongTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        ellipsisStr = new SpannableString("...全文");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_0197FF));
        ellipsisStr.setSpan(colorSpan, 3, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    private void setTextContext(String text){
        SpannableString contenxtStr = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_0197FF));
        // The span covers the last two characters, so the text must be at least two characters
        // long.
        contenxtStr.setSpan(colorSpan, text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(contenxtStr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = getLineCount();
        if (lineCount == 0) {
            return;
        }

        if(getLayout() == null){
            return ;
        }
        //最后一行没有被省略时不处理
        int ellipsisCount = getLayout().getEllipsisCount(getLineCount() - 1);
        if (ellipsisCount == 0) {
            return;
        }

        String contentText = null;
        String fullText = getText().toString();
        // A suffix added by an earlier pass is removed before trimming again.
        if (fullText.endsWith("...全文")) {
            // Five is the length of the "...全文" suffix.
            fullText = fullText.substring(0, fullText.length() - 5);
        }

        if (fullText.length() > 100){
            contentText = fullText.substring(0, 100);
        }else {
            contentText = fullText;
        }


        int contextWidth = getMeasuredWidth();
        int singleLineNum = contextWidth / 3;

        // The budget is in pixels, not characters: all lines minus a third of one line. For
        // example, 3 lines at width 300 give 3 × 300 − 100 = 800.
        int totalCharNum = (lineCount ) * contextWidth - singleLineNum;

        //逐字裁剪，直到内容加上"...全文"能放下
        while (true){
            if (getPaint().measureText(contentText + "...全文") > totalCharNum){
                // The loop stops at an empty string, so a suffix wider than the budget cannot make
                // it loop forever.
                if (contentText.length() > 0){
                    contentText = contentText.substring(0, contentText.length() - 1);
                }else {
                    break;
                }
            }else {
                break;
            }
        }

        // The suffix is added only when the kept text is wider than one line. setText requests
        // another layout, so it is called only when the text changes.
        if (getPaint().measureText(contentText) > contextWidth){
            if (!(contentText + "...全文").equals(getText().toString())) {
                setTextContext(contentText + "...全文");
            }
        }else {

            if (!contentText.equals(getText().toString())) {
                setText(contentText);
            }
        }
    }
}
