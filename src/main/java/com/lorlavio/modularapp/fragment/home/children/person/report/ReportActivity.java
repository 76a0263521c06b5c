/*
 * Shows a report form for a reason chosen elsewhere and passed in as a serialized ReportBean,
 * whose title and desc fill the header and the reason label. The user types a description capped
 * at 300 characters with a live counter. The right-hand title button sends the complaint through
 * SpecialService, using ids taken from that bean. On success the result text is shown as a toast
 * and the screen closes; on failure only the message is shown.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.Map;

public class ReportActivity extends JssBaseAppActivity implements SpecialResultListener {

    private ReportBean reportBean;
    private boolean isInputMaxCount;
    private SpecialService specialService = new SpecialService();

    /**
     * The bean travels as a Serializable extra under "reportBean", which onCreate reads back with
     * a cast.
     */
    public static void start(Context context, ReportBean reportBean) {
        Intent intent = new Intent();

        intent.putExtra("reportBean", reportBean);

        intent.setClass(context, ReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_report_layout);
        specialService.setSpecialResultListener(this);
        if (getIntent() != null) {
            reportBean = (ReportBean) getIntent().getSerializableExtra("reportBean");
        }

        TextView title = findViewById(R.id.tv_title);
        TextView leftBut = findViewById(R.id.btn_title_left);
        TextView rightTv = findViewById(R.id.btn_title_right);

        /*设置提交标题*/
        rightTv.setTextSize(DensityUtil.spForPx(this, 12));
        // Restyles the title bar's right text view as the submit button, switching its height to
        // wrap content so the background fits the text.
        rightTv.setBackground(getResources().getDrawable(R.drawable.shape_report_right_text_bg));
        ViewGroup.LayoutParams layoutParams = rightTv.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightTv.setLayoutParams(layoutParams);
        rightTv.setVisibility(View.VISIBLE);
        // With no bean, the title falls back to a fixed label.
        if (reportBean != null)
            title.setText(reportBean.getTitle());
        else title.setText("举报");
        rightTv.setText("提交");

        leftBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects both empty text and text made only of whitespace; this check runs only
                // on submit, while the length limit is applied during typing.
                if (TextUtils.isEmpty(mEtReport.getText()) || TextUtils.isEmpty(mEtReport.getText().toString().trim())) {
                    ToastHelper.showToast(ReportActivity.this, "举报描述不能为空哦~");
                    return;
                }

                Map<String, String> maps = HttpManager.getParam();
                maps.put("userId", JssUserManager.getUserToken().getUserId());
                maps.put("scenesId", reportBean.getScenesId());//场景id
                maps.put("complainContent", ReportPopup.COMPLAIN_CONTENT);//举报内容
                maps.put("complainCause", String.valueOf(reportBean.getId()));//举报原因
                maps.put("causeRemark", CommonUtil.getText(mEtReport));//举报原因备注
                maps.put("complainChannel", "2");
                // The business type comes from the bean here, not from an intent extra.
                maps.put("businessType", reportBean.getType());
                specialService.complainAdd(maps);

            }
        });

        TextView reportType = findViewById(R.id.tv_report_type);
        mEtReport = findViewById(R.id.et_report_input);
        mTvReportCount = findViewById(R.id.tv_report_count);

        mEtReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                // Text over 300 characters is cut to its first 300 and written back, which fires
                // the watcher again at length 300; the cursor is then placed at the end.
                if (s.length() > 300) {
                    editable = editable.substring(0, 300);
                    mEtReport.setText(editable);
                    mEtReport.setSelection(300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextDetailChange(s);
            }
        });

        if (reportBean != null)
            reportType.setText(reportBean.getDesc());
    }

    private EditText mEtReport;
    private TextView mTvReportCount;

    /**
     * Refreshes the "n/300" counter. The limit toast appears on reaching 300 only if the length
     * was 299 just before, e.g. typing 299 then 300. The flag is then cleared, so the toast does
     * not repeat until 299 is seen again.
     */
    public void editTextDetailChange(Editable string) {
        int content = string.length();
        if (content > 300) {
            mTvReportCount.setText("300/300");
        } else {
            mTvReportCount.setText(content + "/300");
        }

        if (content == 299) {
            isInputMaxCount = true;
        }

        if (content == 300 && isInputMaxCount) {
            ToastHelper.showToast(this, "字数已上限");
            isInputMaxCount = false;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String from, int code, String resultJson) {
        // Only the complainAdd reply is handled; the raw result text is shown as the toast before
        // the activity finishes.
        if ("complainAdd".equals(from)){
            ToastHelper.showToast(this, resultJson);
            finish();
        }
    }

    @Override
    public void onError(String from, int code, String msg) {
        // On failure the screen stays open, so the user can submit again.
        if ("complainAdd".equals(from)){
            ToastHelper.showToast(this, msg);
        }
    }
}
