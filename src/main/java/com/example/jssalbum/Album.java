package com.example.jssalbum;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.example.jssalbum.api.choice.ImageChoice;
import com.example.jssalbum.api.choice.VideoChoice;

/**
 * Entry of the album: picks images or videos from the device's media store.
 */
public final class Album {

    private static AlbumConfig sAlbumConfig;

    private Album() {
    }

    public static void initialize(AlbumConfig albumConfig) {
        sAlbumConfig = albumConfig;
    }

    public static AlbumConfig getAlbumConfig(Context context) {
        if (sAlbumConfig == null) {
            sAlbumConfig = AlbumConfig.newBuilder(context).build();
        }
        return sAlbumConfig;
    }

    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }

    public static ImageChoice image(Fragment fragment) {
        return new ImageChoice(fragment.getContext());
    }

    public static VideoChoice video(Context context) {
        return new VideoChoice(context);
    }

    public static VideoChoice video(Fragment fragment) {
        return new VideoChoice(fragment.getContext());
    }
}
