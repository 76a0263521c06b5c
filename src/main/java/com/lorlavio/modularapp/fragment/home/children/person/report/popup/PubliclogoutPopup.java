/*
 * Centered confirmation popup whose confirm button works only after a checkbox is ticked. Clicking
 * the checkbox recolors the confirm button and enables or disables it. A confirm click with the
 * box unticked is ignored; otherwise the listener is called and the popup closes. Cancel just
 * dismisses.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

public class PubliclogoutPopup extends CenterPopupView implements View.OnClickListener {


    private SuperButton cancel;
    private SuperButton sureTv;
    private CheckBox status;
    private View statusLayout;

    public PubliclogoutPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        cancel = (SuperButton) findViewById(R.id.cancel);
        sureTv = (SuperButton) findViewById(R.id.sureTv);
        statusLayout = findViewById(R.id.statusLayout);
        status = (CheckBox) findViewById(R.id.status);
        sureTv.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Listens for clicks rather than check changes, so only taps on the box restyle the
        // button.
        status.setOnClickListener(this);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sureTv:
                // notifyPublishBtn runs only on box clicks, so before the first one the button's
                // state comes from the layout, and this check is what blocks confirming.
                if (!status.isChecked()) {
                    break;
                }
                // A listener must be set, as it is called directly.
                memberListener.onClickLiveFollow();
                dismiss();
                break;

            case R.id.cancel:

                dismiss();
                break;
            case R.id.status:

                notifyPublishBtn();

                break;


        }
    }

    /**
     * Unticked: stroke and text take grd_F7EFE4 and the button is disabled; ticked: both take
     * color_FF020B and it is enabled.
     */
    private void notifyPublishBtn() {
        if (!status.isChecked()) {
            int unEnableColor = ContextCompat.getColor(getContext(), R.color.grd_F7EFE4);
            sureTv.setShapeStrokeColor(unEnableColor).setUseShape();
            sureTv.setTextColor(unEnableColor);
            sureTv.setEnabled(false);
        } else {
            int unEnableColor = ContextCompat.getColor(getContext(), R.color.color_FF020B);
            sureTv.setShapeStrokeColor(unEnableColor).setUseShape();
            sureTv.setTextColor(unEnableColor);
            sureTv.setEnabled(true);
        }

    }


    private OnLiveMemberListener memberListener;

    public void setMemberListener(OnLiveMemberListener memberListener) {
        this.memberListener = memberListener;
    }

    public interface OnLiveMemberListener {
        void onClickLiveFollow();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void getData() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.public_logout_mdialog;
    }


}
