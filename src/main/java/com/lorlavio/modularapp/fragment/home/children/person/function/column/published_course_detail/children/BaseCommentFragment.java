/*
 * Shows a course's comments as one flat list of comment groups, each followed by its replies, with
 * pull-to-refresh and a footer that leads to the full comment list. fetchData shows the spinner
 * and calls onRefresh, which clears the list and posts netRequest after a delay. CourseService
 * answers through onResult or onError, keyed by method name, and parseDate fills the adapter. Taps
 * let the course owner reply through checkthereply, whose success reloads the list. Long presses
 * open a report popup, and a CourseCommentEvent reloads the list and raises the footer count. The
 * service listener and the EventBus registration are set in onCreate and cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CourseCommentChild;
import com.lorlavio.lib_common.bean.CourseCommentGroup;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseCommentEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseCommentListFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter.CourseCommentAdapter;
import com.lorlavio.modularapp.view.ReplyDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseCommentFragment extends JssLazyLoadingFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, CourseResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Read from the "contentObject" argument. Its user id is compared with the signed-in user's id
     * to decide whether taps open the reply dialog, and it is passed on when the footer opens
     * CourseCommentListFragment.
     */
    protected MyPublishedCourseDetailBean contentObject;

    /**
     * Delay in milliseconds between onRefresh and the actual request.
     */
    protected int delayedTime = 1000;

    /**
     * Page number sent with querycoursecomments. A value of 1 makes parseDate replace the list
     * rather than append, and makes failures show the empty view instead of the load-more end
     * view.
     */
    protected int pageIndex = 1;

    protected CourseCommentAdapter mAdapter;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mMRecyclerView;
    protected String mCourseId;
    /**
     * Count shown in the footer. It is set from the server total when the footer is first added
     * and increases by one for each CourseCommentEvent.
     */
    private int commentTotal;

    ICourseService mCourseService;

    private View footer;
    private TextView mTvCommentCount;
    /**
     * Filter value sent as the state argument of querycoursecomments. It comes from the "state"
     * argument and can be changed later through refresh(int).
     */
    private int mState = 0;

    /**
     * The bundle keys must match the ones read back in onCreate.
     */
    public static BaseCommentFragment newInstance(MyPublishedCourseDetailBean myPublishedCourseDetailBean, String courseId, int state) {
        Bundle argument = new Bundle();
        argument.putSerializable("contentObject", myPublishedCourseDetailBean);
        argument.putString("courseId", courseId);
        argument.putInt("state", state);

        BaseCommentFragment targetFragment = new BaseCommentFragment();
        targetFragment.setArguments(argument);
        return targetFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentObject = (MyPublishedCourseDetailBean) bundle.getSerializable("contentObject");
            mCourseId = bundle.getString("courseId");
            mState = bundle.getInt("state");
        }

        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
        // Registration must be paired with the unregister call in onDestroy, or EventBus keeps
        // delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mCourseService) {
            // Detaching the listener stops responses that arrive after destruction from reaching
            // this fragment's views.
            mCourseService.setCourseResultListener(null);
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected Object setLayout() {
        // The layout must contain the mSwipeRefreshLayout and mRecyclerView ids that initView
        // looks up.
        return R.layout.fragment_jss_simple_list;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        mMRecyclerView = rootView.findViewById(R.id.mRecyclerView);

        //创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mMRecyclerView.setLayoutManager(linearLayoutManager);
        mMRecyclerView.setHasFixedSize(true);

        mAdapter = new CourseCommentAdapter(_mActivity, new ArrayList<>());
        mAdapter.bindToRecyclerView(mMRecyclerView);

        // init refresh view
        mSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        int accent = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(accent);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //设置底部按钮
        footer = getLayoutInflater().inflate(R.layout.list_course_comment_footer_layout, (ViewGroup) rootView, false);
        mTvCommentCount = footer.findViewById(R.id.tv_comment_footer);
        mTvCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer tap works only when the parent is a CourseDetailsFragment. A null
                // parent does nothing, and a parent of another type fails the cast.
                CourseDetailsFragment courseDetailsFragment = (CourseDetailsFragment) getParentFragment();
                if (courseDetailsFragment != null) {
                    start(CourseCommentListFragment.newInstance(courseDetailsFragment.getWatchTheTime(), contentObject));
                }
            }
        });
        //添加自定义空白加载View
        View emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(emptyView);
        // Keeps the empty view hidden until a first page comes back empty or fails, so it does not
        // show while loading.
        mAdapter.isUseEmpty(false);//初始化不显示空View

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

    }


    @Override
    public void fetchData() {
        if (null != mSwipeRefreshLayout && null != mAdapter) {
            mSwipeRefreshLayout.setRefreshing(true);//开始加载
            mAdapter.setEnableLoadMore(false);//下拉刷新触发,设置上拉加载失效

            onRefresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    /**
     * Asks for 20 comments of the current page and state. Without a signed-in user, nothing is
     * sent.
     */
    public void netRequest() {
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            mCourseService.querycoursecomments(mCourseId, pageIndex, 20, mState, userToken.getUserId());
        }
    }

    protected void parseDate(String content) {

        // Gson needs the full generic type from getListType to build the nested comment groups.
        PageCommonBean<List<CourseCommentGroup>> resultBean = GsonUtils.fromJson(content, getListType());
        List<CourseCommentGroup> contentObject = resultBean.getContentObject();
        if (null != contentObject && contentObject.size() > 0) {

            // With several groups, only the total is reported. With exactly one group, that
            // group's rating bar is also passed to the two-argument setTotal.
            if (contentObject.size() > 1) {
                setTotal(resultBean.getTotal());
            } else {
                setTotal(resultBean.getTotal(), contentObject.get(0).getRating_bar());
            }

            // Flattens the groups so each one is followed by its replies. For example, group A
            // with replies A1 and A2 and group B with none become [A, A1, A2, B].
            List<JssMultipleItem> recordBeans = new ArrayList<>();
            for (int i = 0; i < contentObject.size(); i++) {
                CourseCommentGroup record = contentObject.get(i);
                recordBeans.add(record);
                if (record.getChildren() != null) {
                    recordBeans.addAll(record.getChildren());
                }
            }
            if (pageIndex == 1) {
                mAdapter.replaceData(recordBeans);
            } else {
                mAdapter.addData(recordBeans);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // The footer is added only once, and only when the total exceeds 3. A total of 5 adds
            // it with count 5; a total of 3 adds no footer. This is the only place commentTotal
            // takes the server value.
            if (resultBean.getTotal() > 3 && mAdapter.getFooterLayout() == null) {
                this.commentTotal = resultBean.getTotal();
                mTvCommentCount.setText(getResources().getString(R.string.string_course_comment_count, resultBean.getTotal()));
                mAdapter.addFooterView(footer);
            }
        } else {
            // An empty first page installs a no-comment view whose tap retries with fetchData,
            // then onFailed displays it. An empty later page ends load-more instead.
            if (pageIndex == 1) {
                mAdapter.setEmptyView(getErrorView(R.mipmap.img_default_no_comment, getString(R.string.no_data_comment), "", 0, v -> fetchData()));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false); //false 表示上拉加载，显示是否还有更多数据的View
            }
        }
    }


    /**
     * Shows the empty view only if the list holds no items; otherwise it marks load-more as
     * failed. Either way the spinner stops.
     */
    private void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, which Gson needs at runtime.
     * It is built once per fragment.
     */
    private Type type = new TypeToken<PageCommonBean<List<CourseCommentGroup>>>() {
    }.getType();
    private Type getListType() {
        return type;
    }


    @Override
    public void onResult(String method, int resultCode, String json) {
        if ("querycoursecomments".equals(method)) {
            parseDate(json);
        } else if ("checkthereply".equals(method)) {
            onRefresh();
        }
    }

    @Override
    public void onError(String method, int errorCode, String error) {
        if ("querycoursecomments".equals(method)) {
            if (pageIndex == 1) {
                mAdapter.setEmptyView(getErrorView(R.mipmap.img_default_no_comment, getString(R.string.no_data_comment), "", 0, v -> fetchData()));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false); //false 表示上拉加载，显示是否还有更多数据的View
            }
        } else if ("checkthereply".equals(method)) {
            ToastUtil.initToast(error);
        }
    }

    /**
     * Runs on the main thread because it updates views. The footer text changes even when the
     * footer has not been attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseCommentEvent(CourseCommentEvent event) {
        fetchData();
        commentTotal += 1;
        mTvCommentCount.setText(getResources().getString(R.string.string_course_comment_count, commentTotal));
    }


    /**
     * Changes the state filter and reloads from the first page.
     */
    public void refresh(int TpyeIndex) {
        this.mState = TpyeIndex;
        fetchData();
    }


    /**
     * Inflates the view against the fragment's root for layout params without attaching it. A
     * resource of 0 hides the icon, and a null listener leaves the view without a tap action.
     */
    private View getErrorView(@DrawableRes int errorResource, String content, String retryStr, int errorType, View.OnClickListener clickListener) {
        View view = getLayoutInflater().inflate(R.layout.layout_no_comment_view,
                (ViewGroup) getView(), false);

        TextView textView = view.findViewById(R.id.message_text_view);
        ImageView imageView = view.findViewById(R.id.icon_image_view);

        if (errorResource != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(errorResource);

        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(content);

        if (null != clickListener) {
            view.setOnClickListener(clickListener);
        }
        return view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JssMultipleItem jssMultipleItem = mAdapter.getItem(position);
        if (contentObject.getUserId().equals(JssUserManager.getUserToken().getUserId())) {
            if (jssMultipleItem instanceof CourseCommentGroup) {
                CourseCommentGroup courseCommentGroup = (CourseCommentGroup) jssMultipleItem;
                showReplyDialog(courseCommentGroup.getCommentId(), courseCommentGroup.getCommentUserId(), courseCommentGroup.getUser_name(), false);
            } else if (jssMultipleItem instanceof CourseCommentChild) {
                CourseCommentChild courseCommentChild = (CourseCommentChild) jssMultipleItem;
                showReplyDialog(courseCommentChild.getReplyId(), courseCommentChild.getFromUserId(), courseCommentChild.getReply_1(), true);
            }
        }


    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        JssMultipleItem jssMultipleItem = mAdapter.getItem(position);
        if (jssMultipleItem instanceof CourseCommentGroup) {
            CourseCommentGroup courseCommentGroup = (CourseCommentGroup) jssMultipleItem;
            // The comment text goes into a static field before the popup is built. Being static,
            // it is shared by all popups and overwritten on each long press.
            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = courseCommentGroup.getComment_words();
            final ReportBottomPopup reportBottomPopup =
                    new ReportBottomPopup(_mActivity,
                            courseCommentGroup.getCommentId(), 7, "举报ta的评价");
            reportBottomPopup.setFragment(this);

            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(reportBottomPopup)
                    .show();
        }


        return true;
    }

    /**
     * The hint is the reply label followed by the target user's name. Empty or null input sends
     * nothing, and the dialog is dismissed in both cases.
     */
    private void showReplyDialog(String commentId, String commentUserId, String commentUserName, boolean isChild) {
        ReplyDialog replyDialog = new ReplyDialog(_mActivity);
        replyDialog.setHintMsg(getString(R.string.reply) + commentUserName);
        replyDialog.setPositiveButton(getString(R.string.reply_send), new ReplyDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, String content) {
                if (!TextUtils.isEmpty(content)) {
                    replyComment(commentId, commentUserId, commentUserName, content);
                }
                dialogInterface.dismiss();
            }
        });
        replyDialog.show();
    }

    /**
     * The reply name is the signed-in user's column name. The outcome comes back through onResult
     * or onError under "checkthereply".
     */
    private void replyComment(String commentId, String commentUserId, String commentUserName, String content) {
        UserInfo userToken = JssUserManager.getUserToken();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("commentUserId", commentUserId);
        paramsMap.put("replyContent", content);
        paramsMap.put("commentId", commentId);
        paramsMap.put("userId", userToken.getUserId());
        paramsMap.put("commentName", commentUserName);
        paramsMap.put("replyName", userToken.getColumnBean().getSpcolumnName());
        paramsMap.put("courseId", mCourseId);

        mCourseService.checkthereply(paramsMap);
    }

    /**
     * Hook called by parseDate when a page holds several groups; its body is empty here.
     */
    protected void setTotal(int total) {

    }

    /**
     * Hook called by parseDate when a page holds one group, receiving that group's rating bar; its
     * body is empty here.
     */
    protected void setTotal(int total, int platformTagId) {

    }
}
