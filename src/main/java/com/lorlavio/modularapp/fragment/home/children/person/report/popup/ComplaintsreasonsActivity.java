/*
 * Screen that lists report reasons and opens the report form for the tapped one. The list is
 * either handed in through setReportBeanList before onCreate or, when still empty, fetched from
 * SpecialService. The reply goes to onResult, which parses it and calls initView to build the
 * adapter. Whether teamId is empty decides both which code the fetch sends and which fields are
 * written into the tapped ReportBean before ReportcomplaintsreasonsActivity starts. teamId and
 * Creator come from intent extras, and scenesId is re-read from the intent in onCreate.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.ReportcomplaintsreasonsActivity;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsreasonsActivity extends JssBaseAppActivity implements View.OnClickListener, SpecialResultListener {


    protected JssBaseQuickAdapter<ReportBean> mAdapter;
    private RecyclerView mRvView;

    public static String COMPLAIN_CONTENT = "";
    private String spcolumnId;
    private SpecialService specialService = new SpecialService();

    // injected from the intent extras by ComplaintsreasonsActivity$$ARouter$$Autowired
    String teamId = "";

    String Creator = "";

    private String type = "";
    private String scenesId = "";
    private String reportTitle = "";

    private List<ReportBean> reportBeanList = new ArrayList<>();


    /**
     * Puts only scenesId in the intent, so this path supplies no teamId or Creator extras.
     */
    public static void start(Context context, String scenesId) {
        Intent intent = new Intent();
        intent.putExtra("scenesId", scenesId);
        intent.setClass(context, ComplaintsreasonsActivity.class);
        context.startActivity(intent);
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setScenesId(String str) {
        this.scenesId = str;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    /**
     * A null argument keeps the current list; a non-empty list must be in place before onCreate to
     * skip the fetch.
     */
    public void setReportBeanList(List<ReportBean> reportBeanList) {

        if (reportBeanList != null) {
            this.reportBeanList = reportBeanList;
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaints_report_layout);
        specialService.setSpecialResultListener(this);
        mRvView = findViewById(R.id.rv_report_list);

        // Overwrites any value given through setScenesId; becomes null if the extra is absent.
        scenesId = getIntent().getStringExtra("scenesId");

        Toolbar mToolbar = findView(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());

        // A list supplied in advance is shown directly and no request is made.
        if (reportBeanList.isEmpty()) {
            initData();
        } else {
            initView();
        }

    }


    public void initData() {

        //举报言论
        if (CommonUtil.isEmpty(teamId)) {
            // The reply comes back through onResult, which only acts on the callback tagged
            // getMethod.
            specialService.getMethod("6", JssUserManager.getUserToken().getUserId());

        } else {
            //举报圈子
            specialService.getMethod("4", JssUserManager.getUserToken().getUserId());
        }


    }

    public void initView() {

        mRvView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvView.setHasFixedSize(true);

        (mAdapter = new JssBaseQuickAdapter<ReportBean>(R.layout.complaints_report_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, ReportBean item) {
                super.convert(helper, item);
                helper.setText(R.id.tv_report_type, item.getDesc());
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is the same object held in reportBeanList, so the fields set below stay
                // on it and are rewritten on every tap.
                ReportBean item = (ReportBean) adapter.getData().get(position);

                // Set first so that, when teamId is non-empty, the teamId written below replaces
                // it.
                item.setScenesId(scenesId);
                // An empty spcolumnId leaves whatever spcolumnId the bean already has.
                if (!TextUtils.isEmpty(spcolumnId)) {
                    item.setSpcolumnId(spcolumnId);
                }
                if (!CommonUtil.isEmpty(teamId)) {//圈子
                    item.setType("2");
                    item.setScenesId(teamId);
                    item.setTypeName(Creator);
                }

                ReportcomplaintsreasonsActivity.start(ComplaintsreasonsActivity.this, item);
            }
        });
        mAdapter.bindToRecyclerView(mRvView);
        mRvView.setAdapter(mAdapter);
        mAdapter.setNewData(reportBeanList);
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


    @Override
    public void onResult(String url, int type, String json) {

        if ("getMethod".equals(url)) {

            // TypeBuilder describes CommonBean with a List of ReportBean as its content, so Gson
            // builds ReportBean elements instead of generic maps.
            CommonBean commonBean = (CommonBean) GsonUtils.fromJson(json,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(ReportBean.class)
                            .endSubType().build());
            if (commonBean == null) {
                return;
            }
            List<ReportBean> mPointOutBeans = (List<ReportBean>) commonBean.getContentObject();
            // A null or empty reply returns silently, leaving the screen without rows and showing
            // no message.
            if (mPointOutBeans == null || mPointOutBeans.size() <= 0) {
                return;
            }

            // Replaces any earlier list, then rebuilds the view with it.
            reportBeanList = mPointOutBeans;
            initView();

        }
    }

    @Override
    public void onError(String url, int type, String str) {

        // Only failures of the reason-list request are shown, using the application context for
        // the toast.
        if ("getMethod".equals(url)) {

            ToastHelper.showToast(getApplicationContext(), str);

        }

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
