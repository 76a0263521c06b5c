package com.example.jssalbum.api.choice;

import android.content.Context;

import com.example.jssalbum.wrapper.VideoMultipleWrapper;

/**
 * Chooses how many videos the album lets pick.
 */
public class VideoChoice {

    private final Context mContext;

    public VideoChoice(Context context) {
        mContext = context;
    }

    public VideoMultipleWrapper multipleChoice() {
        return new VideoMultipleWrapper(mContext);
    }
}
