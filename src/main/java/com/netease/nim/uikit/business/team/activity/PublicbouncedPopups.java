/*
 * Centered XPopup dialog inflated from public_bounced_mdialosg with two buttons. onCreate wires
 * both buttons to this class's onClick, which tells them apart by view id. The cancel button
 * reports to the registered OnLiveMemberListener, and the sure button only closes the popup.
 */
package com.netease.nim.uikit.business.team.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.R;

/**
 * 公会成为会员弹窗
 */
public class PublicbouncedPopups extends CenterPopupView
        implements View.OnClickListener {


    private OnLiveMemberListener memberListener;

    public PublicbouncedPopups(Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.public_bounced_mdialosg;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        Button btnCancel = (Button) findViewById(R.id.cancel);
        Button btnConfirm=(Button)findViewById(R.id.sureTv);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    public void getData() {

    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Cancel does not close the popup. It calls the listener without a null check, so
        // setMemberListener must be called before the user can tap it.
        if (i == R.id.cancel) {
            memberListener.onClickLiveFollow();
        } else if (i == R.id.sureTv) {
            dismiss();
        }
    }

    public void setMemberListener(OnLiveMemberListener memberListener) {
        this.memberListener = memberListener;
    }

    /**
     * 直播间成为会员回调
     */
    public interface OnLiveMemberListener {
        void onClickLiveFollow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }




}
