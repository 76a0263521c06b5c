/*
 * Holds one snapshot of channel-wide traffic figures: transmitted and received byte totals split
 * by audio and video, kbit rates, up and down rtt, and per-direction packet loss rates, loss sums
 * and jitter. Objects are pooled: obtain() polls a static FIFO of at most two soft references,
 * allocates when it is empty or the referent has been collected, and zeroes all twenty-five fields
 * before returning. recycle() queues the object again if there is room, and from then on the
 * caller must not use it. Pool state is static and shared across threads under one lock, while
 * each object's fields are plain unsynchronized values. Every setter stores its argument unchanged
 * and every getter returns it.
 */
package com.netease.lava.api.model.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class RTCEngineChannelStats {
    private long totalDuration;
    /**
     * The totals and the audio and video parts are set independently; nothing here derives txBytes
     * from txAudioBytes plus txVideoBytes or checks that they agree, and the same holds for the rx
     * fields.
     */
    private long txBytes;
    private long txAudioBytes;
    private long txVideoBytes;
    private long rxBytes;
    private long rxAudioBytes;
    private long rxVideoBytes;
    /**
     * Rates are ints, while byte totals are longs, so totals have the wider range.
     */
    private int rxAudioKBitRate;
    private int rxVideoKBitRate;
    private int txAudioKBitRate;
    private int txVideoKBitRate;
    /**
     * upRtt and downRtt are separate values, each set by its own setter; neither is computed from
     * the other.
     */
    private long upRtt;
    private long downRtt;
    private int rxAudioPacketLossRate;
    private int rxVideoPacketLossRate;
    /**
     * The loss sums use different types: rxAudioPacketLossSum is a long, while the video sums and
     * both tx sums are ints.
     */
    private long rxAudioPacketLossSum;
    private int rxVideoPacketLossSum;
    private int rxAudioJitter;
    private int rxVideoJitter;
    private int txVideoPacketLossRate;
    private int txAudioPacketLossRate;
    private int txVideoPacketLossSum;
    private int txAudioPacketLossSum;
    private int txVideoJitter;
    private int txAudioJitter;

    /**
     * At most this many references stay queued; recycle() drops the object once the limit is
     * reached.
     */
    private static final int MAX_CACHE_SIZE = 2;

    private static final Object mPoolSync = new Object();
    /**
     * Static, so one pool serves every caller; it is read and written only inside synchronized
     * (mPoolSync) blocks.
     */
    private static Queue<SoftReference<RTCEngineChannelStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);

    public static RTCEngineChannelStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineChannelStats res = null;
            if (mPool.size() > 0) {
                // poll() removes the head even when its referent has been cleared. Example: with
                // the queue [cleared, X], this call ends up allocating, and X remains for the next
                // call.
                res = mPool.poll().get();
            }
            if (res == null) {
                res = new RTCEngineChannelStats();
            }
            // Reset happens on the way out of the pool, so a recycled object keeps its old figures
            // while it waits in the queue but is always zeroed before reuse.
            res.reset();
            return res;
        }
    }

    /**
     * Private so instances are obtained only through obtain() and flow back through recycle().
     */
    private RTCEngineChannelStats() {}

    public void recycle() {
        synchronized (mPoolSync) {
            // No duplicate check: recycling one object twice stores two references, and two later
            // obtain() calls would then return the same instance.
            if (mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Clears all twenty-five fields. A new field must be added here as well as to toString, or a
     * reused object would still report the previous snapshot's value.
     */
    private void reset() {
        totalDuration = 0;
        txBytes = 0;
        txAudioBytes = 0;
        txVideoBytes = 0;
        rxBytes = 0;
        rxAudioBytes = 0;
        rxVideoBytes = 0;
        rxAudioKBitRate = 0;
        rxVideoKBitRate = 0;
        txAudioKBitRate = 0;
        txVideoKBitRate = 0;
        upRtt = 0;
        downRtt = 0;
        rxAudioPacketLossRate = 0;
        rxVideoPacketLossRate = 0;
        rxAudioPacketLossSum = 0;
        rxVideoPacketLossSum = 0;
        rxAudioJitter = 0;
        rxVideoJitter = 0;
        txVideoPacketLossRate = 0;
        txAudioPacketLossRate = 0;
        txVideoPacketLossSum = 0;
        txAudioPacketLossSum = 0;
        txVideoJitter = 0;
        txAudioJitter = 0;
    }

    /**
     * Setters do not validate: negative or out-of-range values are stored as passed and returned
     * unchanged by the getters.
     */
    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public void setTxAudioBytes(long txAudioBytes) {
        this.txAudioBytes = txAudioBytes;
    }

    public void setTxVideoBytes(long txVideoBytes) {
        this.txVideoBytes = txVideoBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setRxAudioBytes(long rxAudioBytes) {
        this.rxAudioBytes = rxAudioBytes;
    }

    public void setRxVideoBytes(long rxVideoBytes) {
        this.rxVideoBytes = rxVideoBytes;
    }

    public void setRxAudioKBitRate(int rxAudioKBitRate) {
        this.rxAudioKBitRate = rxAudioKBitRate;
    }

    public void setRxVideoKBitRate(int rxVideoKBitRate) {
        this.rxVideoKBitRate = rxVideoKBitRate;
    }

    public void setTxAudioKBitRate(int txAudioKBitRate) {
        this.txAudioKBitRate = txAudioKBitRate;
    }

    public void setTxVideoKBitRate(int txVideoKBitRate) {
        this.txVideoKBitRate = txVideoKBitRate;
    }

    public void setUpRtt(long upRtt) {
        this.upRtt = upRtt;
    }

    public void setRxAudioPacketLossRate(int rxAudioPacketLossRate) {
        this.rxAudioPacketLossRate = rxAudioPacketLossRate;
    }

    public void setRxVideoPacketLossRate(int rxVideoPacketLossRate) {
        this.rxVideoPacketLossRate = rxVideoPacketLossRate;
    }

    public void setRxAudioPacketLossSum(long rxAudioPacketLossSum) {
        this.rxAudioPacketLossSum = rxAudioPacketLossSum;
    }

    public void setRxVideoPacketLossSum(int rxVideoPacketLossSum) {
        this.rxVideoPacketLossSum = rxVideoPacketLossSum;
    }

    public void setRxAudioJitter(int rxAudioJitter) {
        this.rxAudioJitter = rxAudioJitter;
    }

    public void setRxVideoJitter(int rxVideoJitter) {
        this.rxVideoJitter = rxVideoJitter;
    }

    /**
     * Stores downRtt on its own; nothing in this class links it to upRtt.
     */
    public void setDownRtt(long downRtt) {
        this.downRtt = downRtt;
    }

    public void setTxVideoPacketLossRate(int txVideoPacketLossRate) {
        this.txVideoPacketLossRate = txVideoPacketLossRate;
    }

    public void setTxVideoPacketLossSum(int txVideoPacketLossSum) {
        this.txVideoPacketLossSum = txVideoPacketLossSum;
    }

    public void setTxVideoJitter(int txVideoJitter) {
        this.txVideoJitter = txVideoJitter;
    }

    public void setTxAudioPacketLossRate(int txAudioPacketLossRate) {
        this.txAudioPacketLossRate = txAudioPacketLossRate;
    }

    public void setTxAudioPacketLossSum(int txAudioPacketLossSum) {
        this.txAudioPacketLossSum = txAudioPacketLossSum;
    }

    public void setTxAudioJitter(int txAudioJitter) {
        this.txAudioJitter = txAudioJitter;
    }

    /**
     * Getters read plain fields with no locking, so a reader on another thread is only guaranteed
     * to see values set before some synchronized hand-off.
     */
    public long getTotalDuration() {
        return totalDuration;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public long getTxAudioBytes() {
        return txAudioBytes;
    }

    public long getTxVideoBytes() {
        return txVideoBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getRxAudioBytes() {
        return rxAudioBytes;
    }

    public long getRxVideoBytes() {
        return rxVideoBytes;
    }

    public int getRxAudioKBitRate() {
        return rxAudioKBitRate;
    }

    public int getRxVideoKBitRate() {
        return rxVideoKBitRate;
    }

    public int getTxAudioKBitRate() {
        return txAudioKBitRate;
    }

    public int getTxVideoKBitRate() {
        return txVideoKBitRate;
    }

    public long getUpRtt() {
        return upRtt;
    }

    public long getDownRtt() {
        return downRtt;
    }

    public int getRxAudioPacketLossRate() {
        return rxAudioPacketLossRate;
    }

    public int getRxVideoPacketLossRate() {
        return rxVideoPacketLossRate;
    }

    public long getRxAudioPacketLossSum() {
        return rxAudioPacketLossSum;
    }

    public int getRxVideoPacketLossSum() {
        return rxVideoPacketLossSum;
    }

    public int getRxAudioJitter() {
        return rxAudioJitter;
    }

    public int getRxVideoJitter() {
        return rxVideoJitter;
    }

    public int getTxVideoPacketLossRate() {
        return txVideoPacketLossRate;
    }

    public int getTxVideoPacketLossSum() {
        return txVideoPacketLossSum;
    }

    public int getTxVideoJitter() {
        return txVideoJitter;
    }

    public int getTxAudioPacketLossRate() {
        return txAudioPacketLossRate;
    }

    public int getTxAudioPacketLossSum() {
        return txAudioPacketLossSum;
    }

    public int getTxAudioJitter() {
        return txAudioJitter;
    }

    @Override
    public String toString() {
        // Prints all twenty-five fields in the order shown, for example
        // RTCEngineChannelStats{totalDuration=0, txBytes=0, …, txAudioJitter=0} right after
        // obtain().
        return "RTCEngineChannelStats{" +
                "totalDuration=" + totalDuration +
                ", txBytes=" + txBytes +
                ", txAudioBytes=" + txAudioBytes +
                ", txVideoBytes=" + txVideoBytes +
                ", rxBytes=" + rxBytes +
                ", rxAudioBytes=" + rxAudioBytes +
                ", rxVideoBytes=" + rxVideoBytes +
                ", rxAudioKBitRate=" + rxAudioKBitRate +
                ", rxVideoKBitRate=" + rxVideoKBitRate +
                ", txAudioKBitRate=" + txAudioKBitRate +
                ", txVideoKBitRate=" + txVideoKBitRate +
                ", upRtt=" + upRtt +
                ", downRtt=" + downRtt +
                ", rxAudioPacketLossRate=" + rxAudioPacketLossRate +
                ", rxVideoPacketLossRate=" + rxVideoPacketLossRate +
                ", rxAudioPacketLossSum=" + rxAudioPacketLossSum +
                ", rxVideoPacketLossSum=" + rxVideoPacketLossSum +
                ", rxAudioJitter=" + rxAudioJitter +
                ", rxVideoJitter=" + rxVideoJitter +
                ", txVideoPacketLossRate=" + txVideoPacketLossRate +
                ", txAudioPacketLossRate=" + txAudioPacketLossRate +
                ", txVideoPacketLossSum=" + txVideoPacketLossSum +
                ", txAudioPacketLossSum=" + txAudioPacketLossSum +
                ", txVideoJitter=" + txVideoJitter +
                ", txAudioJitter=" + txAudioJitter +
                '}';
    }
}
