/*
 * Binds a flat list into two row kinds: type 0 for date group headers and type 1 for single income
 * entries. The base adapter picks each row's layout from the item's getItemType(). convert then
 * casts the item to the matching bean, so type 0 items must be IncomeGroupInfo and type 1 items
 * must be IncomeChildInfo. Both attach hooks pass the header type 0 to FullSpanUtil.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.lorlavio.lib_common.bean.IncomeChildInfo;
import com.lorlavio.lib_common.bean.IncomeGroupInfo;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.utils.FullSpanUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Date;
import java.util.List;

/**
 * 分组分类 收入适配器
 */
public class IncomeListAdapter extends BaseMultiItemQuickAdapter<JssMultipleItem, JssBaseViewHolder> {
    private Fragment mFragment;

    /**
     * Ids 0 and 1 must match the beans' getItemType() values and the case labels in convert.
     */
    public IncomeListAdapter(Fragment fragment, List<JssMultipleItem> data) {
        super(data);
        this.mFragment = fragment;
        addItemType(0, R.layout.list_income_group_layout);
        addItemType(1, R.layout.list_income_child_layout);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //当 recyclerView和adapter绑定时，分组项占满整行
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0);
    }

    @Override
    public void onViewAttachedToWindow(JssBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //分组项占满整行
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, JssMultipleItem data) {
        int itemViewType = data.getItemType();
        switch (itemViewType) {
            case 0:
                IncomeGroupInfo group = (IncomeGroupInfo) data;
                helper.setText(R.id.tv_group_time, group.getDateName())
                        .setText(R.id.tv_group_money, "¥" + group.getTotalPrice());
                // Taps on the date label go to the adapter's item child click listener, not its
                // item click listener.
                helper.addOnClickListener(R.id.tv_group_time);
                break;
            case 1:
                IncomeChildInfo incomeChildInfo = (IncomeChildInfo) data;
                // createTime is formatted to a full timestamp string and parsed back into a Date.
                // From that Date come a day label from todayOrYesterday and an HH:mm time, joined
                // by one space, so label L at 14:05 gives "L 14:05".
                Date parseDate = DateUtils.parseDate(DateUtils.getDateToString(incomeChildInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                String time = DateUtils.formatDate(parseDate, "HH:mm");
                String s1 = DateUtils.todayOrYesterday(parseDate);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(s1);
                stringBuilder.append(" ");
                stringBuilder.append(time);
                helper.setCircleCropImageNetUrl(mFragment, R.id.iv_child_avatar, incomeChildInfo.getHeadUrl(), R.mipmap.ic_default_specia_head)
                        .setText(R.id.tv_child_money, "+" + incomeChildInfo.getAvailableMoneyStr2())
                        .setText(R.id.tv_child_time, stringBuilder);
                // A count above one is appended, so action X with num 3 shows "X - *3". A num of 1
                // or less shows the action alone.
                if (incomeChildInfo.getNum() > 1) {
                    helper.setText(R.id.tv_child_name, incomeChildInfo.getActionStr() + " - *" + incomeChildInfo.getNum());
                } else {
                    helper.setText(R.id.tv_child_name, incomeChildInfo.getActionStr());
                }

                break;
        }
    }

    /**
     * 清空列表数据
     */
    public void clears() {
        // Clears the base adapter's list in place, so a non-null list given to the constructor is
        // emptied too.
        getData().clear();
        notifyDataSetChanged();
    }
}
