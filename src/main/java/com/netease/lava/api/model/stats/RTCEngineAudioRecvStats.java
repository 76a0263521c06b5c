/*
 * Holds receive-side audio figures for one userID and follows the same pooled lifecycle as the
 * other stats types. obtain() takes a queued soft reference or allocates, then zeroes all seven
 * fields; recycle() queues the object again while fewer than two are held. An object must not be
 * used after recycle(), since the next obtain() can return it to another caller and zero it.
 */
package com.netease.lava.api.model.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 使用 obtain & recycle 防止这里频繁分配内存
 */
public class RTCEngineAudioRecvStats {
    private long userID;
    private int audioType;
    private int packetsLostRate;
    private int outputLevel;
    private int bytesRecvPerSec;
    private long totalFrozenTime;
    private int frozenRate;

    private static final int MAX_CACHE_SIZE = 2;

    private static final Object mPoolSync = new Object();
    /**
     * Shared by every thread under mPoolSync. Because it is FIFO, obtain() returns the earliest
     * recycled object that is still reachable.
     */
    private static Queue<SoftReference<RTCEngineAudioRecvStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);

    public static RTCEngineAudioRecvStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineAudioRecvStats res = null;
            if (mPool.size() > 0) {
                // A cleared soft reference yields null here and falls through to a new allocation;
                // the emptied entry is dropped either way.
                res = mPool.poll().get();
            }
            if (res == null) {
                res = new RTCEngineAudioRecvStats();
            }
            res.reset();
            return res;
        }
    }

    public void recycle() {
        synchronized (mPoolSync) {
            // Once two references are queued, further objects are left to the garbage collector.
            // No duplicate check is made, so recycling one instance twice lets two obtain() calls
            // share it.
            if (mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    private RTCEngineAudioRecvStats() {}

    /**
     * Runs on every obtain(); a field added later needs a line here so values from the previous
     * use never leak through.
     */
    private void reset() {
        userID = 0;
        audioType = 0;
        packetsLostRate = 0;
        outputLevel = 0;
        bytesRecvPerSec = 0;
        totalFrozenTime = 0;
        frozenRate = 0;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setPacketsLostRate(int packetsLostRate) {
        this.packetsLostRate = packetsLostRate;
    }

    public void setOutputLevel(int outputLevel) {
        this.outputLevel = outputLevel;
    }

    public void setBytesRecvPerSec(int bytesRecvPerSec) {
        this.bytesRecvPerSec = bytesRecvPerSec;
    }

    public void setTotalFrozenTime(long totalFrozenTime) {
        this.totalFrozenTime = totalFrozenTime;
    }

    public void setFrozenRate(int frozenRate) {
        this.frozenRate = frozenRate;
    }

    public long getUserID() {
        return userID;
    }

    public int getAudioType() {
        return audioType;
    }

    public int getOutputLevel() {
        return outputLevel;
    }

    public int getBytesRecvPerSec() {
        return bytesRecvPerSec;
    }

    public int getPacketsLostRate() {
        return packetsLostRate;
    }

    public long getTotalFrozenTime() {
        return totalFrozenTime;
    }

    public int getFrozenRate() {
        return frozenRate;
    }

    @Override
    public String toString() {
        // Prints six fields in this order, for example RTCEngineAudioRecvStats{userID=7,
        // bytesRecvPerSec=0, packetsLostRate=0, …}.
        return "RTCEngineAudioRecvStats{" +
                "userID=" + userID +
                ", bytesRecvPerSec=" + bytesRecvPerSec +
                ", packetsLostRate=" + packetsLostRate +
                ", outputLevel=" + outputLevel +
                ", totalFrozenTime=" + totalFrozenTime +
                ", frozenRate=" + frozenRate +
                '}';
    }
}
