// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served on Maven Central: called members only.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;
import com.ctetin.expandabletextviewlibrary.model.StatusType;

/** Shows its content cut to a few lines with an "expand" link, and all of it with a "collapse" link. */
public class ExpandableTextView extends AppCompatTextView {
    /**
     * The line limit is fixed here, while the library takes its maximum line count from a layout
     * attribute or setter.
     */
    private static final int LIMIT_LINES = 4;
    private static final String EXPAND = "展开";
    private static final String CONTRACT = "收起";

    private String content = "";
    private boolean expanded;
    private ExpandableStatusFix model;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void bind(ExpandableStatusFix model) {
        this.model = model;
        expanded = model.getStatus() == StatusType.STATUS_EXPAND;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        if (getWidth() > 0) render();
        else post(this::render);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) post(this::render);
    }

    private void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(content);
            return;
        }
        TextPaint paint = getPaint();
        // Only plain text is laid out: no link or mention spans are detected, unlike the library.
        StaticLayout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= LIMIT_LINES) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(content).append(' ');
        } else {
            int lineStart = layout.getLineStart(LIMIT_LINES - 1);
            int end = layout.getLineEnd(LIMIT_LINES - 1);
            float room = width - paint.measureText("… " + EXPAND);
            while (end > lineStart && (content.charAt(end - 1) == '\n' || paint.measureText(content, lineStart, end) > room)) {
                end--;
            }
            text.append(content, 0, end).append("… ");
        }
        int start = text.length();
        text.append(expanded ? CONTRACT : EXPAND);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = !expanded;
                if (model != null) model.setStatus(expanded ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT);
                render();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
