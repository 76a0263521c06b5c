/*
 * Holds one set of audio pre-processing settings for a real-time call. These cover echo
 * cancellation, gain control, noise suppression, noise gates, fixed gains, sample rates, channel
 * counts and audio routing codes. Every field starts at a default and is reached only through
 * getters and setters that store the value as given, with no range checks. The settings come in
 * two parallel groups, an unsuffixed one and one whose names end in Earphone, each with its own
 * defaults, so writing to one group never changes the other. Instances are made with create and
 * duplicated with copy, which round-trips the object through Java serialization.
 */
package com.netease.lava.api.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * rtc音频参数
 */
public class RTCAudioProcessingParam implements Serializable {
    /**
     * Being static, this label is not part of the serialized state, so copy neither writes nor
     * restores it.
     */
    private static final String TAG = "RTCAudioProcessingParam";
    /**
     * Pinned so that the serialized form keeps one identity when fields are added or removed.
     * Because copy writes and reads inside the same process, the value always matches there.
     */
    private static final long serialVersionUID = -8834559347461591191L;
    /**
     * Algorithm choices for the unsuffixed group. The Earphone group starts from different values:
     * aecTypeEarphone 2, agcTypeEarphone 0 and nsTypeEarphone 2.
     */
    private int aecType = 1;//webrtc 1 lava 0
    private int agcType = 1;//webrtc 1 lava 0
    private int nsType = 1;//webrtc 1 lava 0
    /**
     * Noise suppression strength for the unsuffixed group, 3 by default. setNsLevel stores any int
     * unchanged.
     */
    private int nsLevel = 3;
    private int noiseinType = 1;
    /**
     * The sub-module flag starts false here, and audio3ASubmodulesEarphone also starts false.
     */
    private boolean audio3ASubmodules = false;
    /**
     * Near and far noise gate thresholds are separate ints, both 0 until set. The Earphone group
     * keeps its own pair with the same defaults.
     */
    private int noiseGateThresholdNear = 0;
    private int noiseGateThresholdFar = 0;
    /**
     * Float gain, 1.0f by default. The setter keeps any float, including 0 or negative values.
     */
    private float preProcessGainNear = 1.0f;
    /**
     * audioSource and audioStreamType both start at -1. The class gives -1 no special handling, so
     * code reading these must decide itself what an unset value means.
     */
    private int audioSource = -1;
    private int audioStreamType = -1;
    private int audioIOMode = 0;//IO 0 track 1 record
    private int audioMode = 0;
    private int audioBluetoothChange = 0;

    /**
     * AEC delay and AEC type change code for the unsuffixed group, both 0 until set. The Earphone
     * group has its own pair, audioAECDelayEarphone and audioChangeAECTypeEarphone.
     */
    private int audioAECDelay = 0;
    private int audioChangeAECType = 0;

    /**
     * Three routing mode codes, each -1 until a caller stores a value. Nothing in the class
     * derives one from another.
     */
    private int audioBluetoothMode = -1;
    private int auduiBluetoothModeEarphone = -1;
    private int audioHeadsetMode = -1;

    /**
     * APM tuning for the unsuffixed group: NLP value 0.0f, far fixed gain 1.0f, SAGC type 1 and
     * CNG level 1. The Earphone group matches these except for its SAGC type, which defaults to 3.
     */
    private float audioApmAecNlpValue = 0.0f;
    private float audioFarFixedGain = 1.0f;
    private int audioApmSagcType = 1;
    private int audioApmCngLevel = 1;

    /**
     * Both flags have the same defaults in the Earphone group: true for dtd, false for howling.
     */
    private boolean dtdEnabled = true;
    private boolean howlingEnable = false;

    private float nearFixedGain = 1.0f;

