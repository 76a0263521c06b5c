package com.example.jssalbum.api.choice;

import android.content.Context;

import com.example.jssalbum.wrapper.ImageMultipleWrapper;
import com.example.jssalbum.wrapper.ImageSingleWrapper;

/**
 * Chooses how many images the album lets pick.
 */
public class ImageChoice {

    private final Context mContext;

    public ImageChoice(Context context) {
        mContext = context;
    }

    public ImageMultipleWrapper multipleChoice() {
        return new ImageMultipleWrapper(mContext);
    }

    public ImageSingleWrapper singleChoice() {
        return new ImageSingleWrapper(mContext);
    }
}
