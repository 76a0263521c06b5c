/*
 * Shows an image given as a Uri string in a crop view, lets the user rotate it or reset the crop
 * rectangle, and saves the cropped result as a PNG when the toolbar's right title is tapped.
 * Storage permission is requested in onCreate. A denial shows a dialog that cannot be dismissed
 * without closing the fragment, while a grant triggers nothing further. The completion listener
 * reaches the crop view only in initView, so it must be set through setOnCropImageCompleteListener
 * before the view is created.
 */
package com.lorlavio.modularapp.util.cropimage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;

import com.lorlavio.lib_common.CropImage.CropImageView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.FileUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CropImageFragment extends JssBaseFragment implements View.OnClickListener {

    // 权限code      读写权限
    private static final int CODE_PERMISSION_STORAGE = 1;
    /**
     * Uri string from the "param" argument; it is both the image loaded into the crop view and the
     * base of the saved file's name.
     */
    private String path;

    private String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Read only in initView, so a listener set later is never used; cleared in onDestroy.
     */
    private CropImageView.OnCropImageCompleteListener onCropImageCompleteListener;

    public static CropImageFragment newInstance(String param) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCropImageCompleteListener(CropImageView.OnCropImageCompleteListener onCropImageCompleteListener) {
        this.onCropImageCompleteListener = onCropImageCompleteListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path = getArguments().getString("param");
        }
        // Asked at creation, before the view exists; the view is built whatever the outcome.
        requestPermission(PERMISSION_STORAGE, CODE_PERMISSION_STORAGE);
    }

    @Override
    protected void requestPermission(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionGranted(requestCode);
            return;
        }

        List<String> deniedPermissions = getDeniedPermissions(_mActivity, permissions);
        if (deniedPermissions.isEmpty()) {
            onPermissionGranted(requestCode);
            return;
        }

        String[] denies = new String[deniedPermissions.size()];
        deniedPermissions.toArray(denies);
        // 申请权限，requestCode与回调时一致
        requestPermissions(denies, requestCode);
    }

    @Override
    public List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denyPermissions = new ArrayList<>(2);
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission)
                    != PermissionChecker.PERMISSION_GRANTED) {
                denyPermissions.add(permission);
            }
        }
        return denyPermissions;
    }

    @Override
    public void onPermissionGranted(int responseCode) {
    }

    @Override
    public void onRequestPermissionsResult(int responseCode, String[] p, int[] grantResult) {
        super.onRequestPermissionsResult(responseCode, p, grantResult);
        // 判断是否获取到权限
        if (isGrantedResult(grantResult)) {
            onPermissionGranted(responseCode);
        } else {
            // 申请权限被拒绝了
            onPermissionDenied(responseCode);
        }
    }

    /**
     * 判断是否获取到权限
     * */
    private boolean isGrantedResult(int... grantResults) {
        boolean result = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                // 申请权限被拒绝了
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onPermissionDenied(int responseCode) {
        // 提示权限被拒绝，确认后关闭页面
        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle(R.string.album_title_permission_failed)
                .setMessage(R.string.album_permission_storage_failed_hint)
                .setPositiveButton(R.string.album_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CropImageFragment.this.pop();
                    }
                }).show();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_crop_image;
    }

    private CropImageView mCropImageView;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("图片编辑");
        mToolBar.setNavigationListener((v) -> {
            pop();
        });
        mToolBar.setRightTitle("完成");
        mToolBar.setRightTitleColor(R.color.yellow_3);
        // The file name joins FileUtil.getFileName(path), a millisecond timestamp and
        // "_cropped.png", so repeated saves of one image do not overwrite each other; saving runs
        // asynchronously.
        mToolBar.setRightTitleListener((v) -> {
            String fileNameSuffix = "png";
            String suffix = "croppedImageView" + System.currentTimeMillis() + "_cropped." + fileNameSuffix;
            String fileName = FileUtil.getFileName(path) + suffix;
            File mSaveFile = FileUtil.createFile(Constant.TEMPLE_CROP_FILE_DIRS, fileName);
            // PNG is lossless, so Bitmap compression ignores the quality value 90.
            mCropImageView.saveCroppedImageAsync(Uri.fromFile(mSaveFile), Bitmap.CompressFormat.PNG, 90);
        });
        ImageButton mRotateBtn = view.findViewById(R.id.rotate);
        TextView mResetBtn = view.findViewById(R.id.reset);
        mRotateBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);

        mCropImageView = view.findViewById(R.id.mCropImageView);
        // Parsed as a Uri, so path must be a Uri string such as a file: or content: one, not a
        // bare file path.
        mCropImageView.setImageUriAsync(Uri.parse(path));
        mCropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        mCropImageView.setOnCropImageCompleteListener(onCropImageCompleteListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rotate) {
            mCropImageView.rotateImage(90);
        } else if (id == R.id.reset) {
            mCropImageView.resetCropRect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference so the fragment no longer holds the caller's callback after it is
        // destroyed.
        onCropImageCompleteListener = null;
    }
}
