/*
 * Multi-type RecyclerView adapter for income records grouped by date. Type 0 rows are group
 * headers showing a date name and a total. Type 1 rows are single income entries with an avatar,
 * amount, name, time and role label. convert casts by item type, so each item must be an
 * IncomeGroupInfo or IncomeChildInfo matching its type. Both attach hooks forward type 0, the
 * group header type, to FullSpanUtil.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class NewCHBIncomeListAdapter extends BaseMultiItemQuickAdapter<JssMultipleItem, JssBaseViewHolder> {


    /**
     * Passed to the avatar image loader in convert.
     */
    private Fragment mFragment;

    public NewCHBIncomeListAdapter(Fragment fragment, List<JssMultipleItem> data) {
        super(data);
        mFragment = fragment;
        // These type ids must match what each item's getItemType returns; the switch in convert
        // uses the same 0 and 1.
        addItemType(0, R.layout.list_chb_income_group_layout);
        addItemType(1, R.layout.list_chb_income_child_layout);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull JssBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, JssMultipleItem item) {
        switch (item.getItemType()) {
            case 1:
                IncomeChildInfo childInfo = (IncomeChildInfo) item;

                // The creation time is formatted as "yyyy-MM-dd HH:mm:ss" and parsed back into a
                // Date. It is then shown as the DateUtils today/yesterday word plus a space and
                // "HH:mm", for example that word followed by " 14:05".
                Date date = DateUtils.parseDate(DateUtils.getDateToString(childInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                String time = DateUtils.formatDate(date, "HH:mm");
                String todayOrYesterday = DateUtils.todayOrYesterday(date);

                String day = todayOrYesterday + " " + time;

                // The amount gets a leading "+"; the avatar is loaded circle-cropped, with
                // ic_default_specia_head passed as the fallback resource.
                helper.setCircleCropImageNetUrl(mFragment, R.id.iv_child_avatar, childInfo.getHeadUrl(), R.mipmap.ic_default_specia_head)
                        .setText(R.id.tv_child_money, "+" + childInfo.getCapitalMoney())
                        .setText(R.id.tv_child_name, childInfo.getUserName())
                        .setText(R.id.tv_child_time, day);
                TextView tvLabel = helper.getView(R.id.tv_child_label);
                // mutate() gives this label its own drawable, so changing its stroke does not
                // recolour other labels sharing the same background.
                GradientDrawable drawable = (GradientDrawable) tvLabel.getBackground().mutate();

                // label stroke and text colour depend on the role
                int getdRole = childInfo.getdRole();
                // Roles 0 to 3 each get their own stroke and text colour, and any other value uses
                // #666666. Every branch shows the role name and draws a 1-pixel stroke.
                switch (getdRole) {
                    case 0:
                        drawable.setStroke(1, Color.parseColor("#0299E8"));
                        tvLabel.setTextColor(Color.parseColor("#0299E8"));
                        tvLabel.setText(childInfo.getdRoleName());
                        break;
                    case 1:
                        drawable.setStroke(1, Color.parseColor("#72D04B"));
                        tvLabel.setTextColor(Color.parseColor("#72D04B"));
                        tvLabel.setText(childInfo.getdRoleName());
                        break;
                    case 2:
                        drawable.setStroke(1, Color.parseColor("#F5A300"));
                        tvLabel.setTextColor(Color.parseColor("#F5A300"));
                        tvLabel.setText(childInfo.getdRoleName());
                        break;
                    case 3:
                        drawable.setStroke(1, Color.parseColor("#ED2200"));
                        tvLabel.setTextColor(Color.parseColor("#ED2200"));
                        tvLabel.setText(childInfo.getdRoleName());
                        break;
                    default:
                        drawable.setStroke(1, Color.parseColor("#666666"));
                        tvLabel.setTextColor(Color.parseColor("#666666"));
                        tvLabel.setText(childInfo.getdRoleName());
                        break;
                }

                break;
            case 0:
                IncomeGroupInfo groupInfo = (IncomeGroupInfo) item;
                helper.setText(R.id.tv_group_time, groupInfo.getDateName()).
                        setText(R.id.tv_group_money, String.valueOf(groupInfo.getTotalPrice()));

                // Registers the date text as a child click target, so the owner's item-child click
                // listener receives taps on group headers.
                helper.addOnClickListener(R.id.tv_group_time);
                break;
        }
    }

    /**
     * Empties the backing list in place and redraws; the list object itself is kept.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }
}
