/*
 * Keeps the audio source, stream type and audio mode in static fields shared by the whole process.
 * The defaults come from the audio scenario: 2 picks the music settings, and any other value picks
 * the voice-communication settings. Every setter goes through updateCompat. It merges the request
 * with the current values and, only on a real change, stores them, notifies the registered
 * observers and logs the profile. init drops all observers, so observers must be added after init.
 */
package com.netease.lava.audio;

import android.media.AudioManager;
import android.media.MediaRecorder;

import com.netease.lava.impl.LavaGlobalRef;

import java.util.HashSet;
import java.util.Set;

public class AudioDeviceCompatibility {
	private static final String TAG = "AudioDeviceCompatibility";

	public static final int AUDIO_NO_COMPAT = -1; // 表示不需要更改旧 compat 参数

	public interface AudioDeviceCompatibilityObserver {
		void onChanged(int audioSource, int streamType, int audioMode);
	}

	// audio scenario 2 is the music scenario
	private static boolean isMusic=LavaGlobalRef.audioScenario== 2;
	/**
	 * These initial values are read from LavaGlobalRef.audioScenario when the class loads. init
	 * recomputes them later.
	 */
	private static int sAudioSource = isMusic? MediaRecorder.AudioSource.DEFAULT: MediaRecorder.AudioSource.VOICE_COMMUNICATION;
	private static int sStreamType = isMusic ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
	private static int sAudioMode = isMusic ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;

	/**
	 * Because this is a set, adding the same observer twice registers it once. Notification order
	 * is unspecified.
	 */
	private static Set<AudioDeviceCompatibilityObserver> sCompatibilityObservers = new HashSet<>();

	public static void addObserver(AudioDeviceCompatibilityObserver observer) {
		sCompatibilityObservers.add(observer);
	}

	public static void removeObserver(AudioDeviceCompatibilityObserver observer) {
		sCompatibilityObservers.remove(observer);
	}
	/**
	 * Clears the observers before changing the values, so no one is told about the new scenario.
	 */
	public static void init(int audioScenario) {
		sCompatibilityObservers.clear();
		isMusic = audioScenario == 2;
		sAudioSource = isMusic? MediaRecorder.AudioSource.DEFAULT: MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		sStreamType = isMusic ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
		sAudioMode = isMusic ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;
	}
	public static void clearObserver() {
		sCompatibilityObservers.clear();
	}

	public static void release() {
		clearObserver();
	}
	public static int getAudioSource() {
		return sAudioSource;
	}

	public static int getStreamType() {
		return sStreamType;
	}

	public static int getAudioMode() {
		return sAudioMode;
	}

	/**
	 * Each single setter passes the other two current values, so only one setting can differ.
	 */
	public static void setAudioSource(int audioSource) {
		updateCompat(audioSource, sStreamType, sAudioMode);
	}

	public static void setStreamType(int streamType) {
		updateCompat(sAudioSource, streamType, sAudioMode);
	}

	public static void setAudioMode(int audioMode) {
		updateCompat(sAudioSource, sStreamType, audioMode);
	}

	/**
	 * For example, with VOICE_COMMUNICATION as the current source, a call of (AUDIO_NO_COMPAT,
	 * STREAM_MUSIC, AUDIO_NO_COMPAT) keeps the source and mode and changes only the stream.
	 */
	public static void updateCompat(int audioSource, int streamType, int audioMode) {
		audioSource = audioSource == AUDIO_NO_COMPAT ? sAudioSource : audioSource;
		streamType = streamType == AUDIO_NO_COMPAT ? sStreamType : streamType;
		audioMode = audioMode == AUDIO_NO_COMPAT ? sAudioMode : audioMode;

		// When the merged values equal the current ones, nothing is stored, notified or logged.
		boolean isChanged = (sAudioSource != audioSource) || (sStreamType != streamType) || (sAudioMode != audioMode);
		if(!isChanged) {
			return;
		}

		// The values are stored before observers run, so getters called inside onChanged return
		// the new values.
		sAudioSource = audioSource;
		sStreamType = streamType;
		sAudioMode = audioMode;

		for (AudioDeviceCompatibilityObserver observer : sCompatibilityObservers) {
			observer.onChanged(audioSource, streamType, audioMode);
		}

		AudioDeviceUtils.logAudioProfile(TAG, audioMode, streamType, audioSource);
	}
}
