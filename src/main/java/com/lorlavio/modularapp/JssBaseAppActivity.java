package com.lorlavio.modularapp;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lorlavio.lib_common.base.JssActivityInvoke;
import com.lorlavio.lib_common.base.JssBaseFragment;

/**
 * Base of the app's fragment-hosting activities, the JssActivityInvoke its fragments call: back
 * from the first fragment is an ordinary back, and permissions asked for on a fragment's behalf are
 * handed back to that fragment.
 */
public abstract class JssBaseAppActivity extends JssBaseActivity implements JssActivityInvoke {

    private JssBaseFragment mPermissionRequester;

    @Override
    public void onBackToFirstFragment() {
        onBackPressedSupport();
    }

    @Override
    public void onLogout(JssBaseFragment fragment) {
    }

    @Override
    public void onReqPermissions(JssBaseFragment fragment, String[] permissions, int requestCode) {
        mPermissionRequester = fragment;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JssBaseFragment requester = mPermissionRequester;
        mPermissionRequester = null;
        if (requester != null && requester.isAdded()) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
