/*
 * Shows an app-update prompt for the version in an AppVersionUpgradeBean and drives its download
 * through UpdateService. On open it shows the description and, depending on whether UpdateManager
 * reports a running download, either the pre-download buttons or the progress views plus a binding
 * to the service. Confirming first requires, on Android O and later, the unknown-sources install
 * permission (through settings, request code 400), and then storage permissions under request code
 * 200. Once these are granted it starts the service unless a download is already running, and it
 * binds to the service in either case. The bound service receives this fragment as its
 * AppUpgradeUIRefresh, which then gets progress, messages and the end message.
 */
package com.lorlavio.modularapp.util.app_up_grade;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppVersionUpgradeBean;
import com.lorlavio.modularapp.R;

import java.text.MessageFormat;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * description：app更新工具类
 */

public class AppUpgradeHelperFragment extends JssBaseFragment implements AppUpgradeUIRefresh {

    private static final int REQUEST_CODE_APP_INSTALL = 400;
    private AppUpgradeServiceConnection serviceConnection;
    private TextView msg_tv;
    private ProgressBar mProgressBar;
    private AppVersionUpgradeBean bean;
    private long lastTimeMillis;

    /**
     * The bean travels in the arguments Bundle as a Serializable, so it is restored with the
     * fragment; onCreate reads it back under the same "bean" key.
     */
    public static AppUpgradeHelperFragment newInstance(AppVersionUpgradeBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        AppUpgradeHelperFragment fragment = new AppUpgradeHelperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the prompt on top of from without hiding it. The new fragment uses the enter animation
     * when pushed and the exit animation when popped.
     */
    public static void start(JssBaseFragment from, AppVersionUpgradeBean bean) {
        from.extraTransaction()
                .setCustomAnimations(
                        R.anim.v_fragment_enter,
                        0, 0,
                        R.anim.v_fragment_exit)
                .startDontHideSelf(AppUpgradeHelperFragment.newInstance(bean), 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            bean = (AppVersionUpgradeBean) args.getSerializable("bean");
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // lastTimeMillis starts at 0, so the first press always takes the else branch. A second
        // press within 2000 ms finishes the activity: presses at t and t+1500 exit, while presses
        // at t and t+2500 show the toast again.
        long CurrentTime = System.currentTimeMillis();
        if (CurrentTime - lastTimeMillis < 2 * 1000) {
            lastTimeMillis = 0;
            _mActivity.finish();
            return super.onBackPressedSupport();
        } else {
            ToastHelper.showToast(_mActivity, "再次点击退出" + getString(R.string.app_name));
            lastTimeMillis = CurrentTime;
        }
        return true;
    }



    @Override
    protected Object setLayout() {
        return R.layout.fragment_app_upgrade_helper;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        msg_tv = view.findViewById(R.id.msg_tv);
        // bean is expected from newInstance. An empty description falls back to a generic
        // new-version text.
        msg_tv.setText(TextUtils.isEmpty(bean.getDescrib()) ? "有新版本" : bean.getDescrib());
        mProgressBar = view.findViewById(R.id.mProgressBar);
        mProgressBar.setVisibility(View.GONE);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            pop();
        });
        view.findViewById(R.id.paused).setOnClickListener(v -> {

        });
        view.findViewById(R.id.to_be_background).setOnClickListener(v -> {
            pop();
        });
        view.findViewById(R.id.to_be_sure).setOnClickListener(v -> {
            // canRequestPackageInstalls exists only from API 26, so the SDK check must come first.
            // Without the permission the user is sent to settings, and the download waits for
            // onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isHasInstallPermissionWithO(_mActivity)) {
                startInstallPermissionSettingActivity();
                return;
            }
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
        });
        // Reopening the screen while a download runs skips the buttons and rebinds, so this new
        // fragment receives progress from the service.
        if (!UpdateManager.getInstance().isDownloadIng()) {
            view.findViewById(R.id.downloadIngBefore).setVisibility(View.VISIBLE);
            view.findViewById(R.id.downloadIng).setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.downloadIngBefore).setVisibility(View.GONE);
            view.findViewById(R.id.downloadIng).setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            serviceConnection = new AppUpgradeServiceConnection();
            _mActivity.bindService(new Intent(_mActivity, UpdateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 判断是否有安装权限
     */
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 跳转到权限设置界面
     */
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        ToastHelper.showToast(_mActivity, "请打开安装应用权限");
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // 200 is the storage-permission request issued by both the confirm button and
        // onSettingCheckUpdate.
        if (requestCode == 200) {
            // This guard avoids starting a second download. Binding happens either way, so this
            // fragment still gets UI updates.
            if (!UpdateManager.getInstance().isDownloadIng()) {
                UpdateService.startService(_mActivity, bean);
            }
            serviceConnection = new AppUpgradeServiceConnection();
            _mActivity.bindService(new Intent(_mActivity, UpdateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            rootView.findViewById(R.id.downloadIngBefore).setVisibility(View.GONE);
            rootView.findViewById(R.id.downloadIng).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(String url, int progress) {
        // The bar may have been hidden by initView or by an earlier message, so the first progress
        // event shows it again.
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // MessageFormat inserts the raw percentage into the downloaded text, so progress 42 shows
        // as 42%.
        msg_tv.setText(MessageFormat.format("已下载{0}%", progress));
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onMsg(String msg) {
        // A status message replaces the progress display. The bar is hidden and reset to 0.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(0);
        }
        msg_tv.setText(MessageFormat.format("{0}", msg));
    }

    @Override
    public void onEnd(String msg) {
        //下载完成
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            // On completion the bar is hidden but left at 100.
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setProgress(100);
        }
        msg_tv.setText(MessageFormat.format("{0}", msg));
    }

    /**
     * This connection exists only to hand this fragment to the service's binder. The cast expects
     * UpdateService to return an UpdateServiceIBinder.
     */
    private class AppUpgradeServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((UpdateService.UpdateServiceIBinder) service).setUpgradeUIRefresh(AppUpgradeHelperFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the install-permission settings screen continues to the
        // storage-permission request.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_APP_INSTALL) {
                onSettingCheckUpdate();
            }
        }
    }

    /**
     * 设置完成安装权限后重新检查升级
     */
    private void onSettingCheckUpdate() {
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // serviceConnection is set only when a bind was made, so unbinding is skipped if the user
        // never started or joined a download.
        if (serviceConnection != null) {
            _mActivity.unbindService(serviceConnection);
        }
        // When the screen goes away while a download is still running,
        // UpdateService.notificationsEnableAgain is called with true.
        if (UpdateManager.getInstance().isDownloadIng()) {
            UpdateService.notificationsEnableAgain(_mActivity, true);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        //禁用动画效果
        return new DefaultNoAnimator();
    }
}
