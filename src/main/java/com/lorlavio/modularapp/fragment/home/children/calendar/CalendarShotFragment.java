/*
 * Shows the saved calendar screenshot as an overlay with cancel and save actions. Save needs
 * WRITE_EXTERNAL_STORAGE. If it is missing, the click only requests it, and
 * onRequestPermissionsResult repeats the save once it is granted. Both paths decode the file
 * CalendarFragment wrote under the user's id, put it in the gallery as "calendar_shot" and close
 * this page.
 */
package com.lorlavio.modularapp.fragment.home.children.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.BitmapUtil;

import java.io.File;

public class CalendarShotFragment extends JssBaseFragment {
    private Bitmap drawingCache;
    /**
     * Request code tying the permission request in the save click to the check in
     * onRequestPermissionsResult.
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 200;
    private UserInfo userToken;

    {
        userToken = JssUserManager.getUserToken();
    }
    

    public static CalendarShotFragment newInstance() {
        Bundle args = new Bundle();
        CalendarShotFragment fragment = new CalendarShotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pushes a new instance onto the given fragment's stack with the v_fragment_enter and
     * v_fragment_exit animations, using startDontHideSelf.
     */
    public static void start(JssBaseFragment jssBaseFragment) {
        jssBaseFragment.extraTransaction()
                .setCustomAnimations(R.anim.v_fragment_enter,
                        0,
                        0,
                        R.anim.v_fragment_exit).startDontHideSelf(newInstance());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_calendar_shot;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // A tap anywhere on the root view closes the page, the same as cancel.
        view.setOnClickListener(v -> pop());
        view.findViewById(R.id.cancel).setOnClickListener(v -> pop());
        view.findViewById(R.id.save).setOnClickListener(v -> {
            //检查权限
            boolean writePermission = ContextCompat.checkSelfPermission(_mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
            if (!writePermission) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_CODE);
                // Nothing is saved on this click; the save happens only in
                // onRequestPermissionsResult after a grant.
                return;
            }
            // The decoded bitmap is kept in a field so onDestroy can recycle it.
            drawingCache = BitmapFactory.decodeFile(new File(Constant.TEMPLE_CROP_FILE_DIRS, userToken.getUserId()).getAbsolutePath());
            BitmapUtil.bitmapSaveToGallery(_mActivity, drawingCache, "calendar_shot");
            pop();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Performs the same save as the click handler for this request code once it is granted.
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            drawingCache = BitmapFactory.decodeFile(new File(Constant.TEMPLE_CROP_FILE_DIRS, userToken.getUserId()).getAbsolutePath());
            BitmapUtil.bitmapSaveToGallery(_mActivity, drawingCache, "calendar_shot");
            pop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null field means no save was started.
        if (drawingCache != null && !drawingCache.isRecycled()) {
            drawingCache.recycle();
            drawingCache = null;
        }
    }
}