    /**
     * Transmit AGC target and compression gain are plain ints, 14 and 12 in both groups. The
     * limiter flag is set separately.
     */
    private int txAgcTargetDbov = 14;
    private int txAgcDigitalCompressionGain = 12;
    private boolean txAgcLimiter = false;
    /**
     * The groups differ here: this flag defaults to true, while nsRapidModeEnableEarphone defaults
     * to false.
     */
    private boolean nsRapidModeEnable = true;
    // aec内部de1ay估计方法是否开启，0:关闭， 1：开启
    private int aecEarphoneModeEnable = 0;
    private boolean aecVoipModeEnable = false;
    /**
     * This flag has no Earphone counterpart in this class, and neither do aecInitialSupFlag,
     * ansSpeechDenoiseBound or ansMusicDenoiseBound. One value of each is kept for the whole
     * object.
     */
    private boolean aecCacheFilterEnable = true;
    // 是否开启启动plus过程，加速收敛，0:关闭， 1：开启
    private int aecInitialSupFlag = 1;

    // aec高通滤波是否开启，默认为false, 关闭
    private boolean aecHighpassFilterEnable = false;
    // 单路noise suppression模式，0:wnrs的后滤波， 1：RNN
    private int ansMode = 0;
    // 单路wnrs降噪强度， 范围[0-24]
    private int ansSpeechDenoiseBound = 24;
    // 音乐场景下，wnrs降噪强度， 范围[0-24]。
    private int ansMusicDenoiseBound = 3;

    /**
     * Rates in Hz and channel counts, 48000 and 1 by default. The channel fields are reached
     * through get/setAudioOutChannels and get/setAudioInChannels.
     */
    private int audioOutSampleRate = 48000;
    private int audioInSampleRate = 48000;
    private int outChannels = 1;
    private int inChannels = 1;

    /**
     * The Earphone group starts here. Besides the algorithm types, its defaults differ from the
     * unsuffixed group in noiseinTypeEarphone (0 instead of 1) and audioApmSagcTypeEarphone (3
     * instead of 1).
     */
    private int aecTypeEarphone = 2;
    private int agcTypeEarphone = 0;
    private int nsTypeEarphone = 2;
    private int nsLevelEarphone = 3;
    private int noiseinTypeEarphone = 0;
    private boolean audio3ASubmodulesEarphone = false;
    /**
     * These two flags exist only in the Earphone group and have no unsuffixed counterpart.
     */
    private boolean earphoneEarphone = false;
    private boolean audioMixEarphone = false;
    private int noiseGateThresholdNearEarphone = 0;
    private int noiseGateThresholdFarEarphone = 0;
    private float preProcessGainNearEarphone = 1.0f;
    /**
     * Source, mode and stream type for this group start at 1, 0 and 3. The unsuffixed source and
     * stream type start at -1 instead. The stream type is reached through
     * get/setSteamtypeEarphone.
     */
    private int sourceEarphone = 1;
    private int audiomodeEarphone = 0;
    private int steamtypeEarphone = 3;
    private int audioAECDelayEarphone = 0;
    private int audioChangeAECTypeEarphone = 0;

    private float audioApmAecNlpValueEarphone = 0.0f;
    private float audioFarFixedGainEarphone = 1.0f;
    private int audioApmSagcTypeEarphone = 3;
    private int audioApmCngLevelEarphone = 1;

    private boolean dtdEnabledEarphone = true;
    private boolean howlingEnableEarphone = false;
    /**
     * Only the Earphone group has this flag.
     */
    private boolean ainsEnableEarphone = false;

    private float nearFixedGainEarphone = 1.0f;
    private int txAgcTargetDbovEarphone = 14;
    private int txAgcDigitalCompressionGainEarphone = 12;
    private boolean txAgcLimiterEarphone = false;
    private boolean nsRapidModeEnableEarphone = false;
    // aec内部de1ay估计方法是否开启，0:关闭， 1：开启
    private int aecEarphoneModeEnableEarphone = 0;
    private boolean aecVoipModeEnableEarphone = false;

    // aec高通滤波是否开启，默认为false, 关闭
    private boolean aecHighpassFilterEnableEarphone = false;
    // 单路noise suppression模式，0:wnrs的后滤波， 1：RNN
    private int ansModeEarphone  = 0;

    private int audioOutSampleRateEarphone = 48000;
    private int audioInSampleRateEarphone = 48000;
    private int outChannelsEarphone = 1;
    private int inChannelsEarphone = 1;
    /**
     * Stands outside both groups and is -1 until setBluetoothProfileResult stores a value.
     */
    private int bluetoothProfileResult = -1;

