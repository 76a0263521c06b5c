/*
 * Centered confirm popup showing a caller-given title and, optionally, custom labels for its two
 * buttons. The confirm button hands control to the listener set through setMemberListener and
 * leaves the popup open, so closing it after confirming is up to that listener or the caller. The
 * cancel button only dismisses. A LiveService is registered to this popup, which closes on any
 * result and ignores errors.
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

public class PublicbouncedPopup extends CenterPopupView implements View.OnClickListener, LiveResultListener {

    private LiveService liveService = new LiveService();


    private String titles;
    private String rights;
    private String lefts;

    public PublicbouncedPopup(Context context, String title) {
        super(context);
        titles = title;
    }

    /**
     * left labels the cancel button and right labels the confirm button.
     */
    public PublicbouncedPopup(Context context, String title, String left, String right) {
        super(context);
        titles = title;
        this.rights = right;
        this.lefts = left;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        liveService.setLiveResultListener(this);

        Button cancel = (Button) findViewById(R.id.cancel);
        Button sureTv = (Button) findViewById(R.id.sureTv);
        sureTv.setOnClickListener(this);
        cancel.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titles);
        // Labels apply only when right is non-empty; then left is set as given, so a null left
        // leaves the cancel button with no text.
        if (!CommonUtil.isEmpty(rights)) {
            cancel.setText(lefts);
            sureTv.setText(rights);
        }


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sureTv:
                // A listener must be set before this button is pressed, as it is called directly.
                memberListener.onClickLiveFollow();
                break;

            case R.id.cancel:
                dismiss();
                break;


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
        return R.layout.public_bounced_mdialosg;
    }

    @Override
    public void onResult(String url, int type, String json) throws JSONException {

        dismiss();

    }

    @Override
    public void onError(String url, int type, String str) {

    }


}
