/*
 * Shows a column's name and avatar in a bottom popup with a follow button. onCreate registers the
 * popup as the SpecialService result listener and wires the views, and onDismiss clears that
 * registration. initData is not called inside the class, so the caller runs it once the popup is
 * created. A tap on follow restyles the button and notifies the listener, or only notifies it when
 * nobody is signed in. A later "attentioncolumn" result marks the column as followed and posts a
 * SpcolumnFocusEvent.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.AnchorInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;

import org.greenrobot.eventbus.EventBus;

public class LiveAudienceattentionPopup extends BottomPopupView implements View.OnClickListener, SpecialResultListener {
    private HeadImageView mIvLiveAvatar;//头像
    private TextView mTvLiveName;//昵称
    private TextView mTvLiveAddress;//详细地址
    private TextView mTvLiveFans;//粉丝团
    private TextView mTvLiveResource;//礼物
    private TextView mTvLiveManage;//设置观众为管理员
    private SuperButton mSbFollow;            //关注/已关注
    private SuperButton attention;            //关注/已关注

    /**
     * Notified for follow taps whether or not a user is signed in; onClick calls it without a null
     * check.
     */
    private OnLiveAudienceListener audienceListener;
    /**
     * Set only by the two-argument constructor. initData, onClick and onResult all read it, so
     * this popup needs that constructor.
     */
    private AnchorInfo infos;
    private int status;
    private ImageView iv_label_vip;
    /**
     * Created with the popup, so one service instance lives across show and dismiss, and only its
     * listener is swapped.
     */
    private SpecialService specialService = new SpecialService();

    public LiveAudienceattentionPopup(Context context) {
        super(context);
    }

    public LiveAudienceattentionPopup(Context context, AnchorInfo anchorInfo) {
        super(context);
        status = status;
        infos = anchorInfo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        specialService.setSpecialResultListener(this);
        mTvLiveManage = findViewById(R.id.tv_live_manage);
        iv_label_vip = findViewById(R.id.iv_label_vip);
        mIvLiveAvatar = findViewById(R.id.iv_live_avatar);
        mTvLiveName = findViewById(R.id.tv_live_name);
        mTvLiveAddress = findViewById(R.id.tv_live_address);
        mSbFollow = findViewById(R.id.attention);
        mSbFollow.setOnClickListener(this);
        mTvLiveFans = findViewById(R.id.tv_live_fans);
        mTvLiveResource = findViewById(R.id.tv_live_resource);
        mTvLiveManage.setOnClickListener(this);
    }

    public void initData() {
        mTvLiveName.setText(infos.getSpcolumnName());
        mIvLiveAvatar.loadAvatar(infos.getHeadUrl());
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Drops this popup as the service's listener, so a reply arriving after dismissal no
        // longer reaches onResult.
        specialService.setSpecialResultListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention:
                if (JssUserManager.isSignIn()) {
                    // If infos already reports a followed column, the tap does nothing. Otherwise
                    // the button switches to the followed look and is disabled before the listener
                    // runs, so it cannot be tapped twice.
                    if (!infos.isConcern()) {
                        mSbFollow.setText("已关注");
                        mSbFollow.setShapeStrokeWidth(1);
                        mSbFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
                        mSbFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
                        mSbFollow.setShapeSolidColor(getResources().getColor(R.color.white));
                        mSbFollow.setUseShape();
                        mSbFollow.setEnabled(false);
                        audienceListener.onClickLiveManage();

                    }
                } else {
                    // Without a signed-in user, the button keeps its look and only the listener is
                    // called.
                    audienceListener.onClickLiveManage();
                }
                break;
        }
    }

    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_audienceattention_popup;
    }

    public interface OnLiveAudienceListener {

        void onClickLiveManage();
    }

    /**
     * 设置关注
     *
     * @param course
     */
    private void setCourseFollow(AnchorInfo course) {
        // Both branches set text, stroke, colours and enabled state, and setUseShape runs after
        // them so the changed shape settings take effect. A followed column gets a disabled
        // outlined button, and an unfollowed one gets a tappable brown filled button.
        if (course.isConcern()) {
            mSbFollow.setText("已关注");
            mSbFollow.setShapeStrokeWidth(1);
            mSbFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            mSbFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            mSbFollow.setShapeSolidColor(getResources().getColor(R.color.white));
            mSbFollow.setEnabled(false);
        } else {
            mSbFollow.setText("关注");
            mSbFollow.setShapeStrokeWidth(0);
            mSbFollow.setTextColor(getResources().getColor(R.color.white));
            mSbFollow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            mSbFollow.setEnabled(true);
        }
        mSbFollow.setUseShape();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String action, int reslt, String msg) {
        // Only the follow result is handled. The follow state is set to 1 before setCourseFollow,
        // so the button is drawn from the updated infos, and the posted event carries true with
        // the column id.
        if (action.equals("attentioncolumn")) {
            ToastHelper.showToast(getContext(), msg);
            infos.setFollowState(1);
            setCourseFollow(infos);
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, infos.getSpcolumnId()));
        }
    }

    @Override
    public void onError(String action, int errorCode, String msg) {

    }

}
