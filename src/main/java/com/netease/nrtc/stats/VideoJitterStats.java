/*
 * Carries a set of video receive and jitter-buffer counters, all stored as long. They include
 * frame in and out counts, key-frame and drop counts, receive and decode interval bounds, a frame
 * id range and stuck counts. Instances come from a two-entry pool of soft references guarded by a
 * class-private lock: obtain reuses or allocates an instance and zeroes it, and recycle puts it
 * back. Most fields are written through setters only; getters exist for the maximum decode
 * interval, the two render time difference values and the stuck count.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public final class VideoJitterStats {

    private static final Object lock = new Object();
    /**
     * Keeps at most two instances, a limit enforced in recycle. Entries are soft, so the collector
     * may clear them, after which obtain allocates a new instance.
     */
    private static Queue<SoftReference<VideoJitterStats>> pool = new ArrayDeque<>(2);

    private long inFrames;
    private long outFrames;
    private long inKeyFrames;
    private long outKeyFrames;
    private long inDropFrames;
    private long outDropFrames;
    private long outNullFrames;
    private long inClearBufferCount;
    private long invalidFrames;
    private long hitNextFrameCount;
    private long hitNextKeyFrameCount;
    private long hitGroupNormalCount;
    private long hitGroupLayer0Count;
    private long hitGroupLayer1Count;
    private long keyFrameCount;
    private long requestKeyFrameCount;
    private long minRecvInterval;
    private long maxRecvInterval;
    private long minDecodeInterval;
    private long maxDecodeInterval;
    private long recvPacketSize;
    private long minFrameId;
    private long maxFrameId;
    private long sendPacketCount;
    private long lostOrderFrameCount;
    private long videoRenderDiffTimeOverLowLevelRation;
    private long videoRenderDiffTimeOverHighLevelRation;
    private long maxCacheTimeInBuffer;
    private long videoStuckTimes;

    /**
     * Polls only when the pool is non-empty, so ref is never null, but ref.get() can still be null
     * if the collector cleared it. Example: if the pool holds one cleared entry, the call removes
     * it, finds null and allocates, leaving the pool empty.
     */
    public static VideoJitterStats obtain() {
        synchronized (lock) {
            VideoJitterStats stats = null;

            if (pool.size() > 0) {
                SoftReference<VideoJitterStats> ref = pool.poll();
                stats = ref.get();
            }

            if (stats == null) {
                stats = new VideoJitterStats();
            }

            // reset runs on fresh objects too, so every returned instance holds 0 in each counter
            // until a setter writes it.
            stats.reset();
            return stats;
        }
    }

    /**
     * Private so instances are created only through obtain.
     */
    private VideoJitterStats() {
    }

    /**
     * Zeroes each of the twenty-nine counters. A counter added later must be zeroed here too, or a
     * reused instance would keep the previous user's value.
     */
    private void reset() {
        inFrames = 0;
        outFrames = 0;
        inKeyFrames = 0;
        outKeyFrames = 0;
        inDropFrames = 0;
        outDropFrames = 0;
        outNullFrames = 0;
        inClearBufferCount = 0;
        invalidFrames = 0;
        hitNextFrameCount = 0;
        hitNextKeyFrameCount = 0;
        hitGroupNormalCount = 0;
        hitGroupLayer0Count = 0;
        hitGroupLayer1Count = 0;
        keyFrameCount = 0;
        requestKeyFrameCount = 0;
        // Minimum fields start at 0 like the rest, not at a large sentinel, so a minimum that was
        // never set holds 0.
        minRecvInterval = 0;
        maxRecvInterval = 0;
        minDecodeInterval = 0;
        maxDecodeInterval = 0;
        recvPacketSize = 0;
        minFrameId = 0;
        maxFrameId = 0;
        sendPacketCount = 0;
        lostOrderFrameCount = 0;
        videoRenderDiffTimeOverLowLevelRation = 0;
        videoRenderDiffTimeOverHighLevelRation = 0;
        maxCacheTimeInBuffer = 0;
        videoStuckTimes = 0;
    }

    /**
     * Uses offer where the other stats classes use add. On an ArrayDeque both append and grow as
     * needed, so the size check alone caps the pool at two. The instance is not cleared here, and
     * a later obtain may zero and return it, so the caller must stop using it after this call.
     */
    public void recycle() {
        synchronized (lock) {
            if (pool.size() < 2) {
                pool.offer(new SoftReference<>(this));
            }
        }
    }

    public void setInFrames(long inFrames) {
        this.inFrames = inFrames;
    }

    public void setOutFrames(long outFrames) {
        this.outFrames = outFrames;
    }

    public void setInKeyFrames(long inKeyFrames) {
        this.inKeyFrames = inKeyFrames;
    }

    public void setOutKeyFrames(long outKeyFrames) {
        this.outKeyFrames = outKeyFrames;
    }

    public void setInDropFrames(long inDropFrames) {
        this.inDropFrames = inDropFrames;
    }

    public void setOutDropFrames(long outDropFrames) {
        this.outDropFrames = outDropFrames;
    }

    public void setOutNullFrames(long outNullFrames) {
        this.outNullFrames = outNullFrames;
    }

    public void setInClearBufferCount(long inClearBufferCount) {
        this.inClearBufferCount = inClearBufferCount;
    }

    public void setInvalidFrames(long invalidFrames) {
        this.invalidFrames = invalidFrames;
    }

    public void setHitNextFrameCount(long hitNextFrameCount) {
        this.hitNextFrameCount = hitNextFrameCount;
    }

    public void setHitNextKeyFrameCount(long hitNextKeyFrameCount) {
        this.hitNextKeyFrameCount = hitNextKeyFrameCount;
    }

    public void setHitGroupNormalCount(long hitGroupNormalCount) {
        this.hitGroupNormalCount = hitGroupNormalCount;
    }

    public void setHitGroupLayer0Count(long hitGroupLayer0Count) {
        this.hitGroupLayer0Count  = hitGroupLayer0Count;
    }

    public void setHitGroupLayer1Count(long hitGroupLayer1Count) {
        this.hitGroupLayer1Count = hitGroupLayer1Count;
    }

    public void setKeyFrameCount(long keyFrameCount) {
        this.keyFrameCount = keyFrameCount;
    }

    public void setRequestKeyFrameCount(long requestKeyFrameCount) {
        this.requestKeyFrameCount = requestKeyFrameCount;
    }

    public void setMinRecvInterval(long minRecvInterval) {
        this.minRecvInterval = minRecvInterval;
    }

    public void setMaxRecvInterval(long maxRecvInterval) {
        this.maxRecvInterval = maxRecvInterval;
    }

    public void setMinDecodeInterval(long minDecodeInterval) {
        this.minDecodeInterval = minDecodeInterval;
    }

    /**
     * Returns whatever setMaxDecodeInterval last stored, or 0 after obtain.
     */
    public long getMaxDecodeInterval() {
        return maxDecodeInterval;
    }

    public void setMaxDecodeInterval(long maxDecodeInterval) {
        this.maxDecodeInterval = maxDecodeInterval;
    }

    public void setRecvPacketSize(long recvPacketSize) {
        this.recvPacketSize = recvPacketSize;
    }

    public void setMinFrameId(long minFrameId) {
        this.minFrameId = minFrameId;
    }

    public void setMaxFrameId(long maxFrameId) {
        this.maxFrameId = maxFrameId;
    }

    public void setSendPacketCount(long sendPacketCount) {
        this.sendPacketCount = sendPacketCount;
    }

    public void setLostOrderFrameCount(long lostOrderFrameCount) {
        this.lostOrderFrameCount = lostOrderFrameCount;
    }

    public long getVideoRenderDiffTimeOverLowLevelRation() {
        return videoRenderDiffTimeOverLowLevelRation;
    }

    /**
     * Stored as given, with no range check and no ordering check against the high-level value.
     */
    public void setVideoRenderDiffTimeOverLowLevelRation(long videoRenderDiffTimeOverLowLevelRation) {
        this.videoRenderDiffTimeOverLowLevelRation = videoRenderDiffTimeOverLowLevelRation;
    }

    public long getVideoRenderDiffTimeOverHighLevelRation() {
        return videoRenderDiffTimeOverHighLevelRation;
    }

    public void setVideoRenderDiffTimeOverHighLevelRation(long videoRenderDiffTimeOverHighLevelRation) {
        this.videoRenderDiffTimeOverHighLevelRation = videoRenderDiffTimeOverHighLevelRation;
    }

    public void setMaxCacheTimeInBuffer(long maxCacheTimeInBuffer) {
        this.maxCacheTimeInBuffer = maxCacheTimeInBuffer;
    }

    public long getVideoStuckTimes() {
        return videoStuckTimes;
    }

    public void setVideoStuckTimes(long videoStuckTimes) {
        this.videoStuckTimes = videoStuckTimes;
    }
}
