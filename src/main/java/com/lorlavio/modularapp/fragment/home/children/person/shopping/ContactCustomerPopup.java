/*
 * Centered XPopup dialog, drawn from layout_contact_customer_service_popup, with an action button
 * and a close button. Both views are looked up and wired in onCreate. The close button only
 * dismisses, while the status button first calls the registered OnLiveAudienceListener and then
 * dismisses.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

/**
 * @ name ContactCustomerPopup
 */
public class ContactCustomerPopup extends CenterPopupView implements View.OnClickListener {

    public ContactCustomerPopup(Context context) {
        super(context);
    }


    private SuperButton status_btn;

    private RelativeLayout guanbi;  //关闭按钮、

    @Override
    protected void onCreate() {
        super.onCreate();
        status_btn = findViewById(R.id.status_btn);
        guanbi = findViewById(R.id.guanbi);
        status_btn.setOnClickListener(this);
        guanbi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanbi:
                dismiss();
                break;

            case R.id.status_btn:
                // setAudienceListener must be called before this button can be tapped, because the
                // listener is invoked without a null check.
                audienceListener.onClickLiveManage();
                dismiss();
                break;
        }
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_contact_customer_service_popup;
    }


    public interface OnLiveAudienceListener {
        void onClickLiveManage();
    }

    /**
     * Set through setAudienceListener and called only from the status button.
     */
    private OnLiveAudienceListener audienceListener;

    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }
}
