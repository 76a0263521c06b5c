/*
 * Shows the answers results of a search as a list. startSearch stores the keyword, goes back to
 * page 1, empties the list and asks ResponseService for results. The service reports back through
 * onResult or onError, matched by a tag built from the request name and RefreshDirection.New.
 * SearchViewModel binds each row using the keyword, and taps open reward, question or column
 * pages. onDestroy detaches the listeners set in onCreate.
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
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.common.response.AnswersInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchAnswersInfo;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAnswersFragment extends JssSimpleListFragment<SearchAnswersInfo> implements
        SpecialResultListener,
        ResponseResultListener,
        BaseQuickAdapter.OnItemChildClickListener,
        CourseResultListener {
    /**
     * Runs the answers query and reports back to this fragment through onResult and onError.
     */
    private IResponseService mSpecialService;
    private ICourseService mICourseService;
    /**
     * Null until startSearch runs; netRequest sends nothing while it is empty.
     */
    private String mSearchKey;
    private SearchViewModel mSearchViewModel;

    public static SearchAnswersFragment newInstance() {
        Bundle bundle = new Bundle();
        SearchAnswersFragment fragment = new SearchAnswersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSpecialService = new ResponseService();
        mSpecialService.setResponseServiceListener(this);
        mICourseService = new CourseService();
        mICourseService.setCourseResultListener(this);

        // Created in onCreate, so it exists before any row is bound.
        mSearchViewModel = new SearchViewModel(_mActivity);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        // No keyword exists yet at this point, so loading is left to startSearch.
        setInitialRefresh(false);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SearchAnswersInfo searchAnswersInfo) {
        // The current keyword goes with each row, so a new search affects rows bound afterwards.
        mSearchViewModel.convertSearchAnswers(this, holder, searchAnswersInfo, mSearchKey);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_item_answers;
    }

    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<SearchAnswersInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        // Skips the request while there is no keyword, e.g. when the list base class asks for data
        // before any search.
        if (!TextUtils.isEmpty(mSearchKey)) {
            refreshDataList();
        }
    }

    private void refreshDataList() {
        UserInfo userToken = JssUserManager.getUserToken();
        // A logged-out user is sent with an empty userId, not left out of the map.
        String userId = "";
        if (userToken != null) {
            userId = userToken.getUserId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // pageIndex comes from the list base class; startSearch resets it to 1.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(20));
        map.put("query", mSearchKey);
        map.put("dataRange", "9");
        // The reply arrives later through onResult or onError, carrying the tag those methods
        // check.
        mSpecialService.queryinformationlist(RefreshDirection.New, map);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        AnswersInfo answersInfo = (AnswersInfo) adapter.getItem(position);
        if (answersInfo != null) {
            // An offerState of 1 opens reward details; any other value opens the question detail.
            // Both receive the question id.
            int offerState = answersInfo.getOfferState();
            if (offerState == 1) {
                start(RewardDetailsFragment.newInstance(answersInfo.getQuestionId()));
            } else {
                start(QuestionAnsweringDetailFragment.newInstance(answersInfo.getQuestionId()));
            }
        }
    }

    private TempLoginDialogFragment loginFragment;

    public void toLogIn() {
        // Dismissing first means at most one login dialog is held and shown at a time.
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
    }

    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null, so each branch checks the item before using it.
        SearchAnswersInfo answersInfo = (SearchAnswersInfo) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.layout_answers_info:
                if (answersInfo != null) {
                    // Both targets receive the item's column id, not a question id.
                    start(MySpColumnHomePageFragment.newInstance(answersInfo.getSpcolumnId()));
                }
                break;
            case R.id.tv_answers_questioning:
                if (answersInfo != null) {
                    start(QuestionFragment.newInstance(answersInfo.getSpcolumnId()));
                }
                break;
        }
    }

    @Override
    public void onResult(String tag, int flag, String message) {
        // Only the answers query result is parsed; other tags that reach this listener are
        // ignored.
        if (("queryinformationlist" + RefreshDirection.New).equals(tag)) {
            parseDate(message);
        }
    }

    @Override
    public void onError(String tag, int flag, String message) {
        if (("queryinformationlist" + RefreshDirection.New).equals(tag)) {
            // A non-empty message shows a no-results state; an empty one shows a network error.
            // Both retry buttons call fetchData.
            if (!TextUtils.isEmpty(message)) {
                onLoadError(0, "暂无搜索的内容", "", v -> {
                    fetchData();
                });
            } else {
                onLoadError(R.mipmap.img_default_no_network,
                        getString(R.string.network_reloading),
                        getString(R.string.refresh),
                        v -> {
                            fetchData();
                        });
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void startSearch(String mSearchKey) {
        this.mSearchKey = mSearchKey;
        // Reset before clearing, so the request built next asks for the first page.
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listeners stops a reply that arrives after destruction from calling back
        // into this fragment.
        dismissLoginFragment();

        if (mSpecialService != null) {
            mSpecialService.setResponseServiceListener(null);
        }

        if (mICourseService != null) {
            mICourseService.setCourseResultListener(null);
        }
    }
}
