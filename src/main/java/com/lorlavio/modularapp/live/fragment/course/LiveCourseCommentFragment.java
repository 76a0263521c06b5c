/*
 * Loads a lesson's comments page by page and shows each comment with its replies right after it;
 * tapping a comment can post a reply, and a long press opens a report popup. onCreate reads the
 * lesson from the arguments and registers this fragment as the LiveService result listener. It
 * also hands the parent LiveCourseDetailsFragment a callback for switching lessons or reloading.
 * getLessonComment sends the request, and the answer comes back later through onResult or onError,
 * which pass it to parseDate or onFailed. pageIndex is shared state: refresh sets it to 1,
 * load-more raises it, and a failed later page lowers it again.
 */
package com.lorlavio.modularapp.live.fragment.course;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveCourseBean;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.LessonCommentBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.live.fragment.course.adapter.LiveCourseCommentAdapter;
import com.lorlavio.modularapp.live.fragment.course.dialog.LessonReplyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCourseCommentFragment extends JssBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, LiveResultListener {
    /**
     * Built in the constructor, so it already exists when onCreate attaches the listener; the list
     * request and the reply request both report back to this fragment through it.
     */
    private LiveService mLiveApi;

    /**
     * Delay in milliseconds that onRefresh and onLoadMoreRequested wait before calling initData.
     */
    protected int delayedTime = 1000;
    /**
     * Page number sent with the request, starting at 1; parseDate replaces the list when it is 1
     * and appends otherwise.
     */
    protected int pageIndex = 1;
    protected RecyclerView mMRecyclerView;
    private LiveCourseCommentAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private LivePlaybackBean mLessonBean;
    /**
     * Index into the lesson list used to pick the first lesson id; it is not changed here, so the
     * first lesson is used.
     */
    private int selectIndex=0;
    /**
     * Lesson whose comments are loaded; the parent's onSelectComment callback replaces it.
     */
    private String mLessonId;

    /**
     * Stores the bean under "lessonBean", the key onCreate reads back.
     */
    public static LiveCourseCommentFragment newInstance(LivePlaybackBean bean) {

        Bundle args = new Bundle();

        LiveCourseCommentFragment fragment = new LiveCourseCommentFragment();
        args.putSerializable("lessonBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_jss_paging_list;
    }

    public LiveCourseCommentFragment() {
        mLiveApi=new LiveService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘弹出时调整窗口大小，避免遮挡评论
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getArguments() != null) {
            mLessonBean = (LivePlaybackBean) getArguments().getSerializable("lessonBean");
            // Without a bean the first request goes out with a null lessonId; with one, the lesson
            // list must have an entry at selectIndex or get throws.
            if (mLessonBean != null)
                mLessonId = mLessonBean.getLessons().get(selectIndex).getLessonId();
        }
        // Must be set before initData so the first response reaches onResult.
        mLiveApi.setLiveResultListener(this);
        //向父Fragment注册用于切换课时和刷新评论的回调
        LiveCourseDetailsFragment parentFragment = (LiveCourseDetailsFragment) getParentFragment();
        // If there is no parent fragment, no callback is registered, and the list stays on its
        // first lesson.
        if (parentFragment != null)
            parentFragment.setLessonAction(new LiveCourseDetailsFragment.OnLessonAction() {
                @Override
                public void onSelectComment(String lessonId) {
                    // The id is set before onRefresh because the delayed initData reads mLessonId
                    // when it runs.
                    mLessonId = lessonId;
                    onRefresh();
                }

                @Override
                public void onRefreshCommentList() {
                    onRefresh();
                }
            });
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops late responses from calling into this fragment; the next
        // line undoes the soft-input mode set in onCreate.
        mLiveApi.setLiveResultListener(null);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    }

    private void initData() {
        getLessonComment(mLessonId);
    }

    /**
     * Sends the current user, the lesson and the page; the reply arrives in onResult under the
     * name "GET_LESSON_COMMENT_LIST".
     */
    private void getLessonComment(String lessonId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("lessonId", lessonId);
        map.put("pageIndex", String.valueOf(pageIndex));
        // 30 comments per page, but one page can give more than 30 rows, because parseDate also
        // adds each comment's replies.
        map.put("pageSize", "30");
        mLiveApi.GET_LESSON_COMMENT_LIST(map);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mMRecyclerView = view.findViewById(R.id.rv_recommend_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mMRecyclerView.setLayoutManager(layoutManager);
        mMRecyclerView.setHasFixedSize(true);
        List<JssMultipleItem> list = new ArrayList<>();
        mAdapter = new LiveCourseCommentAdapter(list);
        mAdapter.bindToRecyclerView(mMRecyclerView);
        // Scrolling near the end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mMRecyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        View emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until onFailed turns it on, so a blank list during loading
        // does not show the empty message.
        mAdapter.isUseEmpty(false);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // Replies are possible only when the current user's column id equals the lesson's
        // spcolumnId; for anyone else a tap does nothing.
        if (JssUserManager.getColumnBean().getSpcolumnId().equals(mLessonBean.getSpcolumnId())) {
            JssMultipleItem jssMultipleItem = mAdapter.getData().get(position);
            // Only rows of item type 0 are treated as comments and open the reply dialog.
            if (jssMultipleItem.getItemType() == 0) {
                LessonCommentBean commentBean = (LessonCommentBean) jssMultipleItem;
                LessonReplyDialog replyDialog = new LessonReplyDialog(_mActivity);
                replyDialog.setHintMsg(getString(R.string.reply) + commentBean.getNick());
                replyDialog.setPositiveButton("回复", new LessonReplyDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, String content) {
                        // The dialog closes first; the reply names both the commenter and the
                        // replier's column, and success reloads the list through onResult.
                        replyDialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        map.put("commentUserId", commentBean.getUserId());
                        map.put("replyContent", content);
                        map.put("commentId", commentBean.getCommentId());
                        map.put("userId", JssUserManager.getUserToken().getUserId());
                        map.put("commentName", commentBean.getNick());
                        map.put("replyName", JssUserManager.getColumnBean().getSpcolumnName());
                        map.put("lessonId", commentBean.getLessonId());
                        mLiveApi.ADD_LESSON_REPLY(map);
                    }
                });
                replyDialog.show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // When isFastDoubleClick(1000) reports a rapid repeat, no popup is shown, but the press is
        // still consumed.
        if (!Utils.isFastDoubleClick(1000)) {
            LessonCommentBean commentBean = (LessonCommentBean) mAdapter.getData().get(position);
            // The comment text goes through a static field on ReportBottomPopup, so it must be set
            // before the popup is built and shown.
            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = commentBean.getContent();
            ReportBottomPopup reportBottomPopup = new ReportBottomPopup(_mActivity, commentBean.getCommentId(), 14, "举报ta的评论");
            reportBottomPopup.setFragment(this);
            // If this popup already reports being shown, it is not shown a second time.
            if (reportBottomPopup.isShow())
                return true;
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(reportBottomPopup)
                    .show();
        }
        // Returning true consumes the long press, so a plain item click does not follow it.
        return true;
    }

    @Override
    public void onResult(String request, int code, String result) {
        // Results are routed by request name; any other name is ignored.
        if (request.equals("GET_LESSON_COMMENT_LIST"))
            parseDate(result);
        //回复成功后刷新评论列表
        if (request.equals("ADD_LESSON_REPLY"))
            onRefresh();
    }

    @Override
    public void onError(String request, int code, String msg) {
        if (request.equals("GET_LESSON_COMMENT_LIST"))
            onFailed();
        // A failed reply only shows the message in a toast and leaves the list as it is.
        if (request.equals("ADD_LESSON_REPLY"))
            ToastHelper.showToast(_mActivity, msg);
    }

    /**
     * Rows are flattened: each comment is followed by its replies. Example: two comments, the
     * first with 3 replies and the second with none, give 5 rows.
     */
    protected void parseDate(String result) {
        PageCommonBean<List<LessonCommentBean>> listPageCommonBean = GsonUtils.fromJson(result, new TypeToken<PageCommonBean<List<LessonCommentBean>>>() {
        }.getType());
        List<LessonCommentBean> data = listPageCommonBean.getContentObject();
        if (data != null && data.size() > 0) {
            // The total count goes to the parent only when the page has comments.
            setCommentCount(listPageCommonBean.getTotal());
            List<JssMultipleItem> itemList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                LessonCommentBean commentBean = data.get(i);
                itemList.add(commentBean);
                if (commentBean.getReplyRsps() != null) {
                    itemList.addAll(commentBean.getReplyRsps());
                }
            }
            // Page 1 comes from a first load, a refresh or a lesson switch, so it replaces the
            // rows; later pages are appended.
            if (pageIndex == 1) {
                mAdapter.replaceData(itemList);
            } else {
                mAdapter.addData(itemList);
            }
            // Reopens load-more so the next scroll can ask for the next page.
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // An empty first page gets a no-comments view; tapping it reloads the current lesson,
            // and onFailed shows it because the list holds no rows.
            if (pageIndex == 1) {
                mAdapter.setEmptyView(getErrorView(R.mipmap.img_default_question_column, getString(R.string.no_data_comment), "", 0, view -> {
                    getLessonComment(mLessonId);
                }));
                onFailed();
            } else {
                // An empty later page ends paging; false keeps the end footer visible.
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * With no rows, the empty view is shown. Otherwise the load-more footer is marked failed so
     * the user can retry, with the page stepped back so that the retry asks for the failed page.
     */
    private void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            // Example: page 3 fails, pageIndex goes back to 2, and the next load-more raises it to
            // 3 again, so the failed page is requested again.
            if (pageIndex > 1) pageIndex--;
            mAdapter.loadMoreFail();
        }
        // Needed so the change to isUseEmpty takes effect on screen.
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Passes the server's total to the parent, which displays the count.
     */
    public void setCommentCount(int total) {
        LiveCourseDetailsFragment parentFragment = (LiveCourseDetailsFragment) getParentFragment();
        if (parentFragment != null)
            parentFragment.setCommentCount(total);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Hides the empty view while the reload is pending.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mSwipeRefreshLayout.postDelayed(this::initData, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; onFailed lowers it again if the page fails.
        pageIndex++;
        mSwipeRefreshLayout.postDelayed(this::initData, delayedTime);
    }

    /**
     * A zero iconRes hides the icon; the listener is attached to the whole view, so a tap anywhere
     * on it fires.
     */
    private View getErrorView(@DrawableRes int iconRes, String text, String buttonText, int textColor, View.OnClickListener listener) {
        // Inflated with the fragment's root for layout parameters but not attached, because the
        // adapter places it.
        View errorView = getLayoutInflater().inflate(R.layout.layout_no_comment_view, (ViewGroup) getView(), false);
        TextView message_text_view = (TextView) errorView.findViewById(R.id.message_text_view);
        ImageView icon_image_view = (ImageView) errorView.findViewById(R.id.icon_image_view);
        if (iconRes != 0) {
            icon_image_view.setVisibility(View.VISIBLE);
            icon_image_view.setBackgroundResource(iconRes);
        } else {
            icon_image_view.setVisibility(View.GONE);
        }
        message_text_view.setText(text);
        if (listener != null) {
            errorView.setOnClickListener(listener);
        }
        return errorView;
    }

}
