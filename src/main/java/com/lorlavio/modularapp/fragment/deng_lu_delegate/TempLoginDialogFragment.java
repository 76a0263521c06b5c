/*
 * Hosts phone sign-in inside a dialog: SignInByPhoneFragment is loaded as the root child, and the
 * back key is routed through the child back stack. When onLoginSucceed is called, four basic-data
 * requests start. The dialog closes itself only when a COLUMN_INFO_UPDATE message later arrives
 * over EventBus, after first notifying the CallbackListener that the caller set. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lorlavio.lib_common.base.JssBaseDialogFragment;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TempLoginDialogFragment extends JssBaseDialogFragment implements DialogInterface.OnKeyListener, TempLoginListener {

    private CallbackListener tempLoginListener;

    public static TempLoginDialogFragment newInstance() {

        Bundle args = new Bundle();

        TempLoginDialogFragment fragment = new TempLoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setTempLoginListener(CallbackListener tempLoginListener) {
        this.tempLoginListener = tempLoginListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onGetMessage never runs, and the dialog never closes after
        // login.
        EventBus.getDefault().register(this);
        // setStyle only takes effect before the dialog is created, which is why it runs here and
        // not after the view exists.
        setStyle(STYLE_NO_TITLE, R.style.TempLoginDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.temp_log_in_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so there is no key
        // listener to install in that case.
        if (dialog == null)
            return;
        dialog.setOnKeyListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        SignInByPhoneFragment signInByPhoneFragment = SignInByPhoneFragment.newInstance();
        signInByPhoneFragment.mSuperBackPressedSupport = false;
        loadRootFragment(R.id.mLayout, signInByPhoneFragment);
    }

    @Override
    public boolean onBackPressedSupport() {
        int count = getChildFragmentManager().getBackStackEntryCount();
        // Example: with the root sign-in page plus one pushed page the count is 2, so back pops to
        // the root. With only the root left, back closes the dialog. The back press is consumed
        // either way.
        if (count > 1) {
            popChild();
        } else {
            dismiss();
        }
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the listener means a later COLUMN_INFO_UPDATE cannot call onSucceed a second
        // time.
        tempLoginListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so a single back press, which also sends ACTION_UP, is not
        // acted on twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return onBackPressedSupport();
        } else
            return false;
    }

    @Override
    public void onLoginSucceed() {
        //进行进入app的请求链
        updateUserExtraInfo();
    }

    /**
     * 更新扩展信息
     */
    private void updateUserExtraInfo() {
        // 获取我的专栏
        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(_mActivity);
        // 获取签名等配置信息
        JssAppBasicDataManageService.startActionGetDataSettingBean(_mActivity);
        // 获取我的财务信息
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        // 会员卡状态
        JssAppBasicDataManageService.startToGetVipCard(_mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        if (wrap == null) {
            return;
        }
        switch (wrap.message) {
            case COLUMN_INFO_UPDATE:
                if (tempLoginListener != null) {
                    tempLoginListener.onSucceed();
                }
                // Dismissal comes after the listener call because dismiss clears
                // tempLoginListener.
                dismiss();
                break;
        }
    }

    public interface CallbackListener {
        void onSucceed();
    }
}
