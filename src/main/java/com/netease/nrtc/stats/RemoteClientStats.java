/*
 * Holds received-side call numbers, such as received byte totals, frame delay bounds, loss rates,
 * retransmission counts and a three-slot reorder distribution. Setters store these values
 * unchecked. It uses the same pooling scheme as the network snapshot class, but with its own lock
 * and its own pool of at most two soft-referenced instances: obtain hands out a zeroed instance
 * and recycle returns it. The lock covers only pool access, and the field accessors are
 * unsynchronized.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * 通话时音视频网络质量和对端网络质量的统计结构
 */
public final class RemoteClientStats {

    private static final Object lock = new Object();
    /**
     * Separate from the other classes' pools and capped at two entries by recycle. The collector
     * may clear a soft entry, and obtain treats a cleared entry like an empty pool.
     */
    private static Queue<SoftReference<RemoteClientStats>> pool = new ArrayDeque<>(2);

    /**
     * 已接收音频数据总字节数
     */
    private long audioRcvBytes;

    /**
     * 已接收视频数据总字节数
     */
    private long videoRcvBytes;

    /**
     * 视频帧网络时延最大值
     */
    private int videoFrameNetDelayMax;

    /**
     * 视频帧网络时延最小值
     */
    private int videoFrameNetDelayMin;

    /**
     * 视频接收侧丢包恢复率
     */
    private int videoFrameRecoverRatio;

    /**
     * 视频接收侧冗余率
     */
    private long videoRedundancyRate;

    /**
     * 视频帧K值最小值
     */
    private int videoFrameKMin;

    /**
     * 视频未恢复丢包间隔最大值
     */
    private int videoNotRecoverGapMax;

    /**
     * 恢复成功前视频I帧数最大值
     */
    private int videoIFrameBeforRecoverSuccessMax;

    /**
     * 视频丢包率
     */
    private int videoLossRate;

    /**
     * 音频丢包率
     */
    private int audioLossRate;

    /**
     * 网络乱序分布
     */
    private int[] networkReorderDistribution = new int[3];

    private int videoRetransmitFailedCount;
    private int videoArqDelay;

    private int audioRetransmitFailedCount;
    private int audioArqDelay;

    /**
     * Takes the head entry if there is one. When the pool is empty or the reference has been
     * cleared, it allocates a new object. reset then runs on either result, so callers always get
     * zeroed fields and a zeroed reorder array.
     */
    public static RemoteClientStats obtain() {
        synchronized (lock) {
            RemoteClientStats stats = null;

            if (pool.size() > 0) {
                SoftReference<RemoteClientStats> ref = pool.poll();
                stats = ref.get();
            }

            if (stats == null) {
                stats = new RemoteClientStats();
            }

            stats.reset();
            return stats;
        }
    }

    private RemoteClientStats() {}

    /**
     * Zeroes each of the fifteen scalar fields and the reorder array, so nothing from the previous
     * user survives reuse. A field added later must be cleared here as well.
     */
    private void reset() {
        audioRcvBytes = 0;
        videoRcvBytes = 0;
        videoFrameNetDelayMax = 0;
        videoFrameNetDelayMin = 0;
        videoFrameRecoverRatio = 0;
        videoRedundancyRate = 0;
        videoFrameKMin = 0;
        videoNotRecoverGapMax = 0;
        videoIFrameBeforRecoverSuccessMax = 0;
        videoLossRate = 0;
        audioLossRate = 0;
        // Clears the current array in place and keeps its length, which is 3 unless
        // setNetworkReorderDistribution installed another array. A null array there makes this
        // line throw NullPointerException.
        Arrays.fill(networkReorderDistribution, 0);
        videoRetransmitFailedCount = 0;
        videoArqDelay = 0;
        audioRetransmitFailedCount = 0;
        audioArqDelay = 0;
    }

    /**
     * Returns this instance to the pool without clearing it. Once this is called, the next obtain
     * may zero and hand out the same object, so the caller should drop its reference. With two
     * entries already pooled, the instance is not kept.
     */
    public void recycle() {
        synchronized (lock) {
            if (pool.size() < 2) {
                pool.add(new SoftReference<>(this));
            }
        }
    }

