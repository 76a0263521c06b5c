/*
 * Answers two keys, the AEC type and the NS level, with the value 0, without reading any
 * configuration. contains reports those keys whatever the output device is, while adapt returns
 * the override only when the device set through setAudioOutputDevice passes use(), and returns
 * null otherwise.
 */
package com.netease.lava.nertc.compat.info;

import com.netease.lava.nertc.compat.CompatibleKey;

import java.util.HashMap;
import java.util.Map;

public class OverrideAllCompatItem extends CompatItem {
    private AudioOutputCompat audioOutputCompat = new AudioOutputCompat();
    public OverrideAllCompatItem(CompatInfo info) {
        super(info);
        // prepareConfig is empty, so construction loads nothing.
        prepareConfig();
    }

    @Override
    public boolean contains(String key) {
        // This check depends only on the key, not on the output device.
        if (audioOutputCompat.shouldHijack(key)) {
            return true;
        }
        return false;
    }

    @Override
    public Object adapt(String key) {
        if (audioOutputCompat.shouldHijack(key)) {
            // Can return null even when contains returned true for the same key, whenever the
            // device is not accepted.
            return audioOutputCompat.hijack(key);
        }
        return null;
    }

    @Override
    public void prepareConfig() {
        ;
    }

    /**
     * The device starts at 0, which use() rejects, so adapt returns null until this is called with
     * an accepted value.
     */
    public void setAudioOutputDevice(int audioOutputDevice) {
        audioOutputCompat.audioOutputDevice = audioOutputDevice;
    }

    private static class AudioOutputCompat {
        private Map<String, Object> core = new HashMap<>();
        private int audioOutputDevice;
        {
            core.put(CompatibleKey.KEY_AUDIO_AEC_TYPE.key, 0);
            core.put(CompatibleKey.KEY_AUDIO_NS_LEVEL.key, 0);
        }

        boolean shouldHijack(String key) {
            return core.containsKey(key);
        }

        // the overrides apply only to output devices 1 and 3
        private boolean use() {
            return audioOutputDevice == 1
                    || audioOutputDevice == 3;
        }

        Object hijack(String key) {
            return use() ? core.get(key) : null;
        }
    }
}
