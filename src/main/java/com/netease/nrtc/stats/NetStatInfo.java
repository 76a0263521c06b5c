/*
 * Carries one snapshot of network state numbers, such as round-trip time, loss rates, jitter,
 * bitrate estimates and packet counts, as plain fields with getters and setters. Instances come
 * only from obtain, because the constructor is private. obtain reuses a pooled instance when one
 * is still reachable and zeroes every field before handing it out. A holder calls recycle when
 * done, which puts the instance back in a small static pool shared by all threads under one lock.
 * Getters and setters take no lock, so concurrent use of one instance is not covered by the pool
 * lock.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * 网络状态更新结构
 */
public final class NetStatInfo {

    /**
     * Guards pool in both obtain and recycle. It is private to this class, so the pools of the
     * other stats classes never contend with it.
     */
    private static final Object lock = new Object();
    /**
     * Holds at most two cached instances. The cap is kept by the size check in recycle; the
     * deque's initial capacity of 2 is only a sizing hint. Soft references let the garbage
     * collector reclaim a cached instance under memory pressure, so an entry may come back empty.
     */
    private static Queue<SoftReference<NetStatInfo>> pool = new ArrayDeque<>(2);

    /**
     * rtt
     */
    private int rtt;

    /**
     * 音频丢包率
     */
    private int audioLostRate;

    /**
     * 视频丢包率
     */
    private int videoLostRate;

    /**
     * 网络抖动
     */
    private int jitter;

    /**
     * 当前使用上行带宽
     */
    private int uplinkBandwidthKbps;

    /**
     * 基于延迟的码率估计(Bitrate Estimate)
     */
    private long videoDelayNewBitrate;

    /**
     * 基于rtt和丢包率的码率估计(Bitrate Estimate)
     */
    private long videoRttAndLostNewBitrate;

    /**
     * 音频发送码率 单位：Kbps
     */
    private long audioSendBitrateKbps;

    /**
     * 视频发送码率 单位：Kbps
     */
    private long videoSendBitrateKbps;

    /**
     * padding发送码率 单位：Kbps
     */
    private long paddingSendBitrateKbps;

    /**
     * I frame K value
     */
    private long videoIFrameK;

    /**
     * I frame N value
     */
    private long videoIFrameN;

    /**
     * P frame K value
     */
    private long videoPFrameK;

    /**
     * P frame N value
     */
    private long videoPFrameN;

    /**
     * audio frame K value
     */
    private long audioK;

    /**
     * audio frame N value
     */
    private long audioN;

    /**
     * bwe网络延迟最大值
     */
    private int bweNetDelayMax;

    /**
     * bwe网络延迟最小值
     */
    private int bweNetDelayMin;

    /**
     * bwe阈值调整最大值，0为默认值
     */
    private int bweThresholdAdjustMax;
    /**
     * bwe阈值调整最小值，0为默认值
     */
    private int bweThresholdAdjustMin;

    /**
     * 视频帧K值最小值
     */
    private int videoFrameKMin;

    /**
     * 视频冗余率
     */
    private int videoRedundancyRate;

    /**
     * 视频丢帧数目
     */
    private int videoDropFrameNum;

    /**
     * 视频I帧数目
     */
    private int videoIFrameNum;

    /**
     * 视频长跳标志
     */
    private int videoLongJumpFlag;

    /**
     * 对端版本
     */
    private int otherVersion;

    /**
     * 音频冗余比率
     */
    private int aRedRate;

    /**
     * 丢包分布
     */
    private int[] lostDistribution = new int[7];

    /**
     * 视频总包数
     */
    private int videoTotalPtks;

    /**
     * 视频重传包数
     */
    private int videoArqPkts;

    /**
     * 视频最大响应包数
     */
    private int videoMaxRespondPkts;

    /**
     * 音频总包数
     */
    private int audioTotalPtks;

    /**
     * 音频重传包数
     */
    private int audioArqPkts;

