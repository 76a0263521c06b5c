/*
 * Shows a centered confirmation with the given hint, or a built-in thank-you message when the hint
 * is null or empty. Once the popup is dismissed it finishes the NewReportActivity passed in, so
 * closing it also closes that screen.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.NewReportActivity;

public class ReportSuccessPopup extends CenterPopupView {
    private TextView mTvHint;
    private String mHint;
    private NewReportActivity newReportActivity;

    public ReportSuccessPopup(Context context, String hint, NewReportActivity newReportActivity) {
        super(context);
        this.mHint = hint;
        this.newReportActivity = newReportActivity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_report_success_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvHint = findViewById(R.id.tv_report_hint);
        mTvHint.setText(TextUtils.isEmpty(mHint) ? "感谢你的督促，我们会尽快核实处理" : mHint);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The activity reference is used without a null check, so a non-null one must be passed to
        // the constructor.
        newReportActivity.finish();
    }
}
