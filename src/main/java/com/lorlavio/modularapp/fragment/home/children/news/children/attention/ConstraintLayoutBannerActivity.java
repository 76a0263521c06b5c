/*
 * Shows a banner filled with DataBean's images through BannerImageLoader, which defaults to the
 * rounded layout. Playback starts when the activity is created or started and stops when it stops.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.youth.banner.Banner;

public class ConstraintLayoutBannerActivity extends JssBaseAppActivity {
    Banner banner;
    public static void start(Context context) {
        // Launches this activity by explicit class from any context.
        Intent starter = new Intent();
        starter.setClass(context, ConstraintLayoutBannerActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constraint_layout_banner);
        banner = (Banner) findViewById(R.id.bannerr);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(DataBean.getPlaceholderImages());
        banner.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts playback after returning from onStop.
        banner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops auto-play while the activity is not visible.
        banner.stopAutoPlay();
    }
}
