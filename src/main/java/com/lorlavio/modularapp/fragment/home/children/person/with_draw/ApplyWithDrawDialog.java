/*
 * Shows a full-screen withdrawal confirmation dialog that works out the service fee and net amount
 * from the tax info passed in, then takes a payment password on an on-screen keypad. Keypad
 * presses go into the password field, and when the field is full, passwordFull sends one
 * withdrawal request through PayService with the password encrypted. PayService answers through
 * onResult or onError. These refresh the finance data or show the error, then notify the optional
 * listener. Arguments must come from newInstance before onCreate, because onViewCreated reads the
 * tax info without a null check.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseDialogFragment;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawTaxInfo;

import java.text.MessageFormat;
import java.util.Map;

/**
 * 提现 下单弹窗
 */
public class ApplyWithDrawDialog extends JssBaseDialogFragment implements PasswordEditText.PasswordFullListener,
        KeyBoardView.KeyBoardViewCallback, PayResultListener {

    private KeyBoardView              mKeyBoardView;
    private PasswordEditText          mPasswordEditText;

    private ApplyWithDrawInfoBean     bankInfo;

    private ApplyWithDrawTaxInfo      applyWithDrawTaxInfo;

    private PayService                payService;

    private ApplyWithDrawDialogListener listener;

    /**
     * A withdrawal below MONEYS_REFERENCE pays this flat MINE_REFERENCE fee instead of the ratio.
     */
    public static final double        MINE_REFERENCE   = 2; // 低于参考额度时的固定服务费
    public static final double        MONEYS_REFERENCE = 2000; // 手续费参考额度

    /**
     * Net amount after the fee, set in onViewCreated and only displayed; the request sends the
     * original amount instead.
     */
    private double                    finalMoneys;
    /**
     * Fee ratio as a fraction. It is 0.1 by default, and onCreate replaces it with the tax info's
     * service money when that info is present.
     */
    private double                    serviceRatio;

    /**
     * Both beans go into the fragment arguments, so they come back with the fragment; onCreate
     * reads them under the same keys.
     */
    public static ApplyWithDrawDialog newInstance(ApplyWithDrawTaxInfo applyWithDrawTaxInfo, ApplyWithDrawInfoBean bankInfo) {
        Bundle bundle = new Bundle();
        ApplyWithDrawDialog fragment = new ApplyWithDrawDialog();
        bundle.putSerializable("applyWithDrawTaxInfo", applyWithDrawTaxInfo);
        bundle.putSerializable("bankInfo", bankInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ApplyWithDrawDialog() {
        this.payService = new PayService();
        this.listener = null;
        this.finalMoneys = 0;
        this.serviceRatio = 0.1;
    }

    public void setListener(ApplyWithDrawDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.JssFragmentDialogTransparentStyle);
        // Registered before any request can be sent, so appExtract replies reach this dialog.
        payService.setPayResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            applyWithDrawTaxInfo = (ApplyWithDrawTaxInfo) bundle.getSerializable("applyWithDrawTaxInfo");
            if (applyWithDrawTaxInfo != null) {
                serviceRatio = applyWithDrawTaxInfo.getServiceMoney();
            }
            bankInfo = (ApplyWithDrawInfoBean) bundle.getSerializable("bankInfo");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window are needed for the sizing below, so each missing one ends the
        // method early.
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        dialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(R.drawable.bg_transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_apply_with_draw, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The close button only dismisses, and that also clears the listener.
        view.findViewById(R.id.button).setOnClickListener(v -> {
            dismiss();
        });

        TextView withDraValueTv = view.findViewById(R.id.withDraValueTv);
        double serviceMoneys;

        // 低于参考额度时收取固定服务费，否则按比例收取
        if (applyWithDrawTaxInfo.getMoneys() < MONEYS_REFERENCE) {
            serviceMoneys = MINE_REFERENCE;
        } else {
            serviceMoneys = applyWithDrawTaxInfo.getMoneys() * serviceRatio;
        }

        // Worked example with ratio 0.1: an amount of 1500 is under 2000, so the fee is 2 and the
        // net is 1498; an amount of 5000 gives a fee of 500 and a net of 4500.
        finalMoneys = applyWithDrawTaxInfo.getMoneys() - serviceMoneys;

        _mActivity.getResources().getInteger(R.integer.on_behind_of_two);

        // One format pattern from resources is used for both the net amount and the fee.
        String onBehindTwo = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);

        withDraValueTv.setText(MessageFormat.format(" ¥ {0}",
                Utils.doubleToString(finalMoneys, onBehindTwo)));

        TextView serviceMoneyTv = view.findViewById(R.id.serviceMoneyTv);
        serviceMoneyTv.setText(MessageFormat.format(" ¥ {0}",
                Utils.doubleToString(serviceMoneys, onBehindTwo)));

        TextView radioTv = view.findViewById(R.id.radioTv);
        // Shows the ratio as a percentage, so a ratio of 0.1 displays as 10.0%.
        radioTv.setText(String.format("%s%%", serviceRatio * 100));

        mKeyBoardView = (KeyBoardView) view.findViewById(R.id.mKeyBoardView);
        mKeyBoardView.setCallback(this);
        mPasswordEditText = (PasswordEditText) view.findViewById(R.id.mPasswordEditText);
        mPasswordEditText.setShowCursor(false);
        mPasswordEditText.setPasswordFullListener(this);
        mPasswordEditText.setShowCursor(true);

        mKeyBoardView.setVisibility(View.VISIBLE);

        // Tapping the field shows the keypad while the password is incomplete and hides it once
        // the password is full.
        mPasswordEditText.setOnClickListener(v -> {
            mPasswordEditText.setShowCursor(true);
            if (mPasswordEditText.isPasswordFull()) {
                mKeyBoardView.setVisibility(View.GONE);
            } else {
                mKeyBoardView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void passwordFull(String password) {
        mKeyBoardView.setVisibility(View.GONE);
        sendData();
        // Removing the listener after sending stops a later full password from sending a second
        // withdrawal request.
        mPasswordEditText.setPasswordFullListener(null);
    }


    private void sendData() {
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", bankInfo.getUserId());
        // The request carries the original amount, not finalMoneys, and the password is encrypted
        // before it goes into the map.
        param.put("extractMoney", applyWithDrawTaxInfo.getOriginalMoneys() + "");
        param.put("bankAccountId", bankInfo.getBankAccountId());

        String password = mPasswordEditText.password();
        param.put("password", JssDataSecurity.getInstance().encrypt(password));
        param.put("orgCode", applyWithDrawTaxInfo.getOrgId());

        Log.d("sendData", "param keys: " + param.keySet());
        payService.appExtract(param);
    }


    @Override
    public void dismiss() {
        // With the listener cleared, PayService replies that arrive after dismissal no longer
        // reach the host.
        super.dismiss();
        setListener(null);
    }

    @Override
    public void reSetting() {

    }

    @Override
    public void addPassword(String s) {
        // Keypad callbacks pass each key straight to the password field.
        mPasswordEditText.addPassword(s);
    }

    @Override
    public void deletePassword() {
        mPasswordEditText.deletePassword();
    }

    @Override
    public void onResult(String type, int status, String data) {
        // Only appExtract replies are handled here. The finance data is refreshed in the
        // background first. The host is then notified and the dialog closed, but only when a
        // listener is set.
        if ("appExtract".equals(type)) {
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            JssAppBasicDataManageService.startActionSpColumnBeanFinanceInfo(_mActivity);
            if (listener != null) {
                listener.applyWithDrawSucceed();
                dismiss();
            }
        }

    }

    @Override
    public void onError(String type, int status, String data) {
        if ("appExtract".equals(type)) {
            // Shows the server message carried in data. The listener call and dismissal follow the
            // same rule as in onResult.
            ToastUtil.show(_mActivity, data);
            if (listener != null) {
                listener.applyWithDrawFailed();
                dismiss();
            }
        }
    }


    /**
     * Implemented by the host to react to the outcome of the withdrawal request.
     */
    public interface ApplyWithDrawDialogListener {

        void applyWithDrawSucceed();

        void applyWithDrawFailed();

    }

}
