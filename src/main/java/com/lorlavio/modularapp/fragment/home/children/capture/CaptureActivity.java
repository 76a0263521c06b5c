/*
 * Hosts a QR-code scanner and returns the scanned text to the caller. Each onResume checks the
 * camera permission. With it granted, a new NewCaptureFragment replaces the content of
 * capture_layout; without it, the permission is requested. A denial shows a toast, opens system
 * settings and finishes. A non-empty scan result ends the activity with RESULT_OK and the text
 * under EXTRA_CAPTURE_STRING. Choosing an image from the album hands its path to the scanner
 * fragment instead.
 */
package com.lorlavio.modularapp.fragment.home.children.capture;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.sytator.library.qrcode.NewCaptureFragment;
import com.sytator.library.qrcode.OnFragmentInteractionListener;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;

public class CaptureActivity extends JssBaseAppActivity implements OnFragmentInteractionListener {
    /**
     * Key the caller reads the scanned text from in the returned Intent.
     */
    public static final String EXTRA_CAPTURE_STRING = "capture_string";
    public static final int CAPTURE_TYPE_COMMON = 0;
    private static final String EXTRA_CAPTURE_TYPE = "capture_type";
    private static final String EXTRA_CAPTURE_TITLE = "capture_title";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    protected MaterialDialog sweetAlertDialog;
    private NewCaptureFragment newCaptureFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_sndata);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The try block also catches an empty grantResults array, where reading index 0 would
        // throw; the request is then neither shown nor finished.
        if (REQUEST_PERMISSIONS == requestCode) {
            try {
                // 0 equals PackageManager.PERMISSION_GRANTED.
                if (grantResults[0] == 0)
                    showCamera();
                else {
                    ToastHelper.showToast(CaptureActivity.this, "相机权限已被禁止,请在权限管理中开启。");
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void showCamera() {
        newCaptureFragment = NewCaptureFragment.newInstance(getString(R.string.qr_code_tip));
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved, as it can be when a permission result arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.capture_layout, newCaptureFragment).commitAllowingStateLoss();
    }

    public static Intent newIntent(Context context, String title, int type) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra(EXTRA_CAPTURE_TYPE, type);
        intent.putExtra(EXTRA_CAPTURE_TITLE, title);
        return intent;
    }

    @Override
    public void onCaptureCode(String result) {
        // Empty or null results are ignored, so the activity stays open and keeps scanning.
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CAPTURE_STRING, result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume. With permission held, each resume swaps in a fresh
        // scanner fragment.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
        } else {
            showCamera();
        }
    }

    /**
     * 退出二维码扫描
     */
    @Override
    public void onExitQRCode() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onExitQRCode, so both exits just finish without setting a result.
        onExitQRCode();
    }

    /**
     * 获得图片路径
     */
    @Override
    public void getPicturePath() {

        // Opens a dark single-choice image picker titled "选择图片", with four columns and no camera
        // entry.
        Album.image(CaptureActivity.this)
                .singleChoice()
                .camera(false)
                .columnCount(4)
                .widget(
                        Widget.newDarkBuilder(CaptureActivity.this)
                                .title("选择图片")
                                .build()
                )
                .onResult(result -> {
                    // Only the first picked file is used, and only when the scanner fragment
                    // exists; otherwise the loop passes over every file without acting.
                    for (AlbumFile albumFile : result) {
                        if (newCaptureFragment != null) {
                            newCaptureFragment.getPicturePath(albumFile.getPath());
                            break;
                        }
                    }
                }).onCancel(result -> {
            if (newCaptureFragment != null) {
                // Cancelling hands the fragment an empty path.
                newCaptureFragment.getPicturePath("");
            }
        }).start();
    }
}
