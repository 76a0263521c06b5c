/*
 * Shows a JssScanView camera scanner under a custom title bar and sends every decoded text to the
 * host activity through OnFragmentInteractionListener, which the host must implement or attaching
 * throws. Live results arrive through ZXingScannerView.ResultHandler.handleResult. The album
 * button asks the host for a picture, first showing a dialog when storage read permission is not
 * granted. The host passes the chosen path back to getPicturePath(String), which decodes it off
 * the main thread. The camera starts in onResume and stops in onPause, and both check that
 * initView has already bound the view.
 */
package com.sytator.library.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.hame.library.qrcode.R;
import com.sytator.library.qrcode.core.JssScanView;
import com.sytator.library.qrcode.zxing.QRCodeDecoder;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class NewCaptureFragment extends JssBaseFragment implements ZXingScannerView.ResultHandler {

    private static final String EXTRA_TIP_MESSAGE = "tipMessage";

    private String mTipMessage;
    /**
     * Bound in initView and null until then, which is why the resume and pause hooks check it.
     */
    private JssScanView mScanView = null;
    private OnFragmentInteractionListener mListener;

    public static NewCaptureFragment newInstance(String tipMessage) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TIP_MESSAGE, tipMessage);
        NewCaptureFragment fragment = new NewCaptureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_new_capture;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTipMessage = getArguments().getString(EXTRA_TIP_MESSAGE);
        }
    }

    @Override
    protected void initView(View mRoot, Bundle savedInstanceState) {
        super.initView(mRoot, savedInstanceState);
        mScanView = mRoot.findViewById(R.id.mJssScanView);
        LinearLayout titleBar = mRoot.findViewById(R.id.titleBar);
        // Pushes the title bar down by twice the status bar height; the cast requires the bar's
        // parent to be a FrameLayout, otherwise it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = getBarHeight() * 2;
        titleBar.setLayoutParams(layoutParams);
        TextView title_text_view = (TextView) mRoot.findViewById(R.id.title_text_view);
        title_text_view.setText("二维码");
        TextView right_title_text_view = mRoot.findViewById(R.id.right_title_text_view);
        right_title_text_view.setText("相册");
        right_title_text_view.setOnClickListener(v -> {
            // When storage read permission is missing, the dialog's positive button still only
            // calls the listener's getPicturePath. This code requests no permission itself, and
            // the negative button does nothing.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder;
                // Above API 21 the dialog uses the AppCompat light alert theme; on 21 and below it
                // uses the default theme.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(_mActivity);
                }
                builder.setTitle("提示");
                builder.setMessage("财乎应用需要访问您的相册用于扫描二维码上传照片视频等");
                builder.setPositiveButton("允许", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.getPicturePath();
                    }
                });
                builder.setNegativeButton("禁止", (dialog, which) -> {
                });
                builder.show();
            } else {
                if (mListener != null) {
                    mListener.getPicturePath();
                }
            }
        });
        // Closes the host activity, but only while a listener is attached.
        mRoot.findViewById(R.id.finish).setOnClickListener(v -> {
            if (mListener != null) {
                _mActivity.finish();
            }
        });
        mScanView.setAutoFocus(true);
        // Registers this fragment for decoded results, so handleResult is called on each
        // successful scan.
        mScanView.setResultHandler(this);
    }

    /**
     * Looks up the platform status_bar_height dimension by name in system resources and returns it
     * in pixels; for example, a 24dp value at density 3.0 gives 72.
     */
    private int getBarHeight() {
        Resources resources = Resources.getSystem();
        int sle = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(sle);
        return height;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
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
            // Stops the preview before releasing the camera; onResume reopens it, so the camera is
            // held only while the fragment is resumed.
            mScanView.stopCameraPreview();
            mScanView.stopCamera();
        }
    }

    /**
     * Follows the same decode flow as CaptureFragment, without restarting any scanner. An empty
     * path shows a toast at once; otherwise the image is decoded on an IO thread, and a null
     * result is mapped to "" before the main-thread check.
     */
    @SuppressLint("CheckResult")
    public void getPicturePath(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show(_mActivity, "无效二维码");
            return;
        }
        Flowable.just(path)
                .filter(param -> !TextUtils.isEmpty(param))
                .map(param -> {
                    String picturePath = QRCodeDecoder.syncDecodeQRCode(param);
                    return (TextUtils.isEmpty(picturePath)) ? "" : picturePath;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(param -> {
                    // A non-empty code goes to the listener; an empty decode or a detached
                    // listener falls through to the toast.
                    if (!TextUtils.isEmpty(param)) {
                        if (mListener != null) {
                            mListener.onCaptureCode(param);
                            return;
                        }
                    }
                    ToastUtil.show(_mActivity, "无效二维码");
                });
    }


    @Override
    public void handleResult(Result rawResult) {
        // Forwards the decoded text unchanged; unlike the album path, an empty string is passed on
        // as well.
        String result = rawResult.getText();
        if (mListener != null) {
            mListener.onCaptureCode(result);
        }
    }
}
