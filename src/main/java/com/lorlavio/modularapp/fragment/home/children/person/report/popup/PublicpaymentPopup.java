/*
 * Shows a centered dialog whose title is the text given to the constructor, with two buttons that
 * each report a tap to an OnLiveMemberListener and then close the dialog. The cancel button maps
 * to onClickLivePAY and the sureTv button maps to onClickLiveFollow. The dialog also registers
 * itself as the LiveService result listener, and any result delivered there closes it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.modularapp.R;

import org.json.JSONException;

public class PublicpaymentPopup extends CenterPopupView implements View.OnClickListener, LiveResultListener {
    private String  titles;

    private LiveService liveService = new LiveService();

    /**
     * Callbacks for the two buttons; each one is called before the dialog dismisses itself.
     */
    public interface OnLiveMemberListener {
        //购买vip
        void onClickLivePAY();
        //关注直播间
        void onClickLiveFollow();
    }

    private OnLiveMemberListener memberListener;

    /**
     * Must be called before the user can tap a button, because onClick calls the listener without
     * a null check.
     */
    public void setMemberListener(OnLiveMemberListener memberListener) {
        this.memberListener = memberListener;
    }

    public PublicpaymentPopup(Context context, String titles) {
        super(context);
        this.titles = titles;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        liveService.setLiveResultListener(this);
        Button cancel = findViewById(R.id.cancel);
        Button ok_m_Btn = findViewById(R.id.sureTv);
        ok_m_Btn.setOnClickListener(this);
        cancel.setOnClickListener(this);

        TextView vtitle = findViewById(R.id.title);
        vtitle.setText(titles);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            memberListener.onClickLivePAY();
            dismiss();
        } else if (id == R.id.sureTv) {
            memberListener.onClickLiveFollow();
            dismiss();
        }

    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.public_bou_mdialog;
    }


    public void getData() {


    }

    @Override
    public void onResult(String method, int code, String data) throws JSONException {

        // Closes the dialog for every result, whatever the method name or code.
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
