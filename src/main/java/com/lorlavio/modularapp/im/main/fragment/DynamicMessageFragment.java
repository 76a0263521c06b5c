/*
 * Shows the current user's circle messages in a paged list with pull-to-refresh, and opens a
 * detail page when a row is tapped or a friend's home page when an avatar is tapped. initView
 * builds and binds the adapter, then fires the first request. netRequest sends the page through
 * the special service, whose MESSAGELIST answer comes back to onResult or onError. Refresh and
 * load-more both change pageIndex and schedule netRequest on mRequestHandler after delayedTime.
 * onResult and onFailed then read pageIndex to decide whether to replace the rows, append to them,
 * end paging or roll the page back.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CircleMessageBean;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DynamicDetailsFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicMessageFragment extends SuperHomeChildPage
        implements SpecialResultListener, BaseQuickAdapter.OnItemClickListener, DiscountResultListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    private ImageView iv_column_head;
    private TextView tv_article_content;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<CircleMessageBean> mAdapter;
    /**
     * Page counter shared by the request and result paths: value 1 makes onResult replace the
     * rows, and any higher value makes it append.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds applied before each scheduled netRequest on refresh and load-more.
     */
    private int delayedTime = 500;
    /**
     * Read once when the fragment object is created; netRequest takes the userId from this
     * snapshot.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    ISpecialService mSpecialService;

    public static DynamicMessageFragment newInstance() {
        Bundle bundle = new Bundle();
        DynamicMessageFragment fragment = new DynamicMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dynamicmessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service and its listener are set up here so they exist before initView calls
        // netRequest.
        mSpecialService = new  SpecialService();
        mSpecialService.setSpecialResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment as the result listener when it is destroyed.
        mSpecialService.setSpecialResultListener(null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        androidx.appcompat.widget.Toolbar mToolbar = rootView.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> pop());

        RecyclerView mRecyclerView = rootView.findViewById(R.id.rv_recommend_list);

        int normalColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(normalColor);
        // The spinner is on from the first load; onResult turns it off on data and onFailed turns
        // it off on an empty or failed answer.
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        try{
            mAdapter = new  JssBaseQuickAdapter<CircleMessageBean>(R.layout.fragment_ic_dynamicmessage_item_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, CircleMessageBean item) {
                    helper.setText(R.id.tv_article_title, "" + item.getNick());
                    helper.setText(R.id.tv_commentcontent, (item.getContent()));
                    helper.setText(R.id.messageetext, ""+item.getDynamicContent());
                    // The creation time is shown relative to now through TimeUtils.
                    helper.setText(R.id.tv_article_time, TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));
                    //加载圆形图片
                    helper.setCircleCropImageNetUrl(DynamicMessageFragment.this, R.id.iv_column_head, item.getHeadImage(), R.mipmap.ic_default_specia_head);
                    helper.setImageNetUrl(DynamicMessageFragment.this, R.id.iv_article_img, item.getThumbUrl(), R.mipmap.ic_default_article_cover);
                    helper.setImageNetUrl(DynamicMessageFragment.this,R.id.mVideo,item.getThumbUrl(),R.mipmap.ic_default_article_cover);
                    //头像监听事件
                    iv_column_head = helper.getView(R.id.iv_column_head);
                    iv_column_head.setOnClickListener(v -> {
                        // Skips opening the profile when Utils.isFastDoubleClick(1000) reports a
                        // repeated tap.
                        if (!Utils.isFastDoubleClick( 1000)){
                            //查看个人主页
                            DynamicMessageFragment.this.start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(),true));
                        }
                    });

                    // Type 0 shows the givrioc view and keeps the content set above; types 1 and 2
                    // hide it and rewrite tv_commentcontent.
                    if (item.getType() == 0) {
                        helper.setVisible(R.id.givrioc, true);
                    } else if (item.getType() == 1) {
                        helper.setVisible(R.id.givrioc, false);
                        helper.setText(R.id.tv_commentcontent,item.getContent());
                    } else if (item.getType() == 2) {
                        helper.setVisible(R.id.givrioc, false);
                        // The text is built as reply marker + nick + colon + content, and only the
                        // nick part is coloured.
                        SpannableStringBuilder style = new SpannableStringBuilder();
                        String hf = "回复";
                        String mainName = item.getToUserNick()+":";
                        String mainContent = item.getContent();
                        // Example: with toUserNick "abc", hf has length 2 and mainName "abc:" has
                        // length 4, so the span runs from index 2 to 6 and covers exactly "abc:".
                        style.append(hf).append(mainName).append(mainContent);

                        //回复对象昵称着色
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_7C8397)),
                                hf.length(), mainName.length() + hf.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        helper.setText(R.id.tv_commentcontent,style);

                    }
                    // Attachment type selects one of three views: 0 shows the plain text, 1 the
                    // article card and 2 the video.
                    if (item.getAttachmentType() == 0){
                        helper.setVisible(R.id.messageetext,true);
                        helper.setVisible(R.id.cv_article_layout,false);
                        helper.setVisible(R.id.view_mVideo,false);
                    }
                    else if ( item.getAttachmentType() ==1){
                        helper.setVisible(R.id.messageetext,false);
                        helper.setVisible(R.id.view_mVideo,false);
                        helper.setVisible(R.id.cv_article_layout,true);
                    }
                    else if (item.getAttachmentType() ==2){
                        helper.setVisible(R.id.messageetext,false);
                        helper.setVisible(R.id.view_mVideo,true);
                        helper.setVisible(R.id.cv_article_layout,false);
                    }
                }
            };

        }catch (Exception e){
            e.printStackTrace();
        }
        //设置适配器
        mAdapter.bindToRecyclerView(mRecyclerView);
        //加载更多
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The load-end style is set on the load-more footer before it is handed to the adapter.
        NewsLoadMoreView newsMoreView = new NewsLoadMoreView();
        newsMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(newsMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        // Passing rootView with attachToRoot false gives the empty view layout params without
        // adding it to the hierarchy.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) this.rootView, false);

        //设置没有数据界面
        mAdapter.setEmptyView(emptyView);
        // The empty view stays off until onFailed finds no rows, so a blank list during the first
        // load does not show it.
        mAdapter.isUseEmpty(false);
        netRequest();
    }

    //发起网络请求
    public void netRequest() {
        // The page size is fixed at 20 and the page number comes from pageIndex, so the caller
        // must set pageIndex before calling.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());// 用户id
        map.put("pageIndex", String.valueOf(pageIndex));//页数
        map.put("pageSize", "20"); //每页数量
        mSpecialService.MESSAGELIST(map);
    }

    @Override
    public void onRefresh() {
        // Only the page counter and the empty-view flag are reset here; the existing adapter rows
        // are left as they are until page 1 comes back and replaces them.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        pageIndex = 1;
        // The empty view is hidden again so a failed earlier load does not show it while page 1 is
        // being fetched.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        // Posted with a delay rather than called directly; the answer arrives later through
        // onResult or onError.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is advanced before the request; if the request fails, onFailed moves it back
        // so the next load-more asks for the same page again.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void onResult(String tag, int code, String jsonStr) {
        // Only MESSAGELIST answers are handled; any other tag from the shared service is ignored.
        if (tag.equals("MESSAGELIST")) {
            PageCommonBean<List<CircleMessageBean>> recommendCourse = parseRecommendCourse(jsonStr);
            // A null parse result or an empty page falls into the else branch: on page 1 it goes
            // to onFailed, and on later pages it ends paging while pageIndex stays advanced.
            if (recommendCourse != null && recommendCourse.getContentObject().size() > 0) {
                if (pageIndex == 1) {
                    mAdapter.setNewData(recommendCourse.getContentObject());
                } else {
                    mAdapter.addData(recommendCourse.getContentObject());
                }
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onError(String tag, int code, String jsonStr) {
        if (tag.equals("MESSAGELIST")) {
            onFailed();
        }

    }

    //错误返回
    public void onFailed() {
        // With no rows the empty view is shown; otherwise a load-more failure is reported.
        // Example: with 20 rows loaded and page 3 failing, pageIndex goes back to 2, and the next
        // load-more asks for 3 again.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            mAdapter.loadMoreFail();
        }
        // Redraws so a change to the empty view setting takes effect.
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The TypeToken keeps the nested generic type, so Gson builds CircleMessageBean items rather
     * than generic maps.
     */
    private PageCommonBean<List<CircleMessageBean>> parseRecommendCourse(String jsonStr) {
        return (PageCommonBean<List<CircleMessageBean>>) GsonUtils.fromJson(
                jsonStr,
                new TypeToken<PageCommonBean<List<CircleMessageBean>>>() {}.getType()
        );
    }
    @Override
    public CharSequence getPageTitle(Context context) {
        // Gives no page title.
        return null;
    }
    /**
     * 列表 的点击事件的处理
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is used directly as an index into the adapter's data list.
        CircleMessageBean data = mAdapter.getData().get(position);
        //跳去查看动态详情
        if (!Utils.isFastDoubleClick( 1000)){
            DynamicDetailsFragment articledetailsfragment = DynamicDetailsFragment.newInstance(data.getDynamicId() );
            start(articledetailsfragment);
        }

    }
}
