// Stand-in for SuperTextView/SuperButton (com.allen.library), not served on Maven Central: called members only.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.allen.library.utils.ShapeBuilder;

public class SuperTextView extends RelativeLayout {
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();
    private final ImageView leftIcon;
    private final TextView leftTopText;
    private final TextView leftText;
    private final TextView leftBottomText;
    private final TextView centerText;
    private final AppCompatTextView rightText;
    private final ImageView rightIcon;
    private final LinearLayout rightBox;
    private Switch switchView;
    private OnSwitchCheckedChangeListener switchListener;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(pad * 4);

        LinearLayout leftBox = new LinearLayout(context);
        leftBox.setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        LinearLayout leftTexts = new LinearLayout(context);
        leftTexts.setOrientation(LinearLayout.VERTICAL);
        leftTopText = new TextView(context);
        leftTopText.setVisibility(GONE);
        leftText = new TextView(context);
        leftTexts.addView(leftTopText);
        leftTexts.addView(leftText);
        leftBottomText = new TextView(context);
        leftBottomText.setVisibility(GONE);
        leftTexts.addView(leftBottomText);
        leftBox.addView(leftIcon);
        leftBox.addView(leftTexts);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftBox, leftParams);

        centerText = new TextView(context);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerText, centerParams);

        rightBox = new LinearLayout(context);
        rightBox.setGravity(Gravity.CENTER_VERTICAL);
        rightText = new AppCompatTextView(context);
        // The right icon shows only while it has an image, set by sRightIconRes, setRightIcon or on the view itself.
        rightIcon = new ImageView(context) {
            @Override
            public void setImageResource(int resId) {
                super.setImageResource(resId);
                setVisibility(getDrawable() == null ? GONE : VISIBLE);
            }

            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                setVisibility(drawable == null ? GONE : VISIBLE);
            }
        };
        rightIcon.setVisibility(GONE);
        rightBox.addView(rightText);
        rightBox.addView(rightIcon);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightBox, rightParams);
        if (attrs != null) {
            int text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (text != 0) {
                setCenterString(context.getText(text));
            } else if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text") != null) {
                setCenterString(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
            }
            // The library's own attributes for the labels and the icons.
            String auto = "http://schemas.android.com/apk/res-auto";
            // Only android:text and five of the library's own attributes are read here. The
            // library also styles the row from many more attributes, such as text colors and
            // sizes, and this stub ignores all of them.
            int leftText = attrs.getAttributeResourceValue(auto, "sLeftTextString", 0);
            setLeftString(leftText != 0 ? context.getText(leftText) : attrs.getAttributeValue(auto, "sLeftTextString"));
            if (attrs.getAttributeValue(auto, "sRightTextString") != null) setRightString(attrs.getAttributeValue(auto, "sRightTextString"));
            int leftIconRes = attrs.getAttributeResourceValue(auto, "sLeftIconRes", 0);
            if (leftIconRes != 0) setLeftIcon(leftIconRes);
            int rightIconRes = attrs.getAttributeResourceValue(auto, "sRightIconRes", 0);
            if (rightIconRes != 0) setRightIcon(rightIconRes);
            if (attrs.getAttributeIntValue(auto, "sRightViewType", 0) == 2) switchView();
        }
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftText.setText(text);
        return this;
    }

    public SuperTextView setLeftTopString(CharSequence text) {
        leftTopText.setText(text);
        leftTopText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setLeftBottomString(CharSequence text) {
        leftBottomText.setText(text);
        leftBottomText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerText.setText(text);
        return this;
    }

    public SuperTextView setCenterTextColor(int color) {
        centerText.setTextColor(color);
        return this;
    }

    public SuperTextView setCenterTvDrawableLeft(Drawable drawable) {
        setDrawables(centerText, drawable, null);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightText.setText(text);
        return this;
    }

    public SuperTextView setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    public String getRightString() {
        return rightText.getText().toString();
    }

    public AppCompatTextView getRightTextView() {
        return rightText;
    }

    public SuperTextView setRightTvDrawableLeft(Drawable drawable) {
        setDrawables(rightText, drawable, rightText.getCompoundDrawables()[2]);
        return this;
    }

    public SuperTextView setRightTvDrawableRight(Drawable drawable) {
        setDrawables(rightText, rightText.getCompoundDrawables()[0], drawable);
        return this;
    }

    private static void setDrawables(TextView view, Drawable left, Drawable right) {
        if (left != null) left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        if (right != null) right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        view.setCompoundDrawables(left, null, right, null);
    }

    public SuperTextView setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextView setRightIcon(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
        rightIcon.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public ImageView getLeftIconIV() {
        leftIcon.setVisibility(VISIBLE);
        return leftIcon;
    }

    public ImageView getRightIconIV() {
        return rightIcon;
    }

    private Switch switchView() {
        if (switchView == null) {
            switchView = new Switch(getContext());
            switchView.setOnCheckedChangeListener((button, checked) -> {
                if (switchListener != null) switchListener.onCheckedChanged(button, checked);
            });
            rightBox.addView(switchView);
        }
        return switchView;
    }

    public Switch getSwitch() {
        return switchView();
    }

    public SuperTextView setSwitchIsChecked(boolean checked) {
        switchView().setChecked(checked);
        return this;
    }

    public boolean getSwitchIsChecked() {
        return switchView().isChecked();
    }

    public SuperTextView setSwitchCheckedChangeListener(OnSwitchCheckedChangeListener listener) {
        switchListener = listener;
        switchView();
        return this;
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
