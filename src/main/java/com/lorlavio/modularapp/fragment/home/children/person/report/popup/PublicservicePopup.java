/*
 * Shows a centered dialog with a single confirm button that reports the tap through
 * OnLiveMemberListener.onClickLiveFollow and then closes the dialog. It also implements
 * LiveResultListener: a result passed to onResult closes the dialog as well, and errors are
 * ignored.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.modularapp.R;

import org.json.JSONException;

public class PublicservicePopup extends CenterPopupView implements View.OnClickListener, LiveResultListener {



    public interface OnLiveMemberListener {

        void onClickLiveFollow();
    }

    private OnLiveMemberListener memberListener;

    /**
     * Set this before the dialog is shown, because onClick calls the listener with no null check.
     */
    public void setMemberListener(OnLiveMemberListener memberListener) {
        this.memberListener = memberListener;
    }

    public PublicservicePopup(Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        Button ok_m_Btn = findViewById(R.id.sureTv);
        ok_m_Btn.setOnClickListener(this);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the sureTv view has this class as its click listener, so other ids fall through
        // with no effect.
        if (id == R.id.sureTv) {
            memberListener.onClickLiveFollow();
            dismiss();
        }

    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.public_service_mdialog;
    }


    public void getData() {


    }

    @Override
    public void onResult(String method, int code, String data) throws JSONException {

        dismiss();

    }

    @Override
    public void onError(String method, int code, String data) {


    }




    @Override
    public void dismiss() {
        super.dismiss();
    }
}
