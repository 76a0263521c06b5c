/*
 * Lists the user's signing records using the shared paged list base. netRequest asks
 * SigningService for signingRecordList with the user id and column id. onResult passes the raw
 * JSON to the base's parseDate, which uses the type from getListType. Each SigningInfo row is then
 * bound in convertItem with a logo, name, code, time and a status badge. An error for that method
 * calls onFailed.
 */
package com.lorlavio.modularapp.fragment.home.children.person.base.signing;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.signing.ISigningService;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigningRecordFragment extends JssSimpleListFragment<SigningInfo> implements SigningResultListener {

    private ISigningService signingService;
    private UserInfo userInfo;

    public static SigningRecordFragment newInstance() {
        Bundle args = new Bundle();
        SigningRecordFragment fragment = new SigningRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signingService = new SigningService();
        // Registering the listener here routes both result and error callbacks back to this
        // fragment before netRequest runs.
        signingService.setSigningResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        addHeader(R.layout.jss_common_header);

        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("签约记录");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressedSupport rather than popping the page
                // directly.
                onBackPressedSupport();
            }
        });

    }


    @Override
    public int getItemLayout() {
        return R.layout.signing_record_list_item_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, SigningInfo item) {
        // Loads the logo cropped to a circle, with a placeholder image while it loads or if it
        // fails.
        helper.setCircleCropImageNetUrl(this, R.id.iv_org_head, item.getLogoUrl(), R.mipmap.ic_default_specia_head);
        helper.setText(R.id.tv_org_name, item.getOrgName());
        helper.setText(R.id.tv_org_id, getResources().getString(R.string.string_signing_code, item.getOrgId()));
        helper.setText(R.id.tv_org_time, getResources().getString(R.string.string_signing_time, item.getCreateTime()));

        TextView tv_org_type = (TextView) helper.getView(R.id.tv_org_type);
        // mutate gives this row's badge its own drawable state, so the color set here doesn't
        // carry over to other rows that share the same background resource. After mutate,
        // getBackground returns that same instance.
        GradientDrawable drawable = (GradientDrawable) tv_org_type.getBackground().mutate();
        // Type 1 shows the signed badge; any other value shows the grey terminated badge.
        if (item.getType() == 1) {
            drawable = (GradientDrawable) tv_org_type.getBackground();
            drawable.setColor(getResources().getColor(R.color.white));
            drawable.setStroke(1, Color.parseColor("#BBBBBB"));
            tv_org_type.setText("已签约");
        } else {
            drawable.setColor(getResources().getColor(R.color.gray_6));
            drawable.setStroke(1, Color.parseColor("#FFFFFF"));
            tv_org_type.setText("已解约");
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
        // CommonBean holding a List of SigningInfo rather than raw maps.
        return new TypeToken<CommonBean<List<SigningInfo>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        // The user's column bean must be present, since its id is read here without a null check.
        params.put("spcolumnId", userInfo.getColumnBean().getSpcolumnId());
        signingService.signingRecordList(params);
    }

    @Override
    public void onResult(String method, int errorCode, String result) {
        // The listener is shared across service calls, so only signingRecordList results are
        // handed to parseDate.
        if (method.equals("signingRecordList")) {
            parseDate(result);
        }
    }

    @Override
    public void onError(String method, int errorCode, String msg) {
        if (method.equals("signingRecordList")) {
            onFailed();
        }
    }
}
