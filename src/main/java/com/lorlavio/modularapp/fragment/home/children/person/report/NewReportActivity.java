/*
 * Runs a two-step report screen: on creation it asks SpecialService for the report reasons for the
 * given report type, and it builds the reason list only when that list comes back non-empty
 * through onResult. The user ticks one reason and types a description of up to 300 characters.
 * After each tick or edit, checkInfo enables the submit button only when both are present. Either
 * submit control then sends the complaint through the same service, and onResult shows a success
 * popup. posSelected is the shared state that links the list, the validator and the submit
 * request.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportSuccessPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class NewReportActivity extends JssBaseAppActivity implements SpecialResultListener, View.OnClickListener {

    /**
     * Stays null until the reason list has loaded, because it is only created in initView.
     */
    protected JssBaseQuickAdapter<ReportBean> mAdapter;

    private String scenesId;
    private RecyclerView mRvReport;
    private List<ReportBean> beanList;
    private EditText mEtReportInput;
    private TextView mTvInputCount;
    private RTextView submit;
    private SpecialService specialService = new SpecialService();
    /**
     * Defaults to 1 when the launching intent has no reportType extra; it is sent both when
     * fetching reasons and as businessType on submit.
     */
    private int reportType;
    private String reportTitle;
    /**
     * Both are optional and are added to the submit request only when non-empty, so callers of the
     * shorter start overloads simply leave them out.
     */
    private String spColumnId;
    private String awersUserId;

    /**
     * Each start overload writes the same extra keys that onCreate reads; an overload that omits a
     * key leaves the matching field null after launch.
     */
    public static void start(Context context, String scenesId, int reportType, String reportTitle) {
        Intent intent = new Intent();

        intent.putExtra("scenesId", scenesId);
        intent.putExtra("reportType", reportType);
        intent.putExtra("reportTitle", reportTitle);

        intent.setClass(context, NewReportActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String scenesId, int reportType, String reportTitle, String spColumnId) {
        Intent intent = new Intent();

        intent.putExtra("scenesId", scenesId);
        intent.putExtra("reportType", reportType);
        intent.putExtra("reportTitle", reportTitle);
        intent.putExtra("spColumnId", spColumnId);

        intent.setClass(context, NewReportActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String scenesId, int reportType, String reportTitle, String spColumnId, String awersUserId) {
        Intent intent = new Intent();

        intent.putExtra("scenesId", scenesId);
        intent.putExtra("reportType", reportType);
        intent.putExtra("reportTitle", reportTitle);
        intent.putExtra("spColumnId", spColumnId);
        intent.putExtra("awersUserId", awersUserId);

        intent.setClass(context, NewReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is set before getMethod is called so the reply has somewhere to go.
        specialService.setSpecialResultListener(this);
        setContentView(R.layout.activity_new_report_layout);

        if (getIntent() != null) {
            scenesId = getIntent().getStringExtra("scenesId");
            reportType = getIntent().getIntExtra("reportType", 1);
            reportTitle = getIntent().getStringExtra("reportTitle");
            spColumnId = getIntent().getStringExtra("spColumnId");
            awersUserId = getIntent().getStringExtra("awersUserId");
        }

        // Starts the asynchronous reason lookup; the list view is not set up here but in onResult,
        // once data arrives.
        specialService.getMethod(String.valueOf(reportType), JssUserManager.getUserToken().getUserId());

        mEtReportInput = findViewById(R.id.et_report_input);
        mTvInputCount = findViewById(R.id.tv_report_count);
        submit = findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.tv_title);
        TextView leftBut = findViewById(R.id.btn_title_left);
        MaterialButton mbReportAction = findViewById(R.id.mb_report_action);

        mbReportAction.setOnClickListener(this);
        leftBut.setOnClickListener(this);
        submit.setOnClickListener(this);
        title.setText(reportTitle);
        addTextListener();

        // Submit starts disabled because no reason is picked yet (posSelected begins negative) and
        // the description is empty.
        submit.setEnabled(false);
        submit.setClickable(false);
    }

    /**
     * Called from onResult with beanList already set; binds the adapter and fills it with the
     * fetched reasons.
     */
    private void initView() {

        mRvReport = findViewById(R.id.rv_report);
        mRvReport.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvReport.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<ReportBean>(R.layout.adapter_new_report_layout) {

            @Override
            protected void convert(JssBaseViewHolder helper, ReportBean item) {
                super.convert(helper, item);

                CheckBox cbReportOff = helper.getView(R.id.cb_report_off);

                helper.setText(R.id.tv_report_type, item.getDesc());

                cbReportOff.setChecked(item.isCheck());

                cbReportOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the previously ticked reason before toggling this one, so a new
                        // tick unchecks the old one; a negative posSelected means nothing was
                        // ticked before.
                        if (posSelected >= 0) mAdapter.getItem(posSelected).setCheck(false);
                        item.setCheck(!item.isCheck());
                        mAdapter.notifyDataSetChanged();
                        // Records the tapped row, whose index into beanList is later used to read
                        // the reason id on submit.
                        posSelected = helper.getLayoutPosition();
                        checkInfo();
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(mRvReport);
        mRvReport.setAdapter(mAdapter);
        mAdapter.setNewData(beanList);

    }


    /**
     * Caps the description at 300 characters and keeps the counter and the submit state current.
     */
    private void addTextListener() {
        mEtReportInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                // For pasted text longer than 300, e.g. 320 characters, the first 300 are kept and
                // written back; that setText fires the watcher again with length 300, and the
                // cursor is moved to the end.
                if (s.length() > 300) {
                    editable = editable.substring(0, 300);
                    mEtReportInput.setText(editable);
                    mEtReportInput.setSelection(300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextDetailChange(s);
                checkInfo();
            }
        });
    }


    /**
     * Needs both a ticked reason (posSelected of zero or more) and a description that is not blank
     * after trimming; whitespace-only text keeps submit disabled.
     */
    private void checkInfo() {
        if (posSelected >= 0 && !TextUtils.isEmpty(CommonUtil.getText(mEtReportInput).trim())) {
            submit.setEnabled(true);
            submit.setClickable(true);
        } else {
            submit.setEnabled(false);
            submit.setClickable(false);
        }
    }

    /**
     * Updates the "n/300" counter and shows the limit toast once per approach to the limit.
     */
    public void editTextDetailChange(Editable string) {
        int content = string.length();
        if (content > 300) {
            mTvInputCount.setText("300/300");
        } else {
            mTvInputCount.setText(content + "/300");
        }

        // Arms the toast: typing 298, 299, 300 sets the flag at 299, then shows the toast at 300
        // and clears the flag; jumping from 250 straight to 300 by paste shows no toast because
        // 299 was never seen.
        if (content == 299) {
            isInputMaxCount = true;
        }

        if (content == 300 && isInputMaxCount) {
            ToastHelper.showToast(this, "字数已上限");
            isInputMaxCount = false;
        }
    }

    private boolean isInputMaxCount;
    /**
     * Any negative value means no reason is ticked; checkInfo and onClick test for a negative
     * value rather than this exact number.
     */
    private int posSelected = -2147483647;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity so the service no longer reports to it after it is destroyed.
        specialService.setSpecialResultListener(null);
    }

    @Override
    public void onResult(String from, int code, String resultJson) {
        if ("getMethod".equals(from)) {
            // Builds the generic type CommonBean<List<ReportBean>> so Gson can parse the nested
            // list, which a plain class literal cannot express.
            Type type = TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(ReportBean.class)
                    .endSubType()
                    .build();

            CommonBean<List<ReportBean>> data = GsonUtils.fromJson(resultJson, type);

            if (data == null) {
                return;
            }

            List<ReportBean> reportBeans = data.getContentObject();
            // On a null parse or an empty list this returns early without building the list, so no
            // reason can be ticked and submit stays disabled.
            if (reportBeans == null || reportBeans.size() <= 0) {
                return;
            }

            beanList = reportBeans;
            initView();
        } else if ("complainAdd".equals(from)) {
            ReportSuccessPopup reportSuccessPopup = new ReportSuccessPopup(this, resultJson, this);
            new XPopup.Builder(this).hasShadowBg(true).asCustom(reportSuccessPopup).show();
            reportSuccessPopup.delayDismiss(3000L);
        }
    }

    @Override
    public void onError(String from, int code, String msg) {
        if ("getMethod".equals(from)) {
            ToastHelper.showToast(this, msg);
        } else if ("complainAdd".equals(from)) {
            ToastHelper.showToast(this, msg);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.mb_report_action:
            // The toolbar submit button and the in-page action button share this path.
            case R.id.submit:

                if (Utils.isFastDoubleClick(2000L)) break;

                // These checks repeat checkInfo because checkInfo only toggles submit, so
                // mb_report_action can be tapped at any time.
                if (posSelected < 0) {
                    ToastHelper.showToast(this, "请勾选举报原因~");
                    return;
                }

                String remark = CommonUtil.getText(mEtReportInput).trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastHelper.showToast(this, "举报描述不能为空哦~");
                    return;
                }

                Map<String, String> maps = HttpManager.getParam();
                maps.put("userId", JssUserManager.getUserToken().getUserId());
                maps.put("scenesId", scenesId);
                maps.put("complainContent", ReportBottomPopup.REPORT_COMPLAIN_CONTENT);
                // The reason is read by position, so posSelected must index the same beanList that
                // the adapter shows.
                maps.put("complainCause", String.valueOf(beanList.get(posSelected).getId()));
                maps.put("causeRemark", remark);
                maps.put("complainChannel", "2");
                maps.put("businessType", String.valueOf(reportType));
                if (!TextUtils.isEmpty(spColumnId)) {
                    maps.put("spcolumnId", spColumnId);
                }
                if (!TextUtils.isEmpty(awersUserId)) {
                    maps.put("awersUserId", awersUserId);
                }
                specialService.complainAdd(maps);
                break;
        }
    }
}
