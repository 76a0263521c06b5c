/*
 * Shows a centered XPopup dialog with one hint line and a button that only dismisses it. The hint
 * text is chosen by the type given at construction, and the amount is used only for type 1.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.popup;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.JssSpannableString;

public class AdvanceIncomePopup extends CenterPopupView {
    private int mType;
    private String mMoney;
    private Context mContext;

    public AdvanceIncomePopup(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    public AdvanceIncomePopup(Context context, int type, String money) {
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
        // Type 1 puts the amount, wrapped in full-width brackets, into the income hint and colors
        // that bracketed part yellow. For example, money "12.5" gives "（12.5元）". Any other type
        // shows the fixed sign hint. The two-argument constructor leaves mMoney null, so
        // concatenation would print "null" there.
        if (mType == 1) {
            String yuan = "（" + mMoney + "元）";
            String expectedIncome = mContext.getResources().getString(R.string.string_advance_income_hint, yuan);
            tvAdvanceHint.setText(new JssSpannableString(mContext, expectedIncome)
                    .first(yuan).textColor(R.color.yellow_3));
        } else {
            tvAdvanceHint.setText(mContext.getResources().getString(R.string.string_advance_sign_hint));
        }


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_advance_income_layout;
    }
}
