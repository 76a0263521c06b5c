/*
 * Centered popup that asks for a numeric password for one live session, whose id is fixed at
 * construction. The confirm button stores the typed text in passWordText and sends it with the id
 * to LiveService for checking. The outcome comes back through this class's own LiveResultListener
 * methods. On a result the password is saved in Preferences, the listener set through
 * setMemberListener is notified and the popup closes. On an error a toast is shown and the popup
 * stays open.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.util.CommonUtil;

import org.json.JSONException;

public class CodedLockPopup extends CenterPopupView implements View.OnClickListener, LiveResultListener {

    private LiveService liveService = new LiveService();
    private EditText rewardEt;
    private String liveIds;
    private String passWordText;

    public CodedLockPopup(Context context, String liveId) {
        super(context);
        this.liveIds = liveId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Registered here so both the check result and any error come back to onResult and onError
        // below.
        liveService.setLiveResultListener(this);

        Button cancel = (Button) findViewById(R.id.cancel);
        Button sureTv = (Button) findViewById(R.id.sureTv);
        sureTv.setOnClickListener(this);
        cancel.setOnClickListener(this);
        rewardEt = (EditText) findViewById(R.id.rewardEt);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.livepassword);
        ToggleButton togglePwd = (ToggleButton) findViewById(R.id.togglePwd);
        // Sets a number keyboard without touching other field state, and the masking line after it
        // makes the field start hidden, matching an unchecked toggle.
        rewardEt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        rewardEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    //如果选中，显示密码
                    rewardEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    togglePwd.setBackground(getResources().getDrawable(R.drawable
                            .btn_password_display));

                    // Puts the cursor back after the last digit so typing continues at the end
                    // once the display mode changes.
                    rewardEt.setSelection(rewardEt.getText().length());
                } else {
                    //否则隐藏密码
                    rewardEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    togglePwd.setBackground(getResources().getDrawable(R.drawable
                            .btn_password_hide));
                    rewardEt.setSelection(rewardEt.getText().length());

                }
            }
        });


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.sureTv:

                // Kept in a field because onResult later saves exactly the text that was sent for
                // checking.
                passWordText = CommonUtil.getText(rewardEt);
                liveService.CHECK_PASSWORD(liveIds, passWordText);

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
        // Runs on both cancel and success, so reopening this instance starts with an empty field.
        rewardEt.setText("");
    }

    public void getData() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.live_password_tv_mdialog;
    }

    @Override
    public void onResult(String url, int type, String json) throws JSONException {
        // Any result callback counts as success here; url, type and json are not inspected.
        // Example: user id u1, live id 42 and password 1234 store 1234 under key u142.
        Preferences.saveString(JssUserManager.getUserToken().getUserId() + liveIds, passWordText);
        // A listener must have been set before a result arrives, as it is called directly.
        memberListener.onClickLiveFollow();
        dismiss();

    }

    @Override
    public void onError(String url, int type, String str) {
        ToastHelper.showToast(getContext(), str);
    }


}
