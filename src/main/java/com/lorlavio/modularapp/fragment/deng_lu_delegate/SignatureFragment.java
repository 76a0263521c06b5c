/*
 * initView adds a SignaturePad to the container and wires the clear and confirm buttons. Confirm
 * writes the pad as a PNG in the cache directory, describes it in a FileNode and starts an
 * UploadUtil with this fragment as its listener. onSucceed and onFailed move onto the UI thread.
 * Success passes fileNetPath to the listener and closes the page; failure shows a message and
 * leaves the page open so the user can confirm again. The pad keeps every finger stroke in one
 * Path, plus a flag telling whether anything has been drawn.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.jssalbum.AlbumFile;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.LoadingEnterDialogHelper;
import com.netease.nim.uikit.common.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * The contract signature of a purchase: the user signs by hand, the signature is uploaded as a
 * picture, and its address goes to the listener (onPaying), which then buys with it.
 */
public class SignatureFragment extends JssBaseFragment implements UploadListener {
    public static final String TAG = "SignatureFragment";

    /**
     * If it is null when the upload succeeds, the address goes nowhere, but the page still closes.
     */
    private PurchasePopupListener listener;
    private SignaturePad mPad;

    public static SignatureFragment newInstance() {
        return new SignatureFragment();
    }

    public void setListener(PurchasePopupListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_signature;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("签名");
        mToolBar.setNavigationListener(v -> close());
        // The pad is built in code and fills the container.
        mPad = new SignaturePad(_mActivity);
        FrameLayout container = view.findViewById(R.id.signature_pad_container);
        container.addView(mPad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.signature_clear).setOnClickListener(v -> mPad.clear());
        view.findViewById(R.id.signature_confirm).setOnClickListener(v -> upload());
    }

    private void upload() {
        // An empty pad is turned away before any file is written.
        if (mPad.isEmpty()) {
            ToastHelper.showToast(_mActivity, "请先签名");
            return;
        }
        // The current time in the name gives each attempt its own file.
        File file = new File(_mActivity.getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            mPad.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write stops here, before any upload.
            ToastHelper.showToast(_mActivity, "签名保存失败");
            return;
        }
        FileNode fileNode = new FileNode();
        fileNode.setPath(file.getPath());
        fileNode.setMimeType("image/png");
        // Read after try-with-resources has closed the stream, so the length covers the whole PNG.
        fileNode.setSize(file.length());
        fileNode.setMediaType(AlbumFile.TYPE_IMAGE);
        LoadingEnterDialogHelper.getInstance().toShowLoadingDialog(_mActivity, "签名上传中...");
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(Collections.singletonList(fileNode));
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    @Override
    public void onSucceed(FileNode fileNode) {
        // Upload callbacks are moved onto the UI thread before they touch the dialog or the page.
        _mActivity.runOnUiThread(() -> {
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
            if (listener != null) {
                // The listener gets the address before close(), so it has it by the time the page
                // goes.
                listener.onPaying(fileNode.getFileNetPath());
            }
            close();
        });
    }

    @Override
    public void onFailed(String filePath, String code, String message) {
        _mActivity.runOnUiThread(() -> {
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
            // The page stays open; pressing confirm again writes a new file and uploads it.
            ToastHelper.showToast(_mActivity, "签名上传失败：" + message);
        });
    }

    @Override
    public void onProgress(long uploadedSize, long totalSize) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * Leaves the page; as the first page of its own screen it closes the screen.
     */
    private void close() {
        if (getPreFragment() == null) {
            _mActivity.finish();
        } else {
            pop();
        }
    }

    public interface PurchasePopupListener {
        void onPaying(String signUrl);
    }

    /**
     * The pad the user signs on with a finger.
     */
    private static class SignaturePad extends View {
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mEmpty = true;

        SignaturePad(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // 6 dp: at a density of 3.0 the stroke is 18 px wide.
            mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from taking over the touch once a stroke has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // moveTo starts a new sub-path, so separate strokes are not joined.
                    mPath.moveTo(event.getX(), event.getY());
                    // Set on touch-down, so even a tap with no movement counts as signed.
                    mEmpty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true for ACTION_DOWN is what makes the later move events come here.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        boolean isEmpty() {
            return mEmpty;
        }

        void clear() {
            // With the path and the flag reset, the next confirm is refused until a new stroke is
            // drawn.
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Painting white first keeps the PNG from being transparent around the ink.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }
    }
}
