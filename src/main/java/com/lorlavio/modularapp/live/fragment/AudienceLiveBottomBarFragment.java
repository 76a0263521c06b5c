/*
 * Runs the bottom control bar for viewers of a live room, adapting its look to screen orientation
 * and opening gift, recharge, message-input and share actions. onCreate reads the live ids and
 * chat room id from the host activity's intent and registers a LiveService result listener.
 * initView registers a global DATA_INTENT callback that reads the share data from that same intent
 * and loads its cover as a bitmap for the share thumbnail. present() restyles the bar for
 * landscape or portrait and runs again on configuration change and after a collect result.
 * onDestroy undoes the callback, the listener and the bitmap.
 */
package com.lorlavio.modularapp.live.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentAudienceLiveBottomBarBinding;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.give_gift.GiveGiftFragment;
import com.lorlavio.modularapp.live.util.InputLiveDialog;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AudienceLiveBottomBarFragment extends JssBaseDataBindingFragment<FragmentAudienceLiveBottomBarBinding> implements View.OnClickListener, LiveResultListener {

    /**
     * Stays null until the DATA_INTENT callback has run and its cover load has finished, so a
     * share before then passes a null thumbnail; recycled in onDestroy.
     */
    Bitmap mLiveCoverBitmap;
    /**
     * Each dialog field keeps the last shown instance so the show methods can dismiss it before
     * opening a new one.
     */
    private InputLiveDialog inputLiveDialog;
    private GiveGiftFragment giveGiftFragment;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * Set by the host through setContainer; showGiftLayout reads container.proxy and casts it to
     * SubModuleProxy, so it must be set before the gift panel opens.
     */
    private Container container;
    /**
     * Replaced in onCreate by the intent extra, which is null when that extra is absent.
     */
    private String liveIds = "";
    //聊天室Id
    private String roomId = "";
    private LiveService liveService = new LiveService();
    /**
     * Default instance until the DATA_INTENT callback replaces it with the bean from the activity
     * intent; shareLive and onResult use whichever is current.
     */
    private LiveShapeBean shapeBean = new LiveShapeBean();
    // Put under DATA_INTENT in initView and removed in onDestroy.
    private JssGlobCallback dataIntentCallback;

    /**
     * Arguments stay empty; all launch data comes from the activity intent read in onCreate.
     */
    public static AudienceLiveBottomBarFragment newInstance() {
        Bundle args = new Bundle();
        AudienceLiveBottomBarFragment fragment = new AudienceLiveBottomBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        liveService.setLiveResultListener(this);
        // Both values read here are later passed to GiveGiftFragment.newInstance when the gift
        // panel opens.
        Intent intent = _mActivity.getIntent();
        liveIds = intent.getStringExtra("liveIds");
        roomId = intent.getStringExtra("ROOM_ID");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_audience_live_bottom_bar;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.setOnViewClick(this);
        // The lambda ignores its args and rereads the intent each time, so the activity must have
        // put DATA_INTENT_LIVE_SHAPE_BEAN there before the callback fires. Keeping the lambda in a
        // field lets onDestroy tell whether it is still the registered one.
        JssCallbackManager.getInstance().addCallback(CallbackType.DATA_INTENT, dataIntentCallback = args -> {
            shapeBean = (LiveShapeBean) _mActivity.getIntent().getSerializableExtra("DATA_INTENT_LIVE_SHAPE_BEAN");
            // Loading through the application context ties the request to no fragment lifecycle,
            // and RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 1000 cover takes about
            // 2 MB rather than 4 MB.
            GlideApp.with(App.getAppContext()).asBitmap().
                    format(DecodeFormat.PREFER_RGB_565).
                    load(shapeBean.getCoverUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mLiveCoverBitmap = CommonUtil.cloneBitmap(resource);
                }
            });
        });
        // Runs after registration so the first layout already matches the current orientation.
        present();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the orientation styling when a configuration change reaches the fragment
        // without recreating it.
        super.onConfigurationChanged(newConfig);
        present();
    }

    /**
     * Landscape gets a transparent root, visible setting and danmu toggles and a white share icon
     * with no background or padding; portrait hides both toggles, tints the icon gray on a rounded
     * background with 4dp padding and makes the root white. If neither check matches, styling is
     * left as it was, but the danmu reset below still runs.
     */
    private void present() {
        if (ScreenUtils.isLandscape()) {
            rootView.setBackgroundResource(R.color.transparent);
            bindingView.playerSetting.setVisibility(View.VISIBLE);
            bindingView.bulletScreen.setVisibility(View.VISIBLE);
            bindingView.roomIdTip.setText("我来说说…");
            Drawable drawable = CommonUtil.tintDrawable(R.drawable.ic_live_room_share, ContextCompat.getColor(_mActivity, R.color.white));
            bindingView.audienceShare.setImageDrawable(drawable);
            bindingView.audienceShare.setBackgroundResource(R.color.transparent);
            bindingView.audienceShare.setPadding(0, 0, 0, 0);
            Drawable drawable1 = CommonUtil.tintDrawable(R.drawable.chat_room_bottom_btn_bg, ContextCompat.getColor(_mActivity, R.color.white));
            bindingView.audienceMessage.setBackground(drawable1);
        } else if (ScreenUtils.isPortrait()) {
            bindingView.playerSetting.setVisibility(View.GONE);
            bindingView.bulletScreen.setVisibility(View.GONE);
            bindingView.roomIdTip.setText("说点什么...");
            Drawable drawable = CommonUtil.tintDrawable(R.drawable.ic_live_room_share, ContextCompat.getColor(_mActivity, R.color.gray_aaaaaa));
            bindingView.audienceShare.setImageDrawable(drawable);
            bindingView.audienceShare.setBackgroundResource(R.drawable.chat_room_bottom_btn_bg);
            int dp4 = CommonUtil.dip2px(4);
            bindingView.audienceShare.setPadding(dp4, dp4, dp4, dp4);
            Drawable drawable1 = CommonUtil.tintDrawable(R.drawable.chat_room_bottom_btn_bg, ContextCompat.getColor(_mActivity, R.color.gray_EEEEEE));
            bindingView.audienceMessage.setBackground(drawable1);
            rootView.setBackgroundResource(R.color.white);
        }
        // Clearing the toggle before the check means the else branch is taken, so each call stops
        // the danmu view on AudienceFragment and the viewer turns it back on with the button.
        bindingView.bulletScreen.setSelected(false);
        // AudienceFragment is found by its class name used as a tag and may be absent, hence the
        // null checks.
        AudienceFragment audienceFragment = (AudienceFragment) _mActivity.getSupportFragmentManager().findFragmentByTag(AudienceFragment.class.getName());
        if (bindingView.bulletScreen.isSelected()) {
            if (audienceFragment != null) {
                audienceFragment.startDanmuView();
            }
            if (audienceFragment != null) {
                audienceFragment.startDanmuView();
            }
        } else {
            if (audienceFragment != null) {
                audienceFragment.stopDanmuView();
            }
        }
    }

    //view点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_setting:
                AudienceFragment fragment = (AudienceFragment) _mActivity.getSupportFragmentManager().findFragmentByTag(AudienceFragment.class.getName());
                // Flips only the button's selected look; pausetAudienceParam is called on every
                // tap whatever the new state is.
                v.setSelected(!v.isSelected());
                if(fragment != null) fragment.pausetAudienceParam();
                break;
            case R.id.audience_gift:
                showGiftLayout();
                break;
            case R.id.bullet_screen:
                // The new selected state decides the action: turning it on starts the danmu view,
                // turning it off stops it.
                v.setSelected(!v.isSelected());
                AudienceFragment audienceFragment = (AudienceFragment) _mActivity.getSupportFragmentManager().findFragmentByTag(AudienceFragment.class.getName());
                if (v.isSelected()) {
                    if (audienceFragment != null) {
                        audienceFragment.startDanmuView();
                    }
                } else {
                    if (audienceFragment != null) {
                        audienceFragment.stopDanmuView();
                    }
                }
                break;
            case R.id.audience_message:
                startInputActivity();
                break;
            case R.id.audience_share:
                shareLive();
                break;
            // Opens the same gift panel as the gift button.
            case R.id.switching:
                showGiftLayout();
                break;
            default:
                break;
        }
    }

    private void shareLive() {
        IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        SharePopupWindowMessage message = new SharePopupWindowMessage(getActivity(), api);
        message.setFlag("mingpian");
        // Requires a logged-in user, since the token and its user are dereferenced without checks.
        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
        // Parameters are appended straight after LIVE_APP_URL, so it must already end where a
        // query can begin; with short id 7, chat room 9, live 3 and user 5 the tail is
        // JSfrom=7&chatRoomId=9&liveId=3&userId=5.
        String linkUrl = new StringBuilder().append(URLConfig.LIVE_APP_URL).append("JSfrom=").append(userInfoBean.getShortId())
                .append("&").append("chatRoomId=").append(shapeBean.getChatRoomId()).append("&").append("liveId=").append(shapeBean.getLiveId())
                .append("&").append("userId=").append(JssUserManager.getUserToken().getUserId()).toString();
        message.setRqimg_url(linkUrl);
        message.setTitle(shapeBean.getName() + "-" + _mActivity.getString(R.string.app_name));//分享标题
        message.setDescription(shapeBean.getDescribe());//分享内容
        message.setThumbImage(mLiveCoverBitmap);//视频封面
    }

    public void showGiftLayout() {
        // Dismissing any earlier panel first keeps at most one gift panel held by this bar.
        if (giveGiftFragment != null) {
            giveGiftFragment.dismiss();
            giveGiftFragment = null;
        }
        giveGiftFragment = GiveGiftFragment.newInstance(liveIds, roomId);
        // Casts the container's proxy, so container must be non-null and its proxy a
        // SubModuleProxy.
        giveGiftFragment.setModuleProxy((SubModuleProxy) container.proxy);
        giveGiftFragment.show(_mActivity.getSupportFragmentManager(), GiveGiftFragment.class.getSimpleName());
    }

    /**
     * Follows the same dismiss-then-show pattern, tagged with the dialog's own TAG.
     */
    public void showRechargeModal() {
        if (goldenStoneMoneyDialog != null) {
            goldenStoneMoneyDialog.dismiss();
            goldenStoneMoneyDialog = null;
        }
        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance();
        goldenStoneMoneyDialog.show(_mActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
    }

    public void startInputActivity() {
        // Dismisses any earlier input dialog so only one is held; the new dialog gets this bar's
        // container.
        finishInputActivity();
        inputLiveDialog = InputLiveDialog.newInstance();
        inputLiveDialog.setContainer(container);
        inputLiveDialog.show(_mActivity.getSupportFragmentManager(), InputLiveDialog.class.getSimpleName());
    }

    public void finishInputActivity() {
        if (inputLiveDialog != null) {
            inputLiveDialog.dismiss();
            inputLiveDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container = null;
        // Unregisters this fragment as the LiveService result listener set in onCreate.
        liveService.setLiveResultListener(null);
        // A later bar may have put its own callback in place; only this bar's is removed.
        if (JssCallbackManager.getInstance().getCallback(CallbackType.DATA_INTENT) == dataIntentCallback) {
            JssCallbackManager.getInstance().addCallback(CallbackType.DATA_INTENT, null);
        }
        // Frees the cover bitmap kept for sharing and clears the field so it is not used after
        // recycling.
        if (mLiveCoverBitmap != null) {
            mLiveCoverBitmap.recycle();
            mLiveCoverBitmap = null;
        }
    }

    @Override
    public void onResult(final String flag, int code, String result) {
        // Only the liveCourse flag is handled: the collect state on shapeBean is inverted and
        // present() runs again; code and result are not read.
        if ("liveCourse".equals(flag)) {
            shapeBean.setIsCollect(!shapeBean.isCollected());
            present();
        }
    }

    @Override
    public void onError(String flag, int code, String e) {
        // Shows a failure toast only for the liveCourse flag; other errors are ignored.
        if ("liveCourse".equals(flag)) {
            ToastHelper.showToast(_mActivity, "收藏失败");
        }
    }
}
