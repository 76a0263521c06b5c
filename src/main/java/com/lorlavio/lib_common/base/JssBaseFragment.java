/*
 * Base fragment that builds its view from setLayout, runs initView once for each created view, and
 * adds runtime permission requests, back-press routing, loading-state views, toasts and clean-up.
 * Permission requests go from requestPermission to the system result in onRequestPermissionsResult
 * and end in onPermissionGranted, onPermissionDenied or deniedNeverAsking. Back presses pop the
 * child stack, then this fragment's own stack, and otherwise ask the host activity to return to
 * the first fragment. The Gloading holder is created on the first show call and reused after that.
 */
package com.lorlavio.lib_common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.billy.android.loading.Gloading;
import com.lorlavio.lib_common.R;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.Preference;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class JssBaseFragment extends JssSupportFragment {
    /**
     * Also used as the key for the Preference flag read in onCreate.
     */
    protected static final String TAG = "BaseFragment";
    /**
     * Filled lazily in backToFirst by casting the host activity, unless a subclass sets it first.
     */
    protected JssActivityInvoke _mBackToFirstListener;
    // 保存Fragment View
    protected View rootView;
    /**
     * False right after onCreateView and true after onViewCreated or onLazyInitView; it decides
     * whether initView runs.
     */
    protected boolean isViewInitiated; // 是否同时完成视图加载
    protected MaterialDialog sweetAlertDialog;

    /**
     * Null until the first showLoading, showLoadSuccess, showLoadFailed or showEmpty call wraps a
     * view.
     */
    protected Gloading.Holder mHolder; // 显示加载
    // Requests a screen posts to run later; what is still pending when it is destroyed is dropped.
    protected final Handler mRequestHandler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when the stored flag for TAG is set does this reset Constant.LAST_CLICK and inject
        // ARouter fields into this fragment.
        if (Preference.getAppFlag(TAG)) {
            Constant.LAST_CLICK = false;
            ARouter.getInstance().inject(this);
        }
    }

    /**
     * 在根视图中查找控件
     * @param resId 控件id
     * @param <T> 控件类型
     * @return 找到的控件
     */
    protected <T extends View> T findView(@IdRes int resId) {
        // Unchecked cast, so a wrong T fails only where the result is used; rootView is set in
        // onCreateView, so call this after it.
        return (T) rootView.findViewById(resId);
    }

    // 加载视图
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // A root kept from an earlier view is detached from its old parent before a new root
        // replaces it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // setLayout may return a layout id, which is inflated here without attaching to container,
        // or a ready View, which is used as is; anything else throws.
        Object layoutObj = setLayout();
        if (layoutObj instanceof Integer) {
            rootView = inflater.inflate((int) layoutObj, container, false);
        } else if (layoutObj instanceof View) {
            rootView = (View) layoutObj;
        } else {
            throw new ClassCastException("type of setLayout() must be int or View!");
        }
        // Reset so that onViewCreated runs initView again for this new root.
        isViewInitiated = false;

        return rootView;
    }


    /**
     * Final so that subclasses set up their views in initView instead of overriding this method.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only while isViewInitiated is false, so once for each view created in
        // onCreateView.
        if (!isViewInitiated) {
            initView(view, savedInstanceState);
        }
        isViewInitiated = true;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        isViewInitiated = true;
    }

    /**
     * Hook called from onViewCreated with the new root; empty by default.
     */
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 请求权限
     * 权限在 manifest 中已经声明
     *
     * @param permissions 权限数组
     * @param resultCode  请求码 用于回调
     */
    protected void requestPermission(@NonNull String[] permissions, int resultCode) {
        // Before Android 6.0, permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = getDeniedPermissions(_mActivity, permissions);
            if (deniedPermissions.isEmpty()) {
                onPermissionGranted(resultCode);
            } else {
                // Only the permissions still denied are requested; for example, asking for camera
                // and storage with camera already granted requests just storage.
                String[] deniedPermissionArray = new String[deniedPermissions.size()];
                deniedPermissions.toArray(deniedPermissionArray);
                // The request goes through this fragment, so its answer reaches
                // onRequestPermissionsResult here. resultCode is used as the request code.
                requestPermissions(deniedPermissionArray, resultCode);
            }
        } else {
            onPermissionGranted(resultCode);
        }
    }


    /**
     * Returns, in input order, every permission not currently granted to context; with no
     * arguments the list is empty.
     */
    public List<String> getDeniedPermissions(Context context, @NonNull String... permissions) {
        List<String> deniedPermissions = new ArrayList<>(2);
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public void onPermissionGranted(int resultCode) {
        // 权限允许
    }

    protected void onPermissionDenied(int resultCode) {
        // 权限拒绝
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as denied.
        if (isGrantedResult(grantResults)) {
            onPermissionGranted(requestCode);
        } else {
            // On denial, the permissions still denied are checked again, and any for which the
            // system shows no rationale count as never-ask-again; if there are any,
            // deniedNeverAsking runs instead of onPermissionDenied.
            List<String> deniedNeverAskAgain = checkDeniedNeverAsking(
                    getDeniedPermissions(_mActivity, permissions).toArray(new String[0]));
            if (deniedNeverAskAgain.isEmpty()) {
                onPermissionDenied(requestCode);
            } else {
                deniedNeverAsking(deniedNeverAskAgain);
            }
        }
    }

    /**
     * Shows an alert that cannot be cancelled by back or an outside touch; its button only closes
     * it.
     */
    public void deniedNeverAsking(List<String> deniedNeverAskAgain) {
        new AlertDialog.Builder(_mActivity)
                .setCancelable(false)
                .setTitle(R.string.album_title_permission_failed)
                .setMessage(R.string.album_permission_storage_failed_hint)
                .setPositiveButton(R.string.album_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Check and filter 'Deny and never ask again' permissions.
     *
     * @param permissions Permission array.
     * @return Never ask again permissions.
     */
    @NonNull
    private List<String> checkDeniedNeverAsking(@NonNull String... permissions) {
        // A permission goes into the result when ActivityCompat reports that no rationale should
        // be shown for it.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // This check runs for every permission passed in; the caller passes only denied ones.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(_mActivity, permission))
                deniedPermissions.add(permission);
        }
        return deniedPermissions;
    }

    /**
     * Check if all permissions are granted.
     *
     * @param grantResults Grant results.
     * @return {@code true} whether is granted.
     */
    private boolean isGrantedResult(@NonNull int... grantResults) {
        // Starts false for an empty array, and any -1 (PackageManager.PERMISSION_DENIED) also
        // makes it false; for example, [0, -1] gives false and [0, 0] gives true.
        boolean result = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 设置Fragment的默认启动动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    public void showMessage(@NonNull String message) {
        XToastUtils.info(message);
    }

    //加载时弹出提示
    public void showProgress() {
        XToastUtils.info("正在加载");
    }

    /**
     * Only contentMsg is shown, as an info toast.
     */
    public void showProgress(String contentMsg, String headerMsg) {
        XToastUtils.info(contentMsg);
    }

    public void dismiss() {
        // Clearing the field makes a second call do nothing.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 清除当前焦点
        View view = _mActivity.getWindow().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    /**
     * When true, this fragment pops the stacks itself on back; when false, back goes to an
     * ISupportFragment parent or to the default handling.
     */
    public boolean mSuperBackPressedSupport = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message on mRequestHandler before the dialog is closed.
        mRequestHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    /**
     * 点击返回按钮的监听
     *
     * @return 是否已处理返回事件
     */
    @Override
    public boolean onBackPressedSupport() {
        // Example: with two child entries the child stack pops; with one child entry and three
        // entries in this fragment's manager, pop runs; with one entry or none in both, the host
        // returns to the first fragment. This branch always reports the press as handled.
        if (mSuperBackPressedSupport) {
            if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                popChild();
            } else {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    if (fm.getBackStackEntryCount() > 1) {
                        pop();
                    } else {
                        backToFirst();
                    }
                } else {
                    backToFirst();
                }
            }
            return mSuperBackPressedSupport;
        } else {
            // Without its own handling, the parent's onBackPressedSupport decides, if the parent
            // is an ISupportFragment.
            Fragment parentFragment = getParentFragment();
            if ((parentFragment instanceof ISupportFragment)) {
                return (((ISupportFragment) parentFragment).onBackPressedSupport());
            } else {
                return super.onBackPressedSupport();
            }
        }
    }

    // 返回第一个fragment
    private void backToFirst() {
        // The host activity must implement JssActivityInvoke, otherwise this cast throws
        // ClassCastException.
        if (_mBackToFirstListener == null) {
            _mBackToFirstListener = (JssActivityInvoke) _mActivity;
        }
        _mBackToFirstListener.onBackToFirstFragment();
    }


    // 显示加载
    private void initLoadingStatusViewIfNeed(@NonNull View view) {
        // Created once; the view passed on later calls does not change which view is wrapped.
        // Retry taps call onLoadRetry.
        if (mHolder == null) {
            mHolder = Gloading.getDefault().wrap(view)
                    .withRetry(new Runnable() {
                        @Override
                        public void run() {
                            onLoadRetry();
                        }
                    });
        }
    }

    /**
     * Each show method creates the holder on first use, then switches its displayed state.
     */
    public void showLoading(@NonNull View view) {
        initLoadingStatusViewIfNeed(view);
        mHolder.showLoading();
    }

    ;

    public void showLoadSuccess(@NonNull View view) {
        initLoadingStatusViewIfNeed(view);
        mHolder.showLoadSuccess();
    }

    ;

    public void showLoadFailed(@NonNull View view) {
        initLoadingStatusViewIfNeed(view);
        mHolder.showLoadFailed();
    }

    ;

    public void showEmpty(@NonNull View view) {
        initLoadingStatusViewIfNeed(view);
        mHolder.showEmpty();
    }

    ;

    protected void onLoadRetry() {

    }

    @Override
    public void start(ISupportFragment toFragment) {
        // A start request is forwarded to a JssSupportFragment parent, so the parent starts the
        // new fragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof JssSupportFragment) {
            JssSupportFragment jssSupportFragment = (JssSupportFragment) parentFragment;
            jssSupportFragment.start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    ;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Must return an int layout resource id or a View; onCreateView throws ClassCastException for
     * anything else.
     */
    protected abstract Object setLayout();

    /**
     * 设置状态栏颜色, 默认不做处理, 由子类按需实现.
     *
     * @param color 状态栏颜色
     */
    protected void setStatusColorWithLightMod(int color) {
    }
}
