/*
 * Hosts a ZXingView camera scanner and forwards decoded text to the host activity, which must
 * implement OnFragmentInteractionListener or attaching fails. The view calls back through Delegate
 * for live scan results, camera errors, album requests and exit. The host answers an album request
 * by passing a picture path to getPicturePath(String), which decodes the image on an IO thread and
 * reports on the main thread. Scanning starts in onResume and stops in onPause, and isPictureMode
 * records whether it is running. Rx subscriptions are held in mDisposables and cleared in
 * onDestroy.
 */
package com.sytator.library.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.hame.library.qrcode.R;
import com.sytator.library.qrcode.zxing.QRCodeDecoder;
import com.sytator.library.qrcode.zxing.ZXingView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @description:二维码扫描相机view
 */

public class CaptureFragment extends JssBaseFragment implements Delegate {

    private static final String TAG = "CaptureFragment";

    /**
     * Argument key shared by newInstance and onCreate; both must use the same string for the tip
     * to reach the view.
     */
    private static final String EXTRA_TIP_MESSAGE = "tipMessage";

    private String mTipMessage;

    private Handler mHandler;
    private ZXingView mQRCodeView;

    private OnFragmentInteractionListener mListener;

    /**
     * True while spotting is active: set after starting in onResume and cleared after stopping in
     * onPause, so each resume starts it once.
     */
    private boolean isPictureMode = false;

    /**
     * Holds album-decode subscriptions so onDestroy can clear them before the scanner view is
     * destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public CaptureFragment() {
    }

    /**
     * Keeps the tip in the arguments bundle rather than a field, so it is restored when the system
     * recreates the fragment; a null tip is stored as-is.
     */
    public static CaptureFragment newInstance(String tipMessage) {
        CaptureFragment fragment = new CaptureFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TIP_MESSAGE, tipMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTipMessage = getArguments().getString(EXTRA_TIP_MESSAGE);
        }
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_capture, container, false);
        mQRCodeView = view.findViewById(R.id.zxing_view);
        // mTipMessage is already set here because onCreate runs before onCreateView.
        mQRCodeView.setQRCodeTipMessage(mTipMessage);
        mQRCodeView.setDelegate(this);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement the listener, so later
        // callbacks can rely on it while attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; every callback checks mListener for null, so results that arrive
        // afterwards are dropped.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //执行扫描
        if (!isPictureMode) {
            // The flag is cleared in onPause, so scanning starts here on every resume.
            mQRCodeView.startSpotAndShowRect();
            isPictureMode = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //关闭预览界面
        mQRCodeView.stopSpotAndHiddenRect();
        isPictureMode = false;
    }

    @Override
    public void onDestroy() {
        // Disposes pending decodes first so their main-thread callbacks cannot touch mQRCodeView
        // once it is destroyed.
        mDisposables.clear();
        mQRCodeView.stopSpot();
        mQRCodeView.onDestroy();
        super.onDestroy();
        mHandler.removeMessages(0);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Restarts spotting after a hit so the scanner keeps reading further codes.
        mQRCodeView.startSpot();
        Log.e(TAG, "result :" + result);
        if (mListener != null) {
            mListener.onCaptureCode(result);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(getActivity(), getString(R.string.open_camera_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getPicturePath() {
        if (mListener != null) {
            mListener.getPicturePath();
        }
    }

    @SuppressLint("CheckResult")
    public void getPicturePath(String path) {
        // An empty path resumes scanning and shows a toast without starting a decode.
        if (TextUtils.isEmpty(path)) {
            mQRCodeView.startSpotAndShowRect();
            ToastUtil.show(_mActivity, "无效二维码");
            return;
        }
        // Decodes on an IO thread. The map turns a null or empty decode into "" so the stream
        // always emits a String to the main thread, where "" means no code was found.
        mDisposables.add(Flowable.just(path)
                .filter(param -> !TextUtils.isEmpty(param))
                .map(param -> {
                    String picturePath = QRCodeDecoder.syncDecodeQRCode(param);
                    return (TextUtils.isEmpty(picturePath)) ? "" : picturePath;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(param -> {
                    // Scanning resumes however the decode ends; a found code goes to the listener,
                    // and a miss or a detached listener shows the toast.
                    mQRCodeView.startSpotAndShowRect();
                    if (!TextUtils.isEmpty(param)) {
                        if (mListener != null) {
                            mListener.onCaptureCode(param);
                            return;
                        }
                    }
                    ToastUtil.show(_mActivity, "无效二维码");
                }));
    }


    @Override
    public void onExitQRCode() {
        if (mListener != null) {
            mListener.onExitQRCode();
        }
    }

    private void vibrate() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds as scan feedback, only while the fragment has an
            // activity.
            vibrator.vibrate(200);
        }
    }

}
