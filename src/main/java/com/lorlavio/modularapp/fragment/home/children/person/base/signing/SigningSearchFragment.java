/*
 * Searches for a signing record by keyword, keeps past keywords as a search history and shows the
 * single match as a result card. The history chips, the search button and the edit-text callback
 * all funnel into searchKey. searchKey saves the keyword, hides the history panel and sends userId
 * plus either orgId or orgName to SigningService. The service answers through onResult or onError,
 * tagged "searchSigning", which toggle between the data and no-data views. onCreate must run
 * before any search, because searchKey relies on the service and user set there.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base.signing;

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

public class SigningSearchFragment extends JssLazyLoadingFragment implements View.OnClickListener, SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener, SigningResultListener {

    private FlowLayout mFlowLayout;
    /**
     * Preference file and key for the stored history; every HistoryDataManager call here passes
     * them together so reads, writes and deletes hit the same store.
     */
    public static final String PREFERENCE_NAME = "signing";
    public static final String SEARCH_HISTORY = "signing_history";
    private SearchEditText mSearchEditText;
    private View mSearchLayout;
    private View mHistoryLayout;
    private View viewData;
    private View viewNoData;
    /**
     * Created in onCreate with this fragment as its listener; searchKey uses it, so it must not be
     * replaced without re-registering the listener.
     */
    private ISigningService signingService;
    private UserInfo userInfo;

    private CircleImageView mIvSigningHead;
    private TextView mTvSigningName;
    private TextView mTvSigningOrganization;
    private TextView mTvSigningColumn;
    private TextView mTvSigningTime;
    private TextView mTvSigningType;

    public static SigningSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        SigningSearchFragment fragment = new SigningSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_signing_search_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signingService = new SigningService();
        signingService.setSigningResultListener(this);
        // Read once at creation, so every search from this fragment sends the userId returned at
        // that moment.
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mFlowLayout = rootView.findViewById(R.id.flow_layout);
        mSearchEditText = rootView.findViewById(R.id.search_edit_text);
        mSearchLayout = rootView.findViewById(R.id.search_layout);
        mHistoryLayout = rootView.findViewById(R.id.history_layout);

        rootView.findViewById(R.id.tv_search_view).setOnClickListener(this);
        rootView.findViewById(R.id.tv_signing_back).setOnClickListener(this);
        rootView.findViewById(R.id.clear_history).setOnClickListener(this);
        // Runs after the flow and history views are looked up, since showHistory touches both of
        // them.
        showHistory();
        mSearchEditText.setOnRightIconListener(this);
        mSearchEditText.setOnSearchEditTextListener(this);

        viewData = rootView.findViewById(R.id.view_data);
        viewNoData = rootView.findViewById(R.id.view_no_data);

        mIvSigningHead = rootView.findViewById(R.id.iv_signing_head);
        mTvSigningName = rootView.findViewById(R.id.tv_signing_name);
        mTvSigningOrganization = rootView.findViewById(R.id.tv_signing_organization);
        mTvSigningColumn = rootView.findViewById(R.id.tv_signing_column);
        mTvSigningTime = rootView.findViewById(R.id.tv_signing_time);
        mTvSigningType = rootView.findViewById(R.id.tv_signing_type);
    }

    private void showHistory() {
        List<String> hisDataList = HistoryDataManager.getSearchHistory(PREFERENCE_NAME, SEARCH_HISTORY);
        // With no history the panel is hidden and existing chips are removed, so chips from before
        // a clear do not linger.
        if (hisDataList.size() <= 0) {
            mHistoryLayout.setVisibility(View.GONE);
            mFlowLayout.removeAllViews();
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setAlignByCenter(1);
            mFlowLayout.setAdapter(hisDataList, R.layout.item_words, new FlowLayout.ItemView<String>() {
                @Override
                public void getCover(String item, FlowLayout.ViewHolder holder, View view, int position) {
                    holder.setText(R.id.name, item);
                    holder.getView(R.id.name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A chip tap takes the same path as a typed search with isNeedSearch
                            // true, so it gets the empty check and then runs searchKey with the
                            // chip text.
                            onSearchKeyword(item, true);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_history:
                HistoryDataManager.deleteSearchHistory(PREFERENCE_NAME);
                // Redraws from the store right after deleting, so the panel reflects the cleared
                // history.
                showHistory();
                break;
            case R.id.tv_search_view:
                //          search
                String keyword = Objects.requireNonNull(mSearchEditText.getText()).toString();
                // An empty field only shows a toast; no request is sent and history is not
                // touched.
                if (TextUtils.isEmpty(keyword)) {
                    ToastHelper.showToast(getContext(), "搜索内容不能为空");
                } else {
                    searchKey(keyword);
                }
                break;
            case R.id.tv_signing_back:
                pop();
                break;
        }
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onRightIconClick() {
        // Only clears the text; it does not reset the result or history views.
        mSearchEditText.setText("");
    }

    @Override
    public void onSearchKeyword(String keyword, boolean isNeedSearch) {
        // Calls with isNeedSearch false are ignored, so only explicit search requests reach
        // searchKey.
        if (isNeedSearch) {
            if (CommonUtil.isEmpty(keyword)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
            } else {
                searchKey(keyword);
            }
        }
    }

    private void searchKey(String key) {
        // Writes the keyword back into the field, so a keyword chosen from a history chip also
        // appears in the search box.
        mSearchEditText.setText(key);
        KeyboardUtils.hideSoftInput(mSearchEditText);
        mSearchLayout.setVisibility(View.VISIBLE);
        mHistoryLayout.setVisibility(View.GONE);
        HistoryDataManager.saveSearchHistory(PREFERENCE_NAME, SEARCH_HISTORY, key);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        // Only one lookup key is sent. A keyword that passes Utils.isContainNumberAndCharacter
        // goes out as orgId, and any other keyword goes out as orgName.
        if (Utils.isContainNumberAndCharacter(key)) {
            map.put("orgId", key);
        } else {
            map.put("orgName", key);
        }
        // The answer arrives later through onResult or onError, not as a return value.
        signingService.searchSigning(map);
    }

    @Override
    public void onResult(String msg, int code, String result) {
        // The listener receives callbacks for any service call, so only the "searchSigning" tag is
        // handled here.
        if (msg.equals("searchSigning")) {
            CommonBean<SigningInfo> bean = (CommonBean<SigningInfo>) GsonUtils.fromJson(result, new TypeToken<CommonBean<SigningInfo>>() {
            }.getType());
            // An unparsable reply or one without content shows the no-data view instead of the result card.
            if (bean == null || bean.getContentObject() == null) {
                viewData.setVisibility(View.GONE);
                viewNoData.setVisibility(View.VISIBLE);
            } else {
                SigningInfo data = bean.getContentObject();
                viewData.setVisibility(View.VISIBLE);
                viewNoData.setVisibility(View.GONE);
                GlideApp.with(this).load(data.getLogoUrl()).circleCrop().placeholder(R.drawable.default_user_img).into(mIvSigningHead);
                mTvSigningName.setText(data.getOrgName());
                // The organization id, sign count and create time are each inserted into their own
                // string resource rather than shown raw.
                mTvSigningOrganization.setText(getResources().getString(R.string.string_signing_code, data.getOrgId()));
                mTvSigningColumn.setText(getResources().getString(R.string.string_signing_count, String.valueOf(data.getSignCount())));
                mTvSigningTime.setText(getResources().getString(R.string.string_signing_time, data.getCreateTime()));

                //修改Drawable颜色
                GradientDrawable gradientDrawable = (GradientDrawable) mTvSigningType.getBackground();
                // Type 1 gets a white fill with a grey one-pixel stroke and the signed label.
                // Every other value gets a gray_6 fill with a white stroke and the terminated
                // label.
                if (data.getType() == 1) {
                    gradientDrawable.setColor(getResources().getColor(R.color.white));
                    gradientDrawable.setStroke(1, Color.parseColor("#BBBBBB"));
                    mTvSigningType.setText("已签约");
                } else {
                    gradientDrawable.setColor(getResources().getColor(R.color.gray_6));
                    gradientDrawable.setStroke(1, Color.parseColor("#FFFFFF"));
                    mTvSigningType.setText("已解约");
                }

            }
        }
    }

    @Override
    public void onError(String msg, int code, String error) {
        // Only shows the error text; the result and no-data views keep whatever state they had.
        if (msg.equals("searchSigning")) {
            ToastHelper.showToast(_mActivity, error);
        }
    }
}
