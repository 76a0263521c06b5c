/*
 * Centered popup with a caller-given title and two buttons, each of which calls one listener
 * method and then dismisses. The confirm button, optionally relabelled with queds, calls
 * onClickLiveFollow, and the cancel button calls onClickLivePAY. A LiveService is registered to
 * this popup, which closes on any result and ignores errors.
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
import com.lorlavio.modularapp.util.CommonUtil;

import org.json.JSONException;

public class PublicbouncedpayPopup extends CenterPopupView implements View.OnClickListener, LiveResultListener {

    private LiveService liveService = new LiveService();


    private String titles;
    private String queds;

    public PublicbouncedpayPopup(Context context, String title) {
        super(context);
        titles = title;
    }

    public PublicbouncedpayPopup(Context context, String title, String queds) {
        super(context);
        titles = title;
        this.queds = queds;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        liveService.setLiveResultListener(this);

        Button cancel = (Button) findViewById(R.id.cancel);
        Button sureTv = (Button) findViewById(R.id.sureTv);
        sureTv.setOnClickListener(this);
        // A null or empty queds keeps the label from the layout.
        if (!CommonUtil.isEmpty(queds)) {
            sureTv.setText(queds);
        }
        cancel.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titles);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sureTv:

                // The callback runs before dismiss, so a listener that opens another screen or
                // popup does so while this one is still showing.
                memberListener.onClickLiveFollow();
                dismiss();
                break;

            case R.id.cancel:

                // The cancel button, not the confirm button, is the one that triggers the pay
                // callback.
                memberListener.onClickLivePAY();
                dismiss();
                break;


        }
    }

    /**
     * Must be set before either button is pressed, as both branches call it directly.
     */
    private OnLiveMemberListener memberListener;

    public void setMemberListener(OnLiveMemberListener memberListener) {
        this.memberListener = memberListener;
    }

    public interface OnLiveMemberListener {
        void onClickLiveFollow();

        void onClickLivePAY();

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void getData() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.public_bouncedpay_mdialog;
    }

    @Override
    public void onResult(String url, int type, String json) throws JSONException {

        dismiss();

    }

    @Override
    public void onError(String url, int type, String str) {

    }


}
