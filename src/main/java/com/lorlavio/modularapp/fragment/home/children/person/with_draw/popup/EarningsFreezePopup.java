/*
 * Shows a centered dialog with one freeze-related hint and a dismiss button. It reuses the layout
 * of AdvanceIncomePopup, so it relies on the same view ids, tv_advance_hint and sb_know.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.popup;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

public class EarningsFreezePopup extends CenterPopupView {
    private int mType;
    private String mMoney;
    private Context mContext;

    public EarningsFreezePopup(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    public EarningsFreezePopup(Context context, int type, String money) {
        super(context);
        mContext = context;
        mType = type;
        mMoney = money;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvAdvanceHint = findViewById(R.id.tv_advance_hint);
        TextView tvKnow = findViewById(R.id.sb_know);
        tvKnow.setOnClickListener(view -> {
            dismiss();

        });

        // Type 1 passes the amount as the format argument of the cannot-withdraw string, with no
        // styling. Any other type shows the plain freeze string and ignores mMoney.
        if (mType == 1) {
            tvAdvanceHint.setText(mContext.getResources().getString(R.string.string_advance_cannot, mMoney));
        } else {
            tvAdvanceHint.setText(mContext.getResources().getString(R.string.string_advance_freeze));
        }


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_advance_income_layout;
    }
}
