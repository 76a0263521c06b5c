/*
 * A list-item video player built on JzvdStd that only plays priced small videos once they are
 * bought. It fetches play URLs and places purchases through SmallVideoService, and uses the
 * PageListPlayManager singleton so that one item plays at a time. bindData shows either the pay
 * prompt or the start layout. Start clicks and onActive go through startWithPaying, which either
 * starts playback itself or requests a URL and starts later in onResult. Purchase results come
 * back through onResult and onError and are passed on to PayBackListener. The static SHOULD_PAUSE
 * flag is shared by all instances and stops a fullscreen transition from pausing playback when the
 * view detaches.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.SnackbarUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishSmallVideoNode;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallVideoListPlayerView extends JzvdStd implements IPlayTarget, SmallVideoResultListener {

    /**
     * Each view has its own service, whose results reach onResult and onError only after
     * onAttachedToWindow registers this view as the listener.
     */
    private SmallVideoService iSmallVideoService;
    /**
     * Read once in the constructor; purchase and URL requests take the user id from this object
     * rather than reading JssUserManager again.
     */
    private UserInfo userToken;
    /**
     * A local flag returned by isPlaying(); startWithPaying and the URL callback set it, and the
     * pause, completion and error handlers clear it.
     */
    protected boolean isPlaying;
    /**
     * When true, onActive starts playback, and a URL response starts the video even if the user
     * has not tapped start.
     */
    private boolean isAuoPaying;
    private View start_layout;
    private View payingLayout;
    private TextView payingPriceTv;
    /**
     * Many methods dereference this, so bindData must run before clicks or callbacks; the pause
     * and state handlers fall back to PageListPlayManager.getCurrentItem() when it is still null.
     */
    private PublishSmallVideoNode item;
    private LivePaycouponsPopup discountPopup;
    private PayBackListener payBackListener;
    /**
     * Static, so one value covers every player instance; while it is false, onDetachedFromWindow
     * keeps the listener and playback instead of pausing.
     */
    private static boolean SHOULD_PAUSE = true;
    //切换全屏后 inActive 不再暂停
    private boolean isAuthPause;

    public void setAuoPaying(boolean auoPaying) {
        isAuoPaying = auoPaying;
    }

    public void setPayBackListener(PayBackListener mPayBackListener) {
        payBackListener = mPayBackListener;
    }

    /**
     * Runs on the main thread; for the USER_AVTIVITY_QIANZI message it buys the bound item,
     * passing the key stored under "Singurlid" along with the token's user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        if (wrap != null) {
            if (wrap.message == CallbackType.USER_AVTIVITY_QIANZI) {
                String PayKey = Preference.getAppString("Singurlid");
                String userID = userToken.getUserId();
                iSmallVideoService.buySmallVideo(PayKey, userID, item.getSmallVideoId());
            }
        }
    }

    /**
     * For a price above zero that is not yet bought, it shows the paying layout: signed-in members
     * see getVipPrice and everyone else sees getPriceValue. For example, price 3, vipPrice 1 and a
     * member gives "本视频观看需1元". A free or bought item at position 0 starts by a simulated click, as
     * does an item flagged buyJustNow, so rebinding after a purchase resumes playback.
     */
    public void bindData(PublishSmallVideoNode item) {
        this.item = item;
        // Registering the item first lets pauseVideo and the state handlers recover it through
        // getCurrentItem when this view has none.
        PageListPlayManager.getInstance().setCurrentItem(item);
        GlideApp.with(this).load(item.getTitleUrl()).into(thumbImageView);
        if (item.getPriceValue() > 0 && item.getIsBuy() == 0) {
            start_layout.setVisibility(GONE);
            payingLayout.setVisibility(VISIBLE);
            //已登录，如果是vip，收费就是vip价格
            if (JssUserManager.isSignIn()) {
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    payingPriceTv.setText(MessageFormat.format("本视频观看需{0}元", item.getVipPrice()));
                } else {
                    payingPriceTv.setText(MessageFormat.format("本视频观看需{0}元", item.getPriceValue()));
                }
            } else {
                payingPriceTv.setText(MessageFormat.format("本视频观看需{0}元", item.getPriceValue()));
            }
        } else {
            start_layout.setVisibility(VISIBLE);
            payingLayout.setVisibility(GONE);
            if (item.getUiPosition() == 0) {
                // performClick goes through onClick, so the 2000 ms double-click guard and the
                // isStartPaying toggle apply here too.
                startButton.performClick();
            }
        }
        if (item.isBuyJustNow()) {
            startButton.performClick();
        }
    }

    public SmallVideoListPlayerView(Context context) {
        this(context, null);
    }

    public SmallVideoListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iSmallVideoService = new SmallVideoService();
        userToken = JssUserManager.getUserToken();
        new JZExoPlayer(this);
    }

    /**
     * Pauses first, then removes the progress JZUtils has stored for the current URL; it does
     * nothing else when no data source or URL is set.
     */
    public void clearSavedProgress() {
        pauseVideo();
        if (jzDataSource != null && jzDataSource.getCurrentUrl() != null) {
            JZUtils.clearSavedProgress(getContext(), jzDataSource.getCurrentUrl().toString());
        }
    }

    @Override
    public void init(final Context context) {
        super.init(context);
        // SAVE_PROGRESS is a static of the base player, so turning it off here affects every Jzvd
        // player in the process.
        SAVE_PROGRESS = false;
        start_layout = findViewById(R.id.start_layout);
        payingLayout = findViewById(R.id.payingLayout);
        payingPriceTv = findViewById(R.id.payingPriceTv);
        // Routes the pay button to this view's onClick, where the toPaying case opens the purchase
        // flow.
        findViewById(R.id.toPaying).setOnClickListener(this);
        bottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.small_video_list_player_view_layout;
    }


    @Override
    public void onClick(View v) {
        // Start and thumb act as a toggle on item.isStartPaying: false leads to startWithPaying,
        // true leads to pauseVideo. A click within 2000 ms of the previous one is ignored.
        switch (v.getId()) {
            case R.id.start:
            case R.id.thumb:
                if (!Utils.isFastDoubleClick(2000)) {
                    if (!item.isStartPaying()) {
                        startWithPaying();
                    } else {
                        pauseVideo();
                    }
                }
                break;
            case R.id.fullscreen:
                // Unless state is 6, it sets SHOULD_PAUSE false and isAuthPause so that the detach
                // and inActive during the switch don't pause; with no break, it falls through to
                // default so the base class still performs the fullscreen toggle.
                if (state != 6) {
                    SHOULD_PAUSE = false;
                    isAuthPause=true;
                }
            default:
                super.onClick(v);
                break;
            case R.id.toPaying:
                if (!JssUserManager.isSignIn()) {
                    // payBackListener must be set before a signed-out user taps pay, because it is
                    // called without a null check.
                    payBackListener.onNeedToLogin();
                } else {
                    if (!Utils.isFastDoubleClick(2000)) {
                        double needPayingNum;
                        // Members and users with vipStatus 2 pay the VIP price. For example, price
                        // 5 and vipPrice 3 with vipStatus 2 gives 3, and otherwise 5.
                        if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                            needPayingNum = item.getVipPrice();
                        } else {
                            needPayingNum = item.getPrice();
                        }
                        discountPopup = new LivePaycouponsPopup(getContext(),item.getSmallVideoId(), needPayingNum);
                        new XPopup.Builder(getContext())
                                .hasShadowBg(true)
                                .asCustom(discountPopup)
                                .show();
                        discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                            @Override
                            public void onPaying() {
                                // The balance string is parsed as a double and then truncated to
                                // int, so "12.8" becomes 12 before the comparison below.
                                int consumer = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                //判断是否支付得起
                                double needPayingNum;
                                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                                    needPayingNum = item.getVipPrice();
                                } else {
                                    needPayingNum = item.getPrice();
                                }

                                // If either the balance or the price is below CommonUtil.impose(),
                                // the purchase request goes out at once; otherwise
                                // NewPurchasePopup is shown, and its confirm opens EmptyActivity
                                // with SignatureFragment as the entry fragment.
                                if (consumer < CommonUtil.impose() || needPayingNum < CommonUtil.impose()) {
                                    //立即支付
                                    String userID = userToken.getUserId();
                                    iSmallVideoService.buySmallVideo(userID, item.getSmallVideoId());
                                } else {
                                    NewPurchasePopup popup = new NewPurchasePopup(getContext());
                                    new XPopup.Builder(getContext())
                                            .asCustom(popup)
                                            .show();
                                    popup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                        @Override
                                        public void onPaying() {
                                            // Dismisses any visible snackbar before the new
                                            // activity opens.
                                            SnackbarUtils.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("EnterFragment", SignatureFragment.TAG);
                                            EmptyActivity.entry(getContext(), bundle);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, because onDetachedFromWindow clears it whenever SHOULD_PAUSE
        // is true.
        iSmallVideoService.setSmallVideoResultListener(this);
    }

    public boolean backPressSupport() {
        // SHOULD_PAUSE is cleared before JzvdStd.backPress so that any detach during that call
        // skips the pause; if backPress handled nothing, the previous value comes back.
        boolean previous = SHOULD_PAUSE;
        SHOULD_PAUSE = false;
        boolean handled = JzvdStd.backPress();
        if (!handled) {
            SHOULD_PAUSE = previous;
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only in normal list mode: it drops the listener, clears the flag and pauses, so a
        // scrolled-away item stops.
        if (SHOULD_PAUSE) {
            iSmallVideoService.setSmallVideoResultListener(null);
            isPlaying = false;
            pauseVideo();
        }
    }


    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        // The fullscreen button has already cleared the flag before super ran; this line also
        // covers fullscreen entries that don't come from that button.
        SHOULD_PAUSE = false;
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        // Back in the list, detach pauses again, and clearing isAuthPause lets inActive pause
        // again.
        SHOULD_PAUSE = true;
        isAuthPause = false;
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        fullscreenButton.setImageResource(R.drawable.ic_screen_portrail);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.drawable.btn_video_portrait);
    }


    @Override
    public void onActive() {
        // onActive only plays when setAuoPaying(true) was called; otherwise activation is ignored.
        if (!isAuoPaying) return;
        startWithPaying();
    }

    /**
     * 支付并开始播放
     */
    private void startWithPaying() {
        //若果是需要付费，并且没付过
        if (!JssUserManager.isSignIn()) {
            // Returns without playing while the item is priced and not bought; signed-in members
            // are judged by getVipPrice, everyone else by getPriceValue.
            if (isVideoUrl(item.getPriceValue())) {
                return;
            }
        } else {
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                //用户是VIP
                if (isVideoUrl(item.getVipPrice())) {
                    return;
                }
            } else {
                if (isVideoUrl(item.getPriceValue())) {
                    return;
                }
            }
        }

        PageListPlayManager playManager = PageListPlayManager.getInstance();
        SmallVideoListPlayerView currentPayer = playManager.getCurrentPayer();
        // Pauses whichever other player the manager holds, so starting this item stops the
        // previous one.
        if (currentPayer != null && currentPayer.isPlaying()) {
            currentPayer.pauseVideo();
        }
        String playURL = item.getPlayURL();
        String url = playManager.getUrl(item.getUiPosition());

        // With either URL empty, only a request is sent; the isStartPaying set below lets
        // getSmallVideoPlayUrl start the video when the response arrives.
        if (TextUtils.isEmpty(playURL) || TextUtils.isEmpty(url)) {
            String userID = userToken.getUserId();
            iSmallVideoService.getSmallVideoPlayUrl(item.getMediaId(), userID, item.getSmallVideoId());
        } else {
            // State STATE_NORMAL or 5 sets up a new source and starts; 6 or 7 toggles the UI and
            // starts; in any other state only the flags below change. playURL wins over the cached
            // position URL unless CommonUtil.isEmpty says it is empty.
            if (state == STATE_NORMAL || state == 5) {
                setUp(new JZDataSource(CommonUtil.isEmpty(playURL) ? url : playURL, ""), SCREEN_NORMAL, JZExoPlayer.class);
                startVideo();
            } else if (state == 6 ||
                    state == 7) {
                onClickUiToggle();
                startVideo();
            }
        }
        // These run even when only a URL request went out, so this view becomes the manager's
        // current player right away.
        isPlaying = true;
        item.setIsStartPaying(true);
        playManager.setCurrentPayer(this);
    }

    private boolean isVideoUrl(double v) {
        // True when a positive price is still unbought: price 2 with isBuy 0 gives true, and price
        // 0 gives false.
        return v > 0 && item.getIsBuy() == 0;
    }

    @Override
    public void inActive() {
        // Skips the pause while a fullscreen click is in progress, until gotoScreenNormal clears
        // isAuthPause.
        if (isAuthPause){
            return;
        }
        pauseVideo();
    }
    //低调暂停
    public void pauseVideo() {
        isPlaying = false;
        if (mediaInterface != null) {
            mediaInterface.pause();
        }
        onStatePause();
        thumbImageView.setVisibility(VISIBLE);
        PageListPlayManager playManager = PageListPlayManager.getInstance();
        if (item == null) {
            item = playManager.getCurrentItem();
        }
        item.setIsStartPaying(false);
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public ViewGroup getOwner() {
        return this;
    }

    @Override
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        // The position is read only in states 3 and 5; any other state, a missing media interface
        // or a thrown exception gives 0.
        if (state == 3 ||
                state == 5) {
            try {
                position = mediaInterface != null ? mediaInterface.getCurrentPosition() : 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return position;
    }

    @Override
    public long getDuration() {
        long duration = 0;
        try {
            // Returns 0 when there is no media interface or when reading the duration throws.
            duration = mediaInterface != null ? mediaInterface.getDuration() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return duration;
    }


    @Override
    public void onResult(String apiName, int type, String jsonString) {
        if ("getSmallVideoPlayUrl".equals(apiName)) {
            getSmallVideoPlayUrl(jsonString);
        }
        // A parsed CommonBean has its message shown; a null parse is treated as success, with a
        // toast and a finance refresh. Either way the item is marked bought and buyJustNow, and
        // onPaySucceed is called so the host can rebind and start playback.
        if ("buySmallVideo".equals(apiName)) {
            CommonBean bean = JsonHelper.parseJSON(jsonString, null);
            if (bean != null) {
                ToastHelper.showToast(App.getAppContext(), bean.getMsg());
            } else {
                ToastHelper.showToast(App.getAppContext(), "购买成功");
                //刷新财务信息
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(getContext());
            }
            item.setIsBuy(1);
            item.setBuyJustNow(true);
            if (payBackListener != null) {
                payBackListener.onPaySucceed(item);
            }
        }
    }

    /**
     * Requires a bound item and a signed-in user, because it reads both without null checks.
     */
    public void addVideoReadNum() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("subjectId", item.getSmallVideoId());
        hashMap.put("spcolumnId", item.getSpcolumnId());
        hashMap.put("userId", JssUserManager.getUserToken().getUserId());
        iSmallVideoService.ADD_VIDEO_READ_NUM(hashMap);
    }

    /**
     * Expects content such as [{"playURL":"u"}]. The first element's string playURL is cached by
     * UI position, stored on the item and set as the source. Playback starts only if auto-play is
     * on or a start was requested. An empty array or a missing field leaves the flags unchanged.
     */
    private void getSmallVideoPlayUrl(String jsonString) {
        CommonBean bean = JsonHelper.parseJSON(jsonString, null);
        if (bean == null) {
            item.setIsStartPaying(false);
            return;
        }
        String content = bean.getContent();
        if (TextUtils.isEmpty(content)) {
            item.setIsStartPaying(false);
            ToastHelper.showToast(App.getAppContext(), bean.getMsg());
            return;
        }
        // A null bean or an empty content clears isStartPaying, so the next tap retries through
        // startWithPaying.
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(content);
        if (jsonElement.isJsonArray() && !jsonElement.isJsonNull()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            if (jsonArray.size() > 0) {
                jsonElement = jsonArray.get(0);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    jsonElement = jsonObject.get("playURL");
                    if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                        String downloadUrl = jsonElement.getAsString();
                        PageListPlayManager playManager = PageListPlayManager.getInstance();
                        playManager.saveUrl(item.getUiPosition(), downloadUrl);
                        item.setPlayURL(downloadUrl);
                        setUp(new JZDataSource(downloadUrl, ""), SCREEN_NORMAL, JZExoPlayer.class);
                        if (isAuoPaying || item.isStartPaying()) {
                            startVideo();
                            playManager.setCurrentPayer(this);
                            isPlaying = true;
                        }
                    }
                }
            }
        } else {
            item.setIsStartPaying(false);
            ToastHelper.showToast(App.getAppContext(), bean.getMsg());
        }
    }

    @Override
    public void onError(String apiName, int errorCode, String message) {
        // A URL failure resets both flags and clears the manager's current player, so no stale
        // player is paused later.
        if ("getSmallVideoPlayUrl".equals(apiName)) {
            ToastHelper.showToast(App.getAppContext(), message);
            item.setIsStartPaying(false);
            isPlaying = false;
            PageListPlayManager.getInstance().setCurrentPayer(null);
        }
        if ("buySmallVideo".equals(apiName)) {
            // Codes 1011 and 5004 are handed to the listener and return early only when a listener
            // is set; without a listener they fall through to the toast path.
            if (errorCode == 1011) {
                if (payBackListener != null) {
                    payBackListener.onPayingNoMoney(item);
                    discountPopup.dismiss();
                    return;
                }
            }
            if (errorCode == 5004) {
                if (payBackListener != null) {
                    payBackListener.onNeedToLogin();
                    return;
                }
            }
            if (!TextUtils.isEmpty(message)) {
                if (errorCode == 5004) return;
                ToastHelper.showToast(App.getAppContext(), message);
            } else {
                ToastHelper.showToast(App.getAppContext(), "购买失败");
            }
            ToastHelper.showToast(getContext(), message);
        }
    }

    /**
     * Implemented by the host list to react to purchase outcomes; set through setPayBackListener
     * and called from onClick, onResult and onError.
     */
    public interface PayBackListener {
        /**
         * 需要登录
         */
        void onNeedToLogin();

        /**
         * 申购成功
         */
        void onPaySucceed(PublishSmallVideoNode item);

        /**
         * 余额不足
         */
        void onPayingNoMoney(PublishSmallVideoNode item);
    }


    @Override
    public void onStatePause() {
        super.onStatePause();
        PageListPlayManager playManager = PageListPlayManager.getInstance();
        if (item == null) {
            item = playManager.getCurrentItem();
        }
        item.setIsStartPaying(false);
        isPlaying = false;
        thumbImageView.setVisibility(VISIBLE);
        bottomContainer.setVisibility(GONE);
    }

    @Override
    public void onAutoCompletion() {
        // Resetting the flags at completion lets the next tap go through startWithPaying again.
        super.onAutoCompletion();
        PageListPlayManager playManager = PageListPlayManager.getInstance();
        if (item == null) {
            item = playManager.getCurrentItem();
        }
        item.setIsStartPaying(false);
        isPlaying = false;
    }

    @Override
    public void onStateError() {
        // The error path resets the same flags, so a retry tap calls startWithPaying rather than
        // pauseVideo.
        super.onStateError();
        PageListPlayManager playManager = PageListPlayManager.getInstance();
        if (item == null) {
            item = playManager.getCurrentItem();
        }
        item.setIsStartPaying(false);
        isPlaying = false;
    }

    /**
     * 主要是返回箭头控制
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退按钮的逻辑 优先处理全屏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and leaves fullscreen, even when already in normal mode, so
            // it never reaches the base handler.
            gotoScreenNormal();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
