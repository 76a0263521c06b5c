// Stand-in for the NetEase RTC SDK (com.netease.lava), a cloud service not served on Maven Central: called members only.
package com.netease.lava.audio;

import com.netease.lava.api.Trace;

public final class AudioDeviceUtils {

    private AudioDeviceUtils() {
    }

    public static void logAudioProfile(String tag, int audioMode, int streamType, int audioSource) {
        Trace.i(tag, "audio mode: " + audioMode + ", stream type: " + streamType + ", audio source: " + audioSource);
    }
}
