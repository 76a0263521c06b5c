/*
 * Lets the user choose which kinds of content from one special column are blocked: live, video,
 * course and article. initView shows a loading state and asks SpecialService for the saved
 * configuration; the "queryColumnConfiguration" reply replaces settingBean and binds it to the
 * layout again. Each switch change writes 1 or 0 into the matching field and at once sends the
 * whole bean as JSON through columnconfiguration. Replies to that save call are not acted on here.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentSkipSettingBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.SkipSettingBean;
import com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener;

import ikidou.reflect.TypeBuilder;

public class SkipSettingFragment
        extends JssBaseDataBindingFragment<FragmentSkipSettingBinding>
        implements
        SuperTextViewsSwitchCheckedChangListener, SpecialResultListener {
// ------------------------------------------------------------------------------- params start

    private SpecialService specialService = new SpecialService();
    private UserInfo userToken = JssUserManager.getUserToken();

    /**
     * Column id taken from the arguments; it stays null when there is no arguments bundle, and is
     * "" when the key is absent.
     */
    private String spColumnId;
    /**
     * Empty bean bound until the server reply replaces it; switches toggled before the reply edit
     * this object, and the reply then overwrites those edits.
     */
    private SkipSettingBean settingBean = new SkipSettingBean();

// ------------------------------------------------------------------------------ methods start

    public static SkipSettingFragment newInstance(String spColumnId) {

        Bundle args = new Bundle();
        SkipSettingFragment fragment = new SkipSettingFragment();
        args.putString("spColumnId", spColumnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            spColumnId = arguments.getString("spColumnId", "");
        }

        // Routes SpecialService replies to onResult and onError.
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_skip_setting;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        bindingView.include.jssCommonHeaderLayout.setBackgroundResource(R.color.white);
        bindingView.include.mToolBar.setCenterTitle("屏蔽设置");
        bindingView.include.mToolBar.setNavigationListener(v1 -> onBackPressedSupport());
        // The layout reads the switch states from the bean and reports changes through
        // onSwitchCheckedChangListener.
        bindingView.setBeans(settingBean);
        bindingView.setCheckedChangListener(this);
        showLoading(bindingView.refreshAuth);

        specialService.queryColumnConfiguration(userToken.getUserId(), spColumnId);
    }

    /**
     * Left empty; this screen shows loading through the refreshAuth calls in initView, onResult
     * and onError.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSwitchCheckedChangListener(boolean isChecked, int layoutId) {
        // Maps a switch's layout id to one field, with checked stored as 1; for example, checking
        // not_watch_her_video sets video to 1. An unknown id changes no field, but the request
        // below is still sent.
        switch (layoutId) {
            case R.id.not_watch_her_live:
                settingBean.setLive(isChecked ? 1 : 0);
                break;
            case R.id.not_watch_her_video:
                settingBean.setVideo(isChecked ? 1 : 0);
                break;
            case R.id.not_watch_her_course:
                settingBean.setCourse(isChecked ? 1 : 0);
                break;
            case R.id.not_watch_her_point:
                settingBean.setArticle(isChecked ? 1 : 0);
                break;
            default:
                break;
        }

        // The whole bean is serialized, so each change resends all four flags, not just the one
        // that changed.
        String jsonParams = GsonUtils.toJson(settingBean);
        specialService.columnconfiguration(userToken.getUserId(), spColumnId, jsonParams);
    }

    @Override
    public void onResult(String dataKey, int code, String data) {
        if ("queryColumnConfiguration".equals(dataKey)) {
            // The reflected type CommonBean<SkipSettingBean> makes getContentObject return a
            // SkipSettingBean, which the cast below relies on.
            CommonBean commonBean = GsonUtils.fromJson(
                    data,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(SkipSettingBean.class)
                            .endSubType()
                            .build());
            settingBean = (SkipSettingBean) commonBean.getContentObject();
            showLoadSuccess(bindingView.refreshAuth);
            // Must bind again because settingBean now points to a new object; the binding would
            // otherwise keep showing the placeholder.
            bindingView.setBeans(settingBean);
        }
    }

    @Override
    public void onError(String dataKey, int code, String data) {
        if ("queryColumnConfiguration".equals(dataKey)) {
            // Only a failed query shows the failure state; a failed columnconfiguration save is
            // not handled.
            showLoadFailed(bindingView.refreshAuth);
        }
    }

}
