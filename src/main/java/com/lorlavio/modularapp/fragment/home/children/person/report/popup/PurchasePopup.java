/*
 * Shows a centered dialog from layout_purchase_popup whose only interactive part is the guanzhu
 * view. Tapping it just closes the dialog, with no callback to the caller.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

public class PurchasePopup extends CenterPopupView implements View.OnClickListener {

    private LinearLayout guanzhu;



    public PurchasePopup(Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        guanzhu = findViewById(R.id.guanzhu);
        guanzhu.setOnClickListener( this);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view id is ignored; guanzhu is the only view given this listener in onCreate.
        if (id == R.id.guanzhu) {
            dismiss();
        }

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_purchase_popup;
    }







    @Override
    public void dismiss() {
        super.dismiss();
    }
}
