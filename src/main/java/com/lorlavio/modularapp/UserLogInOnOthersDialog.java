/*
 * Shows a notice that the account was signed in on another device, letting the user either just
 * close it or close it and start logging in again. onCreate sets a frameless transparent style,
 * onCreateView inflates the layout, and onViewCreated fills the title and message and wires both
 * buttons once the dialog exists. A key listener consumes Back key-downs. show() is overridden to
 * reset two private DialogFragment flags by reflection and then add the fragment with
 * commitAllowingStateLoss.
 */
package com.lorlavio.modularapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;

import java.lang.reflect.Field;

/**
 * 提示用户被踢下线 弹框
 */
public class UserLogInOnOthersDialog extends DialogFragment implements DialogInterface.OnKeyListener{

    /**
     * The arguments bundle is empty; the dialog takes no input.
     */
    public static UserLogInOnOthersDialog newInstance() {
        Bundle args = new Bundle();
        UserLogInOnOthersDialog fragment = new UserLogInOnOthersDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.JssFragmentDialogTransparentStyleNew);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_user_login_on_others, container, false);

        return inflate;
    }

    @Override
    public void onViewCreated( @NonNull View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog; then no text,
        // buttons or key listener are set up.
        if(dialog == null){
            return;
        }
        dialog.setOnKeyListener(this);

        TextView title,tvInfo, tvCancel,tvSubmit;
        title = view.findViewById(R.id.title);
        // The message text goes into the view with id etInputinvitecode.
        tvInfo = view.findViewById(R.id.etInputinvitecode);
        tvCancel = view.findViewById(R.id.cancle);
        tvSubmit = view.findViewById(R.id.submit);

        title.setText("下线通知");
        tvInfo.setText("您的账号已在其他设备登录，如非本人操作，\n则密码可能泄露，建议修改密码。");

        // Cancel only dismisses; submit dismisses and then starts the log-in-again action.
        tvCancel.setOnClickListener(v -> userOut());
        tvSubmit.setOnClickListener(v -> userReLogIn());
    }

    /**
     * 重新登录
     */
    private void userReLogIn(){
        // Dismissing with state loss allowed avoids an IllegalStateException when the host has
        // already saved its state.
        dismissAllowingStateLoss();
        JssAppBasicDataManageService.startActionToLogInAgain(App.getAppContext());
    }

    /**
     * 退出登录
     */
    private void userOut(){
        dismissAllowingStateLoss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Returns true only for a Back key-down, consuming it so Back does not cancel the dialog;
        // every other key event passes through.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            //修改mDismissed和mShownByMe字段值为false
            Class DialogFragmentClass = DialogFragment.class;
            // This override does not call super.show, so these flags are set here directly; if
            // reflection fails, the exception is only printed and the fragment is still added.
            Field dismissed = DialogFragmentClass.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this,false);
            Field shown = DialogFragmentClass.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show() be called after the host saved its state without
        // throwing.
        ft.commitAllowingStateLoss();
    }
}
