/*
 * Holds crop settings as a serializable bean with free or square crop flags, a compression size
 * and maximum output width and height, each read and written through its own getter and setter.
 */
package com.example.jssalbum.app.cropper;

import java.io.Serializable;

public class ImgCropNode implements Serializable {

    private boolean isWithFreeCrop;//是否自由截取
    /**
     * Both flags default to false and may both be true; nothing here reconciles them.
     */
    private boolean isWithSquareCrop;//是否正方形截取
    private int compressSize = 100;//默认值100
    /**
     * Both limits stay 0 until set, and the setters store any value unchecked.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    public boolean isWithFreeCrop() {
        return isWithFreeCrop;
    }

    public void setWithFreeCrop(boolean withFreeCrop) {
        isWithFreeCrop = withFreeCrop;
    }

    public int getCompressSize() {
        return compressSize;
    }

    public void setCompressSize(int compressSize) {
        this.compressSize = compressSize;
    }

    public boolean isWithSquareCrop() {
        return isWithSquareCrop;
    }

    public void setWithSquareCrop(boolean withSquareCrop) {
        isWithSquareCrop = withSquareCrop;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public void setMaxWidth(int mMaxWidth) {
        this.mMaxWidth = mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public void setMaxHeight(int mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
    }
}
