/*
 * Lists the user's withdrawal records page by page. netRequest sends userId, pageIndex and a page
 * size of 20 to PayService. The reply comes back through onResult under QUERY_NEW_EXTRACT_LIST,
 * and the base class parses it with getListType. onRefresh restarts from page 1 and clears the
 * adapter, onLoadMoreRequested advances the page, and both schedule the request on mRequestHandler
 * after delayedTime. convertItem styles each row by its state code.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.RedWithdrawBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedWithdrawListFragment extends JssSimpleListFragment<RedWithdrawBean> implements PayResultListener {

    public static RedWithdrawListFragment newInstance() {
        Bundle bundle = new Bundle();
        RedWithdrawListFragment fragment = new RedWithdrawListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private PayService payService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService = new PayService();
        // The listener is removed in onDestroy so late replies do not reach a destroyed fragment.
        payService.setPayResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        // Relies on the base class returning a DividerItemDecoration; only its drawable is
        // swapped, and if the resource cannot be loaded the base divider stays.
        DividerItemDecoration decoration = (DividerItemDecoration) super.addItemDecoration();
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.fragment_red_withdraw_list_divider);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        return decoration;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, RedWithdrawBean entryItem) {
        // createTime is turned into text, parsed with the pattern and formatted back with the same
        // pattern, so the row shows it as yyyy-MM-dd HH:mm:ss.
        String format = DateUtils.formatDate(DateUtils.parseDate2(String.valueOf(entryItem.getCreateTime()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
        holder.setText(R.id.tv_with_type, entryItem.getExtractName())
                .setText(R.id.tv_with_time, format);

        TextView tv_with_money = holder.getView(R.id.tv_with_money);
        MaterialButton mb_with_state = holder.getView(R.id.mb_with_state);
        String stateName = "";
        // States 0 and 1 show the amount with a leading minus (10.0 becomes "-10.0") and a tinted
        // state button. State 9 and any other code show the bare amount in the content color, with
        // red text and no tint.
        switch (entryItem.getState()) {
            case 0:
                tv_with_money.setText("-" + String.valueOf(entryItem.getRmbMoney()));
                tv_with_money.setTextColor(getResources().getColor(R.color.black_333333));
                mb_with_state.setTextColor(getResources().getColor(R.color.black_333333));
                mb_with_state.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.yellow_f6e196));
                stateName = "\u63d0\u73b0\u4e2d";
                break;
            case 1:
                tv_with_money.setText("-" + String.valueOf(entryItem.getRmbMoney()));
                tv_with_money.setTextColor(getResources().getColor(R.color.black_333333));
                mb_with_state.setTextColor(getResources().getColor(R.color.white));
                mb_with_state.setBackgroundTintList(AppCompatResources.getColorStateList(_mActivity, R.color.green_47BD62));
                stateName = "\u5df2\u5230\u8d26";
                break;
            case 9:
                tv_with_money.setText(String.valueOf(entryItem.getRmbMoney()));
                tv_with_money.setTextColor(getResources().getColor(R.color.text_color_content));
                mb_with_state.setTextColor(getResources().getColor(R.color.red_E25440));
                mb_with_state.setBackgroundTintList(null);
                stateName = "\u5df2\u9000\u56de";
                break;
            default:
                tv_with_money.setText(String.valueOf(entryItem.getRmbMoney()));
                tv_with_money.setTextColor(getResources().getColor(R.color.text_color_content));
                mb_with_state.setTextColor(getResources().getColor(R.color.red_E25440));
                mb_with_state.setBackgroundTintList(null);
                stateName = "\u5176\u4ed6\u539f\u56e0";
                break;
        }
        mb_with_state.setText(stateName);
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // RedWithdrawBean items rather than maps.
        return new TypeToken<CommonBean<List<RedWithdrawBean>>>() {
        }.getType();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_red_withdraw_record_item;
    }


    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        // pageIndex is 1-based: onRefresh sets 1 and each load-more adds 1, so the third page
        // requested sends 3.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        payService.QUERY_NEW_EXTRACT_LIST(map);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Before the delayed request, the empty view is switched off and the adapter is cleared so
        // that page 1 starts from an empty list.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mRequestHandler.postDelayed(this::netRequest,
                delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number advances before the request is sent, without waiting for a reply.
        pageIndex += 1;
        mRequestHandler.postDelayed(this::netRequest,
                delayedTime);
    }

    @Override
    public void onResult(String tag, int code, String jsonSuccessValue) {
        if (tag.equals("QUERY_NEW_EXTRACT_LIST")) {
            parseDate(jsonSuccessValue);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String msg) {
        if (tag.equals("QUERY_NEW_EXTRACT_LIST")) {
            ToastHelper.showToast(_mActivity, msg);
            // A failed first page goes to the base onFailed; a failed later page ends load-more
            // through loadMoreEnd(false).
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }
}
