/*
 * Bottom sheet with four rows: a speaking-ban toggle, a move row, a set-as-manager row and cancel.
 * The constructor flags are applied in onCreate once the layout is inflated; they decide the ban
 * row's label and which row is hidden. Each row tap is forwarded to the LiveManagementListener
 * given through setManagementListener.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.modularapp.R;

public class LiveManagementPopup extends BottomPopupView implements View.OnClickListener {

    private TextView mTvLiveForbidSpeak;
    private TextView mTvLiveMoveLive;
    private TextView mTvLiveSetAsManage;
    private TextView mTvLiveCancel;
    private LiveManagementListener managementListener;
    private boolean isMuteds;
    private int ismakes;
    private int isremoves;

    /**
     * isMuteds picks the ban row's label, and a zero ismakes or isremoves hides a row in onCreate.
     * The one-argument constructor leaves all three at false/0, which hides the ban row.
     */
    public LiveManagementPopup(@NonNull Context context, boolean isMuteds, int ismakes, int isremoves) {
        super(context);
        this.isMuteds = isMuteds;
        this.ismakes = ismakes;
        this.isremoves = isremoves;
    }

    public LiveManagementPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_management_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvLiveForbidSpeak = findViewById(R.id.tv_live_forbid_speak);
        mTvLiveMoveLive = findViewById(R.id.tv_live_move_live);
        mTvLiveSetAsManage = findViewById(R.id.tv_live_set_manage);
        mTvLiveCancel = findViewById(R.id.tv_live_cancel);
        mTvLiveForbidSpeak.setOnClickListener(this);
        mTvLiveMoveLive.setOnClickListener(this);
        mTvLiveSetAsManage.setOnClickListener(this);
        mTvLiveCancel.setOnClickListener(this);
        // The label reflects the current state: a muted member is offered "解除禁言" (lift the ban),
        // otherwise "禁止发言" (forbid speaking).
        if (isMuteds){
            mTvLiveForbidSpeak.setText("解除禁言");
        }else {
            mTvLiveForbidSpeak.setText("禁止发言");
        }
        // At most one row is hidden, because isremoves is checked only when ismakes is non-zero.
        // For example, ismakes=0 and isremoves=0 hides the ban row and keeps the move row.
        if (ismakes == 0){
            mTvLiveForbidSpeak.setVisibility(View.GONE);
        }else if (isremoves == 0){
            mTvLiveMoveLive.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and ids not listed are ignored. The listener field is
        // dereferenced directly, so setManagementListener must be called before any row can be
        // tapped.
        switch (v.getId()) {
            case R.id.tv_live_cancel:
                managementListener.onClickCancel();
                break;
            case R.id.tv_live_forbid_speak:
                managementListener.onClickForbidSpeak();
                break;
            case R.id.tv_live_move_live:
                managementListener.onClickLiveMove();
                break;
            case R.id.tv_live_set_manage:
                managementListener.onClickSerAsManage();
                break;
            default:
                break;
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
