/*
 * Shows reward amounts as a three-column grid, read from a bundled raw JSON resource, and tracks
 * which amount the user picked. Tapping an ordinary amount stores its adapter position and redraws
 * the grid so that convertItem highlights that cell. Tapping the entry flagged as others clears
 * the choice and notifies the listener, so the host can handle it. The host reads the choice
 * through getSelectItem, which gives null when nothing is picked.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.GiveRewardListBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.GridDividerItemDecoration;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 打赏列表
 */
public class GiveRewardListFragment extends JssSimpleListFragment<GiveRewardListBean> {
    /**
     * Adapter position of the chosen amount. -100 means none, and any negative value makes
     * getSelectItem return null.
     */
    private int posSelected = -100;
    private CallBackListener listener;

    public static GiveRewardListFragment newInstance() {
        Bundle args = new Bundle();
        GiveRewardListFragment fragment = new GiveRewardListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns off the base list's always-refresh and load-more flags, because the whole list
        // comes from one local file.
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_praise_pay_sum;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mRecyclerView.setPadding(CommonUtil.dip2px(15.0), 0, CommonUtil.dip2px(15.0), 0);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, GiveRewardListBean item) {
        // Only the stored position is highlighted. An others entry never is, even if its position
        // matches.
        boolean isSelect = posSelected == holder.getLayoutPosition() && !item.isOthers();
        int frameColorRes = (isSelect) ? R.color.brown_BD8C52 : R.color.gray_2;
        int countTextColorRes = (isSelect) ? R.color.brown_BD8C52 : R.color.praise_item_number_text;

        holder.setText(R.id.tv_admire_sum, item.getSumText())
                .setVisible(R.id.tv_admire_sum_img, !item.isOthers())
                .setVisible(R.id.ok_layout, posSelected == holder.getLayoutPosition() && !item.isOthers())
                .setMaterialCardViewStrokeColor(R.id.frame, _mActivity, frameColorRes)
                .setTextColor(R.id.tv_admire_sum, ContextCompat.getColor(_mActivity, countTextColorRes));

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns, vertical, not reversed.
        return new GridLayoutManager(_mActivity, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(_mActivity, LinearLayout.VERTICAL);
        itemDecoration.setHorizontalDivider(ContextCompat.getDrawable(_mActivity, R.drawable.h_shape_drawable));
        itemDecoration.setVerticalDivider(ContextCompat.getDrawable(_mActivity, R.drawable.v_shape_drawable));

        return itemDecoration;
    }

    @Override
    public Type getListType() {
        // Builds the type CommonBean<List<GiveRewardListBean>> so the base class can parse the
        // JSON into the list.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(GiveRewardListBean.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        // The amounts are read from a raw resource, not a server, and the text is handed to
        // parseDate.
        parseDate(CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_give_reward_list));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        GiveRewardListBean item = mAdapter.getItem(position);

        if (item == null) {
            return;
        }
        // notifyDataSetChanged redraws every cell, so the old highlight clears and the new one
        // appears in the same pass.
        if (item.isOthers()) {
            posSelected = -100;
            mAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.selectOthers();
            }
        } else {
            posSelected = position;
            mAdapter.notifyDataSetChanged();
        }

    }

    @Nullable
    public GiveRewardListBean getSelectItem() {
        // The bounds check covers the -100 default and a stale position after the data has shrunk.
        if (posSelected >= 0 && posSelected < mAdapter.getData().size()) {
            return mAdapter.getItem(posSelected);
        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the host reference so it is not kept past destroy.
        listener = null;
    }

    public interface CallBackListener {
        void selectOthers();
    }
}
