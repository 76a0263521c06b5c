package com.lorlavio.modularapp.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Breaks a numbered tip into lines by hand so that the lines after the first start under the text,
 * not under the number.
 */
public class TextviewUtils {

    /**
     * The view's text broken to its laid-out width, each later line indented by spaces about as wide
     * as indent (the "1、" label). "" when the view has no width yet.
     */
    public static String autoSplitText(TextView textView, String indent) {
        String rawText = textView.getText().toString();
        Paint paint = textView.getPaint();
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return "";
        }
        StringBuilder pad = new StringBuilder();
        float indentWidth = paint.measureText(indent);
        float spaceWidth = paint.measureText(" ");
        while (spaceWidth > 0 && paint.measureText(pad.toString()) + spaceWidth <= indentWidth) {
            pad.append(' ');
        }
        StringBuilder result = new StringBuilder();
        String[] paragraphs = rawText.replaceAll("\r", "").split("\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < paragraph.length(); i++) {
                char c = paragraph.charAt(i);
                if (paint.measureText(line.toString() + c) > width && line.length() > 0) {
                    result.append(line).append('\n');
                    line.setLength(0);
                    line.append(pad);
                }
                line.append(c);
            }
            result.append(line);
            if (p < paragraphs.length - 1) {
                result.append('\n');
            }
        }
        return result.toString();
    }
}
