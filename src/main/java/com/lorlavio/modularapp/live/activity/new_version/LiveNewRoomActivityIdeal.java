/*
 * Declares what the room's fragments can ask of the host activity: the loaded details, the live,
 * chat room and tab ids, reload and disconnect, and view and input hooks, on top of
 * LiveRoomActivityInterface.
 */
package com.lorlavio.modularapp.live.activity.new_version;

import android.view.View;

import com.lorlavio.modularapp.live.activity.LiveRoomActivityInterface;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

public interface LiveNewRoomActivityIdeal extends LiveRoomActivityInterface {
    LiveShapeBean getLiveShapeBean();
    String getLiveIds();
    String getRoomId();
    String getCsTableId();
    void addViewForScreenClear(View root);
    void onSoftInput(int height);
    void showSeriesoflessonsDialog(String courseId,int position);
    void disConnect();
    void getData();
    void Rotatingcamera();
    void Livefilter();
}
