/*
 * Bottom sheet with a report button and a cancel button that opens the report screen for the
 * content it was built with. The constructors fix the content id, report type and title, and
 * optionally a column id and a user id; onCreate wires both buttons to onClick. Cancel only
 * dismisses the sheet. Report first checks sign-in and sends a signed-out user to the phone
 * sign-in screen instead; otherwise it picks the NewReportActivity.start overload that matches
 * which optional ids are present.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.popup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.NewReportActivity;
import com.lorlavio.modularapp.util.CommonUtil;

/**
 * 举报底部弹窗
 */

public class ReportBottomPopup extends BottomPopupView implements View.OnClickListener {
    private Context context;
    private String scenesId;//举报Id
    private String spColumnId;//专栏Id
    private int reportType; //举报类型
    private String reportTitle;//举报主题
    private String awersUserId;//私信用户id
public static String REPORT_COMPLAIN_CONTENT = "";
    /**
     * Used when the report has no column id or user id; both stay null, so onClick takes the
     * four-argument start call.
     */
    public ReportBottomPopup(@NonNull Context context, String scenesId, int reportType, String reportTitle) {
        super(context);
        this.context = context;
        this.scenesId = scenesId;
        this.reportType = reportType;
        this.reportTitle = reportTitle;
    }

    public ReportBottomPopup(@NonNull Context context, String scenesId, int reportType, String name, String spColumnId) {
        super(context);
        this.context = context;
        this.scenesId = scenesId;
        this.reportType = reportType;
        this.reportTitle = name;
        this.spColumnId = spColumnId;
    }
    /**
     * With a non-empty user id this constructor always leads to the six-argument start call,
     * whatever spColumnId holds.
     */
    public ReportBottomPopup(@NonNull Context context, String scenesId, int reportType, String name, String spColumnId, String awersUserId) {
        super(context);
        this.context = context;
        this.scenesId = scenesId;
        this.reportType = reportType;
        this.reportTitle = name;
        this.spColumnId = spColumnId;
        this.awersUserId = awersUserId;
    }

    private JssBaseFragment fragment;

    public void setFragment(JssBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvReport = findViewById(R.id.tv_report);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvReport.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_report_popup;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_report) {
            boolean isLogin = JssUserManager.isSignIn();
            // A signed-out tap opens EmptyActivity with the sign-in fragment's tag under
            // "EnterFragment" and closes the popup without starting any report.
            if (!isLogin) {
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
                EmptyActivity.entry(getContext(), bundle);
                dismiss();
                return;
            }
            // TextUtils.isEmpty treats null and "" alike, so a column id passed as empty text
            // behaves the same as no column id.
            if (TextUtils.isEmpty(spColumnId)) {
                if (CommonUtil.isEmpty(awersUserId)) {
                    NewReportActivity.start(context, scenesId, reportType, reportTitle);
                } else {
                    // Here spColumnId is null or empty but is still passed, because only the
                    // six-argument overload carries the user id.
                    NewReportActivity.start(context, scenesId, reportType, reportTitle, spColumnId, awersUserId);
                }
            } else {
                if (CommonUtil.isEmpty(awersUserId)) {
                    NewReportActivity.start(context, scenesId, reportType, reportTitle, spColumnId);
                } else {
                    NewReportActivity.start(context, scenesId, reportType, reportTitle, spColumnId, awersUserId);
                }
            }
            dismiss();
        }
    }

}
