/*
 * Lets the user pick a complaint reason from a list and submits it at once through SpecialService.
 * On creation it shows a list supplied through setReportBeanList, or, when that list is empty, it
 * requests one with getMethod for the current type and user. onResult then parses the reply,
 * builds the list and runs the show animation. Tapping a reason copies type, scenesId and
 * spcolumnId onto it, posts it as an imcomplainAdd request and closes the popup. Server messages
 * are shown as toasts, and onDismiss detaches the listener and empties the list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportCentrePopup extends CenterPopupView implements View.OnClickListener, SpecialResultListener {


    private Context mContext;
    private RecyclerView mRvView;
    /**
     * Its results come back through onResult and onError once onCreate registers this popup as the
     * listener.
     */
    private SpecialService specialService = new SpecialService();
    public static String COMPLAIN_CONTENT = "";

    private String type = "";
    /**
     * Sent as beCmUserId in the complaint request when an item is tapped.
     */
    private String scenesId = "";
    private String reportTitle = "";
    /**
     * Left null unless set; it is copied onto the tapped item only when non-empty.
     */
    private String spcolumnId;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setScenesId(String scenesId) {
        this.scenesId = scenesId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    private List<ReportBean> reportBeanList = new ArrayList<>();


    protected JssBaseQuickAdapter<ReportBean> mAdapter;

    /**
     * A null argument keeps the current list. Otherwise the caller's list object itself is kept,
     * so the clear() in onDismiss empties that same list.
     */
    public void setReportBeanList(List<ReportBean> reportBeanList) {
        if (reportBeanList != null)
            this.reportBeanList = reportBeanList;
    }

    public ReportCentrePopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        specialService.setSpecialResultListener(this);

        ((TextView) findViewById(R.id.tv_report_cancel)).setOnClickListener(this);
        mRvView = findViewById(R.id.rv_report_list);
        // A list supplied in advance skips the network request; on the request path the view is
        // built later, in onResult.
        if (reportBeanList.isEmpty()) {
            initData();
        } else {
            initView();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_centrereport_layout;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        specialService.setSpecialResultListener(null);
        reportBeanList.clear();
    }

    public void initData() {
        // The current user's id is sent with type, and the reply reaches onResult under the method
        // name getMethod.
        specialService.getMethod(type, JssUserManager.getUserToken().getUserId());
    }

    public void initView() {
        // Runs from onCreate or from onResult, and each run builds a fresh layout manager and
        // adapter over reportBeanList.
        mRvView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvView.setHasFixedSize(true);
        (mAdapter = new JssBaseQuickAdapter<ReportBean>(R.layout.popuo_report_item) {
            @Override
            protected void convert(JssBaseViewHolder holder, ReportBean item) {
                super.convert(holder, item);
                holder.setText(R.id.tv_report_type, item.getDesc());
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked element is the list entry itself, so the setters below change the
                // object held in reportBeanList.
                ReportBean bean = (ReportBean) adapter.getData().get(position);
                bean.setType(type);
                bean.setScenesId(scenesId);
                if (!TextUtils.isEmpty(spcolumnId))
                    bean.setSpcolumnId(spcolumnId);
                // Starts from the common parameters returned by HttpManager.getParam and adds the
                // complaint fields; type is always sent as "1", whatever the popup's type field
                // holds.
                Map<String, String> paramsMap = HttpManager.getParam();
                paramsMap.put("userId", JssUserManager.getUserToken().getUserId());
                paramsMap.put("beCmUserId", bean.getScenesId());
                paramsMap.put("reasonId", String.valueOf(bean.getId()));
                paramsMap.put("type", "1");
                // String concatenation turns a null description into the text "null" rather than
                // passing null.
                paramsMap.put("reasonContent", "" + bean.getDesc());
                specialService.imcomplainAdd(paramsMap);
                dismiss();
            }
        });
        mAdapter.bindToRecyclerView(mRvView);
        mRvView.setAdapter(mAdapter);
        mAdapter.setNewData(reportBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_report_cancel) {
            dismiss();
        }

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String method, int code, String data) {
        // Both complaint methods show the server's data string as a toast.
        if ("complainAdd".equals(method)) {
            ToastHelper.showToast(getContext(), data);
        }

        if ("imcomplainAdd".equals(method)) {
            ToastHelper.showToast(getContext(), data);
        }
        if ("getMethod".equals(method)) {
            // TypeBuilder produces the full generic type CommonBean<List<ReportBean>>, so Gson
            // builds ReportBean elements rather than untyped maps.
            CommonBean<List<ReportBean>> bean = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(ReportBean.class).endSubType().build());
            if (bean == null) return;
            List<ReportBean> data1 = bean.getContentObject();
            // A null or empty list leaves the popup without items and shows no message.
            if (data1 != null && data1.size() > 0) {
                reportBeanList = data1;
                initView();
                doShowAnimation();
            }
        }
    }

    @Override
    public void onError(String method, int code, String data) {
        // Fetch, complainAdd and imcomplainAdd failures show a toast.
        if ("getMethod".equals(method)) {
            ToastHelper.showToast(getContext(), data);
        }
        if ("complainAdd".equals(method)) {
            ToastHelper.showToast(getContext(), data);
        }
        if ("imcomplainAdd".equals(method)) {
            ToastHelper.showToast(getContext(), data);
        }
    }
}
