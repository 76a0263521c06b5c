/*
 * Collects album-screen options through chained setters and hands them all to AlbumActivity.start
 * in a single call. Each subclass fixes the media type in its constructor, and its own start()
 * picks the selection mode, the limit and any crop settings before delegating to the package-level
 * start(multiple, limit, cropNode). Setters can run in any order and any number of times; the last
 * value wins, and only the values held when start() runs reach the album.
 */
package com.example.jssalbum.wrapper;

import android.content.Context;

import com.example.jssalbum.Action;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.example.jssalbum.app.album.AlbumActivity;
import com.example.jssalbum.app.cropper.ImgCropNode;

import java.util.ArrayList;

/**
 * Settings shared by every album request; start() opens the album screen with them.
 */
public abstract class BasicWrapper<Returner extends BasicWrapper<Returner>> {

    private final Context mContext;
    private final int mMediaType;
    private Action<ArrayList<AlbumFile>> mResult;
    private Action<String> mCancel;
    private Widget mWidget;
    /**
     * Defaults shown to the album when the caller never sets them: the camera entry on, three
     * columns.
     */
    private boolean mHasCamera = true;
    private int mColumnCount = 3;

    /**
     * Package-private, so only the wrappers in this package can build one and choose the media
     * type.
     */
    BasicWrapper(Context context, int mediaType) {
        mContext = context;
        mMediaType = mediaType;
    }

    public Returner onResult(Action<ArrayList<AlbumFile>> result) {
        mResult = result;
        return self();
    }

    public Returner onCancel(Action<String> cancel) {
        mCancel = cancel;
        return self();
    }

    public Returner widget(Widget widget) {
        mWidget = widget;
        return self();
    }

    public Returner camera(boolean hasCamera) {
        mHasCamera = hasCamera;
        return self();
    }

    public Returner columnCount(int count) {
        mColumnCount = count;
        return self();
    }

    public abstract void start();

    /**
     * Shared launch path for every subclass; mResult, mCancel and mWidget go through as they are,
     * so any of them is null when its setter was never called.
     */
    void start(boolean multiple, int limit, ImgCropNode cropNode) {
        AlbumActivity.start(mContext, mMediaType, multiple, limit, mHasCamera, mColumnCount, mWidget, cropNode,
                mResult, mCancel);
    }

    /**
     * The unchecked cast holds because each subclass names itself as Returner, so chained setters
     * return the concrete wrapper.
     */
    @SuppressWarnings("unchecked")
    private Returner self() {
        return (Returner) this;
    }
}
