/*
 * Hosts a live room screen: static launchers pack the live id, chat room id and tab id into an
 * Intent, handleIntent reads them back, and initView calls getData, which mounts a
 * LiveShowFragment and asks LiveService for the room details. The details come back through
 * onResult or onError, because onCreate registers this activity as the service's
 * LiveResultListener. onResult takes the chat room id from the response and tells the fragment to
 * load the chat room. Most LiveNewRoomActivityIdeal methods just forward to the current
 * liveShowFragment. Window flags, audio focus, the IM online-status observer, an EventBus
 * subscription and a global leave callback are set up in onCreate and released in onDestroy.
 */
package com.lorlavio.modularapp.live.activity.new_version;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.event.ToLoginEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MemberShipRechargeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipListPanelFragment;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.live.base.BaseLiveActivity;
import com.lorlavio.modularapp.live.fragment.new_version.ChatRoomMessageFragment;
import com.lorlavio.modularapp.live.fragment.new_version.LiveShowFragment;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveNewRoomActivity extends BaseLiveActivity implements LiveResultListener, LiveNewRoomActivityIdeal {
    // 进入直播间
    public static void startLive(Context context, String liveId, String roomid, String csTabid) {
        // Signed-out users are sent to the phone sign-in screen in EmptyActivity instead, and the
        // room is not opened.
        if (!JssUserManager.isSignIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
            EmptyActivity.entry(context, bundle);
            return;
        }
        Intent intent = new Intent(context, LiveNewRoomActivity.class);
        intent.putExtra("is_audience", false);
        intent.putExtra("liveIds", liveId);
        intent.putExtra("ROOM_ID", roomid);
        intent.putExtra("csTabId", csTabid);
        // The flag is static, so it belongs to the class rather than the Intent: the latest
        // launcher call decides whether the next details response runs ScheDule.
        schedule = false;
        context.startActivity(intent);
    }

    // 进入直播间
    public static void startLive(Context context, String liveId, String csTabid) {
        // Unlike the four-argument form, this passes no ROOM_ID and does no sign-in check, so
        // roomId is null until the details response supplies the chat room id.
        Intent intent = new Intent(context, LiveNewRoomActivity.class);
        intent.putExtra("is_audience", false);
        intent.putExtra("liveIds", liveId);
        intent.putExtra("csTabId", csTabid);
        schedule = false;
        context.startActivity(intent);
    }

    // 进入直播间，加载完详情后执行 ScheDule
    public static void showSchedule(Context context, String liveId, String roomid, String csTabid) {
        Intent intent = new Intent(context, LiveNewRoomActivity.class);
        intent.putExtra("is_audience", false);
        intent.putExtra("liveIds", liveId);
        intent.putExtra("ROOM_ID", roomid);
        intent.putExtra("csTabId", csTabid);
        // Read in onResult: once the details load, liveShowFragment.ScheDule() runs.
        schedule = true;
        context.startActivity(intent);
    }

    /**
     * onCreate makes this activity its result listener, so Livefordetails answers come back to
     * onResult or onError.
     */
    private LiveService liveService = new LiveService();
    // 直播id
    private String liveIds = "";

    // 网易云信聊天室id
    private String roomId = "";

    private String csTableId = "";

    private static boolean schedule = false;

    private AudioManager am;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onToLoginEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        liveService.setLiveResultListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Transient gain on the music stream; afChangeListener reacts only to permanent loss, and
        // onDestroy abandons the focus.
        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        registerObservers(true);
        //回调静态属性接收离开直播间的消息
        JssCallbackManager.getInstance().addCallback(CallbackType.LEAVE_FOR_LIVE_ROOM,leaveForLiveRoom);

        //录屏设置为 1 时禁止截屏录屏
        int allrecordingscreen = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).getAllrecordingscreen();
        if (allrecordingscreen == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Requests the user's finance data through JssAppBasicDataManageService; nothing here
        // waits for its result.
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(LiveNewRoomActivity.this);
    }

    /**
     * true adds userStatusObserver to the IM online-status stream and false removes it; onCreate
     * passes true and onDestroy passes false.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            // Only statuses flagged wontAutoLogin close the room; every other status change is
            // ignored.
            if (!code.wontAutoLogin()) {
                return;
            }
            finish();
        }
    };
    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra sets the field to null, replacing the empty-string default.
        liveIds = intent.getStringExtra("liveIds");
        // 传过来的直接是云信的roomId
        roomId = intent.getStringExtra("ROOM_ID");
        csTableId = intent.getStringExtra("csTabId");
        try {
            // The three ids are saved together as one JSON object under the key "videourlid"; any
            // failure only prints a stack trace.
            Map map = new HashMap<String, String>();
            map.put("liveId", liveIds); map.put("roomId",roomId); map.put("csTableId",csTableId);
            JssUserManager.savevideourl("videourlid", new Gson().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected int getContentView() {
        return R.layout.live_new_room_activity;
    }
    @Override
    protected void beforeSetContentView() {
        // 半透明时配置
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Flags are set here, before the content view, and liveStatusBar reapplies bar flags later
        // on focus and configuration changes.
        dealWithSystemHeader();
    }

    @Override
    protected void initView() {
        // Building the room starts with getData, which also handles later reloads.
        getData();
    }
    @Override
    protected void sysRootView() {
        // Pulls the content view up by the status bar height so layouts start at the top edge,
        // under the transparent status bar. The cast requires the parent to use
        // LinearLayout.LayoutParams, otherwise it throws ClassCastException.
        int statusBarHeight = CommonUtil.getStatusBarHeight();
        View childAt = findViewById(android.R.id.content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        layoutParams.topMargin = -statusBarHeight;
        childAt.setLayoutParams(layoutParams);
    }
    //处理系统头
    @Override
    protected void dealWithSystemHeader() {
        Window window = getWindow();
        View view = window.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        // Keeps the screen awake while the room is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On Android 9 and later the cutout mode is reset to the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(attributes);
        }
        // On 5.0 and later the status bar gets a transparent color; on 4.4 only the translucent
        // flag is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decorView = window.getDecorView();
        int option = decorView.getSystemUiVisibility();
        // Portrait draws content behind a visible status bar, and landscape hides the status bar
        // in sticky immersive mode. If neither check matches, the current flags are written back
        // unchanged.
        if (ScreenUtils.isPortrait()){
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }else if (ScreenUtils.isLandscape()){
            option =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(option);
    }

    @Override
    public void onResult(String liveId, int responseCode, String data) {
        // The first argument is a request tag, not a live id; only the Livefordetails response is
        // handled.
        if ("Livefordetails".equals(liveId)) {
            Log.d("onResult", "onResult: "+data);
            // Parses the body as CommonBean<LiveShapeBean>; a null wrapper or null content stops
            // processing before roomId is set.
            CommonBean<LiveShapeBean> liveShapeBeanCommonBean = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).beginSubType(LiveShapeBean.class).endSubType().build());
            if(liveShapeBeanCommonBean == null)return;
            shapeBean = liveShapeBeanCommonBean.getContentObject();
            if(shapeBean == null)return;
            // 获取云信roomId
            roomId = String.valueOf(shapeBean.getChatRoomId());
            // 获取到云信roomId进入
            if (liveShowFragment != null) {
                // Runs after roomId is updated, so the fragment can read the new id through
                // getRoomId.
                liveShowFragment.loadChatRoom();
            }
            // The background URL wins; the cover URL is the fallback when it is empty.
            if (!CommonUtil.isEmpty(shapeBean.getBgUrl())) {
                LiveRoomInfoManager.getInstance().getProxy().setLiveface(shapeBean.getBgUrl());
            } else {
                LiveRoomInfoManager.getInstance().getProxy().setLiveface(shapeBean.getCoverUrl());
            }
            MessageWrap dataIntent = MessageWrap.getInstance(CallbackType.DATA_INTENT);
            // Broadcasts DATA_INTENT on EventBus once the details are stored.
            EventBus.getDefault().post(dataIntent);
            // Static field, so the report popup's content name follows the last room loaded.
            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = shapeBean.getName();

            // schedule is static and is set by showSchedule (true) or either startLive (false).
            if(schedule){
                liveShowFragment.ScheDule();
            }

        }
    }
    @Override
    public void onError(String liveId, int responseCode, String data) {
        try {
            if ("Livefordetails".equals(liveId)) {
                // Error bodies are parsed as CommonBean<LiveMaskInfo> only to get their message.
                CommonBean<LiveMaskInfo> liveMaskInfo = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).beginSubType(LiveMaskInfo.class).endSubType().build());
                if(liveMaskInfo == null)return;
                // 2002 only shows the message, while 2004 and -200 also clear the shared room info
                // and close the room. Other codes do nothing.
                if(responseCode == 2002) {
                    ToastHelper.showToast(this, liveMaskInfo.getMsg());
                }else if(responseCode == 2004 || responseCode == -200){
                    ToastHelper.showToast(this, liveMaskInfo.getMsg());
                    LiveRoomInfoManager.getInstance().clearProxy();
                    finish();
                }
            }
        }catch (Exception e){
            // Parse and UI errors are printed and swallowed.
            e.printStackTrace();
        }
    }
    //直播间信息
    private LiveShapeBean shapeBean = new LiveShapeBean();

    /**
     * Created with the activity so the forwarding methods have a target before getData runs;
     * getData puts in a new instance when reloading.
     */
    private LiveShowFragment liveShowFragment = LiveShowFragment.newInstance();
    private ChatRoomMessageFragment chatRoomMessageFragment = ChatRoomMessageFragment.newInstance();

    @Override
    public LiveShapeBean getLiveShapeBean() {
        return shapeBean;
    }
    @Override
    public String getLiveIds() {
        return liveIds;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getCsTableId() {
        return csTableId;
    }

    /**
     * 关闭直播间
     */
    @Override
    public void close() {
        // Only logs; it does not finish the activity.
        Log.d("close", "close: ");
    }

    /**
     * 重新进入直播间
     */
    @Override
    public void reconnection() {
        // Like most interface methods below, this forwards to whichever LiveShowFragment getData
        // last mounted.
        liveShowFragment.reconnection();
    }

    @Override
    public void disConnect() {
        liveShowFragment.disConnection();
    }

    @Override
    public void addViewForScreenClear(View root) {
        liveShowFragment.addViewForScreenClear(root);
    }

    @Override
    public void setIsMaskInVisibleForever(boolean isAction) {

    }
    @Override
    public void onSoftInput(int height) {
        liveShowFragment.onSoftInput(height);
    }

    /**
     * 显示某一个系列课程
     *
     */
    @Override
    public void showSeriesoflessonsDialog(String courseId,int position) {
    }

    @Override
    public void getData() {
        // The user id serves as the token for the details request.
        String token = JssUserManager.getUserToken().getUserId();
        // On a reload, the old fragment is disconnected and removed, the container is emptied and
        // roomId is cleared, so the old chat room id is not used before the new response sets it.
        // A fresh fragment is then mounted.
        final LiveShowFragment find = findFragment(LiveShowFragment.class);
        if (find != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            find.disConnection();
            transaction.remove(find);
            // commitAllowingStateLoss lets a reload go ahead even after state has been saved,
            // accepting that the removal may not be restored.
            transaction.commitAllowingStateLoss();
            ViewGroup contentLayout = findView(R.id.mContainer);
            contentLayout.removeAllViews();
            roomId = "";
            liveShowFragment = LiveShowFragment.newInstance();
        }
        loadRootFragment(R.id.mContainer, liveShowFragment);
        // Requested after the fragment is loaded, so onResult has a fragment to call loadChatRoom
        // on.
        getLiveData(token);
    }
    //显示跟投
    @Override
    public void showAccording() {
        liveShowFragment.showAccording();
    }

    @Override
    public void showAccording(int indexs) {
        liveShowFragment.showAccording(indexs);
    }
    /**
     * 获取直播间详情
     */
    private void getLiveData(String token) {
        // The key is the user id followed by the live id, so user "u1" and live "42" give "u142";
        // the stored value goes as the last argument of Livefordetails.
        String keys = JssUserManager.getUserToken().getUserId() + liveIds;
        String value = Preferences.getString(keys);
        Map<String,String> body = new HashMap<>();
        body.put("userId",token);body.put("liveId",liveIds);
        liveService.Livefordetails(token,liveIds,"",value);
    }
    //刷新金融品
    @Override
    public void refreshfinancialvalue(int financialvalue) {
        liveShowFragment.refreshFinancialValue(financialvalue);
    }

    @Override
    public String liveIds() {
        return liveIds;
    }

    @Override
    public void dianzans(int currentNum) {
        liveShowFragment.dianzans(currentNum);
    }

    @Override
    public void startcovershow(boolean isone) {

    }

    @Override
    public void startcovershowurl(String value) {
    }

    //关闭监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToLoginEvent(ToLoginEvent event) {
        // Any ToLoginEvent closes the room, and onDestroy then does the usual cleanup.
        if (event != null) {
            finish();
        }
    }
    @Override
    public void showheader(boolean show) {
        liveShowFragment.setShowhead(show);
    }
    /**
     * Registered globally under LEAVE_FOR_LIVE_ROOM in onCreate, so other code can close this
     * room.
     */
    private JssGlobCallback leaveForLiveRoom = o->{
        finish();
    };
    @Override
    public void refreshlessons(String value) {
        liveShowFragment.refreshlessons(value);
    }
    @Override
    public void goodsbuy(String goodId) {
        liveShowFragment.goodsbuy(goodId);
    }
    @Override
    public void switcher() {

    }
    /**
     * 竞猜状态
     */
    @Override
    public void guessing(int count) {
        liveShowFragment.setguessing(count);
    }
    @Override
    public void Livefilter() {
    }
    @Override
    public void Rotatingcamera() {
    }
    /**
     * 关闭线程
     */
    @Override
    public void Closethread() {
        liveShowFragment.Closethread();
    }
    @Override
    protected void onDestroy() {
        try {
            // Everything below sits in one try: if a step throws, the later steps, the exit report
            // included, are skipped and only the stack trace is printed.
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            registerObservers(false);
            // A later room may have put its own callback in place; only this room's is removed.
            if (JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_LIVE_ROOM) == leaveForLiveRoom) {
                JssCallbackManager.getInstance().addCallback(CallbackType.LEAVE_FOR_LIVE_ROOM, null);
            }
            // Gives back the focus requested in onCreate.
            am.abandonAudioFocus(afChangeListener);
            // Clears the shared room info, as onError does for the closing codes.
            LiveRoomInfoManager.getInstance().clearProxy();
            DialogMaker.dismissProgressDialog();
            // Stops the fragment's thread before the exit request is sent.
            this.Closethread();
            this.finish();
            String token = JssUserManager.getUserToken().getUserId();
            String nickName = JssUserManager.getUserToken().getUser().getNick();
            String liveUserId = token;
            // Reports leaving the room, using the user id as both user id and token and the lesson
            // id from the last loaded details.
            liveService.Liveexit(liveUserId,nickName,shapeBean.getLessonId(),liveIds,token);
            Utils.isFastDoubleClickus(0L);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void inform(String nick) {
        liveShowFragment.inform(nick);
    }

    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // Only permanent loss gives up the focus; transient losses keep the request in place.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                am.abandonAudioFocus(afChangeListener);
            }
        }
    };
    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait and keeps the room open.
        if (ScreenUtils.isLandscape()){
            ScreenUtils.setPortrait(this);
        }else {
            ISupportFragment topFragment = getTopFragment();
            // Membership screens on top are popped first, so back returns to the room instead of
            // closing it.
            if (topFragment instanceof MembershipFragment
                    || topFragment instanceof MembershipListPanelFragment
                    || topFragment instanceof MemberShipRechargeFragment) {
                pop();
            } else {
                ActivityCompat.finishAfterTransition(this);
            }
        }
    }
    @Override
    public void onBackPressedSupport() {
        // Same landscape rule as onBackPressed, without the membership check.
        if (ScreenUtils.isLandscape()){
            ScreenUtils.setPortrait(this);
        }else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bar flags are reapplied 2000 ms after the change, not straight away.
        getHandler().postDelayed(this::liveStatusBar, 2000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, whether focus is gained or lost.
        liveStatusBar();
    }

    /**
     * 处理底部栏显示
     */
    public void liveStatusBar(){
        Window window = getWindow();
        if (window == null) return;
        View decorView = window.getDecorView();
        int option = decorView.getSystemUiVisibility();
        // Landscape hides both status and navigation bars in sticky immersive mode. Portrait lays
        // out behind both bars but keeps them shown, with a transparent status bar.
        if (ScreenUtils.isLandscape()){
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }else if (ScreenUtils.isPortrait()){
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        decorView.setSystemUiVisibility(option);
    }
}
