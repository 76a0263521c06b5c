/*
 * The page builds its view as a JssScanView and registers itself as the result handler. The camera
 * follows the page lifecycle: it starts in onResume and stops in onPause. Each decoded text is
 * stripped to digits and checked with checkBankCard. A pass returns the number and closes the
 * page; a fail shows a toast and resumes the preview so scanning goes on.
 */
package com.lorlavio.modularapp.fragment.home.children.person;

import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.util.BankInfoBean;
import com.netease.nim.uikit.common.ToastHelper;
import com.sytator.library.qrcode.core.JssScanView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a bank card number with the camera. A number that passes checkBankCard goes back to the
 * caller as "BankInfo" (a BankInfoBean) with result code 1001, and the page closes.
 */
public class ScannerFragment extends JssBaseFragment implements ZXingScannerView.ResultHandler {

    private static final int RESULT_BANK_INFO = 1001;

    private JssScanView mScanView;

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    /**
     * A card number of 12 to 19 digits whose check digit is right (Luhn).
     */
    public static boolean checkBankCard(String cardId) {
        // Rejects null, any non-digit and lengths outside 12 to 19 before the checksum, so each
        // charAt minus '0' below is a digit from 0 to 9.
        if (cardId == null || !cardId.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        // k counts from the rightmost digit, and every odd k is doubled, less 9 if above 9. For
        // "400000000002", the 2 counts as is and the leading 4 at k 11 becomes 8, so the sum is 10
        // and it passes.
        for (int i = cardId.length() - 1, k = 0; i >= 0; i--, k++) {
            int digit = cardId.charAt(i) - '0';
            if (k % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    @Override
    protected Object setLayout() {
        // The view is kept in a field so initView and the lifecycle methods can reach the same
        // instance.
        mScanView = new JssScanView(getContext());
        return mScanView;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mScanView.setAutoFocus(true);
        mScanView.setResultHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScanView != null) {
            mScanView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanView != null) {
            mScanView.stopCameraPreview();
            mScanView.stopCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Dropping non-digits lets text read with spaces pass as one number. A null result or null
        // text becomes "" and fails the regex.
        String cardNumber = rawResult == null || rawResult.getText() == null ? "" : rawResult.getText().replaceAll("\\D", "");
        if (checkBankCard(cardNumber)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BankInfo", new BankInfoBean(cardNumber));
            setFragmentResult(RESULT_BANK_INFO, bundle);
            pop();
        } else {
            ToastHelper.showToast(_mActivity, "未识别到银行卡号");
            // The preview is resumed with this handler so that the next decoded frame reaches
            // handleResult again.
            mScanView.resumeCameraPreview(this);
        }
    }
}
