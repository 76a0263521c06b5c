/*
 * Shows the signed-in user's spending records as a paged list, under a header that gives a month
 * and that month's total. netRequest sends the user id, page index and optional month to
 * PayService, whose answer comes back through onResult or onError, matched on the method name.
 * onResult fills the header and then replaces or appends rows, while onFailed handles empty or
 * failed pages. Confirming a month in SelectTimeFragment stores it in mTime and refreshes, and an
 * EventBus invoice message reloads page one. onCreate must run before any request, because it
 * creates the pay service and reads the user.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishinvoiceSettingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.ProfitData;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.ProfitInfo;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消费记录
 */
public class DisburseFragment extends JssSimpleListFragment<ProfitInfo> implements PayResultListener, BaseQuickAdapter.OnItemChildClickListener, SelectTimeFragment.CallBack {

    /**
     * Header views from the filter layout: the tapped month label and the total text that onResult
     * and onFailed rewrite.
     */
    private TextView mTvHeadTime;
    private TextView mTvHeadPrice;
    /**
     * Created in onCreate with this fragment as its result listener, so every query answer arrives
     * in onResult or onError.
     */
    private IPayService iPayService;
    private UserInfo userInfo;
    private SelectTimeFragment selectTimeFragment;
    /**
     * Month the picker opens on. It is null until the first tap, which sets it to the current
     * month; after that it holds the last confirmed month.
     */
    private Calendar pickData;
    /**
     * Month filter as the picker returned it, such as "2020-03". While empty, no time parameter is
     * sent and the header shows the current month.
     */
    private String mTime;

    /**
     * Reassigned on every row bind, so it only refers to the button of the row being bound inside
     * convertItem.
     */
    private SuperButton contract_invoice;

