/*
 * Shows a centered share menu. For its two WeChat entries it builds a webpage message from the
 * share URL, title, description and an 80 by 80 thumbnail, and sends it through the IWXAPI given
 * to the constructor. Each tap also notifies the OnShareActionListener and closes the popup, so
 * the listener must be set before the popup is used. onClick picks a private scene code that
 * sendImgToWx turns into the SDK's scene constant, and sending happens only when
 * Utils.isFastDoubleClick(500) returns false.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class GuessSharePopup extends CenterPopupView implements View.OnClickListener {
    private OnShareActionListener shapeListener;
    private IWXAPI wx_api; //Wechat
    private String shareUrl;
    private String title;
    private String description;
    /**
     * Thumbnail already scaled to 80 px, or the ic_share image decoded on the first send when none
     * was set.
     */
    private Bitmap thumbImage;

    public interface OnShareActionListener {
        void onShareWx();

        void onShareFriend();

        void onShareLink();
    }

    public GuessSharePopup(Context context) {
        super(context);
    }

    public GuessSharePopup(Context context, String shareUrl, IWXAPI wx_api) {
        super(context);
        this.shareUrl = shareUrl;
        this.wx_api = wx_api;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbImage(Bitmap thumbImage) {
        // Scales without recycling the caller's bitmap, which the caller still owns.
        this.thumbImage = createBitmapThumbnail(thumbImage, false);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_guess_share_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.layout_share_wx).setOnClickListener(this);
        findViewById(R.id.layout_share_pyq).setOnClickListener(this);
        findViewById(R.id.layout_share_link).setOnClickListener(this);
        findViewById(R.id.layout_share_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both WeChat entries and the close button report onShareWx; the friend and link entries
        // only call their own callbacks and send nothing to WeChat.
        switch (v.getId()) {
            case R.id.layout_share_wx:
                onWxShareMethod(WXSceneSession);
                shapeListener.onShareWx();
                dismiss();
                break;
            case R.id.layout_share_friend:
                shapeListener.onShareFriend();
                dismiss();
                break;
            case R.id.layout_share_pyq:
                onWxShareMethod(WXSceneTimeline);
                shapeListener.onShareWx();
                dismiss();
                break;
            case R.id.layout_share_link:
                shapeListener.onShareLink();
                dismiss();
                break;
            case R.id.tv_share_close:
                shapeListener.onShareWx();
                dismiss();
                break;
        }
    }

    public void setShapeListener(OnShareActionListener shapeListener) {
        this.shapeListener = shapeListener;
    }

    /**
     * wechat share
     */
    private static final int WXSceneSession = 1;
    /**
     * These private codes are only switch keys. sendImgToWx maps each to the matching
     * SendMessageToWX.Req constant, so their numbers need not equal the SDK's.
     */
    private static final int WXSceneTimeline = 0;
    private static final int WXSceneFavorite = 2;

    /**
     * share context
     */
    private void onWxShareMethod(int type) {
        // Only the send depends on the fast-click check; the listener callback and dismiss in
        // onClick run either way.
        if (!Utils.isFastDoubleClick(500)) {
            sendImgToWx(type);
        }
    }

    /**
     * 生成微信所需的缩略图
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean isRecycle) {
        // Each axis is scaled separately to 80 px, so aspect ratio is not kept: a 400 by 200
        // bitmap gets factors 0.2 and 0.4 and becomes 80 by 80.
        float THUMBNAIL_SIZE = 80;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = THUMBNAIL_SIZE / width;
        float scaleHeight = THUMBNAIL_SIZE / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        // The source is recycled only on request and only after the scaled copy exists;
        // setThumbImage passes false.
        if (isRecycle) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    private void sendImgToWx(int type) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // An empty or null title or description falls back to a fixed text.
        msg.title = TextUtils.isEmpty(title) ? "财乎APP" : title;
        msg.description = TextUtils.isEmpty(description) ? "知识创造价值" : description;
        // The decoded default is stored in thumbImage, so later sends reuse it.
        if (thumbImage == null) {
            thumbImage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_share);
        }
        msg.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Session is the default scene; the switch overrides it for each of the three known codes.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        switch (type) {
            case WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case WXSceneFavorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        // Sends through the IWXAPI passed to the constructor; the one-argument constructor leaves
        // it and shareUrl null.
        wx_api.sendReq(req);
    }
}
