/*
 * Shows a bottom-anchored dialog that shares a web page link to WeChat through the SDK's IWXAPI.
 * Each constructor displays the dialog at once, stretches its window to full width at the bottom
 * of the screen, inflates the layout, binds views in initView, attaches click handlers in
 * setListeners and registers a local broadcast receiver. Callers set the link (setRqimg_url),
 * title, description and an optional thumbnail before the user taps a row. sendImgToWx reads those
 * fields at tap time and falls back to defaults when they are empty. An optional
 * UrlShareSucceedCallback hears about sent share requests and taps on the friend-management row.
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

public class SharePopupWindowMessage extends AlertDialog {
    private static final int THUMB_SIZE = 150;

    private int screenWidtch;
    private View view;
    private LinearLayout ll_share_wx_timeline, layout_course_share_chhy, ll_share_wx_session, ll_share_qq_zone, ll_share_qq_session, ll_share_nn_session, ll_share_friend, ll_share_save, ll_collect_explore, ll_share_delete, ll_browser_open, ll_copy_link, ll_jubao, ll_refresh;
    private Activity context;
    private IWXAPI wx_api;
    /**
     * Divisor for the share cells' width, so a 1080 px wide screen gives each cell 1080 / 5 = 216
     * px.
     */
    private static int PER_NUM = 5;
    private View line_mid;
    private String title, description;

    public void setRqimg_url(String rqimg_url) {
        this.rqimg_url = rqimg_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String rqimg_url;
    private String appSharePath;
    private String value;
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;//一键分享
    private int mShareType = SHARE_CLIENT;
    private LinearLayout ll_share_circle_session;
    private long msgId = 0;

    public String targetUserId;

    private String letterculture = "";
    private Bitmap thumbImage;
    public static final String MINGPIAN_FLAG = "mingpian";
    private String IMAGEURL = "";
    private TextView tv_course_cancel, top;
    private String qrImgPath;
    private long note_msgId = 0;
    private String TITLE = "财乎";
    private String DESCRIPTION = "财乎，请查收!";
    private boolean isQrCode = false;

    public WebView mWebView;

    private int typeCircle = 0;
    private int shuz;

    private String flag;

    public void setNote_msgId(long note_msgId) {
        this.note_msgId = note_msgId;
    }

    /**
     * Scales the bitmap to 80x80 with a separate factor on each axis, so the aspect ratio is not
     * kept. For example, 400x200 gives factors 0.2 and 0.4. Null input returns null. When recycle
     * is true the source bitmap is recycled and the caller must not draw it afterwards.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitMap, boolean recycle) {
        if (bitMap == null) {
            return null;
        }
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        int newWidth = 80;
        int newHeight = 80;
        float scaleWidth = newWidth / ((float) width);
        float scaleHeight = newHeight / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitMap, 0, 0, width,
                height, matrix, true);
        if (recycle) {
            bitMap.recycle();
        }
        return resizedBitmap;
    }

    private HttpRequest saveRequest;

    /**
     * Calling show() here means constructing the dialog also displays it. onStart runs inside
     * show() while view is still null, so the receiver is registered once, at the end of the
     * constructor, rather than in onStart.
     */
    public SharePopupWindowMessage(Activity context, IWXAPI wx_api) {
        super(context, R.style.CustomDialogStyle);
        this.wx_api = wx_api;
        this.context = context;
        // A tap outside the dialog window cancels and closes it.
        setCanceledOnTouchOutside(true);
        show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share_message, null);
        getWindow().setContentView(view);
        // Kept for the per-cell width rule, screen width divided by PER_NUM.
        screenWidtch = Utils.getScreenWidth(context);
        initView();
        setListeners();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }


    /**
     * Same setup as the two-argument constructor, but shuz is stored before initView runs, so
     * passing 2 hides the friend-management row.
     */
    public SharePopupWindowMessage(Activity context, IWXAPI wx_api, int shuz) {
        super(context, R.style.CustomDialogStyle);
        this.wx_api = wx_api;
        this.context = context;
        this.shuz = shuz;
        setCanceledOnTouchOutside(true);
        show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share_message, null);
        getWindow().setContentView(view);
        screenWidtch = Utils.getScreenWidth(context);
        initView();
        setListeners();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // On the first show the constructor registers the receiver itself, after view is set.
        if (view != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION);
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Every stop unregisters the receiver, and each later start registers it again in onStart, so
     * it is only attached while the dialog is started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Reacts only to intents carrying ACTION, and then only when msgId is positive and
     * letterculture equals "letterculture".
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION.equals(intent.getAction())) {
                if (msgId > 0) {
                    if ("letterculture".equals(letterculture)) {
                    }
                }
            }
        }
    };

    /**
     * Encodes the bitmap as JPEG and re-encodes it at falling quality until its size in whole
     * kilobytes is at most maxSize. The first retry uses quality 100 again, then 90, 80 and so on.
     * Because the size is divided by 1024 with integer division, 1500 bytes counts as 1 KB.
     */
    private ByteArrayOutputStream compressBitmap(Bitmap bitmap, long maxSize) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while ((baos.toByteArray().length / 1024) > maxSize) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos;
    }

    /**
     * Builds an id from the optional type prefix, the current time in milliseconds and a random
     * int plus one. For example, "img" with time 123 and random 44 gives "img12345". A negative
     * random value puts a minus sign in the suffix.
     */
    private String buildTransaction(final String type) {
        return (type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis()) + ((new Random(10000)).nextInt() + 1);
    }


    public void setFlag(String flag) {
        this.flag = flag;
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

    /**
     * Stores an 80x80 scaled copy and leaves the caller's bitmap unrecycled. A null argument
     * stores null, and sendImgToWx then falls back to the ic_share drawable.
     */
    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = createBitmapThumbnail(thumbImage, false);
    }

    private TextView dissm;

    /**
     * Sets top to INVISIBLE, so it stops drawing but still takes up its space in the layout.
     */
    public void showTop() {
        top.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before setListeners, which attaches handlers to dissm, layout_course_share_chhy and
     * the two WeChat rows looked up here.
     */
    private void initView() {
        line_mid = view.findViewById(R.id.line_mid);
        ll_share_wx_timeline = view.findViewById(R.id.ll_share_wx_timeline);
        layout_course_share_chhy = view.findViewById(R.id.layout_course_share_chhy);
        ll_share_qq_zone = view.findViewById(R.id.ll_share_qq_zone);
        ll_share_wx_session = view.findViewById(R.id.ll_share_wx_session);
        ll_share_qq_session = view.findViewById(R.id.ll_share_qq_session);
        dissm = view.findViewById(R.id.dissm);
        top = view.findViewById(R.id.top);

        // shuz stays 0 with the two-argument constructor, so only the three-argument form can hide
        // this row.
        if (shuz == 2) {
            layout_course_share_chhy.setVisibility(View.GONE);
        }
    }



    /**
     * Hides the WeChat rows when the com.tencent.mm package is not installed and the QQ rows when
     * com.tencent.mobileqq is not installed. It then gives each top-row cell a width of
     * screenWidtch / PER_NUM.
     */
    private void initTopLinePerWidth() {
        if (!Utils.isApkInstall(context, "com.tencent.mm")) {
            ll_share_wx_timeline.setVisibility(View.GONE);
            ll_share_wx_session.setVisibility(View.GONE);
        }
        if (!Utils.isApkInstall(context, "com.tencent.mobileqq")) {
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
     * Gives each bottom-row cell the same width as the top row, screenWidtch / PER_NUM.
     */
    private void initBottomLinePerWidth() {
        ll_share_save.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_collect_explore.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_share_delete.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_browser_open.getLayoutParams().width = screenWidtch / PER_NUM;

        ll_copy_link.getLayoutParams().width = screenWidtch / PER_NUM;

        ll_jubao.getLayoutParams().width = screenWidtch / PER_NUM;
        ll_refresh.getLayoutParams().width = screenWidtch / PER_NUM;
    }

    /**
     * Both receiver registrations filter on this action, so local broadcasts carrying it reach
     * broadcastReceiver only while the dialog is started.
     */
    private static final String ACTION = "sharepopupwindowmessage_share";

    private void setListeners() {
        dissm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Hands control to the callback's onClickFriendManage and closes the dialog; nothing is
        // sent to WeChat from this row.
        layout_course_share_chhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (urlShareSucceedCallback != null) {
                    urlShareSucceedCallback.onClickFriendManage();
                }
                dismiss();
            }
        });

        ll_share_wx_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap for which isFastDoubleClick(500L) returns true is ignored, so a quick
                // repeat tap does not send a second request.
                if (!Utils.isFastDoubleClick(500L)) {
                    // Type 0 maps to the timeline scene in sendImgToWx.
                    sendImgToWx(0);
                    // succeed is reported as soon as the request is handed to the SDK; the code
                    // does not wait for any reply from WeChat.
                    if (urlShareSucceedCallback != null) {
                        urlShareSucceedCallback.succeed();
                    }
                    dismiss();
                }
            }
        });
        ll_share_wx_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick(500L)) {
                    // Unlike the timeline row, this row checks that WeChat is installed before
                    // sending. When it is missing, a toast is shown and the dialog stays open.
                    if (!Utils.isApkInstall(context, "com.tencent.mm")) {
                        ToastUtil.show(context, "未安装微信");
                        return;
                    }
                    sendImgToWx(1);
                    if (urlShareSucceedCallback != null) {
                        urlShareSucceedCallback.succeed();
                    }
                    dismiss();
                    dismiss();
                }
            }
        });
    }


    /**
     * succeed is called after a timeline or session request is sent, and onClickFriendManage when
     * layout_course_share_chhy is tapped. The dialog is dismissed after either call.
     */
    public interface UrlShareSucceedCallback {
        public void succeed();

        public void onClickFriendManage();
    }

    private UrlShareSucceedCallback urlShareSucceedCallback;

    /**
     * Replaces any earlier callback; passing null stops all notifications.
     */
    public void setAudienceListener(UrlShareSucceedCallback urlShareSucceedCallback) {
        this.urlShareSucceedCallback = urlShareSucceedCallback;
    }

    /**
     * Wraps rqimg_url in a web page object and replaces an empty title or description with a
     * default text. Type 0 selects the timeline, 1 a chat session and 2 favorites. Any other value
     * keeps the session scene set just before the switch.
     */
    private void sendImgToWx(int type) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = rqimg_url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = TextUtils.isEmpty(title) ? "财乎APP" : title;
        msg.description = TextUtils.isEmpty(description) ? "知识创造价值" : description;
        if (thumbImage == null) {
            // The decoded default is stored in thumbImage, so later shares from this dialog reuse
            // it without decoding it again.
            thumbImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share);
        }
        msg.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the fixed string "webpage" rather than a value from
        // buildTransaction.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        switch (type) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;//好友
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;//收藏
                break;
            default:
                break;
        }
        // Passes the request to WeChat through the SDK; the return value of sendReq is not
        // checked.
        wx_api.sendReq(req);
    }


}
