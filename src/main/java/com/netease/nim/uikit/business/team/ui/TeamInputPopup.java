/*
 * Centered popup for entering a team price. A price passed to the constructor prefills the
 * EditText when it is positive. Confirm and cancel each report to OnTeamInputListener and then
 * close the popup. setInputListener must be called before either button is tapped, because onClick
 * uses the listener without a null check.
 */
package com.netease.nim.uikit.business.team.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.R;

public class TeamInputPopup extends CenterPopupView implements View.OnClickListener {
    private String price;
    private EditText etTeamPrice;
    private Button btnConfirm;
    private Button btnCancel;
    private OnTeamInputListener inputListener;

    public TeamInputPopup(Context context) {
        super(context);
    }

    public TeamInputPopup(Context context, String price) {
        super(context);
        this.price=price;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.input_team_price_popup;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        etTeamPrice = findViewById(R.id.et_team_price);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Prefills only when price is non-empty and parses above 0, so "0" leaves the field blank.
        // A non-numeric price makes Integer.parseInt throw NumberFormatException during onCreate.
        if (!TextUtils.isEmpty(price)&&Integer.parseInt(price)>0){
            etTeamPrice.setText(price);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The raw field text is passed as is, so it may be empty or non-numeric.
            String price = etTeamPrice.getText().toString();
            inputListener.onInputPriceConfirm(price);
            dismiss();
        }else if (v.getId() == R.id.btn_cancel) {
            inputListener.onInputPriceCancel();
            dismiss();
        }
    }

    public interface OnTeamInputListener{
        void onInputPriceConfirm(String price);
        void onInputPriceCancel();
    }

    public void setInputListener(OnTeamInputListener inputListener){
        this.inputListener = inputListener;
    }
}
