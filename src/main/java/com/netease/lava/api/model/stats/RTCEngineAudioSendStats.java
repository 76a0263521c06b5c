/*
 * Holds send-side audio figures for one userID, including loss counts, rtt, echo likelihood
 * values, jitter and capture volume. Like the other stats types, it is created only through
 * obtain(), which reuses a softly referenced object from a pool of at most two or allocates one,
 * and then zeroes all twelve fields. recycle() puts the object back while the pool is below
 * capacity, so callers must drop their reference after calling it. Setters store values as given,
 * with no range checks, and getters return them unchanged.
 */
package com.netease.lava.api.model.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 使用 obtain & recycle 防止这里频繁分配内存
 */
public class RTCEngineAudioSendStats {
    private long userID;
    private int audioType;
    private int bytesSentPerSec;
    private int packetsLostRate;
    private int packetsLost;
    private long rtt;
    /**
     * The four float fields are stored as passed; after reset they read 0.0, and toString prints
     * them in that form.
     */
    private float residualEchoLikelihood;
    private float residualEchoLikelihoodRecentMax;
    private float totalDuration;
    private float totalLevel;
    private int jitterMs;
    private int audioCapVolume;

    private static final int MAX_CACHE_SIZE = 2;

    private static final Object mPoolSync = new Object();
    /**
     * FIFO queue of soft references guarded by mPoolSync; the collector may clear an entry at any
     * time while it waits here.
     */
    private static Queue<SoftReference<RTCEngineAudioSendStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);

    public static RTCEngineAudioSendStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineAudioSendStats res = null;
            if (mPool.size() > 0) {
                // get() returns null when the collector has already reclaimed the object. The
                // polled entry is discarded anyway, and a new instance is made below.
                res = mPool.poll().get();
            }
            if (res == null) {
                res = new RTCEngineAudioSendStats();
            }
            // Reset runs for both reused and new objects, so a caller always starts from zeros.
            // Example: recycle an object with rtt=120, and the next obtain() of it reports rtt=0.
            res.reset();
            return res;
        }
    }

    /**
     * Private so the pool cannot be bypassed; obtain() is the only way to get an instance.
     */
    private RTCEngineAudioSendStats() {}

    public void recycle() {
        synchronized (mPoolSync) {
            if (mPool.size() < MAX_CACHE_SIZE) {
                // Capacity check only: an instance recycled twice is queued twice and could later
                // be handed to two callers at once.
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Must list every field. A field missing here would keep its previous value on reuse, because
     * obtain() does no other clearing.
     */
    private void reset() {
        userID = 0;
        audioType = 0;
        bytesSentPerSec = 0;
        packetsLost = 0;
        packetsLostRate = 0;
        rtt = 0;
        residualEchoLikelihood = 0;
        residualEchoLikelihoodRecentMax = 0;
        totalDuration = 0;
        totalLevel = 0;
        jitterMs = 0;
        audioCapVolume = 0;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setPacketsLost(int packetsLost) {
        this.packetsLost = packetsLost;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public void setResidualEchoLikelihood(float residualEchoLikelihood) {
        this.residualEchoLikelihood = residualEchoLikelihood;
    }

    public void setResidualEchoLikelihoodRecentMax(float residualEchoLikelihoodRecentMax) {
        this.residualEchoLikelihoodRecentMax = residualEchoLikelihoodRecentMax;
    }

    public void setBytesSentPerSec(int bytesSentPerSec) {
        this.bytesSentPerSec = bytesSentPerSec;
    }

    public void setPacketsLostRate(int packetsLostRate) {
        this.packetsLostRate = packetsLostRate;
    }

    public void setTotalDuration(float totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalLevel(float totalLevel) {
        this.totalLevel = totalLevel;
    }

    public void setJitterMs(int jitterMs) {
        this.jitterMs = jitterMs;
    }

    public void setAudioCapVolume(int audioCapVolume) {
        this.audioCapVolume = audioCapVolume;
    }

    public long getUserID() {
        return userID;
    }

    public int getAudioType() {
        return audioType;
    }

    public int getPacketsLost() {
        return packetsLost;
    }

    public long getRtt() {
        return rtt;
    }

    public float getResidualEchoLikelihood() {
        return residualEchoLikelihood;
    }

    public float getResidualEchoLikelihoodRecentMax() {
        return residualEchoLikelihoodRecentMax;
    }

    public int getBytesSentPerSec() {
        return bytesSentPerSec;
    }

    public int getPacketsLostRate() {
        return packetsLostRate;
    }

    public float getTotalDuration() {
        return totalDuration;
    }

    public float getTotalLevel() {
        return totalLevel;
    }

    public int getJitterMs() {
        return jitterMs;
    }

    public int getAudioCapVolume() {
        return audioCapVolume;
    }

    @Override
    public String toString() {
        // Prints eleven fields in the order shown, for example RTCEngineAudioSendStats{userID=3,
        // bytesSentPerSec=0, packetsLost=0, …, totalLevel=0.0, jitterMs=0, audioCapVolume=0}.
        return "RTCEngineAudioSendStats{" +
                "userID=" + userID +
                ", bytesSentPerSec=" + bytesSentPerSec +
                ", packetsLost=" + packetsLost +
                ", packetsLostRate=" + packetsLostRate +
                ", rtt=" + rtt +
                ", residualEchoLikelihood=" + residualEchoLikelihood +
                ", residualEchoLikelihoodRecentMax=" + residualEchoLikelihoodRecentMax +
                ", totalDuration=" + totalDuration +
                ", totalLevel=" + totalLevel +
                ", jitterMs=" + jitterMs +
                ", audioCapVolume=" + audioCapVolume +
                '}';
    }
}
