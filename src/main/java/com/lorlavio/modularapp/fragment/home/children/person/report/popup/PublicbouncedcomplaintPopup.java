/*
 * Centered two-button popup with a caller-given title whose buttons both report to a listener with
 * two callbacks. The confirm button closes the popup and then calls onClickcancel. The cancel
 * button calls onClickLiveFollow and leaves the popup open. A LiveService is registered to this
 * popup, which closes on any result and ignores errors.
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

public class PublicbouncedcomplaintPopup extends CenterPopupView implements View.OnClickListener, LiveResultListener {

    private LiveService liveService = new LiveService();


    private String titles;
    private String left;
    private String right;

    public PublicbouncedcomplaintPopup(Context context, String title) {
        super(context);
        titles = title;
    }

    public PublicbouncedcomplaintPopup(Context context, String title, String left, String right) {
        super(context);
        titles = title;
        this.left = left;
        this.right = right;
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
        // Unlike PublicbouncedPopup, right labels the cancel button and left labels the confirm
        // button; both apply only when right is non-empty.
        if (!CommonUtil.isEmpty(right)) {
            cancel.setText(right);
            sureTv.setText(left);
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
                // Dismisses before the callback runs, so the listener sees the popup already
                // closing.
                dismiss();
                memberListener.onClickcancel();
                break;

            case R.id.cancel:
                // Not dismissed here; the listener decides whether the popup closes.
                memberListener.onClickLiveFollow();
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

        void onClickcancel();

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
