/*
 * Configures a multi-select video album; start() opens it in multiple mode with the chosen limit
 * and no crop step.
 */
package com.example.jssalbum.wrapper;

import android.content.Context;

import com.example.jssalbum.AlbumFile;

/**
 * Picks up to selectCount videos.
 */
public class VideoMultipleWrapper extends BasicWrapper<VideoMultipleWrapper> {

    /**
     * Defaults to Integer.MAX_VALUE, so without selectCount the limit is effectively unbounded.
     */
    private int mLimitCount = Integer.MAX_VALUE;

    public VideoMultipleWrapper(Context context) {
        super(context, AlbumFile.TYPE_VIDEO);
    }

    public VideoMultipleWrapper selectCount(int count) {
        mLimitCount = count;
        return this;
    }

    @Override
    public void start() {
        start(true, mLimitCount, null);
    }
}
