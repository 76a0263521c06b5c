/*
 * Runs the broadcaster's live room screen. startLive asks LiveService for publish parameters for
 * the current user and chat room, and startLives then launches this activity with them as intent
 * extras. handleIntent copies those extras into fields that the getters serve back to the hosted
 * fragments. initView mounts the capture, chat, bottom bar, gift and header fragments, and manages
 * an overlay that hides itself 3000 ms after it is shown. onCreate registers an online-status
 * observer and a leave callback, and onDestroy releases them along with the chat room and capture
 * controller.
 */
package com.lorlavio.modularapp.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.lorlavio.lib_common.base.JssActivityInvoke;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.PublishParam;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.base.BaseLiveActivity;
import com.lorlavio.modularapp.live.fragment.LiveCaptureFragment;
import com.lorlavio.modularapp.live.fragment.new_version.ChatRoomMasterMessageFragment;
import com.lorlavio.modularapp.live.fragment.new_version.LiveBottomMasterBarFragment;
import com.lorlavio.modularapp.live.fragment.new_version.LiveGiftShowIngFragment;
import com.lorlavio.modularapp.live.fragment.new_version.LiveHeaderInfoFragment;
import com.lorlavio.modularapp.live.nim.NimContract;
import com.lorlavio.modularapp.live.nim.NimController;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.live.util.VcloudFileUtils;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import java.util.List;

import org.json.JSONException;

/**
 * 开播界面activity
 */
