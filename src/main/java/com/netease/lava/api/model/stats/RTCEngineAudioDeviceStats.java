/*
 * Holds one snapshot of audio device counters, either for the recording side or for the other
 * side, filled through setters and read through getters. The constructor is private, so instances
 * come only from obtain(). obtain() either reuses an object from a static pool of at most two soft
 * references or allocates a new one, and in both cases clears every field before returning it.
 * Callers hand the object back with recycle() when done and must not use it afterwards, since a
 * later obtain() may give the same object to another caller and zero it. All pool access goes
 * through one shared lock.
 */
package com.netease.lava.api.model.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class RTCEngineAudioDeviceStats {
    private boolean isRecord;
    private long timeSince;
    private int sampleRate;
    private long callbacks;
    private long samples;
    private float rate;
    private int rateInPercent;
    private int level;
    private int channels;
    private long delayMs;
    private long callbackIntervalTime;
    private long handlerTime;
    private long hwCallbacks;
    private int mixExpCnt;

    /**
     * Upper bound on queued references: with 2, a third recycle() while two are already queued
     * simply leaves that object to the garbage collector.
     */
    private static final int MAX_CACHE_SIZE = 2;

    private static final Object mPoolSync = new Object();
    /**
     * FIFO queue: recycle() appends at the tail and obtain() polls the head, so objects come back
     * in the order they were recycled. Soft references let the collector reclaim idle pooled
     * objects under memory pressure; every access is guarded by mPoolSync.
     */
    private static Queue<SoftReference<RTCEngineAudioDeviceStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);

    public static RTCEngineAudioDeviceStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineAudioDeviceStats res = null;
            if (mPool.size() > 0) {
                // The referent may already have been cleared, making get() return null. The entry
                // is removed either way, so a fresh object is built below. Example: with the queue
                // [cleared, B], this call drops the cleared entry and allocates, and B stays
                // queued for the next call.
                res = mPool.poll().get();
            }
            if (res == null) {
                res = new RTCEngineAudioDeviceStats();
            }
            // Clearing here rather than in recycle() means a queued object keeps its old values
            // until it is reused. Every object returned, new or pooled, starts with all fields at
            // zero or false.
            res.reset();
            return res;
        }
    }

    public void recycle() {
        synchronized (mPoolSync) {
            // There is no check for an instance already queued: recycling one object twice queues
            // two references to it, so two later obtain() calls would return the same object.
            if (mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Any field added to this class must also be cleared here, or a reused object would carry the
     * previous caller's value.
     */
    private void reset() {
        isRecord = false;
        timeSince = 0;
        sampleRate = 0;
        callbacks = 0;
        samples = 0;
        rate = 0;
        rateInPercent = 0;
        level = 0;
        channels = 0;
        delayMs = 0;
        callbackIntervalTime = 0;
        handlerTime = 0;
        hwCallbacks = 0;
        mixExpCnt = 0;
    }

    private RTCEngineAudioDeviceStats() {}

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public void setTimeSince(long timeSince) {
        this.timeSince = timeSince;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setCallbacks(long callbacks) {
        this.callbacks = callbacks;
    }

    public void setSamples(long samples) {
        this.samples = samples;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRateInPercent(int rateInPercent) {
        this.rateInPercent = rateInPercent;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    public void setCallbackIntervalTime(long callbackIntervalTime) {
        this.callbackIntervalTime = callbackIntervalTime;
    }

    public void setHandlerTime(long handlerTime) {
        this.handlerTime = handlerTime;
    }

    public void setHwCallbacks(long hwCallbacks) {
        this.hwCallbacks = hwCallbacks;
    }

    public void setMixExpCnt(int mixExpCnt) {
        this.mixExpCnt = mixExpCnt;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public long getTimeSince() {
        return timeSince;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getCallbacks() {
        return callbacks;
    }

    public long getSamples() {
        return samples;
    }

    public float getRate() {
        return rate;
    }

    public int getRateInPercent() {
        return rateInPercent;
    }

    public int getLevel() {
        return level;
    }

    public int getChannels() {
        return channels;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public long getCallbackIntervalTime() {
        return callbackIntervalTime;
    }

    public long getHandlerTime() {
        return handlerTime;
    }

    public long getHwCallbacks() {
        return hwCallbacks;
    }

    public int getMixExpCnt() {
        return mixExpCnt;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. For example, after obtain() and setRecord(true)
        // it gives isRecord=true, timeSince=0, sampleRate=0, …, rate=0.0, …, mixExpCnt=0.
        return "RTCEngineAudioDeviceStats{" +
                "isRecord=" + isRecord +
                ", timeSince=" + timeSince +
                ", sampleRate=" + sampleRate +
                ", callbacks=" + callbacks +
                ", samples=" + samples +
                ", rate=" + rate +
                ", rateInPercent=" + rateInPercent +
                ", level=" + level +
                ", channels=" + channels +
                ", delayMs=" + delayMs +
                ", callbackIntervalTime=" + callbackIntervalTime +
                ", handlerTime=" + handlerTime +
                ", hwCallbacks=" + hwCallbacks +
                ", mixExpCnt=" + mixExpCnt +
                '}';
    }
}
