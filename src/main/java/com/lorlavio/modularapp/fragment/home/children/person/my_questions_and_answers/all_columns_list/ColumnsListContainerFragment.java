/*
 * Loads a paged list of SpecialBean columns for whichever market the parent last passed to
 * setMarketItem. netRequest builds the query and hands it to SpecialService, which reports back
 * through onResult or onError; only the queryspecialcolumn method is acted on. Nothing is
 * requested while no market is set. Tapping a row opens that column's home page, and tapping its
 * ask tag opens a question form unless the column belongs to the current user. A temporary login
 * dialog can be shown and is dismissed on destroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.all_columns_list;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnsListContainerFragment extends JssSimpleListFragment<SpecialBean> implements SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {

    public static ColumnsListContainerFragment newInstance() {

        Bundle args = new Bundle();

        ColumnsListContainerFragment fragment = new ColumnsListContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read once when the instance is built and reused by netRequest and onItemChildClick for the
     * current user's id.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private ISpecialService mSpecialService = new SpecialService();

    /**
     * Stores the market first because the refresh that follows goes through netRequest, which
     * reads this field.
     */
    public void setMarketItem(DictionaryBean market) {
        this.market = market;
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here routes service replies to onResult and onError.
        mSpecialService.setSpecialResultListener(this);
        // Turns off the base list's initial and always-refresh flags and the delay, so loading
        // waits for a market or for onSupportVisible.
        mSuperBackPressedSupport = false;
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isInitialRefresh = false;
        delayedTime = 0;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Together with addOnClickListener in convertItem, this sends taps on the ask tag to
        // onItemChildClick instead of onItemClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int getItemLayout() {
        return R.layout.columns_list_container_fragment_item;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, SpecialBean item) {
        // A reward of 0 or less shows the free label; a reward of 30 shows "30金石".
        String reward = "免费";
        if (item.getReward() > 0) {
            reward = item.getReward() + "金石";
        }
        String rewardTag = reward;
        // For 12 followers, 5 answers and reward 30 this builds "12 关注\t·\t5回答\t·\t30金石", and
        // first(rewardTag) colors the reward part.
        String info = item.getFollowCount() + " 关注\t·\t" + item.getAnswerNum() + "回答\t·\t" + rewardTag;
        helper.setImageNetUrl(R.id.avatar_image, item.getHeadUrl())
                .addOnClickListener(R.id.mCounseledPayTag)
                .setText(R.id.spNameTv, item.getSpcolumnName())
                .setText(R.id.mCounseledPayTag, "提问")
                .setText(R.id.performanceTv, new JssSpannableString(_mActivity, info)
                        .first(rewardTag)
                        .textColor(R.color.brown_DDB888)
        );
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<SpecialBean>>, the type the base list uses to parse the response.
        return TypeBuilder.newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(SpecialBean.class)
                .endSubType()
                .build();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        netRequest();
    }

    private DictionaryBean market;

    @Override
    protected void netRequest() {
        // Before the first selection there is no market, so no request is sent.
        if (market == null) {
            return;
        }
        // pageIndex comes from the base list and pageSize is fixed at 20 rows.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userToken.getUserId());
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        params.put("searchType", "0");//向谁提问传 0，若要用于查询关注列表，就用 1
        // Code "-111" sends no market and searchType 1, code "0" sends no market and searchType 0,
        // and any other code, such as "5", sends market 5 with searchType 0.
        String market_id = market.getCode();
        if (!String.valueOf(0).equals(market_id) && !String.valueOf(-111).equals(market_id)) {
            params.put("market", market.getCode());
        }
        if (String.valueOf(-111).equals(market_id)) {
            params.put("searchType", "1");
        }

        mSpecialService.queryspecialcolumn(params);
    }

    /**
     * The service's loading callbacks do nothing here.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResult(String method, int type, String data) {
        if ("queryspecialcolumn".equals(method)) {
            parseDate(data);
        }
    }

    @Override
    public void onError(String method, int type, String errorInfo) {
        if ("queryspecialcolumn".equals(method)) {
            onFailed();
        }
    }

    /**
     * getItem can return null for a position outside the data, so the guard avoids opening a page
     * without an id.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        SpecialBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        start(MySpColumnHomePageFragment.newInstance(item.getSpcolumnId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.mCounseledPayTag) {//提问
            SpecialBean mItem = mAdapter.getItem(position);
            if (mItem == null) {
                return;
            }

            // Compares the column owner's id with the current user's id; for one's own column only
            // a toast is shown.
            if (mItem.getUserId().equals(userToken.getUserId())) {
                ToastHelper.showToast(_mActivity, "自己无法向本人发布问答");
                return;
            }

            start(QuestionFragment.newInstance(mItem.getSpcolumnId()));
        }
    }

    /**
     * Holds the login dialog currently shown, so it can be dismissed later.
     */
    private TempLoginDialogFragment loginFragment;
    private DictionaryBean mTechnicalCode;

    /**
     * Dismisses any earlier dialog first, so at most one is shown and tracked at a time.
     */
    public void toLogIn() {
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

    /**
     * Dismissing on destroy avoids leaving the dialog attached after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoginFragment();
    }

}
