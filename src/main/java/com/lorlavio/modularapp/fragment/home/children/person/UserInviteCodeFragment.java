/*
 * Lets the signed-in user submit an invite code. The confirm button hides the soft keyboard and
 * sends the typed code, along with the user id, through SigningService. This fragment is
 * registered in onCreate as that service's listener: it leaves the screen on success and shows the
 * returned message on failure. The toolbar navigation button also leaves via pop().
 */
package com.lorlavio.modularapp.fragment.home.children.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的邀请码
 */
public class UserInviteCodeFragment extends JssBaseFragment implements SigningResultListener, View.OnClickListener {


    /**
     * Read once when the fragment is constructed; sendRquest takes the user id from this instance.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    private SuperButton buttonSendMessage;

    private EditText editTextMessage;

    public UserInviteCodeFragment() {
    }

    public static UserInviteCodeFragment newInstance() {
        UserInviteCodeFragment fragment = new UserInviteCodeFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_user_invite_code;
    }


    private SigningService mSigningApi = new SigningService();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView wires the button, so no request can be sent without this
        // fragment as the listener.
        mSigningApi.setSigningResultListener(this);
    }

    @Override
    protected void initView(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        buttonSendMessage = view.findViewById(R.id.buttonSendMessageConfirm);
        editTextMessage = view.findViewById(R.id.editTextMessage);
        buttonSendMessage.setOnClickListener(this);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);

        mToolbar.setNavigationOnClickListener(view1 -> pop());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonSendMessageConfirm:

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before sending, so it does not stay up while a toast
                // shows or the page pops.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                sendRquest();


                break;


        }
    }


     void sendRquest() {


        // When CommonUtil.isEmpty reports the typed text as empty, a prompt toast is shown and no
        // request is made.
        if (CommonUtil.isEmpty(editTextMessage.getText().toString())) {
            ToastHelper.showToast(getContext(), "请输入邀请码");
            return;
        }


        // The request carries two fields, userId and code, and the code is read again from the
        // field here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userInfo.getUserId());
        map.put("code", editTextMessage.getText().toString());

        mSigningApi.inviteCodeRequest(map);

    }


    @Override
    public void onResult(String method, int status, String msg) {
        // Replies are filtered by method name, so results of other SigningService calls are
        // ignored; success closes this page.
        if (method.equals("inviteCodeRequest")) {
            pop();
        }
    }

    @Override
    public void onError(String method, int status, String msg) {
        // On failure the page stays open and shows the service's message, so the user can correct
        // the code.
        if (method.equals("inviteCodeRequest")) {
            ToastHelper.showToast(getContext(), msg);
        }
    }
}
