/*
 * Builds or reuses the view shown for each loading status and hands it the holder's retry task.
 */
package com.lorlavio.modularapp.util.loading;

import android.view.View;

import com.billy.android.loading.Gloading;

public class JssGlobalAdapter implements Gloading.Adapter {

    @Override
    public View getView(Gloading.Holder holder, View convertView, int status) {
        GlobalLoadingStatusView statusView = null;
        // Any other kind of convertView is ignored, and a fresh view is made from the holder's
        // context.
        if (convertView != null && convertView instanceof GlobalLoadingStatusView) {
            statusView = (GlobalLoadingStatusView) convertView;
        }
        if (statusView == null) {
            statusView = new GlobalLoadingStatusView(holder.getContext());
        }
        statusView.setStatus(status);
        statusView.setmRetryTask(holder.getRetryTask());
        return statusView;
    }

}
