/*
 * Shows a paged list of article search results for a typed term, with each row bound by
 * SearchViewModel. startSearch stores the term, resets pageIndex to 1, clears the adapter and
 * sends a "viewpointsearch" request through SpecialService. The answer comes back to onResult,
 * which passes the JSON to the base class's parseDate; the type from getListType describes that
 * JSON. A tap on a row's follow button sends "attentioncolumn" and keeps that row in mSetAttention
 * until the answer arrives. On success it posts a SpcolumnFocusEvent, and onSpcolumnFocusEvent
 * uses that event to mark every row of the column. The service listener and the EventBus
 * registration are set in onCreate and released in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchArticleInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchArticleFragment extends JssSimpleListFragment<SearchArticleInfo> implements SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {

    private ISpecialService mSpecialService;
    private String mSearchString;
    /**
     * The row whose follow request is in flight. onResult reads it to get the column id, and both
     * onResult and onError clear it.
     */
    private SearchArticleInfo mSetAttention;

    private SearchViewModel mSearchViewModel;

    public static SearchArticleFragment newInstance() {
        Bundle args = new Bundle();
        SearchArticleFragment fragment = new SearchArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mSearchViewModel = new SearchViewModel(_mActivity);
        // Paired with the unregister in onDestroy so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemLayout() {
        return R.layout.recycler_item_handpick;
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SearchArticleInfo item) {
        mSearchViewModel.convertSearchArticle(this, holder, item, mSearchString);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mAdapter.setOnItemChildClickListener(this);
        // Turns off the base class's initial refresh; rows appear only after startSearch supplies
        // a term.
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
        // The anonymous TypeToken subclass keeps the full generic type
        // CommonBean<List<SearchArticleInfo>> at runtime, which erasure would otherwise drop, so
        // Gson can build typed rows.
        return new TypeToken<CommonBean<List<SearchArticleInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        // With no term entered, a base-class reload request does nothing, and the list stays as it
        // is.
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
    public void onResult(String aliasName, int resultCode, String result) {
        // One listener receives both requests, so the alias name tells the search answer apart
        // from the follow answer.
        if ("viewpointsearch".equals(aliasName)) {
            parseDate(result);
        } else if ("attentioncolumn".equals(aliasName)) {
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mSetAttention.getSpcolumnId()));
            // Closes the progress shown by onItemChildClick when the follow request was sent.
            dismiss();
            mSetAttention = null;
        }
    }

    @Override
    public void onError(String aliasName, int errorCode, String errorMsg) {
        if ("viewpointsearch".equals(aliasName)) {

            // A non-empty error message is shown as the "no results" state with no image (0). An
            // empty message is shown as a network failure with a refresh button. Both retry
            // through fetchData.
            if (!TextUtils.isEmpty(errorMsg)) {
                onLoadError(0, "暂无搜索的内容", "", view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), view -> fetchData());
            }
        } else if ("attentioncolumn".equals(aliasName)) {
            ToastUtil.initToast(errorMsg);
            dismiss();
            mSetAttention = null;
        }
    }

    private void refreshDataList(RefreshDirection direction) {
        // A visitor who is not signed in searches with an empty user id instead of failing.
        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

        // Asks for 20 items of page pageIndex; note that the page size comes before the page index
        // in this call.
        mSpecialService.viewpointsearch(mSearchString, userId, 20, pageIndex, "");
    }

    /**
     * Built on first use and then reused, so the message given on the first showvipPwdDialog call
     * is the one shown every later time.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // A VIP-only row (flag 1) sends a signed-out user to sign-in. It shows the purchase popup
        // to a signed-in user without membership, and every other case opens the article. The
        // second check relies on getUserToken being non-null once isSignIn is true.
        if (mAdapter.getItem(position).getIsVipOnly() == 1&& !JssUserManager.isSignIn()) {
            start(SignInByPhoneFragment.newInstance());
        }else if (mAdapter.getItem(position).getIsVipOnly() == 1&& !JssUserManager.getUserToken().getUser().isOpenMember()) {
            showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
        } else {
            mSearchViewModel.intentArticleDetailFragment(mAdapter.getItem(position), this);
        }
    }

    public void showvipPwdDialog(String meg) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), meg, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        // The callback is set again on each call; it closes the popup and opens the membership
        // page.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.attention_bt) {
            SearchArticleInfo articleInfo = mAdapter.getItem(position);
            // Only rows not yet followed (status other than 1) send a request; a tap on a row
            // already followed does nothing.
            if (articleInfo != null && articleInfo.getFollowStatus() != 1) {
                mSetAttention = articleInfo;
                UserInfo userInfo = JssUserManager.getUserToken();
                String userId = "";
                if (userInfo != null) {
                    userId = userInfo.getUserId();
                }
                mSpecialService.attentioncolumn(userId, articleInfo.getSpcolumnId());

                showProgress();
            }
        }
    }

    /**
     * Starting a new search throws away the earlier rows and paging, so page 1 of the new term
     * fills an empty list.
     */
    public void startSearch(String searchString) {
        mSearchString = searchString;
        pageIndex = 1;
        mAdapter.clears();
        refreshDataList(RefreshDirection.New);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        if (event != null) {
            List<Integer> list;
            List<String> focusId = event.getSpcolumnId();
            // Each column id in the event may match several rows. Every match gets follow status 1
            // or 0 and is redrawn.
            for (int i = 0; i < focusId.size(); i++) {
                list = selectAllColumnArticle(focusId.get(i));
                ArticleInfo articleInfos;
                for (Integer position :
                        list) {
                    articleInfos = mAdapter.getItem(position);
                    if (articleInfos != null) {
                        articleInfos.setFollowStatus(event.isFocus() ? 1 : 0);
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * Scans from the last row to the first, so positions come back in descending order. For
     * example, rows 0, 2 and 5 of column "x" give [5, 2, 0].
     */
    private List<Integer> selectAllColumnArticle(String focusId) {
        List<Integer> list = new ArrayList<>();
        ArticleInfo item;
        int mCount = mAdapter.getItemCount();
        for (int index = mCount - 1; index >= 0; index--) {
            item = mAdapter.getItem(index);
            if (item != null && focusId.equals(item.getSpcolumnId())) {
                list.add(index);
            }

        }
        return list;
    }
}
