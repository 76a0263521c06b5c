/*
 * Renders a list of tag strings as small images in front of a text and shows the result in this
 * TextView. Each tag method joins the tags and the content into one string, inflates a tag layout
 * per tag, and draws it to a bitmap with convertViewToBitmap. It then wraps that bitmap in a
 * VerticalImageSpan and lays the span over that tag's own characters, at the offset getLastLength
 * gives. The static getTextViewLines measures how many lines a TextView's current text takes at a
 * given width. It builds a StaticLayout with the builder API on SDK 23+ or the older constructor
 * below that.
 */
package com.lorlavio.lib_common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorlavio.lib_common.R;

import java.util.List;

public class TagTextView extends AppCompatTextView {

    /**
     * Kept from whichever constructor ran, and used only to inflate the tag layouts.
     */
    private Context mContext;

    public TagTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * 给textview设置标签和文本内容
     * @param content 文本内容
     * @param tagList 标签文本数组
     */
    public void setContentAndTag(String content, List<String> tagList){
        StringBuffer tagText = new StringBuffer();
        for(String tagStr : tagList){
            tagText.append(tagStr);
        }
        // The tags come first, so every tag's characters sit before the content and the content
        // starts at the sum of all tag lengths.
        tagText.append(content);
        SpannableString spannableString = new SpannableString(tagText);
        for (int i = 0; i < tagList.size(); i++) {
            String tagStr = tagList.get(i);
            // A fresh view is inflated per tag because each one is drawn into its own bitmap with
            // its own text.
            View viewTag = LayoutInflater.from(mContext).inflate(R.layout.view_tag_text, null);
            TextView tv = (TextView) viewTag.findViewById(R.id.tv_view_tag);
            tv.setText(tagStr);
            //转bitmap
            Bitmap bitmap = convertViewToBitmap(viewTag);
            Drawable drawable = new BitmapDrawable(bitmap);
            //必须设置drawable的显示大小，否则文字设置会不显示
            drawable.setBounds(0, 0, tv.getWidth(), tv.getHeight());
            //使文字居中显示标签
            ImageSpan span = new VerticalImageSpan(drawable);
            int lastLength = getLastLength(tagList,i);
            // The image replaces exactly this tag's characters. For example, with tags "新","热门"
            // and content "abc" the text is "新热门abc", so tag 0 covers 0..1 and tag 1 covers 1..3.
            spannableString.setSpan(span, lastLength, lastLength+tagStr.length(), 1);
        }
        this.setText(spannableString);
    }

    /**
     * 给textview设置ciecle标签和文本内容
     * @param content 文本内容
     * @param tagList 标签文本数组
     */
    public void setCircleContentAndTag(String content, List<String> tagList){
        StringBuffer tagText = new StringBuffer();
        for(String tagStr : tagList){
            tagText.append(tagStr);
        }
        tagText.append(content);
        SpannableString spannableString = new SpannableString(tagText);
        for (int i = 0; i < tagList.size(); i++) {
            String tagStr = tagList.get(i);
            // Same steps as setContentAndTag, but each tag is drawn from the circle tag layout.
            View viewTag = LayoutInflater.from(mContext).inflate(R.layout.viewcicle_tag_text, null);
            TextView tv = (TextView) viewTag.findViewById(R.id.tv_view_tag);
            tv.setText(tagStr);
            //转bitmap
            Bitmap bitmap = convertViewToBitmap(viewTag);
            Drawable drawable = new BitmapDrawable(bitmap);
            //必须设置drawable的显示大小，否则文字设置会不显示
            drawable.setBounds(0, 0, tv.getWidth(), tv.getHeight());
            //使文字居中显示标签
            ImageSpan span = new VerticalImageSpan(drawable);
            int lastLength = getLastLength(tagList,i);
            spannableString.setSpan(span, lastLength, lastLength + tagStr.length(), 1);
        }
        this.setText(spannableString);
    }