    /**
     * Same result as the constructor: a fresh instance holding every default declared above.
     * Nothing is cached or shared between calls.
     */
    public static RTCAudioProcessingParam create(){
        return new RTCAudioProcessingParam();
    }

    public int getAecType() {
        return aecType;
    }

    public void setAecType(int aecType) {
        this.aecType = aecType;
    }

    public int getAgcType() {
        return agcType;
    }

    public void setAgcType(int agcType) {
        this.agcType = agcType;
    }

    public int getNsType() {
        return nsType;
    }

    public void setNsType(int nsType) {
        this.nsType = nsType;
    }

    /**
     * Returns -1 until setAudioSource runs, because that is the field default.
     */
    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getAudioStreamType() {
        return audioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public int getNsLevel() {
        return nsLevel;
    }

    public void setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
    }

    public int getNoiseinType() {
        return noiseinType;
    }

    public void setNoiseinType(int noiseinType) {
        this.noiseinType = noiseinType;
    }

    public boolean isAudio3ASubmodules() {
        return audio3ASubmodules;
    }

    public void setAudio3ASubmodules(boolean audio3ASubmodules) {
        this.audio3ASubmodules = audio3ASubmodules;
    }

    public int getNoiseGateThresholdNear() {
        return noiseGateThresholdNear;
    }

    public void setNoiseGateThresholdNear(int noiseGateThresholdNear) {
        this.noiseGateThresholdNear = noiseGateThresholdNear;
    }

    public int getNoiseGateThresholdFar() {
        return noiseGateThresholdFar;
    }

    public void setNoiseGateThresholdFar(int noiseGateThresholdFar) {
        this.noiseGateThresholdFar = noiseGateThresholdFar;
    }

    public float getPreProcessGainNear() {
        return preProcessGainNear;
    }

    public void setPreProcessGainNear(float preProcessGainNear) {
        this.preProcessGainNear = preProcessGainNear;
    }

    public int getAudioIOMode() {
        return audioIOMode;
    }