    public long getAudioRcvBytes() {
        return audioRcvBytes;
    }

    public void setAudioRcvBytes(long audioRcvBytes) {
        this.audioRcvBytes = audioRcvBytes;
    }

    public long getVideoRcvBytes() {
        return videoRcvBytes;
    }

    public void setVideoRcvBytes(long videoRcvBytes) {
        this.videoRcvBytes = videoRcvBytes;
    }

    public int getVideoFrameNetDelayMax() {
        return videoFrameNetDelayMax;
    }

    public void setVideoFrameNetDelayMax(int videoFrameNetDelayMax) {
        this.videoFrameNetDelayMax = videoFrameNetDelayMax;
    }

    public int getVideoFrameNetDelayMin() {
        return videoFrameNetDelayMin;
    }

    public void setVideoFrameNetDelayMin(int videoFrameNetDelayMin) {
        this.videoFrameNetDelayMin = videoFrameNetDelayMin;
    }

    public int getVideoFrameRecoverRatio() {
        return videoFrameRecoverRatio;
    }

    public void setVideoFrameRecoverRatio(int videoFrameRecoverRatio) {
        this.videoFrameRecoverRatio = videoFrameRecoverRatio;
    }

    public long getVideoRedundancyRate() {
        return videoRedundancyRate;
    }

    public void setVideoRedundancyRate(long videoRedundancyRate) {
        this.videoRedundancyRate = videoRedundancyRate;
    }

    public int getVideoFrameKMin() {
        return videoFrameKMin;
    }

    public void setVideoFrameKMin(int videoFrameKMin) {
        this.videoFrameKMin = videoFrameKMin;
    }

    public int getVideoNotRecoverGapMax() {
        return videoNotRecoverGapMax;
    }

    public void setVideoNotRecoverGapMax(int videoNotRecoverGapMax) {
        this.videoNotRecoverGapMax = videoNotRecoverGapMax;
    }

    public int getVideoIFrameBeforRecoverSuccessMax() {
        return videoIFrameBeforRecoverSuccessMax;
    }

    public void setVideoIFrameBeforRecoverSuccessMax(int videoIFrameBeforRecoverSuccessMax) {
        this.videoIFrameBeforRecoverSuccessMax = videoIFrameBeforRecoverSuccessMax;
    }

    public int getVideoLossRate() {
        return videoLossRate;
    }

    public void setVideoLossRate(int videoLossRate) {
        this.videoLossRate = videoLossRate;
    }

    public int getAudioLossRate() {
        return audioLossRate;
    }

    public void setAudioLossRate(int audioLossRate) {
        this.audioLossRate = audioLossRate;
    }

    /**
     * Exposes the internal array directly, so a caller's writes change this instance until the
     * next reset.
     */
    public int[] getNetworkReorderDistribution() {
        return networkReorderDistribution;
    }

    /**
     * Stores the reference given. reset later zeroes the caller's array when this instance is
     * reused.
     */
    public void setNetworkReorderDistribution(int[] networkReorderDistribution) {
        this.networkReorderDistribution = networkReorderDistribution;
    }

    public int getVideoRetransmitFailedCount() {
        return videoRetransmitFailedCount;
    }

    public void setVideoRetransmitFailedCount(int videoRetransmitFailedCount) {
        this.videoRetransmitFailedCount = videoRetransmitFailedCount;
    }

    public int getVideoArqDelay() {
        return videoArqDelay;
    }

    public void setVideoArqDelay(int videoArqDelay) {
        this.videoArqDelay = videoArqDelay;
    }

    public int getAudioRetransmitFailedCount() {
        return audioRetransmitFailedCount;
    }

    public void setAudioRetransmitFailedCount(int audioRetransmitFailedCount) {
        this.audioRetransmitFailedCount = audioRetransmitFailedCount;
    }

    public int getAudioArqDelay() {
        return audioArqDelay;
    }

    public void setAudioArqDelay(int audioArqDelay) {
        this.audioArqDelay = audioArqDelay;
    }
}
