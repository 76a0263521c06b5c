/*
 * Starts and stops AMap location updates through one static client that the rest of the app can
 * read back. startLocation must run before stop or getAMapLocationClient return anything usable.
 */
package com.lorlavio.modularapp.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class MyLocation {

    private static AMapLocationClient mlocationClient;
    public static AMapLocation location;

    public static void startLocation(Context mContext, AMapLocationListener myListener) {
        // Each call builds a new client and replaces the stored reference.
        mlocationClient = new AMapLocationClient(mContext);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(myListener);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(90 * 1000);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //需要返回地址信息
        mLocationOption.setNeedAddress(true);

        mlocationClient.setLocationOption(mLocationOption);
        // The client was just created, so this check passes and updates start.
        if (!mlocationClient.isStarted()) {
            //启动定位
            mlocationClient.startLocation();
        }
    }

    public static void stop() {
        // This dereferences the static client, so it requires an earlier startLocation call.
        mlocationClient.stopLocation();
    }

    public static AMapLocationClient getAMapLocationClient() {
        return mlocationClient;
    }
}
