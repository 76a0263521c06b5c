/*
 * Shows column search results for a typed term, asking for every match in one "queryspecialcolumn"
 * request built from a parameter map. The "type" argument, stored in mType, is passed to
 * SearchViewModel when rows are bound. When mType is 4, the row's button opens the column's
 * question page instead of following it. A successful follow posts a SpcolumnFocusEvent and shows
 * a toast, and onSpcolumnFocusEvent sets followFlag on every row of that column. After every
 * answer or error, including follow answers, the shared static OkHttpRequest.IS_CHECK_SIGN is set
 * back to false.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.OkHttpRequest;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchSpecialBean;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchColumnFragment extends JssSimpleListFragment<SearchSpecialBean> implements SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {

    protected String searchType = "0";
    /**
     * 0 when the no-argument newInstance is used, because Bundle.getInt returns 0 for a missing
     * key.
     */
    private int mType;
    private ISpecialService mSpecialService;
    private String mSearchString;
    /**
     * The column whose follow request is in flight; it is cleared on both the answer and the
     * error.
     */
    private SpecialBean mSetSpecialBean;
    private SearchViewModel mSearchViewModel;

    public static SearchColumnFragment newInstance() {
        Bundle args = new Bundle();
        SearchColumnFragment fragment = new SearchColumnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchColumnFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SearchColumnFragment fragment = new SearchColumnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mSearchViewModel = new SearchViewModel(_mActivity);
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type");
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.all_the_columns_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SearchSpecialBean item) {
        mSearchViewModel.convertSearchColumn(mType, this, holder, item, mSearchString);

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        // Turns off the base class's initial refresh, so the list loads only through startSearch.
        setInitialRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(null);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<SearchSpecialBean>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        // Unlike the article list, an empty term shows the error state with no image, no text and
        // no retry action.
        if (!TextUtils.isEmpty(mSearchString))
            refreshDataList();
        else {
            onLoadError(0, "", "", null);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String aliasName, int resultCode, String result) {
        if ("queryspecialcolumn".equals(aliasName)) {
            parseDate(result);
        } else if ("attentioncolumn".equals(aliasName)) {
            // The null check means a follow answer arriving after the state was cleared posts no
            // event but still shows the toast.
            if (mSetSpecialBean != null)
                EventBus.getDefault().post(new SpcolumnFocusEvent(true, mSetSpecialBean.getSpcolumnId()));
            ToastUtil.initToast(getString(R.string.focus_on_success));
            mSetSpecialBean = null;
        }

        // The static flag is reset whichever request answered, so the next request made anywhere
        // in the process starts with it false.
        OkHttpRequest.IS_CHECK_SIGN = false;
    }

    @Override
    public void onError(String aliasName, int errorCode, String errorMsg) {
        if ("queryspecialcolumn".equals(aliasName)) {
            // A non-empty error message means "no results" and shows no image. An empty message
            // means a network failure, with a refresh button. Both retry through fetchData.
            if (!TextUtils.isEmpty(errorMsg)) {
                onLoadError(0, "暂无你搜索的内容", "", view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), view -> fetchData());
            }
        } else if ("attentioncolumn".equals(aliasName)) {
            ToastUtil.initToast(errorMsg);
            mSetSpecialBean = null;
        }
        OkHttpRequest.IS_CHECK_SIGN = false;
    }

    private void refreshDataList() {
        UserInfo userInfo = JssUserManager.getUserToken();

        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("spcolumnName", mSearchString);
        params.put("pageIndex", pageIndex + "");
        // Integer.MAX_VALUE ("2147483647") as page size asks the server for every match at once,
        // so pageIndex stays at 1 here.
        params.put("pageSize", Integer.MAX_VALUE + "");
        // Sends the literal 0 for searchType.
        params.put("searchType", 0 + "");

        mSpecialService.queryspecialcolumn(params);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        mSearchViewModel.intentColumnDetailFragment(mAdapter.getItem(position), this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.attention_bt:
                // Signed-out users are sent to sign-in before any follow or question page.
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                } else {

                    Object item = adapter.getItem(position);
                    // Only items that are SpecialBean instances go on; any other item leaves the
                    // tap with no effect.
                    if (item instanceof SpecialBean) {
                        mSetSpecialBean = (SpecialBean) item;

                        if (mType == 4) {
                            // Type 4 stores mSetSpecialBean but sends no follow request, so that
                            // field stays set until a later follow answer or error.
                            start(QuestionFragment.newInstance(mSetSpecialBean.getSpcolumnId()));
                        } else {
                            UserInfo userInfo = JssUserManager.getUserToken();
                            String userId = "";
                            if (userInfo != null) {
                                userId = userInfo.getUserId();
                            }
                            mSpecialService.attentioncolumn(userId, mSetSpecialBean.getSpcolumnId());
                        }

                    }
                }
                break;
        }
    }


    public void startSearch(String searchString) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding as
        // UTF-8 gives back the same text. searchString must not be null.
        mSearchString = new String(searchString.getBytes(), StandardCharsets.UTF_8);
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        if (event != null) {
            List<SearchSpecialBean> list = mAdapter.getData();
            int size = list.size();
            SearchSpecialBean currentData;
            for (int i = 0; i < size; i++) {
                currentData = list.get(i);
                // Matches rows by column id against the event's list of ids, then sets the flag to
                // 1 or 0 and redraws each match.
                if (currentData != null && event.getSpcolumnId().contains(currentData.getSpcolumnId())) {
                    currentData.setFollowFlag(event.isFocus() ? 1 : 0);

                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

}
