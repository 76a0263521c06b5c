/*
 * Bottom sheet of actions for a quiz: two options share a web page link through the WeChat open
 * SDK, three hand the click to an OnLiveAudienceListener, and one only closes the sheet. Callers
 * configure it before showing it. The three-argument constructor supplies the IWXAPI, and
 * setRqimg_url supplies the shared link. The title, description, thumbnail and listener setters
 * fill in the rest. sendImgToWx builds the message from those fields, falling back to fixed text
 * and a bundled icon when values are empty or missing, and onDismiss recycles the thumbnail
 * bitmap.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class QuizzesActionPopup extends BottomPopupView implements View.OnClickListener {
    /**
     * Only the three-argument constructor sets this; the share options call sendReq on it, so a
     * popup built with the one-argument constructor cannot share.
     */
    private IWXAPI wx_api;
    /**
     * Must be set through setAudienceListener before the friend, link or report options are
     * tapped, since onClick calls it without a null check.
     */
    private OnLiveAudienceListener audienceListener;

    private String title;
    private String description;
    /**
     * Holds either the 80x80 copy made by setThumbImage or the decoded fallback icon; onDismiss
     * recycles and clears it.
     */
    private Bitmap thumbImage;
    /**
     * Becomes the webpageUrl of the shared message.
     */
    private String rqimg_url;
    private String detailBeanid;

    public QuizzesActionPopup(Context context) {
        super(context);
    }

    public QuizzesActionPopup(Context context,IWXAPI isWXAPI, String id) {
        super(context);

        wx_api = isWXAPI;
        detailBeanid = id;
    }

    public void setRqimg_url(String rqimg_url) {
        this.rqimg_url = rqimg_url;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_quizzes_action_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        View layout_course_share_wx = findViewById(R.id.layout_course_share_wx);
        View layout_course_share_pyq = findViewById(R.id.layout_course_share_pyq);
        View layout_course_share_chhy = findViewById(R.id.layout_course_share_chhy);
        View layout_course_share_fzlj = findViewById(R.id.layout_course_share_fzlj);
        View layout_course_report = findViewById(R.id.layout_course_report);
        View tv_course_cancel = findViewById(R.id.tv_course_cancel);

        layout_course_report.setOnClickListener(this);
        tv_course_cancel.setOnClickListener(this);
        layout_course_share_wx.setOnClickListener(this);
        layout_course_share_fzlj.setOnClickListener(this);
        layout_course_share_pyq.setOnClickListener(this);
        layout_course_share_chhy.setOnClickListener(this);
    }

    /**
     * shareType is passed straight to sendImgToWx; when Utils.isFastDoubleClick(500) flags the
     * click, nothing is sent and this method does not dismiss.
     */
    private void onWxShareMethod(int shareType) {
        if (!Utils.isFastDoubleClick(500)) {
            sendImgToWx(shareType);
            dismiss();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置缩略图
     * @param thumbImage 缩略图
     */
    public void setThumbImage(Bitmap thumbImage) {
        // Passes recycle as false, so the caller keeps ownership of its bitmap while the popup
        // holds its own scaled copy.
        this.thumbImage = createBitmapThumbnail(thumbImage, false);
    }

    /**
     * 将缩略图变成80*80
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean recycle) {
        if(bitmap == null){
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height are scaled independently, so the aspect ratio is not kept: a 160x320
        // bitmap gets factors 0.5 and 0.25 and comes out 80x80.
        int max = 80;

        float scaleWidht = ((float) max) / width;
        float scaleHeight = ((float) max) / height;
        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap bitmapSmall = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (recycle) {
            bitmap.recycle();
        }
        return bitmapSmall;
    }

    /**
     *
     * @param flag 0-分享到朋友圈，1-分享给朋友，2-收藏
     */
    private void sendImgToWx(int flag) {


        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = rqimg_url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = TextUtils.isEmpty(title) ? "示例APP" : title;
        message.description = TextUtils.isEmpty(description) ? "知识创造价值" : description;
        // The fallback icon is stored back in the field without scaling, so onDismiss recycles it
        // as well.
        this.thumbImage = thumbImage == null ? BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_share) : thumbImage;
        message.setThumbImage(this.thumbImage);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = message;
        // Any flag other than 0, 1 or 2 leaves scene at the request's default value.
        switch (flag) {

            case 0:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                break;
        }
        wx_api.sendReq(req);
    }

    @Override
    public void onClick(View view) {
        // Every recognised option ends with dismiss; the share options dismiss here even when the
        // double-click guard skipped sending.
        switch (view.getId()) {
            case R.id.layout_course_share_chhy:
                audienceListener.onClickFriendManage();
                dismiss();
                break;
            case R.id.layout_course_share_fzlj:
                audienceListener.onClickLiveManage();
                dismiss();
                break;
            case R.id.layout_course_share_pyq:
                onWxShareMethod(0);
                dismiss();
                break;
            case R.id.layout_course_share_wx:
                onWxShareMethod(1);
                dismiss();
                break;
            case R.id.layout_course_report:
                audienceListener.onClickReport();
                dismiss();
                break;
            case R.id.tv_course_cancel:
                dismiss();
                break;
            default: break;
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Clearing the field after recycling stops a later send from attaching a recycled bitmap;
        // that send falls back to the share icon instead.
        if (thumbImage != null) {
            thumbImage.recycle();
            thumbImage = null;
        }
    }

    public interface OnLiveAudienceListener {

        void onClickLiveManage();

        void onClickFriendManage();

        void onClickReport();
    }

    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }
}