public class LiveRoomActivity extends BaseLiveActivity implements NimContract.Ui, LiveResultListener,
        LiveRoomActivityInterface, LiveNewRoomActivityIdeal, JssActivityInvoke {

    /**
     * Created in onCreate with this activity as both context and UI; it gets the whole launch
     * intent, including extras such as "extra_params", and onDestroy has it log out of the chat
     * room.
     */
    private NimController nimController;
    private View contentView;
    /**
     * Starts true, so initView schedules the first auto-hide straight away.
     */
    private boolean isMaskVisible = true;

    // 用来标记遮罩层是否需要一直不可见
    private boolean isMaskInVisibleForever = false;

    /**
     * 是否为观众
     */
    private boolean isAudience = false;

    /**
     * 自定义加入的后台服务器接口加入之后返回的liveIds。
     */
    private String liveIds = "";
    /**
     * This activity becomes the service's result listener in onCreate, so service results arrive
     * at onResult and onError.
     */
    private LiveService liveService = new LiveService();
    /**
     * 聊天室界面
     */
    private ChatRoomMasterMessageFragment chatRoomMessage = ChatRoomMasterMessageFragment.newInstance();
    /**
     * 底部操作栏
     */
    private LiveBottomMasterBarFragment liveBottomBar = LiveBottomMasterBarFragment.newInstance();
    /**
     * 头部信息显示栏
     */
    private LiveHeaderInfoFragment headerInfo = LiveHeaderInfoFragment.newInstance(2);
    /**
     * 显示房间内直播界面
     */
    private LiveCaptureFragment liveCaptureFragment;
    private LiveShapeBean shapeBean;
    /**
     * 直播房间信息
     */
    private String roomId = "";
    /**
     * Filled from the "csTabId" extra in handleIntent. startLives puts no such extra, so after
     * such a launch getStringExtra leaves this null until setCsTableId runs.
     */
    private String csTableId = "";
    private LiveGiftShowIngFragment liveGiftShowIng = LiveGiftShowIngFragment.newInstance();
    /**
     * Both views are looked up during initView, so onStartLivingFinished and onLiveDisconnect may
     * only run after it.
     */
    private View livInfo, livePerformer;
    public void setCsTableId(String csTableId) {
        this.csTableId = csTableId;
    }

    // 开始主播直播前检测权限成功
    public static void startLives(Context context,LiveShapeBean liveshapebean, PublishParam parm) {
        // ROOM_ID is the chat room id as a string, so getRoomId and the roomId field hold the same
        // text, for example 42 becomes "42".
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("liveIds", parm.liveIds);
        intent.putExtra("is_audience", false);
        intent.putExtra("ROOM_ID",String.valueOf(liveshapebean.getChatRoomId()));
        intent.putExtra("extra_params", parm);
        intent.putExtra("LiveInfo", liveshapebean);
        context.startActivity(intent);
    }

    //外部接口调用直播
    public static void startLive(final Context context,String chatRoomId,LiveShapeBean liveInfo){
        IntentFilter filter = new IntentFilter();

        filter.addAction("LiveStreamingStopFinished");

        // The request is made for the logged-in user's id; the activity opens only after the
        // server returns publish parameters.
        String userID=JssUserManager.getUserToken().getUserId();
        LiveService liveService = new LiveService();
        liveService.Liveaaddress(userID,chatRoomId, new LiveService.ServerHttpCallback<PublishParam>() {
            @Override
            public void onSuccess(PublishParam parm) {
                startLives(context,liveInfo,parm);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // On failure the server message is shown and no room is opened.
                ToastHelper.showToast(context, errorMsg);
            }
        });
    }




    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * Ends the room only when the status code reports that the SDK will not log in again by
     * itself; every other status change is ignored.
     */
    Observer<StatusCode> userStatusObserver = (Observer<StatusCode>) code -> {
        if (!code.wontAutoLogin()) {
            return;
        }
        finish();
    };


    @Override
    public void close() {
        // Returns quietly if the capture fragment is not yet created or is detached. Otherwise it
        // goes through onBackPressed, so the lesson confirmation dialog still applies.
        if (liveCaptureFragment == null) return;
        if (liveCaptureFragment.getActivity() == null) return;
        liveCaptureFragment.getActivity().onBackPressed();
    }


    /**
     * Registered in onCreate under LEAVE_FOR_LIVE_ROOM and removed in onDestroy; when that callback
     * fires, this room is closed.
     */
    private JssGlobCallback leaveForLiveRoom = o -> finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nimController = new NimController(this, this);
        nimController.onHandleIntent(getIntent());
        // 初始化一些资源，共享实例等。
        VcloudFileUtils.getInstance(this.getApplicationContext()).init();
        liveService.setLiveResultListener(this);
        // Paired with registerObservers(false) in onDestroy, so a destroyed room is not finished
        // again by a later status change.
        registerObservers(true);
        JssCallbackManager.getInstance().addCallback(CallbackType.LEAVE_FOR_LIVE_ROOM, leaveForLiveRoom);
    }

    /**
     * Posted on the activity handler. onDestroy removes it so it cannot fire after teardown.
     */
    private Runnable maskHideRunnable = () -> maskVisible(false);
    /**
     * Delay in milliseconds before the overlay hides itself.
     */
    private int maskOperateDelayed = 3000;

    /**
     * 遮罩 display/dismiss
     *
     * @param visible
     */
    private void maskVisible(boolean visible) {
        // Hiding neither cancels a pending hide nor reposts one. Showing restarts the timer: a tap
        // at 0 ms hides the overlay at 3000 ms, and a second show at 1000 ms moves the hide to
        // 4000 ms.
        isMaskVisible = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        // 显示/不显示: 聊天输入件, 离开页面按钮
        View audienceBottomLayout = findView(R.id.audience_bottom_layout);
        if (audienceBottomLayout != null) {
            audienceBottomLayout.setVisibility(visibility);
        }
        if (visible) {
            getHandler().removeCallbacks(maskHideRunnable);
            getHandler().postDelayed(maskHideRunnable, maskOperateDelayed);
        }
    }


    @Override
    protected void handleIntent(Intent intent) {
        liveIds = intent.getStringExtra("liveIds");
        roomId=intent.getStringExtra("ROOM_ID");
        csTableId = intent.getStringExtra("csTabId");
        shapeBean = (LiveShapeBean) intent.getSerializableExtra("LiveInfo");
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void initView() {
        loadFragment();
        initFinishLiveLayout();
        if (isAudience) {
            // 观众观看直播则直接开始
            onStartLivingFinished();
        }
        contentView = findView(R.id.root_view);
        // A tap only brings the overlay back. It does nothing while the overlay is already showing
        // or is held hidden by setIsMaskInVisibleForever.
        contentView.setOnClickListener(v -> {
            if (isMaskVisible || isMaskInVisibleForever) return;
            // 显示遮罩层
            maskVisible(true);
        });
        if (isMaskVisible) {
            getHandler().postDelayed(maskHideRunnable, maskOperateDelayed);
        }
         livePerformer=findView(R.id.livePerformer);
        // setPadding takes raw pixels, so this top offset does not scale with screen density.
        livePerformer.setPadding(0,352,0,0);
    }


    private void loadFragment() {
        livInfo=findView(R.id.livInfo);
        // Asks the parent of the header container not to intercept the touch gesture in progress.
        ViewParent parents = livInfo.getParent();
        if(parents!=null){
            parents.requestDisallowInterceptTouchEvent(true);
        }

        // A new capture fragment is created on each load, and close, destroyController and the
        // camera and filter calls all use this reference.
        liveCaptureFragment=new LiveCaptureFragment();
        loadRootFragment(R.id.layout_main_content, liveCaptureFragment);  //直播主界面
        loadRootFragment(R.id.livePerformer, chatRoomMessage); //观众消息列表界面
        loadRootFragment(R.id.liveBottomLayout, liveBottomBar);   //底部操作栏
        loadRootFragment(R.id.gifShowing, liveGiftShowIng);   //礼物显示
        loadRootFragment(livInfo.getId(), headerInfo); //头部信息显示栏
    }


    private void initFinishLiveLayout() {
        ((Button) findView(R.id.btn_finish_back)).setOnClickListener(v -> finish());
    }




    @Override
    public void reconnection() {

    }

    @Override
    public void startcovershow(boolean start) {

    }

    @Override
    public void startcovershowurl(String covershowlink) {

    }

    @Override
    public void refreshfinancialvalue(int graduation) {
        // Header updates go straight to the header fragment, which was created when the field was
        // set up, before initView.
        headerInfo.refreshFinancialValue(graduation);
    }

    @Override
    public String liveIds() {
        return liveIds;
    }
    @Override
    public void Closethread() {

    }
    @Override
    public void showheader(boolean hide) {

    }

    @Override
    public void setIsMaskInVisibleForever(boolean isMaskInVisibleForever) {
        // True hides the overlay at once. False shows it, and maskVisible then starts the 3000 ms
        // auto-hide.
        this.isMaskInVisibleForever = isMaskInVisibleForever;
        if (isMaskInVisibleForever) {
            maskVisible(false);
        } else {
            maskVisible(true);
        }
    }

    @Override
    public void refreshlessons(String leassons) {
        headerInfo.refreshlessons(leassons);
    }

    @Override
    public void dianzans(int fabulous) {
    }


    @Override
    public void guessing(int limit) {
    }

    public void normalFinishLive() {
        finish();
    }

    public LiveShapeBean setLiveShapeBean(LiveShapeBean bean) {
        return bean;
    }

    @Override
    public void addViewForScreenClear(View view) {

    }

    @Override
    public void goodsbuy(String goodsId) {
    }

    @Override
    protected void onDestroy() {
        try {
            // The whole teardown runs in one try, and the catch swallows errors, so a failure in
            // one step skips all later steps without a report.
            super.onDestroy();
            registerObservers(false);
            // A later room may have put its own callback in place; only this room's is removed.
            if (JssCallbackManager.getInstance().getCallback(CallbackType.LEAVE_FOR_LIVE_ROOM) == leaveForLiveRoom) {
                JssCallbackManager.getInstance().addCallback(CallbackType.LEAVE_FOR_LIVE_ROOM, null);
            }
            // The controller is torn down before the chat room logout, and both run after the
            // observer and callback are released.
            nimController.onDestroy();
            nimController.logoutChatRoom();
            if (liveCaptureFragment != null) {
                liveCaptureFragment.destroyController();
            }
            getHandler().removeCallbacks(maskHideRunnable);
            // 清理资源
            LiveRoomInfoManager.getInstance().clearProxy();
        } catch (Exception e) {
        }
    }


    @Override
    public void dismissMemberOperateLayout() {

    }

    @Override
    public void refreshRoomInfo(ChatRoomInfo roomInfo) {

    }

    @Override
    public void onlinenumber(ChatRoomInfo roomInfo) {

    }

    @Override
    public void refreshRoomMember(List<ChatRoomMember> members) {
        // A null member list is ignored; any other list, even an empty one, is passed on to the
        // header.
        if(members==null) return;
        headerInfo.updateMember(members);
    }

    @Override
    public void inform(String status) {

    }


    @Override
    public void showAccording(int times) {
    }

    @Override
    public void showAccording() {

    }

    @Override
    public void reWatching() {


    }

    @Override
    public void disConnect() {

    }




    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume so the screen stays on while the room is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /****************************** 直播状态回调  ***********************************************/
    /**
     * 准备直播完成
     */
    public void onStartLivingFinished() {
        // Reveals the chat list and the header; onLiveDisconnect hides the same two views.
        livePerformer.setVisibility(View.VISIBLE);
        livInfo.setVisibility(View.VISIBLE);
    }


    public void onLiveDisconnect() {
        livePerformer.setVisibility(View.GONE);
        livInfo.setVisibility(View.GONE);

    }

    @Override
    public void showTextToast(String text) {
        showToast(text);
    }

    /** 聊天室回调函数  ***************************************************************************/
    @Override
    public void onEnterChatRoomSuc(String body) {

    }

    @Override
    public void onChatRoomFinished(String roomId) {

    }

    @Override
    public void onError(String roomId, int what, String extra) {
    }

    @Override
    public void onResult(String request, int result, String data) throws JSONException {
    }




    @Override
    public void onSoftInput(int height) {
    }


    @Override
    public void onBackPressedSupport() {
        // Landscape goes to switcher, which is empty here, and portrait finishes with the exit
        // transition. Any other orientation value is ignored.
        int orient = getResources().getConfiguration().orientation;

        if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            switcher();
        } else if (orient == Configuration.ORIENTATION_PORTRAIT) {
            ActivityCompat.finishAfterTransition(LiveRoomActivity.this);
        }
    }

    @Override
    public void onBackPressed() {

        // With no lesson id the room closes at once. Otherwise the header shows a confirmation
        // dialog and the room stays open.
        if (CommonUtil.isEmpty(shapeBean.getLessonId())) {
            finish();
        } else {
            headerInfo.showPayPwdDialog("观众正在赶来的路上哦\n确定关闭直播吗？");
        }
    }

    @Override
    public void switcher() {
    }

    @Override
    public void onBackToFirstFragment() {
        // 返回键回传
        onBackPressedSupport();
    }

    @Override
    public void onLogout(JssBaseFragment jssBaseFragment) {
    }

    @Override
    public void onReqPermissions(JssBaseFragment jssBaseFragment, String[] permissions, int requestCode) {
    }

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
        // Read from the LiveShapeBean rather than the roomId field, so shapeBean must be set from
        // the "LiveInfo" extra first.
        return String.valueOf(shapeBean.getChatRoomId());
    }

    @Override
    public String getCsTableId() {
        return csTableId;
    }

    @Override
    public void getData(){}

    @Override
    public void Rotatingcamera(){
        // Forwards to the capture fragment's switchAudio.
        liveCaptureFragment.switchAudio();
    }
    @Override
    public void Livefilter(){
        liveCaptureFragment.switchFilterTo();
    }

    @Override
    public void showSeriesoflessonsDialog(String margins,int type){
        liveCaptureFragment.showSeriesoflessonsDialog(margins, type);
    }


}
