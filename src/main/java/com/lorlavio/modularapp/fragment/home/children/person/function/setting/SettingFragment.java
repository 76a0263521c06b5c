/*
 * Builds the settings screen and routes taps on its rows. initView finds each SuperTextView row
 * and sends every row to the shared onClick. It also shows the app version and the current
 * do-not-disturb range, and loads the user's avatar into the account-switch row. onClick tells
 * rows apart by view id and either pushes a child fragment, opens NoDisturbActivity for a result,
 * shows a restart popup, or logs out. present() redraws the avatar from two sources: a
 * USER_INFO_UPDATE callback held for the life of the view, and EventBus EXCHANGE_USER messages
 * received between onCreate and onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperTextView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.lorlavio.lib_common.JSSCrashHandler;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbacksManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_exchange.AccountExchangeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security.AccountSecurityFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.app_version.AppVersionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.chatting.ChattingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.common.CommonFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.FeedbackFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.notification.NotificationFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.privacy.PrivacyFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.privacy.TypefaceFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.AddressListFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.config.preference.UserPreferences;
import com.lorlavio.modularapp.im.main.activity.NoDisturbActivity;
import com.lorlavio.modularapp.im.main.model.SettingTemplate;
import com.lorlavio.modularapp.util.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：设置
 */
public class SettingFragment extends JssBaseFragment implements View.OnClickListener,
        LoginResultListener, CommonResultListener {

    private CommonToolBar mToolBar;

    /**
     * Rows of the settings layout, each bound in initView and each given this fragment as click
     * listener; onClick matches them by view id, not by field.
     */
    private SuperTextView sign_out, uninterruptedMode, typeface, accountSecurity, administration, videoFlowing,
            appVersion, notification, privacy, common, chatting, feedback, accountExchangeTv,optimize;

    /**
     * Range text sent to NoDisturbActivity as the "time" extra: either "begin到end" or the
     * setting_close string. initData sets it first and setNoDisturbTime rewrites it after each
     * accepted result.
     */
    private String noDisturbTime;
    private SettingTemplate disturbItem;


    /**
     * Built on the first tap of the optimize row and kept, so later taps show the same popup
     * instance again.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * Held in a final field so that onDestroyView removes the very instance initView added; a
     * lambda written again at removal time would be a different object and would stay registered.
     */
    private final JssGlobCallback userInfoUpdate = message -> present();

    /**
     * Takes no arguments; everything the screen shows is read from JssUserManager, UserPreferences
     * and VersionUtil once the view exists.
     */
    public static JssBaseFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_setting;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which is longer than the view-scoped
        // USER_INFO_UPDATE callback removed in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("设置");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());

        sign_out = view.findViewById(R.id.sign_out);
        sign_out.setOnClickListener(this);

        uninterruptedMode = view.findViewById(R.id.uninterruptedMode);
        uninterruptedMode.setOnClickListener(this);

        typeface = view.findViewById(R.id.typeface);
        typeface.setOnClickListener(this);

        accountExchangeTv = view.findViewById(R.id.accountExchangeTv);
        accountExchangeTv.setOnClickListener(this);

        // present() draws into accountExchangeTv, so that view must be found before this line. It
        // runs now for the first avatar and again on every USER_INFO_UPDATE until onDestroyView.
        JssCallbacksManager.getInstance().addCallback(CallbackType.USER_INFO_UPDATE, userInfoUpdate);
        present();


        appVersion = view.findViewById(R.id.appVersion);

        optimize = view.findViewById(R.id.optimize);
        String version = VersionUtil.getVersionName(_mActivity);
        // Name and code are joined with no separator, so a name of "1.2.0" and a code of 12 give
        // "版本1.2.012".
        appVersion.setRightString("版本" + version + VersionUtil.getVersionCode(_mActivity));

        notification = view.findViewById(R.id.notification);
        accountSecurity = view.findViewById(R.id.accountSecurity);
        administration = view.findViewById(R.id.administration);
        privacy = view.findViewById(R.id.privacy);
        common = view.findViewById(R.id.common);
        chatting = view.findViewById(R.id.chatting);
        videoFlowing = view.findViewById(R.id.videoFlowing);
        feedback = view.findViewById(R.id.feedback);

        accountSecurity.setOnClickListener(this);
        administration.setOnClickListener(this);
        videoFlowing.setOnClickListener(this);

        // The address row is made visible only when both cash-payment flags equal 1; any other
        // value, such as 0 for either flag, leaves it as the layout inflated it.
        SettingBean userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        if (userSetting.getAllowCashPayment() == 1 && userSetting.getAllowAndroidCashPayment() == 1) {
            administration.setVisibility(View.VISIBLE);
        }

        chatting.setOnClickListener(this);
        feedback.setOnClickListener(this);
        common.setOnClickListener(this);
        privacy.setOnClickListener(this);
        notification.setOnClickListener(this);

        appVersion.setOnClickListener(this);
        optimize.setOnClickListener(this);

        // Runs last because it writes to uninterruptedMode, which must already be found.
        initData();
    }

    /**
     * Delivered on the main thread, so present() can touch the row view directly. Only a non-null
     * wrap whose message is EXCHANGE_USER redraws the avatar; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        if (wrap != null) {
            if (wrap.message == CallbackType.EXCHANGE_USER) {
                present();
            }
        }
    }

    /**
     * Loads the current user's head URL as a circle-cropped drawable and puts it on the right of
     * the account-switch row. On success the SimpleTarget sets the image. On failure the listener
     * sets the ic_black_list drawable instead. Both listener methods return false, so Glide still
     * goes on with its normal handling of the result.
     */
    private void present() {
        UserInfo userInfo = JssUserManager.getUserToken();
        GlideApp.with(accountExchangeTv)
                .asDrawable()
                .load(userInfo.getUser().getHeadUrl())
                .circleCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        accountExchangeTv.setRightTvDrawableRight(ContextCompat.getDrawable(_mActivity, R.drawable.ic_black_list));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable,
                                        @Nullable Transition<? super Drawable> transition) {
                accountExchangeTv.setRightTvDrawableRight(drawable);
            }
        });
    }

    private void initData() {
        // A null config and a false downTimeToggle lead to the same result: the closed text is
        // stored and the row keeps its layout text. When the toggle is on, begin "22:00" and end
        // "07:00" give "22:00到07:00".
        if (UserPreferences.getStatusConfig() != null && UserPreferences.getStatusConfig().downTimeToggle) {
            noDisturbTime = String.format("%s到%s", UserPreferences.getStatusConfig().downTimeBegin, UserPreferences.getStatusConfig().downTimeEnd);
            uninterruptedMode.setRightString(noDisturbTime);
        } else {
            noDisturbTime = getString(R.string.setting_close);
        }
    }

    @Override
    public void onClick(View view) {
        // A click from a view whose id matches no branch below does nothing.
        int i = view.getId();
        if (i == R.id.privacy) {
            start(PrivacyFragment.newInstance());
        } else if (i==R.id.optimize) {
            if (vippublicbouncedPopup == null) {
                vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "需重启APP生效,确定重启", "取消", "确定");
            }
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(vippublicbouncedPopup)
                    .show();
            // The listener is set again on every tap, after show(). Confirming restarts the whole
            // app through the crash handler, which is how the popup's restart message is carried
            // out.
            vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                @Override
                public void onClickLiveFollow() {
                    JSSCrashHandler.getInstance().restartApp();

                }
            });
        } else if (i == R.id.chatting) {
            start(ChattingFragment.newInstance());
        } else if (i == R.id.videoFlowing) {
            start(VideoStreamingSetFragment.newInstance());
        } else if (i == R.id.typeface) {
            start(TypefaceFragment.newInstance());
        } else if (i == R.id.uninterruptedMode) {
            // Request code 1 must match the check in onActivityResult, or the reply is never
            // applied.
            Intent intents = new Intent(_mActivity, NoDisturbActivity.class);
            intents.putExtra("time", noDisturbTime);
            startActivityForResult(intents, 1);
        } else if (i == R.id.notification) {
            start(NotificationFragment.newInstance());
        } else if (i == R.id.common) {
            start(CommonFragment.newInstance());
        } else if (i == R.id.appVersion) {
            start(AppVersionFragment.newInstance());
        } else if (i == R.id.accountSecurity) {
            start(AccountSecurityFragment.newInstance());
        } else if (i == R.id.administration) {
            start(AddressListFragment.newInstance());
        } else if (i == R.id.accountExchangeTv) {
            start(AccountExchangeFragment.newInstance());
        } else if (i == R.id.feedback) {
            start(FeedbackFragment.newInstance());
        } else if (i == R.id.sign_out) {
            // Logout starts with the current user's id. Then the app listener is told, and
            // the sign-in flag is cleared only if a listener is registered.
            JssAppBasicDataManageService.startActionLogOut(_mActivity, JssUserManager.getUserToken().getUserId());
            JssAppListener jssAppListener = AppConfig.getInstance().getJssAppListener();
            if (jssAppListener != null) {
                jssAppListener.onLogOut();
                JssUserManager.setSignInStatus(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 is applied; a cancel leaves the stored config and
        // the row text unchanged. setNoDisturbTime reads extras from data, so an OK reply must
        // carry an intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setNoDisturbTime(data);
        }
    }

    /**
     * Applies the NoDisturbActivity reply. It starts from the stored config, or a new
     * StatusBarNotificationConfig when none is stored, so a stored config keeps its other fields.
     * Toggle on with "23:00" and "08:00" shows "23:00到08:00"; toggle off clears both times and
     * shows the closed text. The config is then saved to UserPreferences and passed to NIMClient
     * so the notification settings change.
     */
    private void setNoDisturbTime(Intent data) {
        boolean toggleOn = data.getBooleanExtra("EXTRA_ISCHECKED", false);
        noDisturbTime = getString(R.string.setting_close);
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config == null) {
            config = new StatusBarNotificationConfig();
        }
        if (toggleOn) {
            config.downTimeBegin = data.getStringExtra("EXTRA_START_TIME");
            config.downTimeEnd = data.getStringExtra("EXTRA_END_TIME");
            noDisturbTime = String.format("%s到%s", config.downTimeBegin, config.downTimeEnd);
        } else {
            config.downTimeBegin = null;
            config.downTimeEnd = null;
        }
        uninterruptedMode.setRightString(noDisturbTime);
        // The toggle is stored twice: on its own through setDownTimeToggle, and inside the config
        // that initData reads back the next time the view is built.
        UserPreferences.setDownTimeToggle(toggleOn);
        config.downTimeToggle = toggleOn;
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);

    }

    /**
     * Only the updateAccount request shows a toast on success; any other ask value is ignored.
     */
    @Override
    public void onResult(String ask, int code, String msg) {
        if ("updateAccount".equals(ask)) {
            ToastUtil.initToast(msg);
        }
    }

    @Override
    public void onError(String ask, int code, String msg) {
        if ("updateAccount".equals(ask)) {
            ToastUtil.initToast(msg);
        }
        if ("updatePassword".equals(ask)) {
            ToastUtil.initToast(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addCallback in initView, which runs for each view created.
        JssCallbacksManager.getInstance().getCallbacks(CallbackType.USER_INFO_UPDATE).remove(userInfoUpdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
