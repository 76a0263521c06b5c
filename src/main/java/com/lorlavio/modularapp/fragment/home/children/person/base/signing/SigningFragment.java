/*
 * Shows the current user's signing status. When fetchData runs, it asks SigningService for
 * signingInfo with the user id. onResult then either shows an empty state with a sign-now link or
 * fills a card with the organization's logo, name, code, count, time and a status badge. The
 * toolbar's right title opens SigningRecordFragment, and the sign-now link opens
 * SigningSearchFragment. The service and user are set up in onCreate with this fragment as the
 * listener, so fetchData depends on onCreate having run first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base.signing;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

import java.util.HashMap;
import java.util.Map;

public class SigningFragment extends JssLazyLoadingFragment implements View.OnClickListener, SigningResultListener {

    /**
     * Exactly one of mLayoutSigning and mLayoutNoData is made visible once a signingInfo result
     * arrives.
     */
    private View mLayoutSigning;
    private LinearLayout mLayoutNoData;
    private TextView mTvNowSigning;
    private ISigningService signingService;
    /**
     * Read once in onCreate; fetchData uses its user id for every request.
     */
    private UserInfo userInfo;

    private CircleImageView mIvSigningHead;
    private TextView mTvSigningName;
    private TextView mTvSigningOrganization;
    private TextView mTvSigningColumn;
    private TextView mTvSigningTime;
    private TextView mTvSigningType;


    /**
     * Passes an empty arguments bundle, as the fragment reads no arguments.
     */
    public static SigningFragment newInstance() {
        Bundle args = new Bundle();
        SigningFragment fragment = new SigningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_signing_page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signingService = new SigningService();
        // The listener is registered before any request is made, so both results and errors come
        // back to this fragment.
        signingService.setSigningResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initBar(view);
        mLayoutSigning = view.findViewById(R.id.layout_signing);
        mLayoutNoData = view.findViewById(R.id.layout_no_signing_data);
        mTvNowSigning = view.findViewById(R.id.tv_now_signing);
        mTvNowSigning.setOnClickListener((View.OnClickListener) this);

        mIvSigningHead = view.findViewById(R.id.iv_signing_head);
        mTvSigningName = view.findViewById(R.id.tv_signing_name);
        mTvSigningOrganization = view.findViewById(R.id.tv_signing_organization);
        mTvSigningColumn = view.findViewById(R.id.tv_signing_column);
        mTvSigningTime = view.findViewById(R.id.tv_signing_time);
        mTvSigningType = view.findViewById(R.id.tv_signing_type);

    }

    private void initBar(View view) {
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("我的签约");
        mToolBar.setNavigationListener(view1 -> pop());
        mToolBar.setRightTitle("签约记录");
        mToolBar.setRightTitleColor(R.color.color_black_333333);
        view.findViewById(R.id.tv_signing_type).setOnClickListener(this);
        // The right title pushes the record list onto the stack instead of replacing this page, so
        // going back returns here.
        mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_now_signing:
                start(SigningSearchFragment.newInstance());
                break;
            default:
                break;
        }

    }

    @Override
    public void onResult(String method, int errorCode, String result) {
        // One listener serves every call the service makes, so results are filtered by method
        // name.
        if (method.equals("signingInfo")) {
            CommonBean<SigningInfo> data = (CommonBean<SigningInfo>) GsonUtils.fromJson(result, new TypeToken<CommonBean<SigningInfo>>() {
            }.getType());
            // A null parse or a missing contentObject shows the empty state with the sign-now
            // link. Otherwise the signing
            // card is filled from contentObject.
            if (data == null || data.getContentObject() == null) {
                mLayoutSigning.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            } else {
                mLayoutSigning.setVisibility(View.VISIBLE);
                mLayoutNoData.setVisibility(View.GONE);
                SigningInfo contentObject = data.getContentObject();
                GlideApp.with(this)
                        .load(contentObject.getLogoUrl())
                        .circleCrop()
                        .placeholder(R.drawable.default_user_img)
                        .into(mIvSigningHead);
                mTvSigningName.setText(contentObject.getOrgName());
                // Each line fills a format string resource with one field; the sign count is
                // turned into a String before it is passed in.
                mTvSigningOrganization.setText(getResources().getString(R.string.string_signing_code, contentObject.getOrgId()));
                mTvSigningColumn.setText(getResources().getString(R.string.string_signing_count, String.valueOf(contentObject.getSignCount())));
                mTvSigningTime.setText(getResources().getString(R.string.string_signing_time, contentObject.getCreateTime()));

                // The cast requires the badge's background to be a GradientDrawable, such as a
                // shape drawable, or this line throws.
                GradientDrawable drawable = (GradientDrawable) mTvSigningType.getBackground();
                // Type 1 draws a white badge with a grey 1-pixel stroke and the signed label; any
                // other value draws a grey badge with a white stroke and the terminated label.
                if (contentObject.getType() == 1) {
                    drawable.setColor(getResources().getColor(R.color.white));
                    drawable.setStroke(1, Color.parseColor("#BBBBBB"));
                    mTvSigningType.setText("已签约");
                } else {
                    drawable.setColor(getResources().getColor(R.color.gray_6));
                    drawable.setStroke(1, Color.parseColor("#FFFFFF"));
                    mTvSigningType.setText("已解约");
                }
            }
        }
    }

    @Override
    public void onError(String method, int errorCode, String msg) {
        if (method.equals("signingInfo")) {
            // Only signingInfo errors are shown, as a toast with the message the service gave.
            ToastHelper.showToast(_mActivity, msg);
        }
    }

}
