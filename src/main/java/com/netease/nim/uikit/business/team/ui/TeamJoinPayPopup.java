/*
 * Centered payment popup inflated from popup_team_join_pay. onCreate looks up the sum label, the
 * pay button and the close icon. It routes clicks on the button and the icon to onClick, which
 * tells them apart by view id.
 */
package com.netease.nim.uikit.business.team.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.R;

public class TeamJoinPayPopup extends CenterPopupView implements View.OnClickListener {

    private TextView tvPaySum;
    private SuperButton sbPay;
    private ImageView ivPayClose;

    public TeamJoinPayPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_team_join_pay;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvPaySum = findViewById(R.id.tv_pay_sum);
        sbPay = findViewById(R.id.sb_pay);
        ivPayClose = findViewById(R.id.iv_pay_close);
        sbPay.setOnClickListener(this);
        ivPayClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sb_pay) {
        } else if (v.getId() == R.id.iv_pay_close) {
        }
    }
}
