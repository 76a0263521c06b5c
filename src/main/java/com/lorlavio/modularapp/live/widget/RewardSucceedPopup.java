package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.share.QcSharePopupWindowMessage;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shown once a reward question is published: shares its page to WeChat friends or Moments;
 * sharing to an IM friend, copying the link and going back are left to the listener.
 */
public class RewardSucceedPopup extends CenterPopupView {

    public interface OnLiveAudienceListener {
        void onClickLiveManage();

        void onClickfriendManage();

        void onClickreturnto();
    }

    private final IWXAPI wxApi;
    private final String questionId;
    private String title;
    private String description;
    private Bitmap thumbImage;
    private OnLiveAudienceListener audienceListener;

    public RewardSucceedPopup(@NonNull Context context, IWXAPI wxApi, String questionId) {
        super(context);
        this.wxApi = wxApi;
        this.questionId = questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = QcSharePopupWindowMessage.createBitmapThumbnail(thumbImage, false);
    }

    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_reward_succeed_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_reward_wx_session).setOnClickListener(v -> shareToWx(SendMessageToWX.Req.WXSceneSession));
        findViewById(R.id.btn_reward_wx_timeline).setOnClickListener(v -> shareToWx(SendMessageToWX.Req.WXSceneTimeline));
        findViewById(R.id.btn_reward_friend).setOnClickListener(v -> {
            if (audienceListener != null) {
                audienceListener.onClickfriendManage();
            }
        });
        findViewById(R.id.btn_reward_copy_link).setOnClickListener(v -> {
            dismiss();
            if (audienceListener != null) {
                audienceListener.onClickLiveManage();
            }
        });
        findViewById(R.id.btn_reward_back).setOnClickListener(v -> {
            dismiss();
            if (audienceListener != null) {
                audienceListener.onClickreturnto();
            }
        });
    }

    /**
     * Shows the title and description; called once the popup's views exist.
     */
    public void initData() {
        ((TextView) findViewById(R.id.tv_reward_title)).setText(title);
        ((TextView) findViewById(R.id.tv_reward_description)).setText(description);
    }

    private void shareToWx(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = URLConfig.QUESTION_APP_URL + "questionId=" + questionId
                + "&JSfrom=" + JssUserManager.getUserToken().getUser().getShortId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = TextUtils.isEmpty(title) ? getContext().getString(R.string.app_name) : title;
        msg.description = description;
        msg.setThumbImage(thumbImage != null ? thumbImage
                : BitmapFactory.decodeResource(getResources(), R.drawable.ic_share));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }
}
