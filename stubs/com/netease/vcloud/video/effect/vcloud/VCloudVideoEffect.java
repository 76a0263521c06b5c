// Stand-in for NetEase vcloud's GL filter (com.netease.vcloud.video.effect.vcloud), a renderer: no filter starts, frames pass through unchanged.
package com.netease.vcloud.video.effect.vcloud;

import android.content.Context;

import com.netease.vcloud.video.effect.VideoEffect;

public class VCloudVideoEffect extends VideoEffect {

    /**
     * Both init methods report failure and filterTexture returns the texture id it was given, so
     * no effect is applied; the RGBA readers give null and every setter is ignored, unlike the
     * vcloud filter, which processes frames.
     */
    @Override
    public boolean filterInit(Context context) {
        return false;
    }

    @Override
    public boolean filterInitWithoutGLContext(Context context) {
        return false;
    }

    @Override
    public void filterUnInit() {
    }

    @Override
    public int filterTexture(int textureId, int width, int height) {
        return textureId;
    }

    @Override
    public byte[] filterTextureToRGBA(int textureId, int width, int height) {
        return null;
    }

    @Override
    public byte[] filterBufferToRGBA(DataFormat format, byte[] srcData, int width, int height) {
        return null;
    }

    @Override
    public void setFilterLevel(float fLevel) {
    }

    @Override
    public void setBeautyLevel(int nLevel) {
    }

    @Override
    public void setFilterType(FilterType filterType) {
    }

    @Override
    public void setBrightness(float fLevel) {
    }

    @Override
    public void setContrast(float fLevel) {
    }

    @Override
    public void setSaturation(float fLevel) {
    }

    @Override
    public void setSharpen(float fLevel) {
    }

    @Override
    public void setHue(float fLevel) {
    }

    @Override
    public void cameraSwitchDown() {
    }
}
