/*
 * Runs the chat settings screen: clearing cached media files, clearing all message history after a
 * confirmation, and an earpiece-mode switch. The switch uses an optimistic update. A change is
 * applied to NimUIKit and the in-memory SettingBean at once and sent to the server as JSON through
 * the user-service presenter. It is stored locally only in onResult and rolled back from the
 * stored copy in onError. The presenter reports back here because onCreate registers this fragment
 * as its view.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.chatting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.allen.library.SuperTextView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChattingFragment extends JssBaseFragment implements View.OnClickListener, UserResultListenerView {
    private SuperTextView removechat;
    private SuperTextView chat_backups;
    private SuperTextView clean_files;
    private SuperTextView istingtong;
    /**
     * Loaded once at construction from the setting stored under the current user id. The switch
     * edits this copy, and onResult persists it.
     */
    private SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
    private UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();
    /**
     * True only while onError puts the switch back. The switch listener then ignores that change
     * instead of applying and uploading it again.
     */
    private boolean restoringSwitch;

    public static ChattingFragment newInstance() {
        Bundle args = new Bundle();
        ChattingFragment fragment = new ChattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userServicePresentImp.setUserResultListenerView(this);
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_chatting;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);

        removechat = view.findViewById(R.id.removechat);//清空聊天记录
        chat_backups = view.findViewById(R.id.chat_backups);//备份和恢复聊天记录
        clean_files = view.findViewById(R.id.clean_files);//清空全部资料
        istingtong = view.findViewById(R.id.istingtong);
        CommonToolBar tootbar = view.findViewById(R.id.mToolBar);

        removechat.setOnClickListener(this);
        chat_backups.setOnClickListener(this);
        clean_files.setOnClickListener(this);
        // Applies the stored earpiece mode to NimUIKit first, so the switch set below reads back
        // the stored value.
        NimUIKit.setEarPhoneModeEnable(userSetting.isEarPhoneModeEnable());
        istingtong.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (restoringSwitch) {
                return;
            }
            NimUIKit.setEarPhoneModeEnable(isChecked);
            userSetting.setEarPhoneModeEnable(isChecked);
            // Uploads the whole settings bean as JSON, not just this flag. Local storage waits for
            // the server's confirmation in onResult.
            userServicePresentImp.userSettings(JssUserManager.getUserToken().getUserId(), GsonUtils.toJson(userSetting));
        });
        istingtong.setSwitchIsChecked(NimUIKit.isEarPhoneModeEnable());
        tootbar.setCenterTitle("聊天");
        tootbar.setNavigationListener(view1 -> pop());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_files:
                List<DirCacheFileType> types = new ArrayList<>();
                types.add(DirCacheFileType.AUDIO);
                types.add(DirCacheFileType.THUMB);
                types.add(DirCacheFileType.IMAGE);
                types.add(DirCacheFileType.VIDEO);
                types.add(DirCacheFileType.OTHER);
                // Asks the NIM misc service to clear the listed cache directory types; the result
                // arrives asynchronously in the callback.
                NIMClient.getService(MiscService.class)
                        .clearDirCache(types, 0, 0)
                        .setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int code, Void result, Throwable exception) {
                                // The result may arrive after the fragment is detached; with no
                                // activity the toast is skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                ToastHelper.showToast(getActivity(), code == ResponseCode.RES_SUCCESS ? "清除成功" : "清除失败");
                            }
                        });
                // The toast is shown from the callback above, according to its result.
                break;
            case R.id.removechat:
                EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        // Runs only after the user confirms. The success toast follows at once
                        // without waiting for any result.
                        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                        ToastHelper.showToast(getContext(), R.string.clear_msg_history_success);
                    }
                };
                EasyAlertDialogHelper.createOkCancelDiolag(getContext(), null, "将清空所有个人和群的聊天记录", true, listener).show();

                break;
        }

    }

    @Override
    public void onResult(String action, int resultCode, String resultMessage) {
        if ("userSettings".equals(action)) {
            // Persists the bean the switch already changed, so the stored copy matches what the
            // server accepted.
            JssUserManager.saveUserSetting(JssUserManager.getUserToken().getUserId(), userSetting);
        }
    }

    /**
     * On failure nothing is saved locally, and NimUIKit, the in-memory bean and the switch go back
     * to the saved value.
     */
    @Override
    public void onError(String action, int errorCode, String errorMessage) {
        if ("userSettings".equals(action)) {
            // The stored value is still the last one the server accepted, since it is written only
            // in onResult.
            boolean saved = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).isEarPhoneModeEnable();
            NimUIKit.setEarPhoneModeEnable(saved);
            userSetting.setEarPhoneModeEnable(saved);
            // The flag must be set before setSwitchIsChecked and cleared after it. Otherwise the
            // listener would apply and upload the reverted value as a new change.
            restoringSwitch = true;
            istingtong.setSwitchIsChecked(saved);
            restoringSwitch = false;
            if (getActivity() != null) {
                ToastHelper.showToast(getActivity(), errorMessage);
            }
        }
    }
}
