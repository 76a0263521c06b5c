// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.sdk;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public abstract class NELivePlayer {

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract void setSurface(Surface surface);

    public abstract int setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract String getDataSource();

    public abstract void prepareAsync() throws IllegalStateException;

    public abstract void start() throws IllegalStateException;

    public abstract void stop() throws IllegalStateException;

    public abstract void pause() throws IllegalStateException;

    public abstract boolean isPlaying();

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void seekTo(long time) throws IllegalStateException;

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract long getPlayableDuration();

    public abstract void release();

    public abstract void reset();

    public abstract void setVolume(float volume);

    public abstract NEMediaInfo getMediaInfo();

    public abstract void initDecryption(String url, String appKey, String certificate, String checksum, OnDecryptionListener listener);

    public abstract void setDecryptionKey(byte[] key, int len, OnDecryptionListener listener);

    public abstract void setPlaybackTimeout(long waitTime);

    public abstract void setBufferStrategy(int bufferStrategy);

    public abstract void setHardwareDecoder(boolean isOpen);

    public abstract void setShouldAutoplay(boolean shouldAutoplay);

    public abstract void setMute(boolean mute);

    public abstract boolean getSnapshot(Bitmap snapshot);

    public abstract String getVersion();

    public abstract void setPlaybackSpeed(float speed);

    public abstract int switchContentUrl(String url);

    public abstract int setOnVideoFrameFilterListener(NEVideoFormat format, OnVideoFrameFilterListener listener);

    public abstract int setOnAudioFrameFilterListener(OnAudioFrameFilterListener listener);

    public enum NEVideoFormat {
        NELP_YUV420
    }

    public static class NEVideoRawData {
        public byte[] usrData;
        public int width;
        public int height;
    }

    public static class NEAudioRawData {
        public byte[] usrData;
        public int sample_rate;
        public int channels;
        public int data_size;
    }

    public interface OnVideoFrameFilterListener {
        void onVideoFrameFilter(NEVideoRawData videoRawData);
    }

    public interface OnAudioFrameFilterListener {
        void onAudioFrameFilter(NEAudioRawData audioRawData);
    }

    public interface OnDecryptionListener {
        void onDecryption(int ret);
    }
}
