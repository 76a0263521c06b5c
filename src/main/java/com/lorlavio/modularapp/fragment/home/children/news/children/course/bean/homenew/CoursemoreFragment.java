/*
 * Shows a paged list of course search results for a market code. The list is filled through
 * goodlessonsearch on a SpecialService, whose replies come back through onResult and onError.
 * onCreate reads the market code and sends the first request; later loads and startSearch go
 * through refreshDataList. EventBus registration in onCreate, undone in onDestroy, lets
 * onJoinLessonEvent update join status or reload the list when a JoinLessonEvent is posted.
 * Tapping a row opens the course details page.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchCourseInfo;
import com.lorlavio.modularapp.event.JoinLessonEvent;
import com.lorlavio.modularapp.event.JoinLessonInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursemoreFragment extends JssSimpleListFragment<SearchCourseInfo> implements SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Argument key for the market code, read in onCreate and again in initView.
     */
    public static final String TAG_DATA = "marketCode";

    private ISpecialService mSpecialService;

    /**
     * Search text sent with every goodlessonsearch request; it stays empty until startSearch sets
     * it.
     */
    private String mSearchString = "";

    /**
     * Becomes null when built with the no-argument newInstance, since getString returns null for
     * the missing key; initView then adds no header.
     */
    private String marketCode = "";
    /**
     * 专栏内课程加入课程吧对象
     */
    private SearchCourseInfo mJoinSearchCourseInfo;

    /**
     * Arguments are empty, so the first request goes out with a null market code.
     */
    public static CoursemoreFragment newInstance() {
        Bundle args = new Bundle();
        CoursemoreFragment fragment = new CoursemoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CoursemoreFragment newInstance(String marketCode) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, marketCode);
        CoursemoreFragment fragment = new CoursemoreFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {

    }


    /**
     * Unlike the article list, this always sends a request. It uses an empty search string, an
     * empty user id when no token is stored, the current page index and a page size of 20.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        EventBus.getDefault().register(this);

        //开始网络请求
        String user_id = "";
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            user_id = userToken.getUserId();
        }
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            marketCode = dataBundle.getString(TAG_DATA);
        }
        // goodlessonsearch takes the page index before the page size, the reverse of
        // viewpointsearch in the article list.
        mSpecialService.goodlessonsearch(mSearchString, user_id, pageIndex, 20, marketCode);
    }

    @Override
    public int getItemLayout() {
        return R.layout.new_item_customcourse_layout;
    }

    /**
     * A price of 0 shows "免费" and hides the VIP price. Otherwise both prices are formatted with
     * string_disburse_goods_price, and the VIP price itself falls back to "免费" when it is 0. The
     * purchased tag is always hidden.
     */
    @Override
    public void convertItem(JssBaseViewHolder holder, SearchCourseInfo item) {
        holder.setText(R.id.tv_course_name, item.getSpcolumnName());
        holder.setImageNetUrl(this, R.id.iv_course_cover, item.getCourseUrl(), R.mipmap.ic_default_article_cover);
        holder.setText(R.id.tv_course_title, item.getCourseName());
        holder.setCircleCropImageNetUrl(this, R.id.iv_course_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        holder.setVisible(R.id.tv_course_purchased, false);
        holder.setVisible(R.id.layout_course_price, true);
        if (item.getPrice() == 0) {
            holder.setVisible(R.id.tv_course_vip_price, false);
            holder.setText(R.id.tv_course_price, "免费");
        } else {
            holder.setVisible(R.id.tv_course_vip_price, true);
            holder.setText(R.id.tv_course_price, getString(R.string.string_disburse_goods_price, String.valueOf(item.getPrice())));

            if (item.getVipPrice() == 0) {
                holder.setText(R.id.tv_course_vip_price, "免费");
            } else {
                holder.setText(R.id.tv_course_vip_price, getString(R.string.string_disburse_goods_price, String.valueOf(item.getVipPrice())));
            }
        }
        // The profession label reads "· " plus the name, and it is hidden when the name is null or
        // empty.
        if (TextUtils.isEmpty(item.getQualificationName())) {
            holder.setVisible(R.id.tv_course_profession, false);
        } else {
            holder.setText(R.id.tv_course_profession, "· " + item.getQualificationName());
            holder.setVisible(R.id.tv_course_profession, true);
        }
        MaterialRatingBar ratingView = holder.getView(R.id.bar_course_rating);
        ratingView.setRating(item.getLevel());
        // Fills string_new_course_info_text with the chapter count, the view count passed through
        // StringUtils.numberOfConversion, and the comment count.
        holder.setText(R.id.tv_course_info, getContext().getResources().getString(R.string.string_new_course_info_text, item.getChapterCount(), StringUtils.numberOfConversion(item.getViewNum()), item.getCourseCommentNum()));
    }

    /**
     * The header and the "课程" toolbar are added only when arguments exist and marketCode is
     * non-null; marketCode is then read again from the arguments, and the back button pops this
     * fragment.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);

        setInitialRefresh(false);
        Bundle dataBundle = getArguments();
        if (dataBundle != null && marketCode != null) {
            marketCode = dataBundle.getString(TAG_DATA);
            addHeader(R.layout.jss_common_header);
            CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
            mToolBar.setCenterTitle("课程");
            mToolBar.setNavigationListener(v -> {
                pop();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {

    }

    /**
     * Clearing the listener and unregistering mirror the setup done in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * An anonymous TypeToken subclass keeps the generic type CommonBean<List<SearchCourseInfo>> at
     * runtime for Gson parsing.
     */
    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<SearchCourseInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        refreshDataList(RefreshDirection.New);
    }

    /**
     * The search reply goes to parseDate. A follow reply posts a focus event for the remembered
     * course's column, closes the progress and clears mJoinSearchCourseInfo.
     */
    @Override
    public void onResult(String requestUrl, int errorCode, String result) {
        if ("goodlessonsearch".equals(requestUrl)) {
            parseDate(result);

        } else if ("attentioncolumn".equals(requestUrl)) {
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mJoinSearchCourseInfo.getSpcolumnId()));
            dismiss();
            mJoinSearchCourseInfo = null;
        }
    }

    /**
     * A non-empty search error message is treated as "no results" and shown with no image, while
     * an empty message shows the network error view; every retry calls fetchData. Follow errors
     * toast the message, close the progress and forget the row.
     */
    @Override
    public void onError(String requestUrl, int errorCode, String message) {
        if ("goodlessonsearch".equals(requestUrl)) {
            if (!TextUtils.isEmpty(message)) {
                onLoadError(0, "暂无搜索的内容", "", v -> {
                    fetchData();
                });
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> {
                    fetchData();
                });
            }
        } else if ("attentioncolumn".equals(requestUrl)) {
            ToastUtil.initToast(message);
            dismiss();
            mJoinSearchCourseInfo = null;
        }
    }

    /**
     * Uses the same empty user-id fallback as onCreate; every load sends the current
     * mSearchString, pageIndex and marketCode.
     */
    private void refreshDataList(RefreshDirection refreshDirection) {
        //网络请求：课程搜索
        String user_id = "";
        UserInfo userToken = JssUserManager.getUserToken();
        if (userToken != null) {
            user_id = userToken.getUserId();
        }
        mSpecialService.goodlessonsearch(mSearchString, user_id, pageIndex, 20, marketCode);
    }

    /**
     * Every joined entry reloads the list, one request per such entry. For an entry that is not
     * joined, the matching row's followCourseStatus is set; isJoin is false in that branch, so the
     * status becomes 0. If the adapter then holds no rows, the list is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(JoinLessonEvent event) {
        if (event != null && event.getJoinLessonInfos() != null) {
            for (JoinLessonInfo courseInfo : event.getJoinLessonInfos()) {
                if (courseInfo.isJoin()) {
                    //设置全部重新调用接口
                    refreshDataList(RefreshDirection.New);
                } else {
                    int position = selectCourse(courseInfo.getCourseId());
                    if (position != -1) {
                        SearchCourseInfo userInfo = mAdapter.getItem(position);
                        if (userInfo != null) {
                            userInfo.setFollowCourseStatus(courseInfo.isJoin() ? 1 : 0);
                        }
                    }
                    if (mAdapter.getData().isEmpty()) {
                        //设置全部重新调用接口
                        refreshDataList(RefreshDirection.New);
                    }
                }
            }
        }
    }

    /**
     * Returns -1 for a null or empty id, or when nothing matches. Otherwise the loop runs to the
     * end, so the last matching index wins: course ids [a, b, a] searched for a give 2.
     */
    private int selectCourse(String courseId) {
        if (TextUtils.isEmpty(courseId)) {
            return -1;
        }

        int position = -1;
        int dataListSize = mAdapter.getData().size();

        for (int i = 0; i < dataListSize; i++) {
            SearchCourseInfo userInfo = mAdapter.getItem(i);
            if (userInfo == null) {
                continue;
            }
            String teacherUserId = userInfo.getCourseId();
            if (courseId.equals(teacherUserId)) {
                position = i;
            }
        }

        return position;
    }


    /**
     * Opens course details for the tapped row's course id; the row must exist, since getCourseId
     * is called on it directly.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        start(CourseDetailsFragment.newInstance(mAdapter.getItem(position).getCourseId()));
    }

    /**
     * Reacts only to the add-to-list button. It does nothing when no user token is stored, the row
     * is missing, or followCourseStatus is already 1; otherwise it remembers the row and shows
     * progress.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.add_lesson_to_list) {
            UserInfo userInfo = JssUserManager.getUserToken();
            SearchCourseInfo item = mAdapter.getItem(position);
            if (userInfo == null || item == null || item.getFollowCourseStatus() == 1) {
                return;
            }
            mJoinSearchCourseInfo = item;
            showProgress();
        }
    }

    /**
     * Sets the new query and market code, goes back to page 1 and clears the adapter before one
     * fresh request, so old pages are not mixed in.
     */
    public void startSearch(String item, String marketCode) {
        mSearchString = item;
        this.marketCode = marketCode;
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList(RefreshDirection.New);
    }


}