    /**
     * 音频最大响应包数
     */
    private int audioMaxRespondPkts;

    /**
     * 码率上限
     */
    private int bwMaxKbps;

    /**
     * 发送缓冲时长（毫秒）
     */
    private int sendBufferTimeMs;

    /**
     * 新qos统计rtt最小值
     */
    private int newQosMinRttMs;

    /**
     * Returns a zeroed instance, reused from the pool when possible. Example: with two live
     * entries pooled, two calls reuse them and empty the pool, and a third call allocates a new
     * object. The whole body runs under lock, so the size check and the poll cannot interleave
     * with another thread's recycle or obtain.
     */
    public static NetStatInfo obtain() {
        synchronized (lock) {
            NetStatInfo stats = null;

            // The size check keeps poll from returning null, so ref is never null on the next
            // line.
            if (pool.size() > 0) {
                SoftReference<NetStatInfo> ref = pool.poll();
                // get yields null once the collector has cleared the reference. That entry is then
                // dropped, and the next check allocates a new instance instead.
                stats = ref.get();
            }

            if (stats == null) {
                stats = new NetStatInfo();
            }

            // Zeroing happens here, not in recycle, and it runs on new instances too. Every path
            // therefore returns all fields at 0, while a recycled object keeps its old values
            // until it is handed out again.
            stats.reset();
            return stats;
        }
    }

    /**
     * Private so that callers go through obtain, which is the only place an instance is created.
     */
    private NetStatInfo() {}

    /**
     * Sets every scalar field to 0 and clears the distribution array in place. Any field added to
     * the class needs a line here, or a pooled instance would carry an old value into the next
     * obtain.
     */
    private void reset() {
        rtt = 0;
        audioLostRate = 0;
        videoLostRate = 0;
        jitter = 0;
        uplinkBandwidthKbps = 0;
        videoDelayNewBitrate = 0;
        videoRttAndLostNewBitrate = 0;
        audioSendBitrateKbps = 0;
        videoSendBitrateKbps = 0;
        paddingSendBitrateKbps = 0;
        videoIFrameK = 0;
        videoIFrameN = 0;
        videoPFrameK = 0;
        videoPFrameN = 0;
        audioK = 0;
        audioN = 0;
        bweNetDelayMax = 0;
        bweNetDelayMin = 0;
        bweThresholdAdjustMax = 0;
        bweThresholdAdjustMin = 0;
        videoRedundancyRate = 0;
        videoFrameKMin = 0;
        videoDropFrameNum = 0;
        videoIFrameNum = 0;
        videoLongJumpFlag = 0;
        otherVersion = 0;
        aRedRate = 0;
        // Fills whichever array is current, keeping its length, which is 7 by default. If a caller
        // passed an array to setLostDistribution, that caller's array is zeroed too. If that
        // setter was given null, this line throws NullPointerException and obtain fails.
        Arrays.fill(lostDistribution, 0);
        videoTotalPtks = 0;
        videoArqPkts = 0;
        videoMaxRespondPkts = 0;
        audioTotalPtks = 0;
        audioArqPkts = 0;
        audioMaxRespondPkts = 0;
        bwMaxKbps = 0;
        sendBufferTimeMs = 0;
        newQosMinRttMs = 0;
    }

    /**
     * Offers this instance back for reuse without clearing it. After this call a later obtain may
     * return the same object and zero it, so the caller must stop reading or writing it. Recycling
     * the same instance twice while the pool has room adds two entries for it, and two later
     * obtain calls would then return one shared object.
     */
    public void recycle() {
        synchronized (lock) {
            // Caps the pool at two. With two entries already held, the instance is not kept and is
            // left to the garbage collector once nothing refers to it.
            if (pool.size() < 2) {
                pool.add(new SoftReference<>(this));
            }
        }
    }

    public int getRtt() {
        return rtt;
    }

