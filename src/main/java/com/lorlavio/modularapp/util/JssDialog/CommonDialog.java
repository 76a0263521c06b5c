/*
 * Builds a dialog from an inflated layout through a fluent Builder. The Builder inflates the view
 * and wires click listeners and texts into it. It also records the size, style and cancel flags,
 * which build() copies into a CommonDialog. onCreate installs the view and flags when the dialog
 * is first shown. show() then sizes the window, using 90% of the screen width and 25% of the
 * screen height when no usable size was set.
 */
package com.lorlavio.modularapp.util.JssDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ScreenUtils;

import java.text.MessageFormat;

public class CommonDialog extends Dialog {

    private View view;
    private boolean cancelTouchOutside;
    private int width;
    private int height;

    private boolean cancelable;

    public View getView() {
        return view;
    }

    public CommonDialog(Builder builder) {
        // A style of 0, the Builder's default, falls back to R.style.dialog_soft_input.
        super(builder.context,builder.style>0?builder.style:R.style.dialog_soft_input);
        cancelTouchOutside = builder.cancelTouchOutside;
        view = builder.view;
        width = builder.width;
        height = builder.height;
        cancelable=builder.cancelable;
    }

    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs when the dialog is first created, normally on the first show(), so the view
        // must be fully set up by the Builder before that.
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchOutside);
        setCancelable(cancelable);
    }

    @Override
    public void show() {
        // The size is applied after super.show() because the window's layout attributes are only
        // set here, after showing.
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // An unset width of 0 falls back to a fraction of the screen; for example, a 1080 px
            // wide screen gives (int) (1080 * 0.9) = 972 px.
            lp.width = checkValue(width) ? width : (int) (ScreenUtils.getScreenWidth() * 0.9F);
            lp.height = checkValue(height) ? height : (int) (ScreenUtils.getScreenHeight() * 0.25F);
            dialogWindow.setAttributes(lp);
        }
    }

    private boolean checkValue(int value) {
        // Accepts positive pixel sizes plus MATCH_PARENT (-1) and WRAP_CONTENT (-2); 0 and any
        // other negative value are rejected and trigger the screen-based default.
        return value>0 || value == WindowManager.LayoutParams.MATCH_PARENT || value == WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public static final class Builder {

        private Context context;
        private View view;
        private boolean cancelTouchOutside;
        /**
         * Both flags default to false, so unless the Builder sets them the dialog ignores outside
         * touches and the back key.
         */
        private boolean cancelable;

        private int width;
        private int height;
        private int style;

        public Builder(Context context, int layoutId) {
            // The layout is inflated without a parent, so its root layout parameters are dropped
            // and the window size comes only from show().
            view = LayoutInflater.from(context).inflate(layoutId, null);
            this.context = context;
        }

        /**
         * This replaces the earlier view, so listeners and texts added before this call are lost;
         * it has to come first in the chain.
         */
        public Builder view(@LayoutRes int layoutId) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder cancelTouchOutside(boolean cancelTouchOutside) {
            this.cancelTouchOutside = cancelTouchOutside;
            return this;
        }
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            // findViewById returns null when the id is not in the current view, and setting a
            // listener on it then throws a NullPointerException.
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        /**
         * Sets the one listener on every id given; with no ids it changes nothing.
         */
        public Builder addViewOnclick(View.OnClickListener listener, int... ViewRes) {
            for (int viewRes : ViewRes) {
                view.findViewById(viewRes).setOnClickListener(listener);
            }
            return this;
        }

        public Builder addViewMessage(int viewRes, String message) {
            TextView textView = view.findViewById(viewRes);
            // Formatting through "{0}" turns a null message into the text "null" rather than
            // failing.
            textView.setText(MessageFormat.format("{0}", message));
            return this;
        }
        public Builder addViewMessageTextColor(int viewRes, int colorRes) {
            TextView textView = view.findViewById(viewRes);
            // The colour is resolved through the application context, not the dialog's context, so
            // theme-dependent colour resources follow the application theme.
            textView.setTextColor(ContextCompat.getColor(App.getAppContext(),colorRes));
            return this;
        }
        public Builder addViewMessage(int viewRes, SpannableStringBuilder message) {
            TextView textView = view.findViewById(viewRes);
            textView.setText(message);
            return this;
        }
        public Builder addViewHtmlMessage(int viewRes, String message) {
            TextView textView = view.findViewById(viewRes);
            CharSequence htmlMessage;
            // Android N and later take a mode flag; older versions only have the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlMessage = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
            } else {
                htmlMessage = Html.fromHtml(message);
            }
            textView.setText(htmlMessage);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
