/*
 * Reports whether any of seven runtime permissions is still not granted to the given activity.
 * Below API 23 it returns false, because there permissions are granted at install time.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class FindDeniedPermissions {
  public static boolean isDeniedPermissions( Activity mActivity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String[] permissions={ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
              Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
      List<String> mPermissionList=new ArrayList<>();
      for(int i=0;i<permissions.length;i++){
        String permission=permissions[i];
        // Each permission is checked separately; any result other than granted is recorded.
        int mPermissionGrantedRecord = mActivity.checkSelfPermission(permission);
        if ((mPermissionGrantedRecord != PackageManager.PERMISSION_GRANTED)) {//判断是否有某项权限
          mPermissionList.add(permission);
        }
      }
      // True as soon as one permission is missing; the list itself is only used to test for
      // emptiness.
      return !mPermissionList.isEmpty();
    }
    return false;
  }
}