    public void setAudioIOMode(int audioIOMode) {
        this.audioIOMode = audioIOMode;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public int getAudioBluetoothChange() {
        return audioBluetoothChange;
    }

    public void setAudioBluetoothChange(int audioBluetoothChange) {
        this.audioBluetoothChange = audioBluetoothChange;
    }


    public void setAudioBluetoothMode(int audioBluetoothMode) {
        this.audioBluetoothMode = audioBluetoothMode;
    }

    /**
     * Writes the field spelled auduiBluetoothModeEarphone, which getAudioBluetoothModeEarphone
     * reads back.
     */
    public void setAudioBluetoothModeEarphone(int auduiBluetoothModeEarphone){
        this.auduiBluetoothModeEarphone = auduiBluetoothModeEarphone;
    }

    public void setAudioHeadsetMode(int audioHeadsetMode){
        this.audioHeadsetMode = audioHeadsetMode;
    }

    public int getAudioBluetoothMode() {
        return audioBluetoothMode;
    }

    public int getAudioBluetoothModeEarphone(){
        return auduiBluetoothModeEarphone;
    }

    public int getAudioHeadsetMode() {
        return audioHeadsetMode;
    }

    public int getAudioAECDelay() {
        return audioAECDelay;
    }

    public void setAudioAECDelay(int audioAECDelay) {
        this.audioAECDelay = audioAECDelay;
    }

    public int getAudioChangeAECType() {
        return audioChangeAECType;
    }

    public void setAudioChangeAECType(int audioChangeAECType) {
        this.audioChangeAECType = audioChangeAECType;
    }

    public float getAudioApmAecNlpValue() {
        return audioApmAecNlpValue;
    }

    public void setAudioApmAecNlpValue(float audioApmAecNlpValue) {
        this.audioApmAecNlpValue = audioApmAecNlpValue;
    }

    public float getAudioFarFixedGain() {
        return audioFarFixedGain;
    }

    public void setAudioFarFixedGain(float audioFarFixedGain) {
        this.audioFarFixedGain = audioFarFixedGain;
    }

    public int getAudioApmSagcType() {
        return audioApmSagcType;
    }

    public void setAudioApmSagcType(int audioApmSagcType) {
        this.audioApmSagcType = audioApmSagcType;
    }

    public int getAudioApmCngLevel() {
        return audioApmCngLevel;
    }

    public void setAudioApmCngLevel(int audioApmCngLevel) {
        this.audioApmCngLevel = audioApmCngLevel;
    }

    public boolean isDtdEnabled() {
        return dtdEnabled;
    }

    public void setDtdEnabled(boolean dtdEnabled) {
        this.dtdEnabled = dtdEnabled;
    }

    public boolean isHowlingEnable() {
        return howlingEnable;
    }

    public void setHowlingEnable(boolean howlingEnable) {
        this.howlingEnable = howlingEnable;
    }

    public float getNearFixedGain() {
        return nearFixedGain;
    }

    public void setNearFixedGain(float nearFixedGain) {
        this.nearFixedGain = nearFixedGain;
    }

    public int getTxAgcTargetDbov() {
        return txAgcTargetDbov;
    }

    public void setTxAgcTargetDbov(int txAgcTargetDbov) {
        this.txAgcTargetDbov = txAgcTargetDbov;
    }

    public int getTxAgcDigitalCompressionGain() {
        return txAgcDigitalCompressionGain;
    }

    public void setTxAgcDigitalCompressionGain(int txAgcDigitalCompressionGain) {
        this.txAgcDigitalCompressionGain = txAgcDigitalCompressionGain;
    }

    public boolean isTxAgcLimiter() {
        return txAgcLimiter;
    }

    public void setTxAgcLimiter(boolean txAgcLimiter) {
        this.txAgcLimiter = txAgcLimiter;
    }

    public boolean isNsRapidModeEnable() {
        return nsRapidModeEnable;
    }

    public void setNsRapidModeEnable(boolean nsRapidModeEnable) {
        this.nsRapidModeEnable = nsRapidModeEnable;
    }


    /**
     * Named like a boolean test but returns the stored int. Callers therefore compare it with 0 or
     * 1 rather than using it as a condition directly.
     */
    public int isAecEarphoneModeEnable(){
        return aecEarphoneModeEnable;
    }

    public void setAecEarphoneModeEnable(int aecEarphoneModeEnable) {
        this.aecEarphoneModeEnable = aecEarphoneModeEnable;
    }

    /**
     * Boolean read with a get prefix instead of is. copy works on fields, not accessors, so the
     * naming has no effect on copying.
     */
    public boolean getAecHighpassFilterEnable() {
        return aecHighpassFilterEnable;
    }

    public void setAecHighpassFilterEnable(boolean aecHighpassFilterEnable) {
        this.aecHighpassFilterEnable = aecHighpassFilterEnable;
    }

    public boolean isAecVoipModeEnable(){
        return aecVoipModeEnable;
    }

    public void setAecVoipModeEnable(boolean aecVoipModeEnable) {
        this.aecVoipModeEnable = aecVoipModeEnable;
    }

    public boolean getAecCacheFilterEnable() {
        return aecCacheFilterEnable;
    }

    public void setAecCacheFilterEnable(boolean aecCacheFilterEnable) {
        this.aecCacheFilterEnable = aecCacheFilterEnable;
    }

    /**
     * Stored as an int flag, not a boolean. Any int is kept, so a value such as 2 is returned as
     * 2.
     */
    public int getAecInitialSupFlag() {
        return aecInitialSupFlag;
    }

    public void setAecInitialSupFlag(int aecInitialSupFlag) {
        this.aecInitialSupFlag = aecInitialSupFlag;
    }

    public int getAnsMode() {
        return ansMode;
    }

    public void setAnsMode(int ansMode) {
        this.ansMode = ansMode;
    }

    /**
     * No clamping is applied. For example, storing 30 returns 30, even though the field comment
     * gives a range of 0 to 24.
     */
    public int getAnsSpeechDenoiseBound() {
        return ansSpeechDenoiseBound;
    }

    public void setAnsSpeechDenoiseBound(int ansSpeechDenoiseBound) {
        this.ansSpeechDenoiseBound = ansSpeechDenoiseBound;
    }

    /**
     * Same behaviour as the speech bound: any int is stored and returned unchanged. The default is
     * 3.
     */
    public int getAnsMusicDenoiseBound() {
        return ansMusicDenoiseBound;
    }

    public void setAnsMusicDenoiseBound(int ansMusicDenoiseBound) {
        this.ansMusicDenoiseBound = ansMusicDenoiseBound;
    }

    public int getAecTypeEarphone() {
        return aecTypeEarphone;
    }

    public void setAecTypeEarphone(int aecTypeEarphone) {
        this.aecTypeEarphone = aecTypeEarphone;
    }

    public int getAgcTypeEarphone() {
        return agcTypeEarphone;
    }

    public void setAgcTypeEarphone(int agcTypeEarphone) {
        this.agcTypeEarphone = agcTypeEarphone;
    }

    public int getNsTypeEarphone() {
        return nsTypeEarphone;
    }

    public void setNsTypeEarphone(int nsTypeEarphone) {
        this.nsTypeEarphone = nsTypeEarphone;
    }

    /**
     * Stores the flag only. Setting it does not switch any other field, including the unsuffixed
     * values.
     */
    public boolean isEarphoneEarphone() {
        return earphoneEarphone;
    }

    public void setEarphoneEarphone(boolean earphoneEarphone) {
        this.earphoneEarphone = earphoneEarphone;
    }

    public boolean isAudioMixEarphone() {
        return audioMixEarphone;
    }

    public void setAudioMixEarphone(boolean audioMixEarphone) {
        this.audioMixEarphone = audioMixEarphone;
    }

    public int getNsLevelEarphone() {
        return nsLevelEarphone;
    }

    public void setNsLevelEarphone(int nsLevelEarphone) {
        this.nsLevelEarphone = nsLevelEarphone;
    }

    public int getNoiseinTypeEarphone() {
        return noiseinTypeEarphone;
    }

    public void setNoiseinTypeEarphone(int noiseinTypeEarphone) {
        this.noiseinTypeEarphone = noiseinTypeEarphone;
    }

    public boolean isAudio3ASubmodulesEarphone() {
        return audio3ASubmodulesEarphone;
    }

    public void setAudio3ASubmodulesEarphone(boolean audio3ASubmodulesEarphone) {
        this.audio3ASubmodulesEarphone = audio3ASubmodulesEarphone;
    }

    public int getNoiseGateThresholdNearEarphone() {
        return noiseGateThresholdNearEarphone;
    }

    public void setNoiseGateThresholdNearEarphone(int noiseGateThresholdNearEarphone) {
        this.noiseGateThresholdNearEarphone = noiseGateThresholdNearEarphone;
    }

    public int getNoiseGateThresholdFarEarphone() {
        return noiseGateThresholdFarEarphone;
    }

    public void setNoiseGateThresholdFarEarphone(int noiseGateThresholdFarEarphone) {
        this.noiseGateThresholdFarEarphone = noiseGateThresholdFarEarphone;
    }

    public float getPreProcessGainNearEarphone() {
        return preProcessGainNearEarphone;
    }

    public void setPreProcessGainNearEarphone(float preProcessGainNearEarphone) {
        this.preProcessGainNearEarphone = preProcessGainNearEarphone;
    }

    public int getAudioAECDelayEarphone() {
        return audioAECDelayEarphone;
    }

    public void setAudioAECDelayEarphone(int audioAECDelayEarphone) {
        this.audioAECDelayEarphone = audioAECDelayEarphone;
    }

    public int getAudioChangeAECTypeEarphone() {
        return audioChangeAECTypeEarphone;
    }

    public void setAudioChangeAECTypeEarphone(int audioChangeAECTypeEarphone) {
        this.audioChangeAECTypeEarphone = audioChangeAECTypeEarphone;
    }

    public float getAudioApmAecNlpValueEarphone() {
        return audioApmAecNlpValueEarphone;
    }

    public void setAudioApmAecNlpValueEarphone(float audioApmAecNlpValueEarphone) {
        this.audioApmAecNlpValueEarphone = audioApmAecNlpValueEarphone;
    }

    public float getAudioFarFixedGainEarphone() {
        return audioFarFixedGainEarphone;
    }

    public void setAudioFarFixedGainEarphone(float audioFarFixedGainEarphone) {
        this.audioFarFixedGainEarphone = audioFarFixedGainEarphone;
    }

    public int getAudioApmSagcTypeEarphone() {
        return audioApmSagcTypeEarphone;
    }

    public void setAudioApmSagcTypeEarphone(int audioApmSagcTypeEarphone) {
        this.audioApmSagcTypeEarphone = audioApmSagcTypeEarphone;
    }

    public int getAudioApmCngLevelEarphone() {
        return audioApmCngLevelEarphone;
    }

    public void setAudioApmCngLevelEarphone(int audioApmCngLevelEarphone) {
        this.audioApmCngLevelEarphone = audioApmCngLevelEarphone;
    }

    public boolean isDtdEnabledEarphone() {
        return dtdEnabledEarphone;
    }

    public void setDtdEnabledEarphone(boolean dtdEnabledEarphone) {
        this.dtdEnabledEarphone = dtdEnabledEarphone;
    }

    public boolean isHowlingEnableEarphone() {
        return howlingEnableEarphone;
    }

    public void setHowlingEnableEarphone(boolean howlingEnableEarphone) {
        this.howlingEnableEarphone = howlingEnableEarphone;
    }

    public boolean isAinsEnableEarphone() {
        return ainsEnableEarphone;
    }

    public void setAinsEnableEarphone(boolean ainsEnableEarphone) {
        this.ainsEnableEarphone = ainsEnableEarphone;
    }

    public float getNearFixedGainEarphone() {
        return nearFixedGainEarphone;
    }

    public void setNearFixedGainEarphone(float nearFixedGainEarphone) {
        this.nearFixedGainEarphone = nearFixedGainEarphone;
    }

    public int getTxAgcTargetDbovEarphone() {
        return txAgcTargetDbovEarphone;
    }

    public void setTxAgcTargetDbovEarphone(int txAgcTargetDbovEarphone) {
        this.txAgcTargetDbovEarphone = txAgcTargetDbovEarphone;
    }

    public int getTxAgcDigitalCompressionGainEarphone() {
        return txAgcDigitalCompressionGainEarphone;
    }

    public void setTxAgcDigitalCompressionGainEarphone(int txAgcDigitalCompressionGainEarphone) {
        this.txAgcDigitalCompressionGainEarphone = txAgcDigitalCompressionGainEarphone;
    }

    public boolean isTxAgcLimiterEarphone() {
        return txAgcLimiterEarphone;
    }

    public void setTxAgcLimiterEarphone(boolean txAgcLimiterEarphone) {
        this.txAgcLimiterEarphone = txAgcLimiterEarphone;
    }

    public boolean isNsRapidModeEnableEarphone() {
        return nsRapidModeEnableEarphone;
    }

    public void setNsRapidModeEnableEarphone(boolean nsRapidModeEnableEarphone) {
        this.nsRapidModeEnableEarphone = nsRapidModeEnableEarphone;
    }

    /**
     * Earphone counterpart of isAecEarphoneModeEnable. It also returns the raw int, 0 by default.
     */
    public int isAecEarphoneModeEnableEarphone() {
        return aecEarphoneModeEnableEarphone;
    }

    public void setAecEarphoneModeEnableEarphone(int aecEarphoneModeEnableEarphone) {
        this.aecEarphoneModeEnableEarphone = aecEarphoneModeEnableEarphone;
    }

    public boolean isAecVoipModeEnableEarphone() {
        return aecVoipModeEnableEarphone;
    }

    public void setAecVoipModeEnableEarphone(boolean aecVoipModeEnableEarphone) {
        this.aecVoipModeEnableEarphone = aecVoipModeEnableEarphone;
    }

    public boolean getAecHighpassFilterEnableEarphone() {
        return aecHighpassFilterEnableEarphone;
    }

    public void setAecHighpassFilterEnableEarphone(boolean aecHighpassFilterEnableEarphone) {
        this.aecHighpassFilterEnableEarphone = aecHighpassFilterEnableEarphone;
    }

    public int getAnsModeEarphone() {
        return ansModeEarphone;
    }

    public void setAnsModeEarphone(int ansModeEarphone) {
        this.ansModeEarphone = ansModeEarphone;
    }

    /**
     * Writes audiomodeEarphone, which is separate from the unsuffixed audioMode written by
     * setAudioMode.
     */
    public void setAudiomodeEarphone(int audiomodeEarphone) {
        this.audiomodeEarphone = audiomodeEarphone;
    }

    public int getAudiomodeEarphone(){
        return audiomodeEarphone;
    }

    public int getSteamtypeEarphone(){
        return steamtypeEarphone;
    }

    public void setSteamtypeEarphone(int steamtypeEarphone){
        this.steamtypeEarphone = steamtypeEarphone;
    }

    public int getSourceEarphone(){
        return sourceEarphone;
    }

    public void setSourceEarphone(int sourceEarphone){
        this.sourceEarphone = sourceEarphone;
    }

    public int getAudioOutSampleRate() {
        return audioOutSampleRate;
    }

    public void setAudioOutSampleRate(int audioOutSampleRate) {
        this.audioOutSampleRate = audioOutSampleRate;
    }

    public int getAudioInSampleRate() {
        return audioInSampleRate;
    }

    public void setAudioInSampleRate(int audioInSampleRate) {
        this.audioInSampleRate = audioInSampleRate;
    }

    /**
     * Reads the field outChannels, so the accessor name and the field name differ.
     */
    public int getAudioOutChannels() {
        return outChannels;
    }

    public void setAudioOutChannels(int outChannels) {
        this.outChannels = outChannels;
    }

    public int getAudioInChannels() {
        return inChannels;
    }

    public void setAudioInChannels(int inChannels) {
        this.inChannels = inChannels;
    }

    /**
     * Earphone output rate, 48000 until set. Changing the unsuffixed audioOutSampleRate leaves
     * this untouched.
     */
    public int getAudioOutSampleRateEarphone() {
        return audioOutSampleRateEarphone;
    }

    public void setAudioOutSampleRateEarphone(int audioOutSampleRateEarphone) {
        this.audioOutSampleRateEarphone = audioOutSampleRateEarphone;
    }

    public int getAudioInSampleRateEarphone() {
        return audioInSampleRateEarphone;
    }

    public void setAudioInSampleRateEarphone(int audioInSampleRateEarphone) {
        this.audioInSampleRateEarphone = audioInSampleRateEarphone;
    }

    public int getAudioOutChannelsEarphone() {
        return outChannelsEarphone;
    }

    public void setAudioOutChannelsEarphone(int outChannelsEarphone) {
        this.outChannelsEarphone = outChannelsEarphone;
    }

    public int getAudioInChannelsEarphone() {
        return inChannelsEarphone;
    }

    public void setAudioInChannelsEarphone(int inChannelsEarphone) {
        this.inChannelsEarphone = inChannelsEarphone;
    }

    /**
     * Returns -1 until setBluetoothProfileResult has stored a value.
     */
    public int getBluetoothProfileResult() {
        return bluetoothProfileResult;
    }

    public void setBluetoothProfileResult(int bluetoothProfileResult) {
        this.bluetoothProfileResult = bluetoothProfileResult;
    }

    // 通过序列化做深拷贝，失败时返回自身
    public RTCAudioProcessingParam copy() {
        // Starts as null, but it is returned only after readObject has assigned it, because every
        // failure returns earlier from the catch block.
        RTCAudioProcessingParam tobeCopy = null;
        try {
            // Writes this object into an in-memory byte array. All instance fields are primitives,
            // so the bytes hold the whole state.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);
            // Reads the same bytes back, which produces a new instance. Because the fields are
            // primitives, the result shares no mutable state with this. For example, calling
            // setNsLevel(5) on the copy leaves this object at 3.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast matches the stream contents, since the stream holds exactly the one object
            // written just above.
            tobeCopy = (RTCAudioProcessingParam) objectInputStream.readObject();
        }catch (Exception e){
            // Every Exception from writing, reading or casting lands here. The stack trace is
            // printed instead of rethrown, so the caller is not told that copying failed.
            e.printStackTrace();
            // On failure the caller receives the same object, not a copy. Any setter called on the
            // result then also changes the original.
            return this;

        }
        // On success this is a separate instance whose fields all equal those of this object at
        // the moment of the call.
        return tobeCopy;
    }
}
