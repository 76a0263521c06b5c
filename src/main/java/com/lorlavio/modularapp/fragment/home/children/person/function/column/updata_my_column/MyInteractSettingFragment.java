/*
 * Shows a switch for the new_comment interaction setting and sends the whole settings object to
 * the server each time the switch is toggled. onCreate loads the in-memory SettingBean from
 * JssUserManager. The switch listener changes it, GsonUtils serialises it and userSettings sends
 * it. On success the object is saved locally. On error the stored copy is reloaded and the switch
 * is set back to match it, and restoringSwitch keeps that reset from sending another request.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.updata_my_column;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class MyInteractSettingFragment extends JssBaseFragment implements UserResultListenerView {
    /**
     * Read when the fragment is constructed. Every load, save and request on this screen uses this
     * user's id.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private SettingBean userSetting;
    private UserServicePresentPresentImp userServicePresentImp;
    /**
     * True only while onError sets the switch from the stored value, so the change listener
     * returns without touching userSetting or calling sendData.
     */
    private boolean restoringSwitch;

    public static MyInteractSettingFragment newInstance() {
        Bundle args = new Bundle();
        MyInteractSettingFragment fragment = new MyInteractSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MyInteractSettingFragment() {
        // The presenter is created here, but it gets this fragment as listener only in onCreate.
        userServicePresentImp = new UserServicePresentPresentImp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSetting = JssUserManager.getUserSetting(userToken.getUserId());
        userServicePresentImp.setUserResultListenerView(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_interact_setting;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("互动设置");
        mToolBar.setBackgroundResource(R.color.white);
        mToolBar.setNavigationListener(v -> pop());

        SuperTextView new_comment = view.findViewById(R.id.new_comment);
        // The switch starts checked only when the stored value equals SettingBean.OPEN. Any other
        // value shows it as off.
        new_comment.setSwitchIsChecked(userSetting.getMyInteractSettingNew_comment() == SettingBean.OPEN);
        new_comment.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (restoringSwitch) {
                return;
            }
            userSetting.setMyInteractSettingNew_comment(isChecked ? SettingBean.OPEN : SettingBean.CLOSE);
            // Each toggle sends at once, so several quick toggles produce several requests, each
            // carrying the full current object.
            sendData();
        });

    }

    private void sendData() {
        userServicePresentImp.userSettings(userToken.getUserId(), GsonUtils.toJson(userSetting));
    }

    @Override
    public void onResult(String tag, int data, String message) {
        if ("userSettings".equals(tag)) {
            // The settings are saved locally only after the server accepts them. On error, the
            // stored copy keeps its old value and the in-memory copy and switch are restored from it.
            JssUserManager.saveUserSetting(userToken.getUserId(), userSetting);
        }
    }

    @Override
    public void onError(String tag, int data, String message) {
        if ("userSettings".equals(tag)) {
            ToastHelper.showToast(_mActivity, message);
            // Reloading replaces the whole in-memory object with the stored one. For example,
            // toggling on with a stored CLOSE value and then failing returns both userSetting and
            // the switch to off.
            userSetting = JssUserManager.getUserSetting(userToken.getUserId());
            View view = getView();
            // getView returns null once the view is gone, and in that case only the in-memory copy
            // is restored.
            if (view != null) {
                SuperTextView new_comment = view.findViewById(R.id.new_comment);
                restoringSwitch = true;
                new_comment.setSwitchIsChecked(userSetting.getMyInteractSettingNew_comment() == SettingBean.OPEN);
                restoringSwitch = false;
            }
        }
    }
}
