/*
 * Searches for one signing organisation and keeps a history of keywords. The page opens on saved
 * keywords shown as chips in a FlowLayout. A search can start from the search button, a tapped
 * chip, or the edit text's listener when doSearch is true. Every path goes through searchKey,
 * which fills the box, hides the keyboard, swaps the history layout for the results layout, saves
 * the keyword and calls searchSigning. onResult decodes one SigningInfo and shows either the
 * result card or the no-data view, and onError toasts the message. fetchData is empty, so nothing
 * loads before the user searches.
 */
package com.lorlavio.modularapp.fragment.home.children.person.signing;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.signing.ISigningService;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.modularapp.fragment.home.children.person.base.signing.SigningInfo;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.HistoryDataManager;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.view.FlowLayout;
import com.lorlavio.modularapp.view.SearchEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SigningSearchFragment extends JssLazyLoadingFragment implements
        View.OnClickListener, SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener, SigningResultListener {


    //Preference 的名字
    public static final String PREFERENCE_NAME = "signing";
    //保存搜索记录List字段名
    public static final String SEARCH_HISTORY = "signing_history";

    /**
     * Arguments are an empty Bundle.
     */
    public static SigningSearchFragment newInstance() {
        Bundle args = new Bundle();
        SigningSearchFragment fragment = new SigningSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //历史关键词父布局
    private View mHistoryLayout;
    //结果界面布局
    private View mSearchLayout;
    //历史关键词组件
    private FlowLayout mFlowLayout;
    // 搜索框组件
    private SearchEditText mSearchEditText;
    //用户签约信息
    private CircleImageView mIvSigningHead;
    private TextView mTvSigningName;
    private TextView mTvSigningOrganization;
    private TextView mTvSigningColumn;
    private TextView mTvSigningTime;
    private TextView mTvSigningType;
    /**
     * Result card, shown when the search returns content.
     */
    private View viewData;
    /**
     * Shown instead of the result card when the response has no content.
     */
    private View viewNoData;
    // 网络请求
    private ISigningService signingService;
    /**
     * Cached in onCreate; searchKey reads its user id.
     */
    private UserInfo userInfo;



    @Override
    protected Object setLayout() {
        return R.layout.fragment_signing_search_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signingService = new SigningService();
        // Registered before any search, so every response reaches onResult or onError.
        signingService.setSigningResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
        mSearchEditText = (SearchEditText) view.findViewById(R.id.search_edit_text);
        //搜索结果布局
        mSearchLayout = view.findViewById(R.id.search_layout);
        mHistoryLayout = view.findViewById(R.id.history_layout);
        // onClick treats this view as the search button.
        TextView navClose = view.findViewById(R.id.tv_search_view);
        navClose.setOnClickListener(this);
        // onClick pops the fragment when this view is tapped.
        View signing_back = view.findViewById(R.id.tv_signing_back);
        signing_back.setOnClickListener(this);
        // onClick deletes the stored history when this view is tapped.
        View clearBtn = view.findViewById(R.id.clear_history);
        clearBtn.setOnClickListener(this);
        //默认显示历史词条
        showHistory();

        //监听右边按钮的点击状态
        mSearchEditText.setOnRightIconListener(this);
        //监听编辑框的输入状态
        mSearchEditText.setOnSearchEditTextListener(this);

        // 搜索结果
        viewData = view.findViewById(R.id.view_data);
        viewNoData = view.findViewById(R.id.view_no_data);
        mIvSigningHead = view.findViewById(R.id.iv_signing_head);
        mTvSigningName = view.findViewById(R.id.tv_signing_name);
        mTvSigningOrganization = view.findViewById(R.id.tv_signing_organization);
        mTvSigningColumn = view.findViewById(R.id.tv_signing_column);
        mTvSigningTime = view.findViewById(R.id.tv_signing_time);
        mTvSigningType = view.findViewById(R.id.tv_signing_type);
    }

    private void showHistory() {
        // Reads the keywords stored under PREFERENCE_NAME and SEARCH_HISTORY.
        final List<String> keywordList = HistoryDataManager.getSearchHistory(PREFERENCE_NAME, SEARCH_HISTORY);
        //显示历史布局
        if (keywordList.size() > 0) {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setAlignByCenter(1);
            // Each keyword is inflated from item_words; tapping it runs onSearchKeyword with
            // doSearch true, so it is searched like typed text.
            mFlowLayout.setAdapter(keywordList, R.layout.item_words, new FlowLayout.ItemView<String>() {
                @Override
                public void getCover(String item, FlowLayout.ViewHolder holder, View contentView, int position) {
                    holder.setText(R.id.name, item);
                    holder.getView(R.id.name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSearchKeyword(item, true);
                        }
                    });
                }
            });
        } else {
            // Removing the chips stops stale keywords from staying after the history has been
            // cleared.
            mHistoryLayout.setVisibility(View.GONE);
            mFlowLayout.removeAllViews();
        }
    }

    /**
     * Left empty; requests are sent only by searchKey.
     */
    @Override
    public void fetchData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search_view) {
            //搜索按钮
            String key = Objects.requireNonNull(mSearchEditText.getText()).toString();
            // An empty box shows a toast and sends nothing. Whitespace-only text is not empty and
            // is searched.
            if (TextUtils.isEmpty(key)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
            } else {
                searchKey(key);
            }
        } else if (id == R.id.clear_history) {
            //清空历史
            HistoryDataManager.deleteSearchHistory(PREFERENCE_NAME);
            showHistory();
        } else if (id == R.id.tv_signing_back) {
            pop();
        }
    }

    @Override
    public void onRightIconClick() {
        // Clears only the text; the visible layout stays as it was.
        mSearchEditText.setText("");
    }


    @Override
    public void onSearchKeyword(String keyword, boolean doSearch) {

        // A keyword arriving with doSearch false is ignored.
        if (doSearch) {
            if (CommonUtil.isEmpty(keyword)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
            } else {
                searchKey(keyword);
            }
        }
    }

    private void searchKey(String keyword) {
        // Putting the keyword in the box keeps it in step when the search comes from a history
        // chip.
        mSearchEditText.setText(keyword);
        KeyboardUtils.hideSoftInput(mSearchEditText);
        // The results area is shown before the response arrives; onResult later picks the card or
        // the no-data view inside it.
        mSearchLayout.setVisibility(View.VISIBLE);
        mHistoryLayout.setVisibility(View.GONE);
        // The keyword is saved before the request, so it stays in history even when the search
        // fails or finds nothing.
        HistoryDataManager.saveSearchHistory(PREFERENCE_NAME, SEARCH_HISTORY, keyword);

        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        // Exactly one of orgId or orgName is sent: orgId when the Utils check accepts the keyword,
        // otherwise orgName.
        if (Utils.isContainNumberAndCharacter(keyword)) {
            params.put("orgId", keyword);
        } else {
            params.put("orgName", keyword);
        }
        signingService.searchSigning(params);
    }

    @Override
    public void onResult(String method, int resultCode, String result) {
        // Results for any other method name are ignored.
        if (method.equals("searchSigning")) {
            // 签约详情
            CommonBean<SigningInfo> commonBean = GsonUtils.fromJson(result, new TypeToken<CommonBean<SigningInfo>>() {
            }.getType());
            // A null parse result or a bean without content shows the no-data view; otherwise the
            // result card.
            if (commonBean == null || commonBean.getContentObject() == null) {
                viewData.setVisibility(View.GONE);
                viewNoData.setVisibility(View.VISIBLE);
            } else {
                SigningInfo signingInfo = commonBean.getContentObject();
                viewData.setVisibility(View.VISIBLE);
                viewNoData.setVisibility(View.GONE);
                GlideApp.with(this)
                        .load(signingInfo.getLogoUrl())
                        .circleCrop()
                        .placeholder(R.drawable.default_user_img)
                        .into(mIvSigningHead);
                mTvSigningName.setText(signingInfo.getOrgName());
                // Fills the card from the same format strings as SigningFragment; the count is
                // turned into text with String.valueOf.
                mTvSigningOrganization.setText(getResources().getString(R.string.string_signing_code, signingInfo.getOrgId()));
                mTvSigningColumn.setText(getResources().getString(R.string.string_signing_count, String.valueOf(signingInfo.getSignCount())));
                mTvSigningTime.setText(getResources().getString(R.string.string_signing_time, signingInfo.getCreateTime()));
                // The cast requires a GradientDrawable background, which is then changed in place.
                GradientDrawable myGrad = (GradientDrawable) mTvSigningType.getBackground();
                // Type 1 shows "已签约" on white with a gray stroke; any other value shows "已解约" on
                // gray_6 with a white stroke.
                if (signingInfo.getType() == 1) {
                    myGrad.setColor(getResources().getColor(R.color.white));
                    myGrad.setStroke(1, Color.parseColor("#BBBBBB"));
                    mTvSigningType.setText("已签约");
                } else {
                    myGrad.setColor(getResources().getColor(R.color.gray_6));
                    myGrad.setStroke(1, Color.parseColor("#FFFFFF"));
                    mTvSigningType.setText("已解约");
                }
            }
        }
    }

    @Override
    public void onError(String method, int errorCode, String errorMsg) {
        // Only searchSigning errors are shown, as a toast on the host activity.
        if (method.equals("searchSigning")) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }
}
