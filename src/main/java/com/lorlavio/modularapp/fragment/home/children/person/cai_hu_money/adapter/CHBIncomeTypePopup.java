/*
 * Bottom popup that lets the user pick an income type from a two-column grid. The entries come
 * from the constructor list or, when that is null, from five built-in entries. posSelected marks
 * the highlighted row. Tapping a clickable entry updates posSelected, redraws every row so only
 * the new one looks selected, and reports the position, type id and name through OnIncomeListener.
 * The listener must therefore be set before the first tap.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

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

public class CHBIncomeTypePopup extends BottomPopupView {
    protected JssBaseQuickAdapter<IncomeTypeBean> mAdapter;
    private OnIncomeListener onIncomeListener;
    /**
     * Adapter position of the highlighted entry; convertItem compares it with each holder's layout
     * position.
     */
    private int posSelected;
    private Context mContext;
    private List<IncomeTypeBean> typeBeanList;

    public interface OnIncomeListener {
        /**
         * Receives the tapped adapter position, the entry's type id and its display name.
         */
        void setIncomeListType(int pos, int groupType, String typeName);
    }

    public CHBIncomeTypePopup(Context context, int posSelected, List<IncomeTypeBean> typeBeanList) {
        super(context);
        this.posSelected = posSelected;
        this.typeBeanList = typeBeanList;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_income_type_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rv_income_list);
        findViewById(R.id.tv_income_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<IncomeTypeBean>(R.layout.item_income_type) {
            @Override
            protected void convert(JssBaseViewHolder helper, IncomeTypeBean activityInfo) {
                super.convert(helper, activityInfo);
                // Binding is delegated to convertItem so the selection check can read the popup's
                // posSelected.
                convertItem(helper, activityInfo);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IncomeTypeBean item = mAdapter.getItem(position);
                if (item != null) {
                    // Entries whose canClick is 0 are inert: neither the selection nor the
                    // callback changes.
                    if (item.getCanClick() == 0) {
                        return;
                    }
                    posSelected = position;
                    // A full refresh is needed because both the previously selected row and the
                    // newly selected row change their look.
                    mAdapter.notifyDataSetChanged();
                    onIncomeListener.setIncomeListType(posSelected, item.getTypeId(), item.getTypeName());
                }
            }
        });
        mAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Data is loaded last, once mAdapter exists and is attached, since setData writes straight
        // into it.
        setData();
    }

    private void convertItem(JssBaseViewHolder helper, IncomeTypeBean item) {
        helper.setText(R.id.ty_income_type, item.getTypeName());
        TextView dividers = helper.getView(R.id.ty_income_type);
        // Selection is shown only through setSelected on the type label. The visibility value is
        // just an intermediate flag and is never applied to a view.
        int visibility = posSelected == helper.getLayoutPosition() ? View.VISIBLE : View.GONE;
        dividers.setSelected(visibility == View.VISIBLE);
    }

    public void setData() {
        // A null list falls back to five fixed entries, starting with 全部. A non-null list, even an
        // empty one, is shown as given.
        if (typeBeanList == null) {
            List<IncomeTypeBean> data = new ArrayList<>();
            data.add(new IncomeTypeBean(0, 0, "全部", 1));
            data.add(new IncomeTypeBean(1, 1, "问答围观", 1));
            data.add(new IncomeTypeBean(2, 2, "直属成员消费", 1));
            data.add(new IncomeTypeBean(3, 3, "经销商团队消费", 1));
            data.add(new IncomeTypeBean(4, 4, "合伙人团队消费", 1));
            mAdapter.setNewData(data);
        } else {
            mAdapter.setNewData(typeBeanList);
        }
    }


    public void setOnIncomeListener(OnIncomeListener onIncomeListener) {
        this.onIncomeListener = onIncomeListener;
    }
}
