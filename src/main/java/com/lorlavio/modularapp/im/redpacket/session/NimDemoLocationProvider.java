package com.lorlavio.modularapp.im.redpacket.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.lorlavio.modularapp.util.MyLocation;
import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * Locates the user for location messages and shows a sent location in a map app.
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, Callback callback) {
        MyLocation.startLocation(context, location -> {
            MyLocation.stop();
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && callback != null) {
                callback.onSuccess(location.getLongitude(), location.getLatitude(), location.getAddress());
            }
        });
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
