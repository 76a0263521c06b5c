/*
 * Bottom popup that lists member categories, each with its count, in a two-column grid. Callers
 * set the highlighted position and a listener through the chained setters before showing it.
 * onCreate builds the list and asks CommonService for "distributionRoles". The response is parsed
 * into TeamTypeBean rows, and the show animation runs only once rows arrive. A tap moves the
 * highlight and reports the position and item to the listener, which is dropped when the popup is
 * dismissed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_team.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.common.CommonService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.membership.util.ItemDecorationPowerful;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.bean.TeamTypeBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.util.List;

/**
 * 选择成员分类
 */
public class TeamTypePopup extends BottomPopupView implements CommonResultListener, BaseQuickAdapter.OnItemClickListener {

    protected JssBaseQuickAdapter<TeamTypeBean> mAdapter;
    private CommonService service = new CommonService();
    private OnIncomeListener onIncomeListener;
    /**
     * Index of the highlighted row. It defaults to 0, so the first category is highlighted unless
     * setPosSelected is called.
     */
    private int posSelected;

    public TeamTypePopup(Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained with setOnIncomeListener when building the popup.
     */
    public TeamTypePopup setPosSelected(int posSelected) {
        this.posSelected = posSelected;
        return this;
    }

    public TeamTypePopup setOnIncomeListener(OnIncomeListener onIncomeListener) {
        this.onIncomeListener = onIncomeListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Must be registered before setData below, so the distributionRoles response reaches
        // onResult.
        service.setCommonResultListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_income_list);
        findViewById(R.id.tv_income_cancel).setOnClickListener(view -> dismiss());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        recyclerView.addItemDecoration(new ItemDecorationPowerful(2, 0, CommonUtil.dip2px(15.0)));
        (mAdapter = new JssBaseQuickAdapter<TeamTypeBean>(R.layout.item_income_type) {
            @Override
            protected void convert(JssBaseViewHolder holder, TeamTypeBean item) {
                super.convert(holder, item);
                // Only the row whose layout position equals posSelected is drawn as selected;
                // every other row is drawn unselected.
                int visibility = posSelected == holder.getLayoutPosition() ? View.VISIBLE : View.GONE;
                // Label is the name followed by the count in parentheses, with two tabs on each
                // side of the count.
                holder.setText(R.id.ty_income_type, item.getName() + "\t\t(" + item.getNums() + ")\t\t")
                        .setViewSelect(R.id.ty_income_type, visibility == View.VISIBLE);
            }
        }).setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        setData();
    }

    public void setData() {
        // Fires the request only; the rows and the show animation wait for onResult.
        service.distributionRoles(JssUserManager.getUserToken().getUserId());
    }

    @Override
    public void onResult(String requestName, int code, String data) {
        if ("distributionRoles".equals(requestName)) {
            CommonBean<List<TeamTypeBean>> back = GsonUtils.fromJson(data, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(TeamTypeBean.class)
                    .endSubType()
                    .build());
            // A null parse result or null content leaves the list empty and skips the show
            // animation.
            if (back == null) {
                return;
            }
            List<TeamTypeBean> content = back.getContentObject();
            if (content == null) {
                return;
            }
            mAdapter.replaceData(content);
            // The show animation runs only after data is loaded; if the request fails, onError
            // does nothing and the animation never plays.
            doShowAnimation();
        }

    }

    @Override
    public void onError(String requestName, int code, String message) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeamTypeBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Rebinding every row after updating posSelected clears the old highlight and draws the
        // new one.
        posSelected = position;
        mAdapter.notifyDataSetChanged();
        if (onIncomeListener != null) {
            // The listener receives the grid position along with the TeamTypeBean, so callers can
            // pass that position back through setPosSelected next time.
            onIncomeListener.setIncomeListType(posSelected, item);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // After a dismiss, a reused popup reports no clicks until setOnIncomeListener is called
        // again.
        onIncomeListener = null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_income_chenyuan_type_popup;
    }

    public interface OnIncomeListener {
        void setIncomeListType(int pos, TeamTypeBean teamTypeBean);
    }
}
