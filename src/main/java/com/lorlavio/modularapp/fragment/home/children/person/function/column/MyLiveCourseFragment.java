/*
 * Shows a live course's header (cover, title, category, brief) above an expandable list of its
 * course groups, and loads each group's lessons only when that group is first clicked. All data
 * comes through one LiveService whose replies arrive in onResult or onError, keyed by a request
 * type string. initView asks for LIVE_INFO, and that reply fills the header and then asks for
 * LIVE_CSTAB_LIST. That reply builds the adapter from the course list. A click on a group with no
 * lessons sends LIVE_LESSONS_LIST, and the reply is attached to the group index saved in
 * selectPosition, while lessonsLoading allows one such request at a time.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveGoodsBean;
import com.lorlavio.lib_common.common.live.bean.LiveGoodsCourseBean;
import com.lorlavio.lib_common.common.live.bean.LiveGoodsLessonsBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.adapter.LiveCourseAdapter;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLiveCourseFragment extends JssBaseFragment implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, LiveResultListener, ColummHomePageListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ExpandableListView mExpandLiveCourse;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mIvLiveCover;
    private TextView mTvLiveTitle;
    private TextView mTvLiveClassify;
    protected ViewGroup list_empty_view;
    private TextView mTvLiveBrief;
    private View empty_frame;


    private LiveCourseAdapter adapter;
    /**
     * Group index whose lessons request is in flight. It is read when the LIVE_LESSONS_LIST reply
     * arrives, so it must stay unchanged until then.
     */
    private int selectPosition;
    /**
     * True from a lessons request until its reply or error. While set, clicks on empty groups are
     * swallowed.
     */
    private boolean lessonsLoading;
    private LiveShapeBean mLiveInfo;
    /**
     * Courses of the first LiveGoodsBean in the latest course-tab reply. It is null when that
     * reply had no entries.
     */
    private List<LiveGoodsCourseBean> courseBeanList;
    private LiveService mLiveService = new LiveService();
    /**
     * One-based page number sent with each course-tab request. It is reset by onRefresh and
     * increased by onLoadMoreRequested.
     */
    private int pageIndex = 1;

    /**
     * 获得实例
     */
    public static MyLiveCourseFragment newInstance() {
        Bundle bundle = new Bundle();
        MyLiveCourseFragment fragment = new MyLiveCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request goes out, so the LIVE_INFO call made in initView has a
        // listener to answer.
        mLiveService.setLiveResultListener(this);
        // The camera permission is requested once at creation if it is not yet granted, using
        // request code 1.
        if (ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限，第二个参数为申请的权限名称，第三个参数为请求码
            ActivityCompat.requestPermissions(_mActivity, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // An empty live id in the stored column bean means the user has no live course, so the
        // empty frame covers the screen.
        if (TextUtils.isEmpty(JssUserManager.getColumnBean().getLiveId())) {
            empty_frame.setVisibility(View.VISIBLE);
        } else {
            empty_frame.setVisibility(View.GONE);
            ColumnDataClassListener listener = (ColumnDataClassListener) getParentFragment();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        empty_frame = view.findViewById(R.id.empty_frame);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));
        mIvLiveCover = view.findViewById(R.id.iv_live_cover);
        mTvLiveTitle = view.findViewById(R.id.tv_live_title);
        mTvLiveClassify = view.findViewById(R.id.tv_live_classify);
        mTvLiveBrief = view.findViewById(R.id.tv_live_brief);
        list_empty_view = view.findViewById(R.id.empty_list_frame);
        mExpandLiveCourse = view.findViewById(R.id.list_live_course);
        mExpandLiveCourse.setNestedScrollingEnabled(true);
        mExpandLiveCourse.setOnGroupClickListener(this);
        mExpandLiveCourse.setOnChildClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Starts the load chain. The course list is only requested after this info reply arrives,
        // so the header is filled first.
        mLiveService.LIVE_INFO(JssUserManager.getUserToken().getUserId(),JssUserManager.getColumnBean().getLiveId());
    }

    /**
     * Builds the course-tab query from the user id, the live id and a fixed page size of 20. For
     * example, after one load-more call it sends pageIndex "2".
     */
    private void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("liveId", JssUserManager.getColumnBean().getLiveId());
        map.put("pageSize", "20");
        map.put("pageIndex", String.valueOf(pageIndex));
        mLiveService.LIVE_CSTAB_LIST(map);
    }

    /**
     * Fetches the lessons of one course group by its csTabId. The reply is handled under
     * LIVE_LESSONS_LIST.
     */
    private void getLessonsData(String csTabId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("csTabId", csTabId);
        mLiveService.LIVE_LESSONS_LIST(map);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always goes back to the first page.
        pageIndex = 1;
        netRequest();
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments before the request, so from the first page the next call asks for page 2.
        pageIndex += 1;
        netRequest();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group that already has lessons returns false, so ExpandableListView expands or
        // collapses it normally. Returning true below consumes the click, and the group opens only
        // once its lessons arrive.
        LiveGoodsCourseBean bean = adapter.getGroup(groupPosition);
        if (bean.getLessonsList() != null && bean.getLessonsList().size() > 0) {
            return false;
        }
        // The index is kept so the lessons reply can be attached to this group. Clicks on other
        // empty groups are ignored until the reply or an error arrives.
        if (lessonsLoading) {
            return true;
        }
        lessonsLoading = true;
        selectPosition = groupPosition;
        getLessonsData(bean.getCsTabId());
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }


    @Override
    public void onResult(String type, int code, String data) {
        // Replies are told apart by type string, and each one is parsed into a CommonBean whose
        // content type is built with TypeBuilder so Gson creates the right generic class.
        if (type.equals("LIVE_INFO")) {
            CommonBean out = (CommonBean) GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(LiveShapeBean.class).endSubType().build());
            // The header fields are filled from this object in initData, so it must be set before
            // that call.
            mLiveInfo = (LiveShapeBean) out.getContentObject();
            initData();
            netRequest();
        } else if (type.equals("LIVE_CSTAB_LIST")) {
            CommonBean out = (CommonBean) GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(List.class).addTypeParam(LiveGoodsBean.class).endSubType().build());
            List<LiveGoodsBean> list = (List<LiveGoodsBean>) out.getContentObject();
            // Only the first LiveGoodsBean is used. A null or empty reply gives no courses and
            // falls through to the empty view.
            LiveGoodsBean goodsBean = list != null && !list.isEmpty() ? list.get(0) : null;
            courseBeanList = goodsBean != null ? goodsBean.getCourse() : null;
            // Stops the refresh spinner on every course-tab reply, whether or not it holds
            // courses.
            mSwipeRefreshLayout.setRefreshing(false);
            if (courseBeanList != null && courseBeanList.size() > 0) {
                // Each reply with courses builds a new adapter, so the list shows the groups of
                // the latest reply.
                initAdapter();
                mExpandLiveCourse.setVisibility(View.VISIBLE);
                list_empty_view.setVisibility(View.GONE);
            } else {
                mExpandLiveCourse.setVisibility(View.GONE);
                list_empty_view.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("LIVE_LESSONS_LIST")) {
            CommonBean out = (CommonBean) GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(List.class).addTypeParam(LiveGoodsLessonsBean.class).endSubType().build());
            List<LiveGoodsLessonsBean> list = (List<LiveGoodsLessonsBean>) out.getContentObject();
            // Cleared before the lessons are attached, so the next empty-group click can send its
            // own request.
            lessonsLoading = false;
            adapter.getGroup(selectPosition).setLessonsList(list);
            adapter.notifyDataSetChanged();
            // Collapsing and then expanding makes the group open and redraw its children from the
            // new lessons list, even if it was already expanded.
            mExpandLiveCourse.collapseGroup(selectPosition);
            mExpandLiveCourse.expandGroup(selectPosition);
        }
    }

    @Override
    public void onError(String type, int code, String msg) {
        // Resetting the flag after a lessons failure lets the user click the group again to retry.
        if (type.equals("LIVE_LESSONS_LIST")) {
            lessonsLoading = false;
        }
        // When the info or the course list fails, the spinner stops and the empty-list view
        // replaces the course list.
        if (type.equals("LIVE_CSTAB_LIST") || type.equals("LIVE_INFO")) {
            mSwipeRefreshLayout.setRefreshing(false);
            mExpandLiveCourse.setVisibility(View.GONE);
            list_empty_view.setVisibility(View.VISIBLE);
        }
    }

    private void addHeadView() {
        // The root view is passed only for layout params. Because attachToRoot is false, the view
        // is added solely as the list header.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.new_item_interval_title_layout, (ViewGroup) rootView, false);
        TextView tvTitle = view.findViewById(R.id.tv_title_name);
        tvTitle.setText("课程安排");
        View tvTitleMore = view.findViewById(R.id.tv_title_more);
        tvTitleMore.setVisibility(View.GONE);
        mExpandLiveCourse.addHeaderView(view);
    }

    private void initData() {
        mTvLiveTitle.setText(mLiveInfo.getName());
        // Each line is the label from string resources followed directly by the value, with no
        // separator added.
        mTvLiveClassify.setText(getString(R.string.string_live_course_type) + mLiveInfo.getMarketName());
        mTvLiveBrief.setText(getString(R.string.string_live_course_brief) + mLiveInfo.getDescribe());
        // The default cover is shown when the load fails or the URL is null, and the image is
        // center-cropped to fit.
        GlideApp.with(_mActivity).load(mLiveInfo.getCoverUrl()).error(R.mipmap.ic_default_article_cover).fallback(R.mipmap.ic_default_article_cover).centerCrop().into(mIvLiveCover);
    }

    private void initAdapter() {
        adapter = new LiveCourseAdapter(_mActivity, courseBeanList);
        mExpandLiveCourse.setAdapter(adapter);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the service it was registered with in onCreate.
        mLiveService.setLiveResultListener(null);
    }
}