    /**
     * 设置用户的评论数据
     *
     * @param commentText 回复评论内容
     */
    public void setreplyCircleContentAndTag(String commentText, String acommentName,String ncommentName){
        SpannableStringBuilder builder = new SpannableStringBuilder();



        // The shown text is "name 回复 name: comment". For example, with "ab" and "cd" it reads "ab
        // 回复 cd: hi", and the colour span below covers indices 3..5.
        builder.append(acommentName + " 回复 "+ncommentName+": ");
        builder.append(commentText);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.black_272D3D)); //标签颜色
        View viewTag = null;
        viewTag = LayoutInflater.from(mContext).inflate(R.layout.viewcicle_tag_text, null);
        TextView tv = (TextView) viewTag.findViewById(R.id.tv_view_tag);
        tv.setText(acommentName);
        TextView tv2 = (TextView) viewTag.findViewById(R.id.tv_acomment);
        viewTag.findViewById(R.id.tv_reply).setVisibility(View.VISIBLE);
        tv2.setText(ncommentName+": ");
        // The colour covers the two reply characters after acommentName's space. EXCLUSIVE_INCLUSIVE means
        // text inserted at the span's end also takes the colour.
        builder.setSpan(blueSpan, String.valueOf(acommentName).length() + 1, String.valueOf(acommentName).length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.setText(builder);
    }

    /**
     * 给textview设置标签和文本内容
     * @param content 文本内容
     * @param tagList 标签文本数组
     */
    public void setContentAndTag(Spanned content, List<String> tagList){
        StringBuffer tagText = new StringBuffer();
        for(String tagStr : tagList){
            tagText.append(tagStr);
        }
        // Only the characters of content are copied into the buffer. The spans already on content
        // are copied over afterwards, shifted past the tags.
        tagText.append(content);
        SpannableString spannableString = new SpannableString(tagText);
        // The offset is the total tag length, so each span from content keeps its place relative
        // to content's characters.
        TextUtils.copySpansFrom(content, 0, content.length(), null, spannableString, tagText.length() - content.length());
        for (int i = 0; i < tagList.size(); i++) {
            String tagStr = tagList.get(i);
            View viewTag = LayoutInflater.from(mContext).inflate(R.layout.view_tag_text, null);
            TextView tv = (TextView) viewTag.findViewById(R.id.tv_view_tag);
            tv.setText(tagStr);
            //转bitmap
            Bitmap bitmap = convertViewToBitmap(viewTag);
            Drawable drawable = new BitmapDrawable(bitmap);
            //必须设置drawable的显示大小，否则文字设置会不显示
            drawable.setBounds(0, 0, tv.getWidth(), tv.getHeight());
            //使文字居中显示标签
            ImageSpan span = new VerticalImageSpan(drawable);
            int lastLength = getLastLength(tagList,i);
            spannableString.setSpan(span, lastLength, lastLength+tagStr.length(), 1);
        }
        this.setText(spannableString);
    }

    public void setCourseAndTag(String content, List<String> tagList){
        StringBuffer tagText = new StringBuffer();
        for(String tagStr : tagList){
            tagText.append(tagStr);
        }
        tagText.append(content);
        SpannableString spannableString = new SpannableString(tagText);
        for (int i = 0; i < tagList.size(); i++) {
            String tagStr = tagList.get(i);
            // Uses the course tag layout. Flag 0 is passed here, where the other tag methods pass
            // 1.
            View viewTag = LayoutInflater.from(mContext).inflate(R.layout.view_course_tag_text, null);
            TextView tv = (TextView) viewTag.findViewById(R.id.tv_view_tag);
            tv.setText(tagStr);
            //转bitmap
            Bitmap bitmap = convertViewToBitmap(viewTag);
            Drawable drawable = new BitmapDrawable(bitmap);
            //必须设置drawable的显示大小，否则文字设置会不显示
            drawable.setBounds(0, 0, tv.getWidth(), tv.getHeight());
            //使文字居中显示标签
            ImageSpan span = new VerticalImageSpan(drawable);
            int lastLength = getLastLength(tagList,i);
            spannableString.setSpan(span, lastLength, lastLength+tagStr.length(), 0);
        }
        this.setText(spannableString);
    }

    /**
     * view转bitmap
     * @param view 需要转的view
     * @return
     */
    private static Bitmap convertViewToBitmap(View view){ //view转bitmap
        // UNSPECIFIED in both directions lets the view take its natural wrap-content size, since
        // it has no parent to constrain it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
        // Laying out at its measured size also positions the child TextView, which is where the
        // caller's tv.getWidth()/getHeight() come from.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Sums the lengths of the tags before index maxI, giving where tag maxI starts in the joined
     * string. It returns 0 for maxI 0.
     */
    private int getLastLength(List<String> tagList,int maxI){
        int lastLength = 0;
        for(int x = 0;x<maxI;x++){
            lastLength+=tagList.get(x).length();
        }
        return lastLength;
    }

    /**
     * 获取text view的行数
     *
     * @param textView 当前的TextView
     * @param format_width 当前的TextView宽度
     * @return
     */
    public static int getTextViewLines(TextView textView, int format_width) {
        // Compound padding includes the padding and any compound drawables, so the layout wraps at
        // the width the text itself gets.
        int translateWidth = format_width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();

        StaticLayout staticLayout = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = getStaticLayout23(textView, translateWidth);
        } else {
            staticLayout = getStaticLayout(textView, translateWidth);
        }

        int line = staticLayout.getLineCount();
        int maxlines = textView.getMaxLines();

        // The layout's line count is returned unless getMaxLines() is not greater than it, in
        // which case getMaxLines() is returned as reported.
        if (maxlines > line) {
            return line;
        } else {

            return maxlines;
        }
    }

    /**
     * 获取staticlayout
     * @param textView
     * @param translateWidth
     * @return
     */
    private static StaticLayout getStaticLayout(TextView textView, int translateWidth) {
        // The last argument is the ellipsized width, set equal to the wrap width.
        StaticLayout staticLayout = new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), translateWidth,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(), textView.getEllipsize(), translateWidth);
        return staticLayout;
    }

    /**
     * sdk版本不低于23时的staticlayout
     * @param textView
     * @param translateWidth
     * @return
     */
    private static StaticLayout getStaticLayout23(TextView textView, int translateWidth) {
        StaticLayout staticLayout = null;

        // Line spacing is read from the view in the order (extra, multiplier) that setLineSpacing
        // expects.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), translateWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // setJustificationMode and getJustificationMode exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsizing is applied only when the view has no key listener.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(translateWidth);
        }
        staticLayout = builder.build();

        return staticLayout;
    }
}