    public static DisburseFragment newInstance() {
        // The bundle stays empty; the fragment takes no arguments.
        Bundle args = new Bundle();
        DisburseFragment fragment = new DisburseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the bus no longer holds this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iPayService = new PayService();
        iPayService.setPayResultListener(this);
        // Registered here so that onGetMessage can receive invoice messages for the whole fragment
        // lifetime.
        EventBus.getDefault().register(this);
        // netRequest reads the user id from this, so a request sent before onCreate would have no
        // user.
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Two headers are added in order: the toolbar layout first, then the month and total
        // filter bar beneath it.
        addHeader(R.layout.jss_common_header);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("消费记录");
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

        // Row buttons are wired in convertItem with addOnClickListener; their clicks reach
        // onItemChildClick through this listener.
        mAdapter.setOnItemChildClickListener(this);

        addHeader(R.layout.view_filter_income_disburse_head);
        mTvHeadTime = view.findViewById(R.id.tv_head_time);
        mTvHeadPrice = view.findViewById(R.id.tv_head_price);
        mTvHeadTime.setVisibility(View.VISIBLE);
        mTvHeadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //可选范围：2019年1月至当前月
                Calendar startDate = Calendar.getInstance();
                // Calendar months are zero-based, so 0 is January; only the date changes and the
                // time of day stays at now.
                startDate.set(2019, 0, 1);

                Calendar endDate = Calendar.getInstance();
                // getNowMonth is also zero-based, so it can be passed straight in; in March it
                // returns 2, giving the first of March.
                endDate.set(getNowYear(), getNowMonth(), 1);

                if (pickData == null) {
                    pickData = endDate;
                }
                // The picker gets the allowed range plus the month to preselect, and reports the
                // result back through onSelectTimeFragmentConfirm.
                selectTimeFragment = SelectTimeFragment.newInstance(startDate, endDate, pickData);
                selectTimeFragment.setCallBack(DisburseFragment.this);
                selectTimeFragment.show(getChildFragmentManager(), SelectTimeFragment.class.getSimpleName());
            }
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_disburse_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, ProfitInfo item) {
        contract_invoice = (SuperButton) holder.getView(R.id.contract_invoice);
        holder.setText(R.id.tv_disburse_explain, getOrderName(item));
        holder.setText(R.id.tv_disburse_type, item.getOrgCode());
        holder.setText(R.id.tv_disburse_time, "时间：" + item.getCreateTime());
        // The capital amount is placed into a formatted string resource, and the total prefix is
        // added in front of it.
        holder.setText(R.id.tv_disburse_price, "总价：" +getResources().getString(R.string.string_disburse_goods_price, item.getCapitalMoney()));

        holder.addOnClickListener(R.id.contract_purchased);
        holder.addOnClickListener(R.id.contract_invoice);

        // The agreement button appears only when the row has a sign URL, which onItemChildClick
        // later puts into the agreement page link.
        if (!CommonUtil.isEmpty(item.getSignUrl())) {
            holder.setVisible(R.id.contract_purchased, true);
        } else {
            holder.setVisible(R.id.contract_purchased, false);
        }

        // Only order type 30 shows the invoice button; every other type hides it.
        if (item.getOrderType() == 30) {//课程购买才需要开发票
            holder.setVisible(R.id.contract_invoice,true);
        } else {
            holder.setVisible(R.id.contract_invoice,false);
        }

        // Invoiced state sets label, colour and enablement: 0 gives an enabled "开票" button, while
        // 1 ("申请中") and 2 ("已开票") are greyed or coloured and disabled, so an invoice can only be
        // requested once.
        if (item.getInvoiced() == 0) {
            holder.setText(R.id.contract_invoice, "开票");
            contract_invoice.setShapeStrokeColor(Color.parseColor("#000000"));
            contract_invoice.setShapeSolidColor(Color.parseColor("#000000"));
            contract_invoice.setUseShape();
            contract_invoice.setEnabled(true);
        } else if (item.getInvoiced() == 1) {
            holder.setText(R.id.contract_invoice, "申请中");
            contract_invoice.setShapeStrokeColor(Color.parseColor("#e60012"));
            contract_invoice.setShapeSolidColor(Color.parseColor("#e60012"));
            contract_invoice.setUseShape();
            contract_invoice.setEnabled(false);
        } else if (item.getInvoiced() == 2) {
            holder.setText(R.id.contract_invoice, "已开票");
            contract_invoice.setShapeStrokeColor(Color.parseColor("#a4a4a4"));
            contract_invoice.setShapeSolidColor(Color.parseColor("#a4a4a4"));
            contract_invoice.setUseShape();
            contract_invoice.setEnabled(false);
        }

    }

    //按订单类型得到说明文字
    private String getOrderName(ProfitInfo item) {
        // Stays empty for any order type that has no case below.
        String orderName = "";

        switch (item.getOrderType()) {
            case 1:
                orderName = "充值";
                break;
            case 10:
                orderName = "问答提问";
                break;
            case 11:
                orderName = "问答围观";
                break;
            case 12:
                orderName = "问答赞赏";
                break;
            case 13:
                orderName = "悬赏问答提问";
                break;
            case 14:
                orderName = "悬赏问答围观";
                break;
            case 20:
                orderName = "文章购买";
                break;
            case 21:
                orderName = "文章打赏";
                break;
            case 30:
                orderName = "课程购买";
                break;
            case 31:
                orderName = "课程打赏";
                break;
            case 40:
                orderName = "直播付费";
                break;
            case 41:
                orderName = "直播礼物";
                break;
            case 42:
                orderName = "直播打赏";
                break;
            case 43:
                orderName = "直播课程购买";
                break;
            case 45:
                orderName = "直播权益续费";
                break;
            case 51:
                orderName = "短视频购买";
                break;
            case 52:
                orderName = "短视频赏赞";
                break;
            case 65:
                orderName = "群付费";
                break;
            case 70:
                orderName = "竞猜";
                break;
            default:
                break;
        }

        // Three outcomes: with no server name the mapped label is returned alone (empty for an
        // unmapped type); with a name but an unmapped type only the name is formatted; otherwise
        // both go into one formatted string.
        if (TextUtils.isEmpty(item.getOrderName())) return orderName;
        if (TextUtils.isEmpty(orderName)) return getResources().getString(R.string.string_name_disburse_explain, item.getOrderName());

        return getResources().getString(R.string.string_disburse_explain, orderName, item.getOrderName());
    }

    @Override
    public Type getListType() {
        // Builds the runtime type CommonBean<List<ProfitInfo>> for the base list class, since
        // generic type arguments are erased at runtime.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(ProfitInfo.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> hashMap = new HashMap<>();
        // Sending the page index each time lets onResult decide between replacing and appending
        // rows.
        hashMap.put("userId", userInfo.getUserId());
        hashMap.put("type", "0");
        hashMap.put("capitalType", "1");
        hashMap.put("pageIndex", pageIndex + "");
        // The month is sent only after one has been picked; before that the query has no time
        // filter.
        if (!TextUtils.isEmpty(mTime)) {
            hashMap.put("time", mTime);
        }
        // The answer is not returned here; it arrives later in onResult or onError under the name
        // "QUERY_ACCOUNT_PROFIT".
        iPayService.QUERY_ACCOUNT_PROFIT(hashMap);
    }

    @Override
    public void onResult(String method, int StateCode, String data) {
        // The pay service serves several queries through one listener, so only this method name is
        // handled.
        if (method.equals("QUERY_ACCOUNT_PROFIT")) {
            Type type = new TypeToken<CommonBean<List<ProfitData>>>() {
            }.getType();
            // The payload is parsed as a list of ProfitData, whose first element carries both the
            // month total and the page's rows.
            CommonBean<List<ProfitData>> commonBean = gson.fromJson(data, type);
            if (commonBean != null && commonBean.getContentObject().size()>0) {
                if (TextUtils.isEmpty(mTime)) {
                    mTvHeadTime.setText(TimeUtils.getDateTimeString(System.currentTimeMillis(), "yyyy年MM月"));
                }
                // 后台金额除以10.0后显示
                double incomeAllPrice = commonBean.getContentObject().get(0).getSumMoney().intValue()/10.0;
                mTvHeadPrice.setText(getResources().getString(R.string.string_head_disburse_price, String.valueOf(incomeAllPrice)));
                SpannableString spannableString = new SpannableString(mTvHeadPrice.getText());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#DDB888"));
                // Colours the text from its fifth character up to, but not including, the last
                // character, so the fixed prefix and suffix of the formatted string stay in their
                // normal colour.
                spannableString.setSpan(span, 4, mTvHeadPrice.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvHeadPrice.setText(spannableString);

                List<ProfitInfo> billDetailsRsp = commonBean.getContentObject().get(0).getBillDetailsRsp();
                if (billDetailsRsp != null && billDetailsRsp.size() > 0) {
                    // Page 1 replaces what is shown, which covers both a refresh and a new month.
                    // If the first page does not fill the screen, load-more is turned off so an
                    // empty next page is not requested.
                    if (pageIndex == 1) {
                        mAdapter.replaceData(billDetailsRsp);
                        mAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        mAdapter.addData(billDetailsRsp);
                    }
                    mAdapter.loadMoreComplete();

                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Swipe-to-refresh is re-enabled only when the base class flag isAlwaysRefresh
                    // allows it.
                    mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
                } else {
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        // An empty later page ends paging; the false argument keeps the end view
                        // visible.
                        mAdapter.loadMoreEnd(false);
                    }
                }
            } else {
                // A null or empty answer is handled like an empty page: the first page shows the
                // failure state, and later pages end paging.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
            }
        }
    }

    /**
     * Only used from onFailed. With no month picked it sets the header to the current month; the
     * price text it writes is then replaced by onFailed straight away.
     */
    private void setEmptyData() {
        if (TextUtils.isEmpty(mTime)) {
            mTvHeadTime.setText(TimeUtils.getDateTimeString(System.currentTimeMillis(), "yyyy年MM月"));
            mTvHeadPrice.setText("暂无消费金石");
        }
    }
    
    @Override
    public void onError(String method, int StateCode, String data) {
        if (method.equals("QUERY_ACCOUNT_PROFIT")) {
            // Errors from other methods are ignored; only this query's failure changes the list
            // state.
            onFailed();
        }
    }

    @Override
    public void onFailed() {
        // With no rows loaded, a failure shows the empty view. With rows already loaded, it marks
        // only the load-more attempt as failed and steps the page back, so the retry asks for it
        // again.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
            setEmptyData();
            // Runs only when no rows are shown, so the header total from earlier pages stays.
            mTvHeadPrice.setText("暂未消费金石");
        } else {
            // Stepping back keeps the page counter on the last page that loaded, so a retry asks
            // for the failed page again; for example a failure on page 3 leaves pageIndex at 2.
            if (pageIndex > 1) pageIndex--;
            mAdapter.loadMoreFail();
        }

        // Runs for both branches, so the empty view or the failed footer appears at once.
        mAdapter.notifyDataSetChanged();

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSelectTimeFragmentConfirm(String pickDate) {
        // Expects "year-month", for example "2020-03", which gives the header "2020年03月" and is
        // stored unchanged as the request filter.
        String[] split = pickDate.split("-");
        pickData = setPickTime(pickDate);
        mTvHeadTime.setText(String.format("%s年%s月", split[0], split[1]));
        mTime = pickDate;
        // Refreshing after mTime is set makes the next request use the new month.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        // A null message is ignored, so only a non-null INVOICE message triggers a reload.
        if (message == null) {
            return;
        }
        // Reloads from the first page with the current time filter, so rows refresh after an
        // invoice change.
        if (message.message == CallbackType.INVOICE) {
            pageIndex = 1;
            netRequest();
        }
    }

    //当前月
    public static int getNowMonth() {
        Date date = new Date();
        // Returns the zero-based month, 0 for January, which matches the Calendar.set call in the
        // picker handler.
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return gc.get(Calendar.MONTH);
    }

    //当前年
    public static Integer getNowYear() {
        Date date = new Date();
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(date);
        return Integer.valueOf(gc.get(Calendar.YEAR));
    }

    //设置时间
    public Calendar setPickTime(String learnDate) {
        // Converts the one-based month in the text to Calendar's zero-based month; "2020-03" gives
        // year 2020, month index 2, day 1.
        int year = Integer.parseInt(learnDate.split("-")[0]);
        int month = Integer.parseInt(learnDate.split("-")[1]);
        Calendar pickData = Calendar.getInstance();
        // The day is set to 1 first, so a later month with fewer days than today's date does not
        // roll over into the next month.
        pickData.set(Calendar.DAY_OF_MONTH, 1);
        pickData.set(Calendar.YEAR, year);
        pickData.set(Calendar.MONTH, month - 1);
        return pickData;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.contract_invoice:
                // Opens the invoice form for the tapped row's order id; the form's outcome comes
                // back through the INVOICE message handled in onGetMessage.
                start(PublishinvoiceSettingFragment.newInstance(mAdapter.getItem(position).getOrderId()));
                break;
            case R.id.contract_purchased:
                ProfitInfo item = mAdapter.getItem(position);
                // Rows without a subject id do nothing when tapped.
                if (item.getSubjectId() != null) {
                    Intent intent = new Intent(getContext(), NewWebViewActivity.class);
                    // The agreement page gets the subject id, sign URL and creation time as query
                    // parameters after the shared web base URL.
                    intent.putExtra("url", URLConfig.WEBSHARE_APP_URL + "/#/hetong?id=" + item.getSubjectId() + "&signUrl=" + item.getSignUrl() + "&time=" + item.getCreateTime());
                    intent.putExtra("tv_tit", "购买协议");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
