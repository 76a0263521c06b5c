/*
 * Lets the user choose which identity the column shows, qualification or professional title, and
 * saves that choice. netRequest builds the two options locally from the ColumnBean and passes them
 * as JSON through the base list's parseDate, so the list fills without a network call.
 * identifyShow holds the pending choice; a row's status control sets it and redraws the list so
 * exactly one matching row is checked. Save sends the choice only when it differs from the stored
 * value. On the server's reply, the bean is updated, stored, announced on EventBus and returned to
 * the caller.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectStatusFragment extends JssSimpleListFragment<SelectStatusFragment.Node> implements
        BaseQuickAdapter.OnItemChildClickListener,
        SpecialResultListener {
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private SpecialService service = new SpecialService();
    private CommonToolBar mToolBar;
    /**
     * Pending choice, starting from the stored value in onCreate. Comparing it with
     * columnBean.getIdentifyShow() decides whether saving is needed.
     */
    private int identifyShow;

    public static SelectStatusFragment newInstance() {
        Bundle args = new Bundle();
        SelectStatusFragment fragment = new SelectStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setSpecialResultListener(this);
        identifyShow = columnBean.getIdentifyShow();
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Clearing first leaves the header holding only the two layouts added below.
        if (mHeader.getChildCount() > 0) {
            mHeader.removeAllViews();
        }
        addHeader(R.layout.jss_common_header);
        addHeader(R.layout.fragment_select_status_header);

        mToolBar = mHeader.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener((view1) -> pop());
        mToolBar.setRightTitle("保存");
        mToolBar.setRightTitleListener((view12 -> {
            // An unchanged choice is not sent; the user gets a message instead.
            if (identifyShow != columnBean.getIdentifyShow()) {
                sendData();
            } else {
                showMessage("当前已经是你需要展示身份信息，无需保存");
            }
        }));
        mAdapter.setOnItemChildClickListener(this);
    }

    private void sendData() {
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", columnBean.getUserId());
        param.put("spcolumnId", columnBean.getSpcolumnId());
        // Only the identity code changes; userId and spcolumnId identify the column.
        param.put("identifyShow", identifyShow + "");
        service.updateSpColumn(param);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, Node item) {
        // A row is checked when its code equals the pending choice, so the list acts as a single
        // choice.
        helper.setText(R.id.title_tv, item.name)
                .setChecked(R.id.status, identifyShow == item.code)
                .addOnClickListener(R.id.status);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<Node>>, the same shape netRequest serializes, so parseDate can
        // read it back.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(Node.class)
                .endSubType()
                .build();

    }

    @Override
    protected void netRequest() {
        String qualificationName = columnBean.getQualificationName();
        Resources resources = App.getAppContext().getResources();
        // Both codes come from integer resources; they are the values a row's code and
        // identifyShow are compared against.
        int qualificationCode = resources.getInteger(R.integer.identify_show_qualification);
        int jobTitleCode = resources.getInteger(R.integer.identify_show_professional);
        Node qualification = new Node(qualificationName, qualificationCode);

        String professionalName = columnBean.getProfessionalName();
        Node professional = new Node(professionalName, jobTitleCode);
        List<Node> nodes = new ArrayList<>();
        nodes.add(qualification);
        nodes.add(professional);
        CommonBean<List<Node>> bean = new CommonBean<>();
        bean.setContent(nodes);
        // Wrapping the nodes in CommonBean and going through JSON reuses the base list's loading
        // path for local data. The qualification is always the first row and the professional
        // title the second.
        parseDate(GsonUtils.toJson(bean));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.status) {
            Node item = mAdapter.getItem(position);
            if (null != item) {
                identifyShow = item.code;
                // The whole list is redrawn so the previously checked row is cleared too. The save
                // title turns yellow only for a changed choice and gray_2 otherwise.
                mAdapter.notifyDataSetChanged();
                if (identifyShow != columnBean.getIdentifyShow()) {
                    mToolBar.setRightTitleColor(R.color.yellow_3);
                } else {
                    mToolBar.setRightTitleColor(R.color.gray_2);
                }
            }
        }
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_select_status_item;
    }

    @Override
    public void onResult(String tag, int reason, String msg) {
        // The local bean changes only after the server accepts the update, so a failed request
        // leaves the stored value as it was.
        if ("updateSpColumn".equals(tag)) {
            // 1.做本地数据缓存
            columnBean.setIdentifyShow(identifyShow);
            //2.全局更新数据
            JssUserManager.saveColumnBean(columnBean);
            //3.通知更新
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));
            Bundle bundle = new Bundle();
            if (columnBean != null) {
                bundle.putSerializable("SP_COLUMN_EDITOR_RESULTS_KEY", columnBean);
            }
            setFragmentResult(-1, bundle);
            pop();
        }
    }

    @Override
    public void onError(String tag, int reason, String msg) {
        ToastHelper.showToast(_mActivity, "" + msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a late reply from calling back into this destroyed fragment.
        service.setSpecialResultListener(null);
    }

    public static class Node {
        /**
         * Explicit keys keep the JSON written in netRequest readable when parseDate deserializes
         * it with getListType.
         */
        @SerializedName("name")
        String name;
        @SerializedName("code")
        int code;

        Node(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }
}
