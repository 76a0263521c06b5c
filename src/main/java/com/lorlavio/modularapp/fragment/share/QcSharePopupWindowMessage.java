/*
 * A bottom-anchored share sheet that sends a web link to WeChat through a caller-supplied IWXAPI
 * and reports taps back through UrlShareSucceedCallback. Constructing it shows it at once. It then
 * stretches its window to full width at the screen bottom, inflates the share layout, looks up the
 * views and wires the click listeners. Callers set the link, title, description and thumbnail;
 * sendImgToWx reads these fields when an entry is tapped and falls back to built-in text and an
 * icon when they are empty. A local broadcast receiver is registered while the dialog is started
 * and unregistered in onStop.
 */
package com.lorlavio.modularapp.fragment.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class QcSharePopupWindowMessage extends AlertDialog {
    private static final int THUMB_SIZE = 150;

    private HttpRequest saveRequest;
    private View view;
    private String value;
    private IWXAPI wx_api;
    private int mShareType = SHARE_CLIENT;
    private Activity context;
    private long msgId = 0;
    private String IMAGEURL = "";
    private long note_msgId = 0;
    private String TITLE = "财乎";
    private String DESCRIPTION = "财乎，请查收!";
    private int typeCircle = 0;
    private int screenWidtch;
    /**
     * Entries per row: each sized entry gets screenWidtch / PER_NUM pixels, e.g. 1080 / 5 = 216 on
     * a 1080-px-wide screen.
     */
    private static int PER_NUM = 5;
    private LinearLayout ll_share_qq_session;
    private LinearLayout ll_share_qq_zone;
    private LinearLayout ll_share_wx_session;
    private LinearLayout ll_share_wx_timeline;
    private LinearLayout ll_browser_open;
    private LinearLayout ll_copy_link;
    private LinearLayout ll_refresh;
    private LinearLayout ll_jubao;
    private LinearLayout ll_collect_explore;
    private LinearLayout ll_share_delete;
    private LinearLayout ll_share_save;
    private LinearLayout ll_share_nn_session;
    private LinearLayout ll_share_friend;
    private View line_mid;
    private TextView dissm;
    private TextView top;
    public WebView mWebView;
    private String title;
    private String description;
    /**
     * Holds the 80x80 copy made by setThumbImage, or the ic_share bitmap once sendImgToWx has had
     * to decode it, and is reused by later shares.
     */
    private Bitmap thumbImage;
    public String targetUserId;
    private String appSharePath;
    /**
     * Read when a WeChat entry is tapped and sent as the shared webpage URL.
     */
    private String rqimg_url;
    private String qrImgPath;

    public void setRqimg_url(String rqimg_url) {
        this.rqimg_url = rqimg_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Passes false so the caller's bitmap is not recycled; only the scaled copy is stored.
     */
    public void setThumbImage(Bitmap thumbImageBitmap) {
        this.thumbImage = createBitmapThumbnail(thumbImageBitmap, false);
    }
    /**
     * Scales width and height independently to 80 px, so the aspect ratio is not kept: a 400x200
     * image gets scales 0.2 and 0.4 and becomes 80x80.
     */
    public static Bitmap createBitmapThumbnail(Bitmap originImg, boolean recycleOrigin) {
        if (originImg == null) {
            return null;
        } else {
            int w = originImg.getWidth();
            int h = originImg.getHeight();
            float controlSize = 80.0F;
            float scaleWidth = controlSize / (float)w;
            float scaleHeight = controlSize / (float)h;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // The true flag turns on filtering while scaling, which gives smoother downsizing.
            Bitmap resizedBitmap = Bitmap.createBitmap(originImg, 0, 0, w, h, matrix, true);
            // Recycling comes after createBitmap because the copy is read from originImg.
            if (recycleOrigin) {
                originImg.recycle();
            }

            return resizedBitmap;
        }
    }
    /**
     * Re-encodes as JPEG until the size in KB (integer-divided) is at most maxsize. The first loop
     * pass still uses quality 100 because options drops only after encoding, so the sequence is
     * 100, 100, 90, 80 and so on.
     */
    private ByteArrayOutputStream compressBitmap(Bitmap originImg, long maxsize) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int options = 100;
        originImg.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        // Integer division lets up to 1023 extra bytes through: with maxsize 32, a 33791-byte
        // result gives 32 and ends the loop.
        while(byteArrayOutputStream.toByteArray().length / 1024 > maxsize) {
            byteArrayOutputStream.reset();
            originImg.compress(Bitmap.CompressFormat.JPEG, options, byteArrayOutputStream);
            options -= 10;
        }

        return byteArrayOutputStream;
    }
    /**
     * The Random is built with a constant seed, so its nextInt() value is the same on every call;
     * two IDs differ only by the millisecond timestamp and the type prefix.
     */
    private String buildTransaction(String type) {
        return (type == null?String.valueOf(System.currentTimeMillis()):type + System.currentTimeMillis())
                + (new Random(10000L).nextInt() + 1);
    }
    public void setNote_msgId(long note_msgId) {
        this.note_msgId = note_msgId;
    }
    private String flag;
    private String letterculture = "";

    public void setFlag(String flag) {
        this.flag = flag;
    }
    /**
     * Listens on the app-local broadcast bus for the share action; the constructor and onStart
     * register it, and onStop unregisters it.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sharepopupwindowmessage_share".equals(intent.getAction())) {
                if (msgId > 0) {
                    if ("letterculture".equals(letterculture)) {
                    }
                }
            }
        }
    };
    //平台标识
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final String MINGPIAN_FLAG = "mingpian";
    private boolean isQrCode = false;
    /**
     * show() runs before the window is configured because the attributes and content view set
     * below are applied to the window of the dialog that is already showing.
     */
    public QcSharePopupWindowMessage(Activity contexts, IWXAPI wxapi) {
        super(contexts, R.style.CustomDialogStyle);
        wx_api = wxapi;
        context = contexts;
        setCanceledOnTouchOutside(true);
        show();
        Window wm = getWindow();
        WindowManager.LayoutParams params = wm.getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        wm.setAttributes(params);
        view = LayoutInflater.from(contexts).inflate(R.layout.popupwindow_qr_share_message, null);
        // Setting content on the window after show() puts the custom layout in place after
        // AlertDialog's own setup has run during show, so that setup does not replace it.
        getWindow().setContentView(view);
        screenWidtch = Utils.getScreenWidth(contexts);
        initView();
        setListeners();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharepopupwindowmessage_share");
        // This registration covers the first show, because the onStart run inside show() happened
        // while view was still null.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constructor registers on first show; later shows register again here.
        if (view != null) {
            // Every onStop unregisters, so each later show must register again here or the
            // receiver would stay off.
            IntentFilter filter = new IntentFilter();
            filter.addAction("sharepopupwindowmessage_share");
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    public void showTop() {
        // Uses INVISIBLE rather than GONE, so the top text keeps its space in the layout.
        top.setVisibility(View.INVISIBLE);
    }

    public String getValue() {
        return value;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private void initView() {
        line_mid = view.findViewById(R.id.line_mid);
        ll_share_wx_timeline = view.findViewById(R.id.ll_share_wx_timeline);
        ll_share_qq_zone = view.findViewById(R.id.ll_share_qq_zone);
        ll_share_wx_session = view.findViewById(R.id.ll_share_wx_session);
        ll_share_qq_session = view.findViewById(R.id.ll_share_qq_session);
        dissm = view.findViewById(R.id.dissm);
        top = view.findViewById(R.id.top);
    }

    /**
     * 设置Dialog弹出行的显示个数
     */
    private void initTopLinePerWidth() {
        // Hides the WeChat and QQ entries whose app is not installed, then gives each top-row
        // entry a fifth of the screen width; GONE entries keep the width but take no space.
        boolean isWXapkExist = Utils.isApkInstall(context, "com.tencent.mm");
        if (!isWXapkExist) {
            ll_share_wx_timeline.setVisibility(View.GONE);
            ll_share_wx_session.setVisibility(View.GONE);
        }
        boolean isQQapkExist = Utils.isApkInstall(context, "com.tencent.mobileqq");
        if (!isQQapkExist) {
            ll_share_qq_zone.setVisibility(View.GONE);
            ll_share_qq_session.setVisibility(View.GONE);
        }
        ll_share_wx_session.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_share_wx_timeline.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_share_qq_zone.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_share_qq_session.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_share_nn_session.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_share_friend.getLayoutParams().width = screenWidtch / PER_NUM;

    }

    /**
     * 设置Dialog弹出行的显示个数
     */
    private void initBottomLinePerWidth() {
        // Gives each bottom-row entry the same fifth-of-screen width as the top row.
        ll_share_save.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_collect_explore.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_share_delete.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_browser_open.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_copy_link.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_jubao.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_refresh.getLayoutParams().width = screenWidtch / PER_NUM;
    }

    private void setListeners() {
        dissm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QcSharePopupWindowMessage.this.dismiss();
            }
        });
        //微信朋友圈
        ll_share_wx_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored when Utils.isFastDoubleClick(500) reports true, so a burst of
                // taps sends one request.
                if (!Utils.isFastDoubleClick(500)) {
                    // Installation is checked again on each tap because the app may have been
                    // removed while the dialog was open.
                    if (!Utils.isApkInstall(context, "com.tencent.mm")) {
                        ToastUtil.show(context, "未安装微信");
                        return;
                    }
                    sendImgToWx(0);
                    // succeed() runs as soon as the request has been handed to IWXAPI, not when
                    // WeChat reports a result.
                    if (urlShareSucceedCallback != null) urlShareSucceedCallback.succeed();
                    QcSharePopupWindowMessage.this.dismiss();
                }
            }
        });
        //微信好友
        ll_share_wx_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick(500)) {
                    if (!Utils.isApkInstall(context, "com.tencent.mm")) {
                        ToastUtil.show(context, "未安装微信");
                        return;
                    }
                    sendImgToWx(1);
                    if (urlShareSucceedCallback != null) urlShareSucceedCallback.succeed();
                    QcSharePopupWindowMessage.this.dismiss();
                }
            }
        });
        ll_share_qq_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry sends nothing itself: it closes the dialog and leaves the action to
                // the callback's clickQR.
                QcSharePopupWindowMessage.this.dismiss();
                if (urlShareSucceedCallback != null) urlShareSucceedCallback.clickQR();
            }
        });
    }

    /**
     * Optional; every call site checks for null, so the dialog works without a callback.
     */
    private UrlShareSucceedCallback urlShareSucceedCallback;
    public void setUrlShareSucceedCallback(UrlShareSucceedCallback urlShareSucceedCallback) {
        this.urlShareSucceedCallback = urlShareSucceedCallback;
    }

    /**
     * succeed is called after a WeChat request is sent; clickQR is called after the
     * ll_share_qq_session entry closes the dialog.
     */
    public interface UrlShareSucceedCallback {
        void succeed();

        void clickQR();
    }


    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    /**
     * Builds a webpage message from the current fields. Empty title or description falls back to
     * fixed strings, and a missing thumbnail falls back to the ic_share icon.
     */
    private void sendImgToWx(int target) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = rqimg_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (TextUtils.isEmpty(title)) {
            msg.title = "财乎APP";
        } else {
            msg.title = title;
        }
        if (TextUtils.isEmpty(description)) {
            msg.description = "知识创造价值";
        } else {
            msg.description = description;
        }
        if (thumbImage == null) {
            // This decoded icon is not passed through createBitmapThumbnail, so it is sent at its
            // decoded size and cached in thumbImage.
            thumbImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share);
        }
        msg.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 0 selects timeline, 1 selects chat and 2 selects favorites; any other value keeps the
        // chat scene set above.
        switch (target) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        wx_api.sendReq(req);
    }

}
