/*
 * Configures a single-image pick; start() always asks for one image and attaches the crop settings
 * only when a crop or compression was requested.
 */
package com.example.jssalbum.wrapper;

import android.content.Context;

import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.app.cropper.ImgCropNode;

/**
 * Picks one image, optionally cropped and compressed before it is handed back.
 */
public class ImageSingleWrapper extends BasicWrapper<ImageSingleWrapper> {

    /**
     * Accumulates every crop and size option from the builder calls and is passed whole to the
     * album when editing is on.
     */
    private final ImgCropNode mCropNode = new ImgCropNode();
    /**
     * Records that withCompressSize was called; start() reads this flag rather than the node's
     * size.
     */
    private boolean mCompress;

    public ImageSingleWrapper(Context context) {
        super(context, AlbumFile.TYPE_IMAGE);
    }

    public ImageSingleWrapper withCrop(boolean crop) {
        mCropNode.setWithSquareCrop(crop);
        return this;
    }

    public ImageSingleWrapper withFreeCrop() {
        mCropNode.setWithFreeCrop(true);
        return this;
    }

    public ImageSingleWrapper withCompressSize(int size) {
        mCropNode.setCompressSize(size);
        mCompress = true;
        return this;
    }

    public ImageSingleWrapper withCropMaxSize(int maxWidth, int maxHeight) {
        mCropNode.setMaxWidth(maxWidth);
        mCropNode.setMaxHeight(maxHeight);
        return this;
    }

    @Override
    public void start() {
        // Example: withCompressSize(200) alone makes edit true and sends the node, while
        // withCropMaxSize alone leaves edit false, so the max size is never sent.
        boolean edit = mCompress || mCropNode.isWithSquareCrop() || mCropNode.isWithFreeCrop();
        start(false, 1, edit ? mCropNode : null);
    }
}
