/*
 * Shows a paged list of course search results. "goodlessonsearch" requests go through
 * SpecialService, 20 per page, and onLoadMoreRequested asks for the next page with the same term.
 * A tap on a row's add button sends "joinLesson" through CourseService and keeps the row in
 * mJoinSearchCourseInfo until the answer or error. Both services report to this fragment, and
 * their listeners are cleared in onDestroy. A successful join posts a JoinLessonEvent.
 * onJoinLessonEvent handles it by reloading from page 1 for joins, or by updating the matching row
 * for removals.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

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
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchCourseInfo;
import com.lorlavio.modularapp.event.JoinLessonEvent;
import com.lorlavio.modularapp.event.JoinLessonInfo;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCourseFragment extends JssSimpleListFragment<SearchCourseInfo> implements SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener, CourseResultListener {

    ICourseService mICourseService;

    SearchViewModel mSearchViewModel;

    private ISpecialService mSpecialService;
    private String mSearchString;
    /**
     * The course whose join request is in flight, used to build the JoinLessonEvent and cleared on
     * both answer and error.
     */
    private SearchCourseInfo mJoinSearchCourseInfo;

    public static SearchCourseFragment newInstance() {
        Bundle args = new Bundle();
        SearchCourseFragment fragment = new SearchCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);

        mICourseService = new CourseService();
        mICourseService.setCourseResultListener(this);

        mSearchViewModel = new SearchViewModel(_mActivity);

        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemLayout() {
        return R.layout.recycler_item_good_lesson;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SearchCourseInfo item) {

        mSearchViewModel.convertSearchCourse(this, holder, item, mSearchString);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        // Turns off the base class's initial refresh; startSearch triggers the first load.
        setInitialRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(null);
        }

        if (mICourseService != null) {
            mICourseService.setCourseResultListener(null);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<SearchCourseInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        // With no term entered, a base-class reload request does nothing.
        if (!TextUtils.isEmpty(mSearchString))
            refreshDataList(RefreshDirection.New);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {


    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();


        // Moves to the next page before the request, so page 1 is followed by 2, 3 and so on.
        // startSearch and a join event set it back to 1.
        pageIndex++;

        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        // Same call as refreshDataList, with the term, user id, the already advanced page and 20
        // per page.
        mSpecialService.goodlessonsearch(mSearchString, userId, pageIndex, 20, "");

    }

    @Override
    public void onResult(String aliasName, int resultCode, String result) {
        // The "joinLesson" alias is the answer to the CourseService request made in
        // onItemChildClick.
        if ("goodlessonsearch".equals(aliasName)) {
            parseDate(result);
        } else if ("joinLesson".equals(aliasName)) {

            // Closes the progress shown when the join request was sent.
            dismiss();
            // This event also reaches this fragment's onJoinLessonEvent, which reloads the list
            // from page 1.
            if (mJoinSearchCourseInfo != null)
                EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(mJoinSearchCourseInfo.getCourseId(),
                        mJoinSearchCourseInfo.getSpcolumnId(), true)));

            mJoinSearchCourseInfo = null;
        }
    }

    @Override
    public void onError(String aliasName, int errorCode, String errorMsg) {
        if ("goodlessonsearch".equals(aliasName)) {

            // A non-empty error message shows the "no results" state with no image. An empty
            // message shows the network failure state with a refresh button. Both retry through
            // fetchData.
            if (!TextUtils.isEmpty(errorMsg)) {
                onLoadError(0, "暂无搜索的内容", "", view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), view -> fetchData());
            }
        } else if ("joinLesson".equals(aliasName)) {
            dismiss();
            mJoinSearchCourseInfo = null;
            ToastUtil.initToast(errorMsg);
        }
    }

    private void refreshDataList(RefreshDirection direction) {

        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

        // In this call the page index comes before the page size of 20, the opposite order from
        // the article search.
        mSpecialService.goodlessonsearch(mSearchString, userId, pageIndex, 20, "");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        mSearchViewModel.intentCourseDetailFragment(mAdapter.getItem(position), this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.add_lesson_to_list:
                UserInfo userInfo = JssUserManager.getUserToken();
                SearchCourseInfo searchInfo = mAdapter.getItem(position);
                // The join request needs a signed-in user and a row not already joined (status
                // other than 1). Otherwise the tap is ignored with no message.
                if (userInfo != null && searchInfo != null && searchInfo.getFollowCourseStatus() != 1) {
                    mJoinSearchCourseInfo = searchInfo;
                    mICourseService.joinLesson(userInfo.getUserId(), searchInfo.getCourseId());
                    showProgress();
                }
                break;
        }
    }

    public void startSearch(String searchString) {
        mSearchString = searchString;
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList(RefreshDirection.New);
    }

    /**
     * Joined courses trigger a reload from page 1. For a removed course the matching row is set to
     * 0 without a redraw, and the list reloads only if it is empty and a search term was entered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(JoinLessonEvent event) {
        if (event != null && event.getJoinLessonInfos() != null) {
            for (JoinLessonInfo info : event.getJoinLessonInfos()) {
                if (info.isJoin()) {
                    pageIndex = 1;
                    // Unlike startSearch, the adapter is not cleared before this page-1 request.
                    // One request is sent for each joined entry in the event.
                    refreshDataList(RefreshDirection.New);
                } else {
                    int position = selectCourse(info.getCourseId());
                    if (position != -1) {
                        SearchCourseInfo articleInfos = mAdapter.getItem(position);
                        if (articleInfos != null)
                            articleInfos.setFollowCourseStatus(info.isJoin() ? 1 : 0);
                    }
                    // Runs for each removed entry, so the list is filled again only when it is
                    // empty and a term exists.
                    if (mAdapter.getData().isEmpty() && !TextUtils.isEmpty(mSearchString))
                        refreshDataList(RefreshDirection.New);
                }
            }
        }
    }

    /**
     * Returns the index of the last row whose course id matches, or -1 for an empty id or no
     * match. For example, ids [a, b, a] searched for a give 2.
     */
    private int selectCourse(String courseId) {
        if (TextUtils.isEmpty(courseId))
            return -1;
        int oldpositon = -1;

        SearchCourseInfo item;
        int mCount = mAdapter.getData().size();
        for (int index = 0; index < mCount; index++) {
            item = mAdapter.getItem(index);
            if (item != null && courseId.equals(item.getCourseId())) {
                oldpositon = index;
            }
        }
        return oldpositon;
    }
}