    /**
     * Setters store the value as given with no range checks, so a negative or out-of-range number
     * passes straight through to the getters.
     */
    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getAudioLostRate() {
        return audioLostRate;
    }

    public void setAudioLostRate(int audioLostRate) {
        this.audioLostRate = audioLostRate;
    }

    public int getVideoLostRate() {
        return videoLostRate;
    }

    public void setVideoLostRate(int videoLostRate) {
        this.videoLostRate = videoLostRate;
    }

    public int getJitter() {
        return jitter;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public int getUplinkBandwidthKbps() {
        return uplinkBandwidthKbps;
    }

    public void setUplinkBandwidthKbps(int uplinkBandwidthKbps) {
        this.uplinkBandwidthKbps = uplinkBandwidthKbps;
    }

    public long getVideoDelayNewBitrate() {
        return videoDelayNewBitrate;
    }

    public void setVideoDelayNewBitrate(long videoDelayNewBitrate) {
        this.videoDelayNewBitrate = videoDelayNewBitrate;
    }

    public long getVideoRttAndLostNewBitrate() {
        return videoRttAndLostNewBitrate;
    }

    public void setVideoRttAndLostNewBitrate(long videoRttAndLostNewBitrate) {
        this.videoRttAndLostNewBitrate = videoRttAndLostNewBitrate;
    }

    public long getAudioSendBitrateKbps() {
        return audioSendBitrateKbps;
    }

    public void setAudioSendBitrateKbps(long audioSendBitrateKbps) {
        this.audioSendBitrateKbps = audioSendBitrateKbps;
    }

    public long getVideoSendBitrateKbps() {
        return videoSendBitrateKbps;
    }

    public void setVideoSendBitrateKbps(long videoSendBitrateKbps) {
        this.videoSendBitrateKbps = videoSendBitrateKbps;
    }

    public long getPaddingSendBitrateKbps() {
        return paddingSendBitrateKbps;
    }

    public void setPaddingSendBitrateKbps(long paddingSendBitrateKbps) {
        this.paddingSendBitrateKbps = paddingSendBitrateKbps;
    }

    public long getVideoIFrameK() {
        return videoIFrameK;
    }

    public void setVideoIFrameK(long videoIFrameK) {
        this.videoIFrameK = videoIFrameK;
    }

    public long getVideoIFrameN() {
        return videoIFrameN;
    }

    public void setVideoIFrameN(long videoIFrameN) {
        this.videoIFrameN = videoIFrameN;
    }

    public long getVideoPFrameK() {
        return videoPFrameK;
    }

    public void setVideoPFrameK(long videoPFrameK) {
        this.videoPFrameK = videoPFrameK;
    }

    public long getVideoPFrameN() {
        return videoPFrameN;
    }

    public void setVideoPFrameN(long videoPFrameN) {
        this.videoPFrameN = videoPFrameN;
    }

    public long getAudioK() {
        return audioK;
    }

    public void setAudioK(long audioK) {
        this.audioK = audioK;
    }

    public long getAudioN() {
        return audioN;
    }

    public void setAudioN(long audioN) {
        this.audioN = audioN;
    }

    public int getBweNetDelayMax() {
        return bweNetDelayMax;
    }

    public void setBweNetDelayMax(int bweNetDelayMax) {
        this.bweNetDelayMax = bweNetDelayMax;
    }

    public int getBweNetDelayMin() {
        return bweNetDelayMin;
    }

    public void setBweNetDelayMin(int bweNetDelayMin) {
        this.bweNetDelayMin = bweNetDelayMin;
    }

    public int getBweThresholdAdjustMax() {
        return bweThresholdAdjustMax;
    }

    public void setBweThresholdAdjustMax(int bweThresholdAdjustMax) {
        this.bweThresholdAdjustMax = bweThresholdAdjustMax;
    }

    public int getBweThresholdAdjustMin() {
        return bweThresholdAdjustMin;
    }

    public void setBweThresholdAdjustMin(int bweThresholdAdjustMin) {
        this.bweThresholdAdjustMin = bweThresholdAdjustMin;
    }

    public int getVideoRedundancyRate() {
        return videoRedundancyRate;
    }

    public void setVideoRedundancyRate(int videoRedundancyRate) {
        this.videoRedundancyRate = videoRedundancyRate;
    }

    public int getVideoFrameKMin() {
        return videoFrameKMin;
    }

    public void setVideoFrameKMin(int videoFrameKMin) {
        this.videoFrameKMin = videoFrameKMin;
    }

    public int getVideoDropFrameNum() {
        return videoDropFrameNum;
    }

    public void setVideoDropFrameNum(int videoDropFrameNum) {
        this.videoDropFrameNum = videoDropFrameNum;
    }

    public int getVideoIFrameNum() {
        return videoIFrameNum;
    }

    public void setVideoIFrameNum(int videoIFrameNum) {
        this.videoIFrameNum = videoIFrameNum;
    }

    public int getVideoLongJumpFlag() {
        return videoLongJumpFlag;
    }

    public void setVideoLongJumpFlag(int videoLongJumpFlag) {
        this.videoLongJumpFlag = videoLongJumpFlag;
    }

    public int getOtherVersion() {
        return otherVersion;
    }

    public void setOtherVersion(int otherVersion) {
        this.otherVersion = otherVersion;
    }

    public int getaRedRate() {
        return aRedRate;
    }

    public void setaRedRate(int aRedRate) {
        this.aRedRate = aRedRate;
    }

    /**
     * Returns the stored array itself, not a copy. Writes through the result change this instance,
     * and the next reset after recycling clears them.
     */
    public int[] getLostDistribution() {
        return lostDistribution;
    }

    /**
     * Keeps the caller's array by reference. From then on reset fills that same array, and its
     * length need not be 7.
     */
    public void setLostDistribution(int[] lostDistribution) {
        this.lostDistribution = lostDistribution;
    }

    public int getVideoTotalPtks() {
        return videoTotalPtks;
    }

    public void setVideoTotalPtks(int videoTotalPtks) {
        this.videoTotalPtks = videoTotalPtks;
    }

    public int getVideoArqPkts() {
        return videoArqPkts;
    }

    public void setVideoArqPkts(int videoArqPkts) {
        this.videoArqPkts = videoArqPkts;
    }

    public int getVideoMaxRespondPkts() {
        return videoMaxRespondPkts;
    }

    public void setVideoMaxRespondPkts(int videoMaxRespondPkts) {
        this.videoMaxRespondPkts = videoMaxRespondPkts;
    }

    public int getAudioTotalPtks() {
        return audioTotalPtks;
    }

    public void setAudioTotalPtks(int audioTotalPtks) {
        this.audioTotalPtks = audioTotalPtks;
    }

    public int getAudioArqPkts() {
        return audioArqPkts;
    }

    public void setAudioArqPkts(int audioArqPkts) {
        this.audioArqPkts = audioArqPkts;
    }

    public int getAudioMaxRespondPkts() {
        return audioMaxRespondPkts;
    }

    public void setAudioMaxRespondPkts(int audioMaxRespondPkts) {
        this.audioMaxRespondPkts = audioMaxRespondPkts;
    }

    public int getBwMaxKbps() {
        return bwMaxKbps;
    }

    public void setBwMaxKbps(int bwMaxKbps) {
        this.bwMaxKbps = bwMaxKbps;
    }

    public int getSendBufferTimeMs() {
        return sendBufferTimeMs;
    }

    public void setSendBufferTimeMs(int sendBufferTimeMs) {
        this.sendBufferTimeMs = sendBufferTimeMs;
    }

    public int getNewQosMinRttMs() {
        return newQosMinRttMs;
    }

    public void setNewQosMinRttMs(int newQosMinRttMs) {
        this.newQosMinRttMs = newQosMinRttMs;
    }
}
