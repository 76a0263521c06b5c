/*
 * Shows a course's comments with pull-to-refresh and paging, plus a form for posting a rated
 * comment. The arguments carry the course bean and watch time; onCreate creates a CourseService
 * with this fragment as listener, and initView builds the toolbar, list, refresh layout and form.
 * fetchData and onRefresh reset pageIndex to 1, clear the adapter and call netRequest after
 * delayedTime milliseconds; onLoadMoreRequested raises pageIndex and requests the same way.
 * Responses return through onResult and onError, keyed by method name: a query goes to parseDate,
 * which flattens each comment group and its replies into one list, while a successful save pops
 * the page, posts CourseCommentEvent and hides the form.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CourseCommentGroup;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseCommentEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter.CourseCommentAdapter;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述: 课程评论列表碎片
 */
public class CourseCommentListFragment extends JssLazyLoadingFragment implements CourseResultListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * initView, updateCommentLayout, submitComment and netRequest read this without a null check,
     * so the fragment must be built through newInstance with a non-null course.
     */
    protected MyPublishedCourseDetailBean courseInfo;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mMRecyclerView;
    protected CourseCommentAdapter mAdapter;

    /**
     * 刷新的延迟时间
     */
    protected int delayedTime = 1000;
    protected String mCourseId;
    /**
     * Page numbers start at 1; page 1 decides replace against append in parseDate and empty view
     * against loadMoreEnd on failure.
     */
    protected int pageIndex = 1;
    /**
     * Built once and returned by getListType for Gson parsing of the paged wrapper.
     */
    private Type type = new TypeToken<PageCommonBean<List<CourseCommentGroup>>>() {
    }.getType();

    ICourseService mCourseService;

    private LinearLayout mCommentLayout;
    private MaterialRatingBar mBarRating;
    private EditText mEtCommentContent;
    private TextView mTvCommentCount;
    private SuperButton mSbCommentPublish;
    /**
     * Armed when the length reaches 999, so the limit toast at 1000 shows once per approach to the
     * limit.
     */
    private boolean isInputMaxCount;
    /**
     * Watch time from the arguments, multiplied by 1000 before formatting into timeContent.
     */
    private long mWatchTime = 0;

    public static CourseCommentListFragment newInstance(long watchTime, MyPublishedCourseDetailBean courseInfo) {

        CourseCommentListFragment fragment = new CourseCommentListFragment();
        Bundle args = new Bundle();
        args.putSerializable("courseInfo", courseInfo);
        args.putLong("watchTime", watchTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_comment_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            courseInfo = (MyPublishedCourseDetailBean) bundle.getSerializable("courseInfo");
            mWatchTime = bundle.getLong("watchTime");
        }
        // Listener is removed again in onDestroy.
        mCourseService = new CourseService();
        // 注册接口回调
        mCourseService.setCourseResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCourseService.setCourseResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);

        commonToolBar.setCenterTitle(courseInfo.getCourseName() + "的评论");
        commonToolBar.setNavigationListener(mView -> pop());
        // The right title is filled with "0" and then made invisible, so it keeps its space but
        // shows nothing.
        commonToolBar.setRightTitle("0");
        commonToolBar.getRightTitleTv().setVisibility(View.INVISIBLE);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_recommend);
        mMRecyclerView = view.findViewById(R.id.rv_recommend_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                _mActivity,
                LinearLayoutManager.VERTICAL,
                false);

        mMRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CourseCommentAdapter(_mActivity, new ArrayList<>());
        mAdapter.bindToRecyclerView(mMRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mMRecyclerView);
        // Stops the load-more footer from requesting a second page when the first page does not
        // fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(1);
        int brownDDB888 = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(brownDDB888);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mCommentLayout = view.findViewById(R.id.layout_comment);
        mBarRating = view.findViewById(R.id.bar_comment_rating);
        mEtCommentContent = view.findViewById(R.id.et_comment_content);
        mTvCommentCount = view.findViewById(R.id.tv_comment_count);
        mSbCommentPublish = view.findViewById(R.id.sb_comment_publish);

        commentPublish();

        View emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays suppressed until onFailed enables it, so it does not appear while
        // the first page is still loading.
        mAdapter.isUseEmpty(false);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        // Listeners go on before updateCommentLayout sets whether the form is shown at all.
        onInputListener();
        updateCommentLayout();
    }

    public void onInputListener() {

        mBarRating.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                setPublishStyle();
            }
        });

        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Hard limit of 1000 characters: longer input is cut to its first 1000 and the
                // cursor moved to the end; the watcher runs again on the cut text, but at length
                // 1000 it does not cut again.
                if (charSequence.length() > 1000) {

                    mEtCommentContent.setText(charSequence.toString().substring(0,1000));
                    mEtCommentContent.setSelection(1000);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                editTextDetailChange(editable);
            }
        });
    }

    /**
     * The form shows only for a signed-in user who has not commented yet on a free course or a
     * bought paid course; every other case hides it.
     */
    private void updateCommentLayout() {
        if (JssUserManager.isSignIn()) {
            if (courseInfo.isComment()) {
                mCommentLayout.setVisibility(View.GONE);
            } else if (courseInfo.getIsCharge()) {

                if (courseInfo.getIsBuy()) {
                    mCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    mCommentLayout.setVisibility(View.GONE);
                }

            } else {
                mCommentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the counter, capped at "1000/1000", and the limit toast: typing from 999 to 1000
     * toasts once, while a paste jumping from 10 straight to 1000 never passes 999 and gives no
     * toast.
     */
    public void editTextDetailChange(Editable editable) {
        int num = editable.length();

        if (num > 1000) {
            mTvCommentCount.setText("1000/1000");
        } else {
            mTvCommentCount.setText(num + "/1000");
        }

        if (num == 999) {
            isInputMaxCount = true;
        }

        if (num == 1000) {

            if (isInputMaxCount) {
                ToastHelper.showToast(_mActivity, "字数已上限");
                isInputMaxCount = false;
            }
        }

        setPublishStyle();
    }

    /**
     * Publishing needs non-empty text and a rating above 0.
     */
    private boolean checkInfo() {

        if (TextUtils.isEmpty(mEtCommentContent.getText())
                || mBarRating.getRating() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * The button's color and enabled state follow checkInfo after every rating or text change.
     */
    private void setPublishStyle() {

        if (checkInfo()) {
            int green00C982 = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
            mSbCommentPublish.setShapeSolidColor(green00C982);
            mSbCommentPublish.setUseShape();
            mSbCommentPublish.setEnabled(true);
        } else {
            int greenFFE5F6EF = ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8);
            mSbCommentPublish.setShapeSolidColor(greenFFE5F6EF);
            mSbCommentPublish.setUseShape();
            mSbCommentPublish.setEnabled(false);
        }
    }

    private void commentPublish() {

        mSbCommentPublish.setOnClickListener(v -> {
            // A true result from Utils.isFastDoubleClick(1000L) drops the click, so a quick double
            // tap cannot submit twice.
            if (Utils.isFastDoubleClick(1000L)) {
                return;
            }

            submitComment();

            // Disabled right after submitting; only the next rating or text change runs
            // setPublishStyle again.
            int greenFFE5F6EF = ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8);
            mSbCommentPublish.setShapeSolidColor(greenFFE5F6EF);
            mSbCommentPublish.setUseShape();
            mSbCommentPublish.setEnabled(false);
        });
    }

    private void submitComment() {
        UserInfo userInfo = JssUserManager.getUserToken();

        // The text goes through checkLocalAntiSpams; a non-empty checksensitive result replaces
        // it, and a true checksensitiveall closes the page without sending.
        String content = StringUtil.checkLocalAntiSpams(mEtCommentContent.getText().toString());
        String checkSensitive = StringUtil.checksensitive(mEtCommentContent.getText().toString());

        boolean checksensitiveall = StringUtil.checksensitiveall(mEtCommentContent.getText().toString());
        if (checksensitiveall) {
            pop();
            return;
        }
        if (!CommonUtil.isEmpty(checkSensitive)){
            content = checkSensitive;
        }
        // Without a user token no request is sent.
        if (userInfo != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("courseId", courseInfo.getCourseId());
            maps.put("content", content);
            maps.put("userId", userInfo.getUserId());
            // Falls back to the user id when the nickname is empty.
            if (!TextUtils.isEmpty(userInfo.getUser().getNick())) {
                maps.put("commentName", userInfo.getUser().getNick());
            } else {
                maps.put("commentName", userInfo.getUserId());
            }
            // The rating is truncated to an int: 3.5 stars is sent as "3".
            maps.put("level", ((int) mBarRating.getRating()) + "");
            String formatSecondTime = TimeUtils.formatSecondTime(mWatchTime * 1000);
            // Watch times above 1 are formatted; 0 or 1 sends "1" plus the minutes string.
            if (mWatchTime != 0 && mWatchTime > 1) {
                maps.put("timeContent", String.format(getString(R.string.how_long_to_watch),formatSecondTime));
            } else {
                maps.put("timeContent", String.format(getString(R.string.how_long_to_watch),"1" + getString(R.string.minutes)));
            }
            maps.put("headUrl", userInfo.getUser().getHeadUrl());
            mCourseService.Savethecomments(maps);
        }
    }

    /**
     * Guards calls made before initView has created the views.
     */
    @Override
    public void fetchData() {
        // 判断是否初始化完毕
        if (mSwipeRefreshLayout == null || mAdapter == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        //不允许上拉
        mAdapter.setEnableLoadMore(false);
        onRefresh();
    }

    public void netRequest() {
        UserInfo userInfo = JssUserManager.getUserToken();
        if (userInfo != null) {
            // Requests 20 comments for the current pageIndex, and only for a signed-in user.
            mCourseService.querycoursecomments(courseInfo.getCourseId(), pageIndex, 20, 0, userInfo.getUserId());
        }
    }

    @Override
    public void onResult(String method, int code, String data) {

        if ("querycoursecomments".equals(method)) {
            parseDate(data);
        } else if ("Savethecomments".equals(method)) {
            // The server's data string is shown as the success message.
            ToastHelper.showToast(getContext(), data);
            pop();
            onRefresh();
            // Marking the course as commented before updateCommentLayout hides the form; the event
            // lets other subscribers react to the new comment.
            courseInfo.setComment(true);
            EventBus.getDefault().post(new CourseCommentEvent());
            updateCommentLayout();
        }
    }

    @Override
    public void onError(String method, int code, String message) {
        if ("querycoursecomments".equals(method)) {
            // A failed first page shows the no-comment view with a retry; a failed later page ends
            // paging.
            if (pageIndex == 1) {
                mAdapter.setEmptyView(getErrorView(R.mipmap.img_default_no_comment, getString(R.string.no_data_comment), "", 0, v -> fetchData()));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        } else if ("Savethecomments".equals(method)) {
            ToastHelper.showToast(_mActivity, message);
        }
    }

    @Override
    public void onRefresh() {
        // 刷新数据的时候才需要重置该字段
        pageIndex = 1;
        // Hides the empty view and empties the rows so old comments vanish while the delayed
        // request runs.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        // 设置延迟加载
        mSwipeRefreshLayout.postDelayed(() -> {
            netRequest();
        }, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the delayed request so netRequest asks for the next page.
        pageIndex++;
        // 设置延迟加载
        mSwipeRefreshLayout.postDelayed(() -> {
            netRequest();
        }, delayedTime);
    }

    /**
     * Flattens the page: groups A (replies a1, a2) and B (no replies) become [A, a1, a2, B]; a raw
     * List holds groups and replies, which are different types.
     */
    protected void parseDate(String data) {
        PageCommonBean<List<CourseCommentGroup>> courseCommentGroupBean = GsonUtils.fromJson(data, getListType());
        List<CourseCommentGroup> contentObject = courseCommentGroupBean.getContentObject();

        if (contentObject != null && contentObject.size() > 0) {

            // 评论与其回复平铺在同一列表中
            List list = new ArrayList<>();
            for (int i = 0; i < contentObject.size(); i++) {
                CourseCommentGroup courseCommentGroup = contentObject.get(i);
                list.add(courseCommentGroup);
                if (courseCommentGroup.getChildren() != null) {
                    list.addAll(courseCommentGroup.getChildren());
                }
            }


            // Page 1 replaces the rows and turns load more back on after fetchData switched it
            // off; later pages append.
            if (pageIndex == 1) {
                mAdapter.replaceData(list);
                mAdapter.setEnableLoadMore(true);
            } else {
                mAdapter.addData(list);
            }


            // Lets the adapter ask for the next page when the user scrolls to the end.
            mAdapter.loadMoreComplete();

            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // An empty first page shows the no-comment view with a retry calling fetchData; an
            // empty later page marks the list complete.
            if (pageIndex == 1) {
                mAdapter.setEmptyView(getErrorView(R.mipmap.img_default_no_comment, getString(R.string.no_data_comment), "", 0, v -> fetchData()));
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * With no rows, the empty view is switched on; with rows, the load-more footer shows its
     * failure state.
     */
    private void onFailed() {

        // 有可能是等于0
        if (mAdapter.getData().size() <= 0) {
            // 使用布局加载出错数据
            mAdapter.isUseEmpty(true);
        } else {
            // 加载更多失败
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        return false;
    }

    private Type getListType() {
        return type;
    }

    /**
     * Builds the no-comment view: icon 0 hides the image, and a non-null listener makes the whole
     * view clickable, which here retries through fetchData.
     */
    private View getErrorView(int icon, String error, String btnText, int showType, View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(R.layout.layout_no_comment_view, (ViewGroup) getView(), false);

        TextView erroTextView = view.findViewById(R.id.message_text_view);

        ImageView iconImageView = view.findViewById(R.id.icon_image_view);

        if (icon != 0) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setBackgroundResource(icon);
        } else {
            iconImageView.setVisibility(View.GONE);
        }
        erroTextView.setText(error);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }
}
