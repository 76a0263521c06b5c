/*
 * Turns the live-management bottom sheet layout into an attachment picker for a post. onCreate
 * relabels the sheet's buttons as picture, video and cancel, hides the fourth row, and hides video
 * when pictureCount is positive. onClick maps each button id to the listener's live-named methods,
 * so the listener must be set before the user taps.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlavio.modularapp.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Bottom sheet to attach pictures or a video to a new post. Once pictures are attached, only more
 * pictures can be added. Each tap goes to the listener.
 */
public class FriendsCirclePopup extends BottomPopupView implements View.OnClickListener {

    /**
     * Number of pictures already attached, fixed at construction: 2 hides the video option, 0
     * leaves both options shown.
     */
    private final int pictureCount;
    private LiveManagementListener managementListener;

    public FriendsCirclePopup(@NonNull Context context, int pictureCount) {
        super(context);
        this.pictureCount = pictureCount;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_management_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These are the live popup's ids. Picture reuses the forbid-speak view and video reuses
        // the move-live view, so onClick must match on these same ids.
        TextView picture = findViewById(R.id.tv_live_forbid_speak);
        TextView video = findViewById(R.id.tv_live_move_live);
        TextView cancel = findViewById(R.id.tv_live_cancel);
        picture.setText("图片");
        video.setText("视频");
        cancel.setText("取消");
        // The set-manager row has no counterpart for a post, so it is removed from the sheet.
        findViewById(R.id.tv_live_set_manage).setVisibility(View.GONE);
        if (pictureCount > 0) {
            video.setVisibility(View.GONE);
        }
        picture.setOnClickListener(this);
        video.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps made before setManagementListener is called are dropped.
        if (managementListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_live_forbid_speak) {
            managementListener.onClickForbidSpeak();
        } else if (id == R.id.tv_live_move_live) {
            managementListener.onClickLiveMove();
        } else if (id == R.id.tv_live_cancel) {
            managementListener.onClickCancel();
        }
    }

    public interface LiveManagementListener {
        void onClickForbidSpeak();

        void onClickLiveMove();

        void onClickSerAsManage();

        void onClickCancel();
    }

    public void setManagementListener(LiveManagementListener managementListener) {
        this.managementListener = managementListener;
    }
}
