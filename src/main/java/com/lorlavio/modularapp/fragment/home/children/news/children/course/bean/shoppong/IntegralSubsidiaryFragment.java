/*
 * Shows the user's points history as a paged list with pull-to-refresh. initView builds the
 * adapter and sends the first request. netRequest asks IntegralService for page pageIndex with 20
 * rows per page, and the answer comes back in onResult or onError under the action
 * "INTEGRAL_SUBSIDIARY". onResult appends a non-empty page; for an empty page it shows the empty
 * view on page 1, or ends load-more on later pages. Refresh and load-more both change pageIndex
 * and then post netRequest through mRequestHandler after delayedTime. onFailed steps the page back
 * so a failed page can be requested again.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.ToloadPopup;
import com.lorlavio.modularapp.fragment.home.children.news.stock_picker.SubsidiaryNode;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtilsCicrle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralSubsidiaryFragment
        extends SuperHomeChildPage
        implements BaseQuickAdapter.OnItemClickListener,
        IntegralResultListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Results from this service come back through onResult and onError, told apart by their action
     * string; the listener is set in onCreate and cleared in onDestroy.
     */
    private IntegralService integralService=new IntegralService();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<SubsidiaryNode> mAdapter;
    /**
     * One-based page number: onLoadMoreRequested raises it, onRefresh resets it, and onFailed
     * lowers it after a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds before a refresh or load-more request is sent.
     */
    private int delayedTime = 500;
/**
 * Read once when the fragment is constructed, and netRequest takes the userId from it, so this
 * instance keeps using the user that was current at that time.
 */
private  UserInfo userInfo = JssUserManager.getUserToken();
    public static IntegralSubsidiaryFragment newInstance() {
        Bundle args = new Bundle();

        IntegralSubsidiaryFragment fragment = new IntegralSubsidiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.integral_subsidiary;
    }
    private  ToloadPopup payPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here, before this fragment sends any request, so that responses reach
        // onResult.
        integralService.setIntegralResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        integralService.setIntegralResultListener(null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        Toolbar mToolbar=rootView.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               pop();
            }
        });

        RecyclerView mRecyclerView = rootView.findViewById(R.id.rv_recommend_list);

        int colorP = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(colorP);

        //设置true会使页面启动就有一个刷新loading
        mSwipeRefreshLayout.setRefreshing(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        try {
            mAdapter = new JssBaseQuickAdapter<SubsidiaryNode>(R.layout.fragment_integral_subsidiary_item_layout) {
                @Override
                protected void convert(final JssBaseViewHolder helper, final SubsidiaryNode data) {
                    // Type 0 rows are spending and show in red with a minus sign; any other type
                    // shows a plus in dark text. For example, score 50 with type 1 shows "+50".
                    if(data.getType() == 0){
                        helper.setTextColor(R.id.expenditureorincome,mContext.getResources().getColor(R.color.red_5));
                        helper.setText(R.id.expenditureorincome,"-"+data.getScore()+"");
                    }else {
                        helper.setText(R.id.expenditureorincome,"+"+data.getScore()+"");
                        helper.setTextColor(R.id.expenditureorincome,mContext.getResources().getColor(R.color.black_272E3E));
                    }
                    helper.setText(R.id.title,""+data.getNote());
                    helper.setText(R.id.time_jieshao, TimeUtilsCicrle.getFriendlyTimeSpanByNow(data.getCreateTime()));

                }
            };
        }catch (Exception e){
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        NewsLoadMoreView mNewsLoadMoreView = new NewsLoadMoreView();
        mNewsLoadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(mNewsLoadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        View mEmptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) this.rootView, false);
        TextView textView = mEmptyView.findViewById(R.id.textView);

        textView.setText("暂无积分明细");
        Drawable drawable=ContextCompat.getDrawable(_mActivity, R.drawable.img_points_details);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, drawable,null,null);
        }

        mAdapter.setEmptyView(mEmptyView);

        // The empty view is attached but turned off, so the blank list during the first load does
        // not show the no-records message; onFailed turns it on when there are still no rows.
        mAdapter.isUseEmpty(false);


        netRequest();
    }

    /**
     * Builds the request for the current page only; the response arrives later in onResult or
     * onError.
     */
    public void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");

        integralService.INTEGRAL_SUBSIDIARY(params);

    }

    @Override
    public void onRefresh() {

        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Page 1 and an empty adapter are set before the delayed request, so onResult's addData
        // starts a new list instead of appending to the old rows. The empty view stays hidden
        // until the answer comes back.
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.setNewData(null);
        mAdapter.notifyDataSetChanged();
        // The fragment's handler runs netRequest on the main thread 500 ms later.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);

}

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. If it fails, onFailed steps it back: page 3
        // failing returns pageIndex to 2, so the next load-more asks for page 3 again.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SubsidiaryNode data = (SubsidiaryNode) adapter.getItem(position);

    }

    @Override
    public void onResult(String action, int responseCode, String result) {
        if(action.equals("INTEGRAL_SUBSIDIARY")){
            PageCommonBean<List<SubsidiaryNode>> bean = parseRecommendCourse(result);
            // A page with rows is appended, and both the load-more footer and the refresh spinner
            // are stopped. A null or empty result means failure on page 1 and the end of the list
            // on later pages.
            if(bean != null && bean.getContentObject().size() > 0){
                mAdapter.addData(bean.getContentObject());
                mAdapter.loadMoreComplete();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
            }else {
                if(pageIndex == 1){
                    onFailed();
                }else {
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onError(String action, int responseCode, String result) {
        if(action.equals("INTEGRAL_SUBSIDIARY")) {
            onFailed();
        }
    }

    public void onFailed(){
        // With no rows at all, only the empty view is shown. With rows already loaded, the page is
        // stepped back and the footer is marked failed so the user can retry. In both cases the
        // refresh spinner is stopped.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
    }


    /**
     * Gson is given a TypeToken so the generic element type SubsidiaryNode survives parsing; the
     * result is null when GsonUtils yields nothing.
     */
    private PageCommonBean<List<SubsidiaryNode>> parseRecommendCourse(String response) {
        PageCommonBean<List<SubsidiaryNode>> data = GsonUtils.fromJson(response, new TypeToken<PageCommonBean<List<SubsidiaryNode>>>() {
        }.getType());
        return data;
    }


    @Override
    public CharSequence getPageTitle(Context context) {
        return null;
    }
}
