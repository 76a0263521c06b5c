/*
 * Configures a multi-select image album; start() opens it in multiple mode with the chosen limit
 * and no crop step.
 */
package com.example.jssalbum.wrapper;

import android.content.Context;

import com.example.jssalbum.AlbumFile;

/**
 * Picks up to selectCount images.
 */
public class ImageMultipleWrapper extends BasicWrapper<ImageMultipleWrapper> {

    /**
     * Defaults to Integer.MAX_VALUE, so without selectCount the limit is effectively unbounded.
     */
    private int mLimitCount = Integer.MAX_VALUE;

    public ImageMultipleWrapper(Context context) {
        super(context, AlbumFile.TYPE_IMAGE);
    }

    public ImageMultipleWrapper selectCount(int count) {
        mLimitCount = count;
        return this;
    }

    @Override
    public void start() {
        start(true, mLimitCount, null);
    }
}
