/*
 * Shows a bottom sheet that shares a web page to WeChat friends or Moments, and passes three other
 * actions to a listener. The three-argument constructor supplies the IWXAPI and the detail bean;
 * onCreate wires the click handlers and splits the bean's picture URL into imageList. A share tap
 * runs onClick, then onWxShareMethod, then sendImgToWx, which builds a webpage message from
 * rqimg_url, title, description and thumbImage. Those values come from the setters, so they must
 * be set before a share tap. onDismiss recycles the thumbnail, so it must be set again before the
 * next share.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class RewardActionPopup extends BottomPopupView implements View.OnClickListener {

    /**
     * Owned by this popup and recycled in onDismiss. It is either a private copy made in
     * setThumbImage or the default ic_share bitmap decoded in sendImgToWx.
     */
    private Bitmap thumbImage;
    private String title;
    private String description;
    private IWXAPI wx_api;
    /**
     * Stays null when the picture URL is empty; otherwise it holds one element per ";"-separated
     * segment.
     */
    private String[] imageList;
    private String rqimg_url;
    private CounselDetailBean detailBean;

    /**
     * Leaves wx_api and detailBean unset, while onCreate reads detailBean and sharing uses wx_api,
     * so the three-argument constructor is the one that supports the full popup.
     */
    public RewardActionPopup(Context context) {
        super(context);
    }

    public RewardActionPopup(Context context,IWXAPI wx_api,CounselDetailBean detailBean) {
        super(context);
        this.wx_api = wx_api;
        this.detailBean = detailBean;
    }

    public void setRqimg_url(String rqimg_url){
        this.rqimg_url = rqimg_url;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        View course_share_wx = findViewById(R.id.layout_course_share_wx);
        View course_share_pyq = findViewById(R.id.layout_course_share_pyq);
        View course_share_chhy = findViewById(R.id.layout_course_share_chhy);
        View course_share_fzlj = findViewById(R.id.layout_course_share_fzlj);
        View course_report = findViewById(R.id.layout_course_report);
        View course_cancel = findViewById(R.id.tv_course_cancel);
        //举报
        course_report.setOnClickListener(this);
        //取消
        course_cancel.setOnClickListener(this);
        //分享给微信好友
        course_share_wx.setOnClickListener(this);
        // The copy-link view is routed through audienceListener.onClickLiveManage in onClick.
        course_share_fzlj.setOnClickListener(this);
        //分享朋友圈
        course_share_pyq.setOnClickListener(this);
        //管理朋友
        course_share_chhy.setOnClickListener(this);
        //拆分图片地址（以";"分隔）
        String pictureUrl = detailBean.getPictureUrl();
        if (!TextUtils.isEmpty(pictureUrl)) {
          // For example, "a.jpg;b.jpg" gives {"a.jpg","b.jpg"}. String.split also drops trailing
          // empty segments, so "a.jpg;" gives {"a.jpg"}.
          if (pictureUrl.contains(";")){
              imageList = pictureUrl.split(";");
          }else {
              imageList = new String[1];
              imageList[0] = pictureUrl;
          }
        }
    }

    private void onWxShareMethod(int scene) {
        // When Utils.isFastDoubleClick(500L) is true, nothing is sent. onClick still dismisses the
        // popup afterwards.
        if (Utils.isFastDoubleClick(500L)) {
            return;
        }
        // The message is built before dismiss, because dismiss triggers onDismiss, which recycles
        // thumbImage.
        sendImgToWx(scene);
        dismiss();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbImage(Bitmap bmp) {
        Bitmap thumb = createBitmapThumbnail(bmp, false);
        // Bitmap.createBitmap may return the source object itself when no scaling is needed, for
        // example for an 80x80 input. In that case a copy is kept, so recycling thumbImage in
        // onDismiss never recycles the caller's bitmap.
        this.thumbImage = (thumb != null && thumb == bmp) ? bmp.copy(bmp.getConfig(), false) : thumb;
    }

    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output is always 80x80 regardless of aspect ratio. For example, 400x200 gives
        // scaleWidth 0.2 and scaleHeight 0.4, and both sides become 80.
        int newWidth = 80;
        int newHeight = 80;

        // The float multiplier forces float division. Integer division 80 / 400 would give 0.
        float scaleWidth = newWidth * 1.f / width;
        float scaleHeight = newHeight * 1.0f / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);
        // The source is recycled only when the caller gives it up; setThumbImage passes false.
        if (recycle)
            bitmap.recycle();
        return newbm;
    }

    /**
     * 发送网页到好友、朋友圈或收藏
     * @param flag 0：朋友圈，1：好友，2：收藏
     */
    private void sendImgToWx(int flag) {
        WXWebpageObject webpageObj = new WXWebpageObject();
        // This is whatever setRqimg_url stored, or null if it was never called.
        webpageObj.webpageUrl = rqimg_url;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        // An empty or null title or description falls back to the built-in defaults.
        msg.title = TextUtils.isEmpty(title) ? "财乎APP" : title;
        msg.description = TextUtils.isEmpty(description) ? "知识创造价值" : description;
        // The decoded default is stored in thumbImage, so onDismiss recycles it as well.
        thumbImage = null != thumbImage ? thumbImage : BitmapFactory.decodeResource(getContext().getResources(),R.drawable.ic_share);
        msg.setThumbImage(thumbImage);
        SendMessageToWX.Req mMediaMessage = new SendMessageToWX.Req();
        mMediaMessage.transaction = "webpage";
        mMediaMessage.message = msg;
        // Flags 0, 1 and 2 map to Moments, a chat session and favorites. Any other value leaves
        // scene at the Req default.
        switch (flag) {
            case 0://朋友圈
                mMediaMessage.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 1://好友
                mMediaMessage.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2://收藏
                mMediaMessage.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                break;
        }
        wx_api.sendReq(mMediaMessage);
    }

    @Override
    public void onClick(View v) {
        // Share cases call dismiss again after onWxShareMethod, so the popup also closes when the
        // double-click check returned early.
        switch (v.getId()) {
            case R.id.layout_course_share_wx://微信好友
                onWxShareMethod(1);
                dismiss();
                break;
            case R.id.layout_course_share_pyq://朋友圈
                onWxShareMethod(0);
                dismiss();
                break;
            case R.id.tv_course_cancel:
                dismiss();
                break;
            case R.id.layout_course_share_chhy:
                // audienceListener must be set through setAudienceListener before these three
                // views are tapped.
                audienceListener.onClickFriendManage();
                dismiss();
                break;
            case R.id.layout_course_share_fzlj:
                audienceListener.onClickLiveManage();
                dismiss();
                break;
            case R.id.layout_course_report: //举报
                audienceListener.onClickReport();
                dismiss();
                break;
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Nulling the field after recycling means a later share decodes the default icon instead
        // of reusing a recycled bitmap.
        if (thumbImage != null) {
            thumbImage.recycle();
            thumbImage = null;
        }
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_reward_action_layout;
    }

    private OnLiveAudienceListener audienceListener;

    public void setAudienceListener(OnLiveAudienceListener listener) {
        this.audienceListener = listener;
    }

    public interface OnLiveAudienceListener {
        void onClickFriendManage();

        void onClickLiveManage();

        void onClickReport();
    }
}
