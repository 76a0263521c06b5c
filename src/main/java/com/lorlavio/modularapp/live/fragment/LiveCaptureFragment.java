/*
 * Runs the screen shown before a live broadcast starts: it drives the camera preview through a
 * CapturePreviewController and makes requests to a LiveService, whose replies come back through
 * onResult or onError keyed by request name. onCreate registers the fragment as the service
 * listener, and initView then sends Add_cstabid and whichlive. The whichlive reply picks one of
 * two modes: an impromptu mode that asks for a title, or a series-course mode that may first run a
 * countdown. The start button sends either Add_schedule, whose reply triggers startlive, or
 * startlive directly; the startlive reply checks the network and then starts streaming. A
 * background thread posts one message per second to timeHandler, which counts mMin and mSecond
 * down and enables the button when time runs out.
 */
package com.lorlavio.modularapp.live.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.PublishParam;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.SeriescountdownPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.newVersion.ImLessonEvs;
import com.lorlavio.modularapp.live.activity.LiveRoomActivity;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.liveStreaming.CapturePreviewContract;
import com.lorlavio.modularapp.live.liveStreaming.CapturePreviewController;
import com.lorlavio.modularapp.live.util.network.NetworkUtils;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推流预览模块
 */
public class LiveCaptureFragment extends JssBaseFragment implements LiveResultListener, CapturePreviewContract.CapturePreviewUi {
    private ImageButton close_btn;
    private ImageView btnCancel;
    private ImageView btnFlash;
    private ImageView btnAudio;//声音
    private ImageView btnVideo;//视频
    private ImageView btnCamSwitch;//镜头
    private SeekBar focusSeekBar;//镜头焦距
    /**
     * 开始直播
     */
    private SuperButton btnStartLive;
    private View audioAnimate;
    private EditText tv_course_title;
    private LinearLayout Live_off_cuff;
    private NeteaseView filterSurfaceView;
    private NeteaseView normalSurfaceView;
    private ImageView iv_live_cover;
    private LinearLayout impromptu;
    private LiveNewRoomActivityIdeal activityIdeal;
    /**
     * Read once, when the fragment object is built; its user id goes into every service request
     * below.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private LinearLayout seriescount;
    private LinearLayout series;
    private TextView minutesTv, secondstv;
    /**
     * Kept so that the next call can dismiss a popup that is still showing.
     */
    private SeriescountdownPopup seriescountdownPopup;
    private TextView seriestitle;
    /**
     * True means the next toggle applies the clean filter; false means it goes back to none.
     */
    private boolean switchFilterTos = true;
    /**
     * Holds the raw result of the Add_cstabid reply and is sent with Add_schedule, so it stays
     * null until that reply arrives.
     */
    private String csTabId;
    /**
     * Set once the user accepts the mobile-data prompt, so that prompt appears at most once for
     * each fragment instance.
     */
    boolean canUse4GNetwork = false;
    private TextView seriescounttitle;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        // Registered before onActivityCreated sends the first requests, so that their replies
        // reach onResult.
        liveService.setLiveResultListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before the controller is built; the click listeners read controller only
        // when tapped, so they see the finished field.
        initView();
        // 屏幕信息展示
        controller = getCaptureController();
        // The host's intent is handed to the controller. onStart, which comes later in the
        // fragment lifecycle, relies on controller being set here.
        controller.handleIntent(getActivity().getIntent());
    }

    LiveRoomActivity liveActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast to LiveRoomActivity, while initView casts the same host to
        // LiveNewRoomActivityIdeal, so a host that is not both types throws ClassCastException.
        liveActivity = (LiveRoomActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        liveActivity = null;
        // Clearing isRun ends the countdown thread's loop, and dropping queued messages keeps
        // handleMessage from touching views after detach.
        isRun = false;
        timeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.onResume();
    }

    /**
     * EventBus delivers each ImLessonEvs on the main thread; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLessonEvs(ImLessonEvs lessonEvs) {
        if (lessonEvs != null) {
            showSeriesoflessonsDialog(lessonEvs.getThemeName(), lessonEvs.getRestTime());
        }
    }

    public void showSeriesoflessonsDialog(String themeName, int restTime) {
        // The popup is rebuilt on each call so that its countdown starts afresh (it does not use the
        // theme name or rest time); one still showing is closed first.
        if (seriescountdownPopup != null) seriescountdownPopup.dismiss();
        seriescountdownPopup = new SeriescountdownPopup(getContext(), themeName, restTime);
        // The popup is modal: it has a shadow background and tapping outside does not dismiss it.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .asCustom(seriescountdownPopup)
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.onPause();
    }

    /**
     * 设置监听器
     */
    private void initView() {
        // 视图绑定
        bindView();
        // bindView must run first, because clickView attaches listeners to the views it looks up.
        clickView();
        // The reply arrives in onResult under the name Add_cstabid and fills csTabId.
        liveService.Add_cstabid(userInfo.getUserId());
        getLiveData(userInfo.getUserId());
        // The same host instance is read as LiveNewRoomActivityIdeal for the share data and the
        // live ids.
        activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
        shapeBean = activityIdeal.getLiveShapeBean();
        // The cover image from the share bean is loaded centre-cropped into the preview.
        GlideApp.with(_mActivity).load(shapeBean.getCoverUrl()).centerCrop().into(iv_live_cover);

    }

    /**
     * Initialised with the fragment object, so it already exists when onCreate sets the listener.
     */
    private LiveService liveService = new LiveService();

    private void getLiveData(String userId) {
        // Uses liveActivity, which onAttach has set by the time initView runs.
        liveService.whichlive(userId, liveActivity.getLiveIds());
    }

    private void bindView() {
        btnFlash = rootView.findViewById(R.id.live_flash);
        seriescounttitle = rootView.findViewById(R.id.seriescounttitle);
        close_btn = rootView.findViewById(R.id.close_btn);
        btnAudio = rootView.findViewById(R.id.live_audio_btn);
        btnVideo = rootView.findViewById(R.id.live_video_btn);
        btnCamSwitch = rootView.findViewById(R.id.live_camera_btn);
        focusSeekBar = rootView.findViewById(R.id.live_seekbar_focus);
        btnStartLive = rootView.findViewById(R.id.btn_star_live);
        audioAnimate = rootView.findViewById(R.id.layout_audio_animate);
        filterSurfaceView = rootView.findViewById(R.id.live_filter_view);
        normalSurfaceView = rootView.findViewById(R.id.normalSurfaceView);
        minutesTv = rootView.findViewById(R.id.minutes_tv);
        secondstv = rootView.findViewById(R.id.seconds_tv);
        tv_course_title = rootView.findViewById(R.id.tv_course_title);
        Live_off_cuff = rootView.findViewById(R.id.Live_off_cuff);
        iv_live_cover = rootView.findViewById(R.id.iv_live_cover);
        impromptu = rootView.findViewById(R.id.impromptu);
        seriescount = rootView.findViewById(R.id.seriescount);
        series = rootView.findViewById(R.id.series);
        seriestitle = rootView.findViewById(R.id.seriestitle);
        btnCancel = rootView.findViewById(R.id.live_cancel);
        // All three callbacks are empty, so the title is checked only when the start button is
        // tapped.
        tv_course_title.addTextChangedListener(new TextWatcher() {//监听输入框的改变
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void switchAudio() {
        // Calls controller.switchCam, the same call the camera-switch button makes.
        controller.switchCam();
    }

    public void switchFilterTo() {
        // Any exception is printed and swallowed. In the first branch the flag flips only after
        // the call succeeds; in the second it flips before the call.
        try {
            if (switchFilterTos) {
                controller.switchFilterTo(VideoEffect.FilterType.clean);
                switchFilterTos = false;
            } else {
                switchFilterTos = true;
                controller.switchFilterTo(VideoEffect.FilterType.none);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickView() {
        // Tapping the filtered preview only hides the soft keyboard when it is showing.
        filterSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isSoftInputVisible(_mActivity)) {
                    KeyboardUtils.hideSoftInput(_mActivity);
                }
            }
        });
        btnFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.switchFlash();
            }
        });
        // The cancel and close buttons behave the same way: each finishes the host activity.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.switchAudio();
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.switchVideo();
            }
        });
        btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title is required only in impromptu mode; series mode uses the course title
                // from the whichlive reply.
                if (CommonUtil.isEmpty(tv_course_title.getText().toString()) && impromptu.getVisibility() == View.VISIBLE) {
                    showToast("请输入直播标题");
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(true)) {
                    showToast("无网络,请检查网络设置后重新直播");
                    return;
                }
                // In impromptu mode a schedule entry is created first, and onResult chains
                // startlive once its lessonId returns.
                if (impromptu.getVisibility() == View.VISIBLE) {
                    try {
                        LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
                        String userId = userInfo.getUserId();
                        Map<String, String> param = HttpManager.getParam();
                        param.put("userId", userId);
                        param.put("title", tv_course_title.getText().toString());
                        param.put("csTabId", csTabId);
                        param.put("liveId", activityIdeal.getLiveIds());
                        param.put("opt", "1");
                        param.put("type", "1");
                        param.put("record", "0");
                        // Any exception while building the request, such as a failed cast, is
                        // printed and nothing is sent.
                        liveService.Add_schedule(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (series.getVisibility() == View.VISIBLE) {
                    liveService.startlive(userInfo.getUserId(), lessonId, activityIdeal.getLiveIds());
                }
            }
        });

        btnCamSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1秒内只能切换一次镜头
                long nowTime = System.currentTimeMillis();
                // Debounce: with taps at 0 ms and 800 ms the second is ignored, while a tap at
                // 1001 ms switches. lastClickTime starts at 0, so the first tap always passes.
                if (nowTime - lastClickTime > 1000) {
                    controller.switchCam();
                    lastClickTime = nowTime;
                }
            }
        });

        focusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress change, including one not made by the user, sends the raw
                // progress value as the zoom level.
                controller.setZoom(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    private long lastClickTime;

    @Override
    public void setSurfaceView(boolean hasVideoEffect) {
        // Exactly one preview view is visible, and getDisplaySurfaceView returns that same view
        // for the same flag.
        if (hasVideoEffect) {
            filterSurfaceView.setVisibility(View.VISIBLE);
            normalSurfaceView.setVisibility(View.GONE);
        } else {
            normalSurfaceView.setVisibility(View.VISIBLE);
            filterSurfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFilterSeekBarVisible(boolean visible) {
    }

    @Override
    public void setPreviewSize(boolean effectMode, int videoWidth, int videoHeight) {
    }

    @Override
    public View getDisplaySurfaceView(boolean hasEffect) {
        return hasEffect ? filterSurfaceView : normalSurfaceView;
    }

    @Override
    public void setStartBtnClickable(boolean clickable) {
        // Only clickability changes here; checkInfo controls enabled state and colour.
        btnStartLive.setClickable(clickable);
    }

    @Override
    public void onStartLivingFinished() {
        // Once streaming is live, the audio button appears and the start button hides; its text is
        // reset for when onDisconnect shows it again.
        btnAudio.setVisibility(View.VISIBLE);
        btnStartLive.setVisibility(View.GONE);
        btnStartLive.setText("开始视频直播");
        if (liveActivity != null) liveActivity.onStartLivingFinished();
    }

    public void checkInfo(boolean enbalbled) {
        // Enabled uses the brown_DDB888 fill and disabled uses brown_EBE3D8, so the colour follows
        // whether the button can be tapped.
        if (enbalbled) {
            btnStartLive.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.brown_DDB888)).setUseShape();
            btnStartLive.setEnabled(true);
        } else {
            btnStartLive.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8)).setUseShape();
            btnStartLive.setEnabled(false);
        }

    }

    @Override
    public void onStopLivingFinished() {
    }

    @Override
    public void setAudioBtnState(boolean audioOn) {
        if (audioOn) {
            btnAudio.setImageResource(R.drawable.btn_audio_on_n);
        } else {
            btnAudio.setImageResource(R.drawable.btn_audio_off_n);
        }
    }

    @Override
    public void setVideoBtnState(boolean videoOn) {
        if (videoOn) {
            btnVideo.setImageResource(R.drawable.btn_camera_on_n);
        } else {
            btnVideo.setImageResource(R.drawable.btn_camera_off_n);
        }
    }

    @Override
    public void checkInitVisible(PublishParam publishParam) {
        // The camera-switch button and the bottom-bar views are only made visible here; a publish
        // without video leaves them as they are.
        if (publishParam.openVideo) {
            btnCamSwitch.setVisibility(View.VISIBLE);
            if (liveBottomBar != null) {
                liveBottomBar.getFilterView().setVisibility(View.VISIBLE);
                liveBottomBar.getCaptureView().setVisibility(View.VISIBLE);
            }
        }
    }

    LiveBottomBar liveBottomBar;

    private CapturePreviewController getCaptureController() {
        // A new controller bound to the host activity, with this fragment as its UI.
        return new CapturePreviewController(getActivity(), this);
    }

    public void onBackPressed() {
        if (getActivity() != null) _mActivity.finish();
    }

    @Override
    public void showAudioAnimate(boolean show) {
        // Null-checked because the controller may call this before bindView has run.
        if (audioAnimate != null) {
            if (show) {
                audioAnimate.setVisibility(View.VISIBLE);
            } else {
                audioAnimate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDisconnect() {
        // Puts the buttons back in their pre-live state; the host is told and the controller
        // toggled only while the fragment is attached.
        btnAudio.setVisibility(View.GONE);
        btnStartLive.setVisibility(View.VISIBLE);
        if (liveActivity != null) {
            liveActivity.onLiveDisconnect();
            controller.liveStartStop();
        }
    }

    @Override
    public void normalFinish() {
        if (liveActivity != null) liveActivity.normalFinishLive();
    }

    @Override
    public void onStartInit() {
        btnStartLive.setText("准备中...");
    }

    @Override
    public void onAudioPermissionError() {
        // There is no negative button, so the only way out is OK, which finishes the host
        // activity.
        showConfirmDialog("无法开启录音",
                "可能没有相关的权限,请开启权限后重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        getActivity().finish();
                    }
                }, null);
    }

    @Override
    public void onCameraPermissionError() {
    }

    public void destroyController() {
        // Streaming is stopped before the controller is destroyed.
        controller.tryToStopLivingStreaming();
        controller.onDestroy();
    }

    protected void showToast(final String text) {
        // One Toast is created on first use and then reused, so a new message replaces the one
        // showing instead of queueing behind it.
        if (mToast == null)
            mToast = Toast.makeText(_mActivity, text, Toast.LENGTH_LONG);
        // Calls made off the main thread are posted to the UI thread, because the toast must be
        // updated there.
        if (Thread.currentThread() !=
                Looper.getMainLooper().getThread()) {
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mToast.setText(text);
                    mToast.show();
                }
            });
        } else {
            mToast.setText(text);
            mToast.show();
        }
    }

    private Toast mToast;
    CapturePreviewController controller;

    protected void showConfirmDialog(String title, String message,
                                     DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, positiveListener);
        // The negative button is added only when a listener is given, and the dialog cannot be
        // dismissed with back or an outside tap.
        if (negativeListener != null) {
            builder.setNegativeButton(R.string.cancel, negativeListener);
        }
        builder.setCancelable(false);
        builder.show();
    }

    // 第一次直播时，需要检查当前网络是否是WIFI
    private void startlive() {
        // The prompt appears only while mobile data has not been accepted. OK starts streaming,
        // tells the controller mobile data is allowed and remembers it; Cancel just closes the
        // dialog and nothing starts.
        if (!canUse4GNetwork && NetworkUtils.getNetworkType() == 1 /* mobile */) {
            showConfirmDialog(null, "正在使用手机流量,是否开始直播?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            controller.liveStartStop();
                            controller.canUse4GNetwork(true);
                            canUse4GNetwork = true;
                            Live_off_cuff.setVisibility(View.GONE);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
        } else {
            // On any other network type, or after acceptance, streaming starts at once and the
            // Live_off_cuff panel is hidden.
            controller.liveStartStop();
            Live_off_cuff.setVisibility(View.GONE);
        }
    }

    private LiveShapeBean shapeBean;

    /**
     * Set when the series course becomes ready to start, either when the countdown ends or when
     * restTime is negative.
     */
    private boolean ischeckInfo;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The tick is applied before display, so the numbers shown are those left after
                // this second.
                computeTime();
                // Pads to two digits: 5 becomes "05" and 12 stays "12".
                if (String.valueOf(mMin).length() <= 1) {
                    minutesTv.setText("0" + mMin);
                } else {
                    minutesTv.setText(mMin + "");
                }
                if (String.valueOf((int) mSecond).length() <= 1) {
                    secondstv.setText("0" + mSecond);
                } else {
                    secondstv.setText(mSecond + "");
                }

            }
        }
    };
    private String lessonId;
    private String title;
    private String subTitle;

    //开启线程
    private void startRun() {
        // Each call starts a new thread that posts a tick about every second until isRun turns
        // false; a sleep already in progress still finishes first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    try {
                        Thread.sleep(1000);// 线程暂停1秒，单位毫秒
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);// 发送消息
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //计算时间
    private void computeTime() {
        // 设置倒计时时间
        mSecond--;
        // Borrowing from minutes: at 1:00 the tick gives mSecond -1, then mMin 0 and mSecond 59,
        // shown as 00:59.
        if (mSecond < 0) {
            // 重新计算
            mMin--;
            mSecond = 59;
            // At 0:00 the next tick drops mMin to -1, so the countdown ends one second after 00:00
            // is shown.
            if (mMin < 0) {
                ischeckInfo = true;
                isRun = false;
                // Stops the loop and drops pending ticks, swaps the countdown panel for the ready
                // panel, and enables the start button.
                timeHandler.removeCallbacksAndMessages(null);
                timeHandler.removeMessages(1);
                series.setVisibility(View.VISIBLE);
                seriescount.setVisibility(View.GONE);
                seriestitle.setText("您的系列课《" + title + "-" + subTitle + "》可以开播\n了，快点击下方按钮开始直播吧~~");
                checkInfo(true);
            }
        }
    }

    private boolean isRun = true;
    /**
     * Placeholder values; the whichlive reply overwrites both before the countdown thread starts.
     */
    private long mMin = 1;
    private long mSecond = 0;

    @Override
    public void onResult(String name, int requestCode, String result) throws JSONException {
        // The branches are separate ifs keyed by request name, and each one prints and swallows
        // its own parsing errors.
        if ("whichlive".equals(name)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject content = jsonObject.optJSONObject("content");
                if (content != null) {
                    int type = content.optInt("type");
                    int isLiving = content.optInt("isLiving");
                    // lessonId is stored here and also copied into the host's share bean, so the
                    // start request and share data use the same id.
                    lessonId = content.optString("lessonId");
                    LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
                    activityIdeal.getLiveShapeBean().setLessonId(lessonId);

                    title = content.optString("title");
                    subTitle = content.optString("subTitle");
                    int restTime = content.optInt("restTime");
                    // 正在直播跳转
                    if (isLiving == 1) {//正在直播
                        _mActivity.finish();
                        ToastHelper.showToast(getContext(), "您正在财乎客户端直播，请先关闭客户端的直播");
                    }
                    if (type == 1) {
                        impromptu.setVisibility(View.VISIBLE);
                    } else {
                        // For example, a restTime of 125 gives a countdown of 2:05, while 0 starts
                        // at 0:00 and ends on the first tick.
                        if (restTime >= 0) {
                            seriescount.setVisibility(View.VISIBLE);
                            impromptu.setVisibility(View.GONE);
                            seriescounttitle.setText("距您的系列课《" + title + "-" + subTitle + "》");
                            // Splits restTime, in seconds, into the minutes and seconds of the
                            // countdown; whole hours are counted as minutes. For example,
                            // 3725 gives 62 minutes and 5 seconds.
                            int min = restTime / 60;
                            int seconds = restTime % 60;
                            mMin = min;
                            mSecond = seconds;
                            startRun();
                            checkInfo(false);
                        } else {
                            impromptu.setVisibility(View.GONE);
                            checkInfo(true);
                            ischeckInfo = true;
                            series.setVisibility(View.VISIBLE);
                            seriestitle.setText("您的系列课《" + title + "-" + subTitle + "》可以开播\n了，快点击下方按钮开始直播吧~~");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The schedule reply supplies a new lessonId, which is stored and then used at once to
        // send the startlive request.
        if ("Add_schedule".equals(name)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject content = jsonObject.optJSONObject("content");
                if (content != null) {
                    lessonId = content.optString("lessonId");
                    LiveNewRoomActivityIdeal activityIdeal = (LiveNewRoomActivityIdeal) _mActivity;
                    activityIdeal.getLiveShapeBean().setLessonId(lessonId);
                    liveService.startlive(userInfo.getUserId(), lessonId, activityIdeal.getLiveIds());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("startlive".equals(name)) {
            // The reply body is not read; any successful startlive reply goes on to the network
            // check and starts streaming.
            startlive();
        }
        if ("Add_cstabid".equals(name)) {
            // The raw result string is used as the id and also passed to the host while it is
            // attached.
            csTabId = result;
            if (liveActivity != null) liveActivity.setCsTableId(result);
        }
    }

    @Override
    public void onError(String name, int requestCode, String error) {
        if ("Add_schedule".equals(name)) {
            ToastHelper.showToast(getContext(), error);
        }
        if ("Add_cstabid".equals(name)) {
            ToastHelper.showToast(getContext(), error);
        }
        if ("startlive".equals(name)) {
            ToastHelper.showToast(getContext(), error);
        }
        if ("whichlive".equals(name)) {
            ToastHelper.showToast(getContext(), error);
        }
    }
}
