/*
 * Shows three switch rows for video auto-play order, Wi-Fi-only auto-play and Wi-Fi-only download.
 * Each switch reads its state from a SetConfig getter and writes changes through the matching
 * setter, using the activity as context. The toolbar's back arrow pops this fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;

/**
 * 描述：视频流设置
 */
public class VideoStreamingSetFragment extends JssBaseFragment {

    public static JssBaseFragment newInstance() {
        return new VideoStreamingSetFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_video_streaming_set;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.the_video_stream));
        mToolBar.setNavigationListener(v -> pop());
        SuperTextView videoAutomaticallyPlaysInOrder = view.findViewById(R.id.video_automatically_plays_in_order);
        // The listener is attached before the stored value is applied. If applying the value fires
        // the listener, it only writes that same value back.
        videoAutomaticallyPlaysInOrder.setSwitchCheckedChangeListener((buttonView, isChecked) -> SetConfig.seAutoPlayOrder(_mActivity, isChecked));
        videoAutomaticallyPlaysInOrder.setSwitchIsChecked(SetConfig.isAutoPlayOrder(_mActivity));
        SuperTextView onlyWifiAutomaticallyPlay = view.findViewById(R.id.only_wifi_automatically_play);
        onlyWifiAutomaticallyPlay.setSwitchCheckedChangeListener((buttonView, isChecked) -> SetConfig.setOnlyWifiAutoPlay(_mActivity, isChecked));
        onlyWifiAutomaticallyPlay.setSwitchIsChecked(SetConfig.isOnlyWifiAutoPlay(_mActivity));
        SuperTextView onlyWifiDownload = view.findViewById(R.id.only_wifi_download);
        onlyWifiDownload.setSwitchCheckedChangeListener((buttonView, isChecked) -> SetConfig.setOnlyWifiDownload(_mActivity, isChecked));
        onlyWifiDownload.setSwitchIsChecked(SetConfig.isOnlyWifiDownload(_mActivity));
    }

}
