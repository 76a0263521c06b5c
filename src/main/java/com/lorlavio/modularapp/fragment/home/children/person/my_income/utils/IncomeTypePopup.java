/*
 * Shows a bottom popup with a three-column grid of income types, highlights the selected one and
 * reports each tap to a listener. onCreate wires the cancel button and builds the adapter, whose
 * convert marks the cell at posSelected as selected. It then loads rows through setData, which
 * falls back to a built-in list of five types when no list was passed in. A tap updates
 * posSelected, redraws every cell and calls the listener with the item's type id, name and
 * position.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.IncomeTypeBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部收入类型选择弹窗
 */
public class IncomeTypePopup extends BottomPopupView {

    private Context mContext;
    /**
     * Position in the adapter's list of the highlighted cell, not a type id; it starts from the
     * constructor's type argument.
     */
    private int posSelected = 0;
    private List<IncomeTypeBean> typeBeanList;
    protected JssBaseQuickAdapter<IncomeTypeBean> mAdapter;

    public IncomeTypePopup(@NonNull Context context, int type, List<IncomeTypeBean> typeBeanList) {
        super(context);
        this.mContext = context;
        this.posSelected = type;
        this.typeBeanList = typeBeanList;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_income_type_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView mRvHzqList = findViewById(R.id.rv_income_list);
        findViewById(R.id.tv_income_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Three cells per row, so the five default types fill one full row and two cells of a
        // second.
        mRvHzqList.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mRvHzqList.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<IncomeTypeBean>(R.layout.item_income_type) {
            @Override
            protected void convert(JssBaseViewHolder helper, IncomeTypeBean item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IncomeTypeBean item = mAdapter.getItem(position);
                if (item != null) {
                    posSelected = position;
                    // Rebinding every row clears the highlight on the previously selected cell as
                    // well as setting it on the tapped one.
                    mAdapter.notifyDataSetChanged();
                    // Relies on setOnIncomeListener having been called before any tap, since the
                    // listener is used without a null check.
                    onIncomeListener.setIncomeListType(item.getTypeId(), item.getTypeName(), posSelected);
                }
            }
        });
        mAdapter.bindToRecyclerView(mRvHzqList);
        mRvHzqList.setAdapter(mAdapter);
        setData();
    }

    private void convertItem(JssBaseViewHolder helper, IncomeTypeBean item) {
        helper.setText(R.id.ty_income_type, item.getTypeName());
        // Compares against the layout position, so the highlight follows list order; for example,
        // posSelected 2 marks the third cell.
        int posImageViewState = posSelected == helper.getLayoutPosition() ? View.VISIBLE : View.GONE;
        View incomeType = helper.getView(R.id.ty_income_type);
        incomeType.setSelected(posImageViewState == View.VISIBLE);
    }

    /**
     * Needs mAdapter to exist, so it only works once onCreate has built the adapter; a null list
     * selects the defaults, while an empty list is shown as an empty grid.
     */
    public void setData() {
        if (typeBeanList == null) {
            List<IncomeTypeBean> params = new ArrayList<>();
            params.add(new IncomeTypeBean(0, 0, "全部"));
            params.add(new IncomeTypeBean(1, 4, "直播"));
            params.add(new IncomeTypeBean(2, 2, "好课"));
            params.add(new IncomeTypeBean(3, 1, "文章"));
            params.add(new IncomeTypeBean(4, 3, "问答"));
            mAdapter.setNewData(params);
        } else {
            mAdapter.setNewData(typeBeanList);
        }
    }


    public interface OnIncomeListener {
        void setIncomeListType(int value,String name,int posSelected);
    }

    /**
     * Assigned from outside through setOnIncomeListener and read only by the item click handler.
     */
    private OnIncomeListener onIncomeListener;

    public void setOnIncomeListener(OnIncomeListener onIncomeListener) {
        this.onIncomeListener = onIncomeListener;
    }
    
}
