/*
 * Shows the logged-in user's current signing with an organisation. onCreate creates a
 * SigningService, registers this fragment as its result listener and caches the user. initView
 * binds the toolbar, the details layout and the no-data layout. fetchData requests "signingInfo"
 * with the user id, and the service answers through onResult or onError, both keyed by method
 * name. onResult decodes one SigningInfo and either fills the details card or shows the no-data
 * layout. The toolbar's right title opens SigningRecordFragment, and the "sign now" text opens
 * SigningSearchFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.signing;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

import java.util.HashMap;
import java.util.Map;

public class SigningFragment extends JssLazyLoadingFragment implements View.OnClickListener, SigningResultListener {


    /**
     * Shown instead of the details layout when the response has no content.
     */
    private LinearLayout mLayoutNoData;
    private TextView mTvNowSigning;
    private View mLayoutSigning;
    // 用户签约信息
    private CircleImageView mIvSigningHead;
    private TextView mTvSigningName;
    private TextView mTvSigningOrganization;
    private TextView mTvSigningTime;
    private TextView mTvSigningType;
    private TextView mTvSigningColumn;


    /**
     * Created in onCreate with this fragment as its listener, so responses arrive in onResult and
     * onError.
     */
    private ISigningService signingService;
    /**
     * Cached in onCreate; fetchData reads its user id, so onCreate must run before any fetch.
     */
    private UserInfo userInfo;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_signing_page;
    }

    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static SigningFragment newInstance() {
        Bundle args = new Bundle();
        SigningFragment fragment = new SigningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signingService = new SigningService();
        // The listener is set before any request is made, so no response can arrive without a
        // receiver.
        signingService.setSigningResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initBar(view);

        // 用户签约中，用户签约信息
        mLayoutSigning = view.findViewById(R.id.layout_signing);
        mLayoutNoData = view.findViewById(R.id.layout_no_signing_data);
        mTvNowSigning = view.findViewById(R.id.tv_now_signing);
        mTvNowSigning.setOnClickListener(this);

        mIvSigningHead = view.findViewById(R.id.iv_signing_head);
        mTvSigningName = view.findViewById(R.id.tv_signing_name);
        mTvSigningOrganization = view.findViewById(R.id.tv_signing_organization);
        mTvSigningColumn = view.findViewById(R.id.tv_signing_column);
        mTvSigningTime = view.findViewById(R.id.tv_signing_time);
        mTvSigningType = view.findViewById(R.id.tv_signing_type);




    }

    private void initBar(View view) {
        CommonToolBar toolbar = view.findViewById(R.id.mToolBar);
        toolbar.setCenterTitle("我的签约");
        // The back arrow pops this fragment off the stack.
        toolbar.setNavigationListener(v -> pop());
        //自定义右边文字
        toolbar.setRightTitle("签约记录");
        toolbar.setRightTitleColor(R.color.color_black_333333);
        // Clicks here reach onClick, which only acts on tv_now_signing, so this tap performs no
        // navigation.
        view.findViewById(R.id.tv_signing_type).setOnClickListener(this);
        toolbar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes the signing record list on top of this page.
                start(SigningRecordFragment.newInstance());
            }
        });
    }

    @Override
    public void fetchData() {
        Map<String, String> params = new HashMap<>();
        // The user id is the only request parameter.
        params.put("userId", userInfo.getUserId());
        signingService.signingInfo(params);

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_now_signing) {
            // Opens the search page, where the user can look up an organisation to sign with.
            start(SigningSearchFragment.newInstance());
        }
    }

    @Override
    public void onResult(String method, int resultCode, String result) {
        // Results for any other method name are ignored.
        if (method.equals("signingInfo")) {
            // 签约详情
            CommonBean<SigningInfo> commonBean = GsonUtils.fromJson(result, new TypeToken<CommonBean<SigningInfo>>() {
            }.getType());
            // A null parse result or a bean without content shows the no-data layout; otherwise
            // the details layout.
            if (commonBean == null || commonBean.getContentObject() == null) {
                mLayoutSigning.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            } else {
                mLayoutSigning.setVisibility(View.VISIBLE);
                mLayoutNoData.setVisibility(View.GONE);
                SigningInfo signingInfo = commonBean.getContentObject();
                GlideApp.with(this)
                        .load(signingInfo.getLogoUrl())
                        .circleCrop()
                        .placeholder(R.drawable.default_user_img)
                        .into(mIvSigningHead);
                mTvSigningName.setText(signingInfo.getOrgName());
                // The organisation id, the signing count and the creation time are each inserted
                // into a string-resource format; the count is turned into text first with
                // String.valueOf.
                mTvSigningOrganization.setText(getResources().getString(R.string.string_signing_code, signingInfo.getOrgId()));
                mTvSigningColumn.setText(getResources().getString(R.string.string_signing_count, String.valueOf(signingInfo.getSignCount())));
                mTvSigningTime.setText(getResources().getString(R.string.string_signing_time, signingInfo.getCreateTime()));
                // The cast requires the badge's background to be a GradientDrawable, and it is
                // changed in place.
                GradientDrawable myGrad = (GradientDrawable) mTvSigningType.getBackground();
                // Type 1 gives a white fill, a 1 px #BBBBBB stroke and "已签约". Any other value
                // gives a gray_6 fill, a white stroke and "已解约".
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
        // Errors are shown as a toast only for the signingInfo request.
        if (method.equals("signingInfo")) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }
}
