/*
 * Lists the user's signing records on top of JssSimpleListFragment. netRequest sends
 * "signingRecordList" with the user id and the column id. onResult passes the raw JSON to
 * parseDate, and getListType supplies CommonBean<List<SigningInfo>> as the type to decode.
 * convertItem fills one row per SigningInfo, and a failed request calls onFailed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.signing;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.signing.ISigningService;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.modularapp.fragment.home.children.person.base.signing.SigningInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签约记录
 */
public class SigningRecordFragment extends JssSimpleListFragment<SigningInfo> implements SigningResultListener {

    /**
     * Arguments are an empty Bundle.
     */
    public static SigningRecordFragment newInstance() {
        Bundle args = new Bundle();
        SigningRecordFragment fragment = new SigningRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ISigningService signingService;// 网络请求
    /**
     * Cached in onCreate and read by netRequest for the user and column ids.
     */
    private UserInfo userInfo;


    @Override
    public int getItemLayout() {
        return R.layout.signing_record_list_item_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signingService = new SigningService();
        signingService.setSigningResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        addHeader(R.layout.jss_common_header);
        CommonToolBar toolbar = view.findViewById(R.id.mToolBar);
        toolbar.setCenterTitle("签约记录");
        toolbar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow behaves like the system back button.
                onBackPressedSupport();
            }
        });
    }

    @Override
    public void convertItem(JssBaseViewHolder baseViewHolder, SigningInfo signingInfo) {
        // Loads a circle-cropped logo, with a mipmap fallback image.
        baseViewHolder.setCircleCropImageNetUrl(this, R.id.iv_org_head, signingInfo.getLogoUrl(), R.mipmap.ic_default_specia_head);
        baseViewHolder.setText(R.id.tv_org_name, signingInfo.getOrgName());
        // The same format strings as the details page are used for the organisation id and time.
        baseViewHolder.setText(R.id.tv_org_id, getResources().getString(R.string.string_signing_code, signingInfo.getOrgId()));
        baseViewHolder.setText(R.id.tv_org_time, getResources().getString(R.string.string_signing_time, signingInfo.getCreateTime()));
        // type 1 为已签约，其余为解约
        TextView textView = baseViewHolder.getView(R.id.tv_org_type);
        // mutate() gives this row's background its own state, so recoloring one row does not
        // recolor other views that share the drawable resource.
        GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
        // Type 1 gives a white fill with a gray stroke; any other value gives gray_6 with a white
        // stroke.
        if (signingInfo.getType() == 1) {
            textView.getBackground();
            myGrad.setColor(getResources().getColor(R.color.white));
            myGrad.setStroke(1, Color.parseColor("#BBBBBB"));
            textView.setText("已签约");
        } else {
            myGrad.setColor(getResources().getColor(R.color.gray_6));
            myGrad.setStroke(1, Color.parseColor("#FFFFFF"));
            textView.setText("已解约");
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type so the list of SigningInfo
        // can be decoded.
        return new TypeToken<CommonBean<List<SigningInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        // Besides the user id, the column id from the user's column bean is sent.
        params.put("spcolumnId", userInfo.getColumnBean().getSpcolumnId());
        signingService.signingRecordList(params);

    }

    @Override
    public void onResult(String method, int resultCode, String result) {
        // Only responses for signingRecordList are parsed.
        if (method.equals("signingRecordList")) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String method, int errorCode, String errorMsg) {
        if (method.equals("signingRecordList")) {
            // onFailed is called for this request's errors; other method names are ignored.
            onFailed();
        }
    }


}
