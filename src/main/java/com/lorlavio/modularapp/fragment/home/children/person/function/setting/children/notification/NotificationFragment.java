/*
 * Shows the notification settings screen for the current user and binds that user's stored
 * SettingBean to the layout. Every switch change arrives in onSwitchCheckedChangListener, which
 * sets the matching reminder field to SettingBean.OPEN or CLOSE. For the message,
 * notification-content, ring and vibrate switches it also updates the IM SDK's push service or
 * status-bar config. After each change the whole bean is sent as JSON through the user service
 * presenter, and it is saved locally only when the "userSettings" result comes back.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.notification;

import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentNotificationBinding;
import com.lorlavio.modularapp.im.config.preference.UserPreferences;
import com.lorlavio.modularapp.util.SuperTextViewsSwitchCheckedChangListener;

public class NotificationFragment extends JssBaseDataBindingFragment<FragmentNotificationBinding> implements UserResultListenerView, SuperTextViewsSwitchCheckedChangListener {

    private UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();

    /**
     * Read when the fragment object is constructed, so userSetting and every later upload use the
     * user who was logged in at that moment.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private SettingBean userSetting;

    public static NotificationFragment newInstance() {
        Bundle args = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be made, so the userSettings response always reaches
        // onResult or onError.
        userServicePresentImp.setUserResultListenerView(this);
        // Must be loaded before initView binds it; the switch handler later mutates this same
        // instance.
        userSetting = JssUserManager.getUserSetting(userToken.getUserId());
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        bindingView.include.mToolBar.setCenterTitle("消息提醒");
        bindingView.include.mToolBar.setNavigationListener(v -> pop());

        // The layout gets the same bean instance that the switch handler modifies and sendData
        // serializes.
        bindingView.setSettingBean(userSetting);

        bindingView.setCheckedChangListener(this);

    }

    /**
     * 推送通知是否隐藏详情
     *
     * @param noDetail true:隐藏  false：显示
     */
    private void updateShowPushNoDetail(final boolean noDetail) {
        NIMClient.getService(MixPushService.class).setPushShowNoDetail(noDetail)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only code 200 counts as success, and the stored config changes only
                        // then, so a rejected request leaves hideContent as it was and shows the
                        // failure toast.
                        if (code == 200) {
                            // Reads the stored config, changes one field, writes it back and then
                            // hands it to NIMClient; shake and diabolo use the same order, so the
                            // other fields stay as stored.
                            StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
                            config.hideContent = noDetail;
                            UserPreferences.setStatusConfig(config);
                            NIMClient.updateStatusBarNotificationConfig(config);
                            ToastHelper.showToast(getActivity(), "设置成功");
                        } else {
                            ToastHelper.showToast(getActivity(), "设置失败");
                        }
                    }
                });
    }

    /**
     * 震动
     *
     * @param vibrate 是否震动
     */
    public void shake(boolean vibrate) {
        // Applied locally at once, with no server call to wait on, unlike updateShowPushNoDetail.
        UserPreferences.setVibrateToggle(vibrate);
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        config.vibrate = vibrate;
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * 响铃
     *
     * @param ring 是否响铃
     */
    public void diabolo(boolean ring) {
        // Same read-modify-write sequence as shake, but on the ring field and ring toggle.
        UserPreferences.setRingToggle(ring);
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        config.ring = ring;
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * 是否启用通知
     *
     * @param checkState 是否启用
     */
    public void setMessageNotify(final boolean checkState) {

        // The local notification toggle changes only on success, or on failure code 2, which is
        // handled like success; code 416 shows an operation-too-frequent toast and any other code
        // shows the generic failure toast.
        NIMClient.getService(MixPushService.class).enable(checkState).setCallback(new RequestCallback<Void>() {


            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(getActivity(), R.string.user_info_update_success);
                setToggleNotification(checkState);
            }

            @Override
            public void onFailed(int code) {
                if (code == 2) {
                    setToggleNotification(checkState);
                } else if (code == 416) {
                    ToastHelper.showToast(getActivity(), R.string.operation_too_frequent);
                } else {
                    ToastHelper.showToast(getActivity(), R.string.user_info_update_failed);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(getActivity(), R.string.user_info_update_failed);
            }
        });
    }

    /**
     * 保存设置
     */
    private void setToggleNotification(boolean on) {
        // Any exception from saving the preference or toggling notifications is caught and
        // printed, so it does not escape the SDK callback.
        try {
            setNotificationToggle(on);
            NIMClient.toggleNotification(on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNotificationToggle(boolean on) {
        UserPreferences.setNotificationToggle(on);
    }

    @Override
    public void onSwitchCheckedChangListener(boolean isChecked, int whichView) {
        // Maps the switch state onto the bean's constants: true gives OPEN, false gives CLOSE.
        int k;
        if ( isChecked ) {
            k = SettingBean.OPEN;
        }else {
            k = SettingBean.CLOSE;
        }
        switch (whichView) {
            case R.id.circle_news://消息
                // imRemind is set right away, whatever the asynchronous enable callback later
                // reports.
                setMessageNotify(isChecked);
                userSetting.setImRemind(k);
                break;
            case R.id.news_push://新闻
                userSetting.setNewsRemind(k);
                break;
            case R.id.market_news://自选股提醒
                userSetting.setOptionalStockRmind(k);
                break;
            case R.id.my_interesting_article_in_column://栏目中最新文章
                userSetting.setArticleRemind(k);
                break;
            case R.id.my_interesting_course_in_column://栏目中最新课程
                userSetting.setCourseRemind(k);
                break;
            case R.id.video_communication: //视频通话
                userSetting.setVedioRemind(k);
                break;
            case R.id.notification_tv://通知内容
                updateShowPushNoDetail(isChecked);
                userSetting.setNoticeContent(k);
                break;
            case R.id.audio_tv: //响铃
                diabolo(isChecked);
                userSetting.setVoice(k);
                break;
            case R.id.vibrator_tv://震动
                shake(isChecked);
                userSetting.setVibrate(k);
                break;
        }
       // Runs for every switch event; an id matching no case leaves the bean unchanged and simply
       // resends it.
       sendData();
    }

    private void sendData() {
        userServicePresentImp.userSettings(userToken.getUserId(), GsonUtils.toJson(userSetting));
    }

    @Override
    public void onResult(String method, int code, String d) {
        if ("userSettings".equals(method)) {
            // The local copy is written only after the server confirms; onError leaves the cached
            // copy untouched, although the in-memory bean already holds the change.
            JssUserManager.saveUserSetting(userToken.getUserId(), userSetting);
        }
    }

    @Override
    public void onError(String method, int error, String message) {
        if ("userSettings".equals(method)) {
            ToastHelper.showToast(_mActivity, message);
        }
    }
}
