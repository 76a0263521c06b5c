/*
 * Shows a paged list of coupons for one good and lets the user pick one that applies to it. Pages
 * are requested through DiscountService, and replies come back to onResult or onError under the
 * api name "SpecifiedGoodsCoupons". pageIndex is shared state: onRefresh sets it to 1 and clears
 * the rows, onLoadMoreRequested increments it, and onFailed steps it back when rows are already
 * shown. Each row is styled as usable only when its platform string contains "0" or "1" and its
 * minimum spend is not above the good's price. onItemClick applies the same test before passing
 * the coupon to the listener and saving its code.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.DiscountNode;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivediscountFragment extends SuperHomeChildPage implements BaseQuickAdapter.OnItemClickListener, DiscountResultListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * This fragment is the service's result listener from onCreate until onDestroy, so every reply
     * arrives in onResult or onError keyed by api name.
     */
    private DiscountService guessApi = new DiscountService();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<DiscountNode> mAdapter;

    /**
     * The 1-based page number sent with each request.
     */
    private int pageIndex = 1;
    /**
     * gooid is sent as the goodId parameter. decodingData is overwritten on every convert call
     * with the readable platform list of that row.
     */
    private String gooid, decodingData;
    /**
     * Compared with each coupon's minimum spend to decide if it is usable, both when a row is
     * drawn and when it is tapped.
     */
    private double goodprice;

    /**
     * Stays 0 unless the three-argument newInstance was used, because Bundle.getInt returns 0 for
     * a missing key. Any nonzero value makes netRequest add type=2.
     */
    private int type;
    /**
     * Set through setListener. onItemClick calls select on it, and onBackPressedSupport calls
     * close on it.
     */
    private LivePaycouponsPopupListener listener;
    private int delayedTime = 500;//延迟时间  默认0.5s

    /**
     * Read once when the fragment is created. Its user id is sent with every page request.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    /**
     * Stores no "type" argument, so type reads as 0 and requests carry no type parameter.
     */
    public static LivediscountFragment newInstance(String goodCode, double goodprice) {
        Bundle args = new Bundle();
        LivediscountFragment fragment = new LivediscountFragment();
        args.putString("gooids", goodCode);
        args.putDouble("goodprices", goodprice);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * A nonzero type makes every request include type=2.
     */
    public static LivediscountFragment newInstance(String goodCode, double goodprice, int type) {
        Bundle args = new Bundle();
        LivediscountFragment fragment = new LivediscountFragment();
        args.putString("gooids", goodCode);
        args.putDouble("goodprices", goodprice);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_notdiscount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView sends the first request, so that reply has a receiver.
        guessApi.setDiscountResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a reply that arrives late does not call back into a destroyed fragment.
        guessApi.setDiscountResultListener(null);
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // If there are no arguments, gooid stays null, goodprice stays 0.0 and type stays 0.
        Bundle args = getArguments();
        if (args != null) {
            gooid = args.getString("gooids");
            goodprice = args.getDouble("goodprices");
            type = args.getInt("type");
        }


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_recommend);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend_list);

        int yellow = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(yellow);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once because netRequest at the end of this method starts the
        // first load. onResult or onFailed turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        try {
            mAdapter = new JssBaseQuickAdapter<DiscountNode>(R.layout.fragment_discount_item) {
                @Override
                protected void convert(JssBaseViewHolder holder, DiscountNode item) {
                    super.convert(holder, item);

                    // Every "-" in the expiry time is replaced by ".".
                    holder.setText(R.id.detailsss, "有效期限：" + item.getInvalidTime().replaceAll("-", "."));

                    String decodingData1 = item.getPlatform();
                    // The raw platform string is tested before the codes are replaced. If it
                    // contains "0", the platform label is hidden. Otherwise the label shows the
                    // mapped names: for example "1,2" becomes "Android、ios", so the label reads
                    // "限Android、ios使用".
                    boolean s1 = decodingData1.contains("0");
                    decodingData = item.getPlatform().replace("2", "ios")
                            .replace("1", "Android")
                            .replace("3", "PC")
                            .replace(",", "、");

                    if (s1 == true) {

                        holder.setVisible(R.id.totaneys, false);

                    } else {
                        holder.setVisible(R.id.totaneys, true);

                        holder.setText(R.id.totaneys, "限" + decodingData + "使用");
                    }


                    // Types 0 and 2 show the amount with 元, and type 1 shows the rebate with 折.
                    // Any other type sets none of these three texts, so the recycled views keep
                    // their earlier values.
                    if (item.getType() == 0) {
                        holder.setText(R.id.ruless, item.getTitle());
                        holder.setText(R.id.zhe, "元");
                        holder.setText(R.id.totalmoney, item.getAmount() + "");
                    } else if (item.getType() == 1) {
                        holder.setText(R.id.ruless, item.getTitle());
                        holder.setText(R.id.zhe, "折");
                        holder.setText(R.id.totalmoney, item.getRebate() + "");
                    } else if (item.getType() == 2) {
                        holder.setText(R.id.ruless, item.getTitle());
                        holder.setText(R.id.zhe, "元");
                        holder.setText(R.id.totalmoney, item.getAmount() + "");
                    }

                    // The totalmoneys view is shown only when the applicable scope is nonzero.
                    if (item.getApplicableScope() == 0) {

                        holder.setVisible(R.id.totalmoneys, false);

                    } else {

                        holder.setVisible(R.id.totalmoneys, true);
                    }


                    // The threshold line appears only for a positive minimum spend. For example,
                    // 100 gives "  满100可用".
                    if (item.getMinPoint() > 0) {
                        holder.setVisible(R.id.detailss, true);
                        holder.setText(R.id.detailss, "  满" + item.getMinPoint() + "可用");
                    } else {
                        holder.setVisible(R.id.detailss, false);
                    }

                    // Same usability test as onItemClick. For example, with goodprice 80, a coupon
                    // with minPoint 100 is drawn grey and one with minPoint 50 is drawn in colour.
                    // Each branch sets all five text colours and both backgrounds, so a recycled
                    // row never keeps another coupon's style.
                    if (item.getPlatform().contains("0") || item.getPlatform().contains("1")) {


                        if (item.getMinPoint() > goodprice) {

                            holder.setTextColor(R.id.totalmoney, getContext().getResources().getColor(R.color.brown_EECFA6));
                            holder.setTextColor(R.id.zhe, getContext().getResources().getColor(R.color.brown_EECFA6));
                            holder.setTextColor(R.id.detailsss, getContext().getResources().getColor(R.color.gray_aaaaaa));
                            holder.setTextColor(R.id.detailss, getContext().getResources().getColor(R.color.gray_aaaaaa));
                            holder.setTextColor(R.id.ruless, getContext().getResources().getColor(R.color.black_1));
                            TextView tubiao = holder.getView(R.id.tubiao);
                            tubiao.setBackground(getResources().getDrawable(R.drawable.ic_vertical_grey));
                            TextView liveCover = holder.getView(R.id.iv_live_cover);
                            liveCover.setBackground(getResources().getDrawable(R.drawable.bg_coupon_not_clickable));


                        } else {

                            //可用的颜色
                            TextView tubiao = holder.getView(R.id.tubiao);
                            tubiao.setBackground(getResources().getDrawable(R.drawable.ic_vertical));
                            holder.setTextColor(R.id.totalmoney, getContext().getResources().getColor(R.color.yellow_3));
                            holder.setTextColor(R.id.zhe, getContext().getResources().getColor(R.color.yellow_3));
                            holder.setTextColor(R.id.detailsss, getContext().getResources().getColor(R.color.gray_7C8397));
                            holder.setTextColor(R.id.detailss, getContext().getResources().getColor(R.color.gray_7C8397));
                            holder.setTextColor(R.id.ruless, getContext().getResources().getColor(R.color.black_272E3E));
                            TextView liveCover = holder.getView(R.id.iv_live_cover);
                            liveCover.setBackground(getResources().getDrawable(R.drawable.bg_coupon));


                        }

                    } else {


                        holder.setTextColor(R.id.totalmoney, getContext().getResources().getColor(R.color.brown_EECFA6));
                        holder.setTextColor(R.id.zhe, getContext().getResources().getColor(R.color.brown_EECFA6));
                        holder.setTextColor(R.id.detailsss, getContext().getResources().getColor(R.color.gray_aaaaaa));
                        holder.setTextColor(R.id.detailss, getContext().getResources().getColor(R.color.gray_aaaaaa));
                        holder.setTextColor(R.id.ruless, getContext().getResources().getColor(R.color.black_1));
                        //不可用的样式
                        TextView tubiao = holder.getView(R.id.tubiao);
                        tubiao.setBackground(getResources().getDrawable(R.drawable.ic_vertical_grey));
                        TextView liveCover = holder.getView(R.id.iv_live_cover);
                        liveCover.setBackground(getResources().getDrawable(R.drawable.bg_coupon_not_clickable));


                    }


                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Binding load-more to the RecyclerView makes scrolling to the end call
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        NewsLoadMoreView mLoadMoreView = new NewsLoadMoreView();
        mLoadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        // The empty view is attached now but kept hidden until a request fails or returns no
        // coupons with no rows loaded; see onFailed and onResult.
        View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(inflate);
        // Hidden during the first load so the empty view does not flash before any reply arrives.
        mAdapter.isUseEmpty(false);

        // Requests page 1 with the arguments read above.
        netRequest();
    }


    /**
     * Sends the current pageIndex with a page size of 20 and the good id. The reply is delivered
     * to onResult or onError as "SpecifiedGoodsCoupons".
     */
    public void netRequest() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("goodId", gooid);
        params.put("pageSize", "20");
        if (type != 0) {
            params.put("type", "2");
        }
        guessApi.SpecifiedGoodsCoupons(params);


    }


    public void setListener(LivePaycouponsPopupListener listener) {
        this.listener = listener;
    }


    @Override
    public void onRefresh() {
        // Makes sure the spinner is showing even when onRefresh is called directly rather than by
        // a swipe.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // The page number is reset and the old rows are cleared. Rows from the new response are
        // appended with addData in onResult.
        pageIndex = 1;

        // The backing list is cleared in place, so notifyDataSetChanged is needed for the
        // RecyclerView to drop the old rows.
        mAdapter.getData().clear();
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        // The request is posted after delayedTime (500 ms) on the handler inherited from the base
        // page, not sent at once.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. If that page fails, onFailed steps it back.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);

    }


    public interface LivePaycouponsPopupListener {
        void select(DiscountNode liveProductListBean);

        void close();
    }

    @Override
    public boolean onBackPressedSupport() {

        try {
            Log.d("BaseFragment", "111111111");

            // The listener is told to close before the default back handling. Any exception is
            // caught and printed so super.onBackPressedSupport still runs.
            listener.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBackPressedSupport();

    }

    @Override
    public void onResult(String api, int code, String result) {


        if (api.equals("SpecifiedGoodsCoupons")) {
            PageCommonBean<List<DiscountNode>> peopleBeen = parseRecommendCourse(result);
            // A non-empty page is appended and load-more is marked complete, so the next page can
            // be requested. A null or empty page ends load-more, and the empty view is shown only
            // if no rows exist at all.
            if (peopleBeen != null && peopleBeen.getContentObject().size() > 0) {
                mAdapter.addData(peopleBeen.getContentObject());
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            } else {
                mAdapter.loadMoreEnd();
                if (mAdapter.getData().size() <= 0) {
                    mAdapter.isUseEmpty(true);
                    mAdapter.notifyDataSetChanged();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }
    }


    @Override
    public void onError(String api, int code, String error) {
        if (api.equals("SpecifiedGoodsCoupons")) {
            onFailed();
        }
    }

    /**
     * With no rows, only the empty view is shown. Otherwise the page index is rolled back and the
     * footer shows a load failure, so a retry asks for the same page. For example, if page 3
     * fails, pageIndex returns to 2 and the next load-more increments it to 3 again.
     */
    public void onFailed() {

        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);

        } else {
            pageIndex--;
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }


    }


    /**
     * The TypeToken keeps the generic type PageCommonBean<List<DiscountNode>>, so Gson builds
     * DiscountNode elements rather than untyped maps.
     */
    private PageCommonBean<List<DiscountNode>> parseRecommendCourse(String response) {
        Type type = new TypeToken<PageCommonBean<List<DiscountNode>>>() {
        }.getType();
        PageCommonBean<List<DiscountNode>> result = GsonUtils.fromJson(response, type);
        return result;
    }

    /**
     * Android recreates fragments through a public no-argument constructor. Arguments must
     * therefore come from newInstance and not from constructor parameters.
     */
    public LivediscountFragment() {

    }


    @Override
    public CharSequence getPageTitle(Context context) {
        // The page has no title.
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DiscountNode people = (DiscountNode) adapter.getItem(position);
        // Uses the same platform and minimum-spend test as the row styling, so only coupons drawn
        // as usable reach the listener.
        if (people.getPlatform().contains("0") || people.getPlatform().contains("1")) {
            if (people.getMinPoint() > goodprice) {

                ToastHelper.showToast(getContext(), "该优惠券暂不可用");

            } else {
                listener.select(people);
                // The chosen coupon code is stored through JssUserManager under the key
                // "discountid".
                JssUserManager.savevideourl("discountid",people.getCouponCode());

            }
        } else {
            ToastHelper.showToast(getContext(), "该优惠券暂不可用");

        }
    }

}
