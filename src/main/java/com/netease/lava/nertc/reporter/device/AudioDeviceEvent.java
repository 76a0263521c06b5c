/*
 * Builds a report event for audio device changes. The constructor packs one key/value pair into a
 * JSON string. Later, extraJson writes the event type and that string into the report body, which
 * reportClass routes to CycleEventReporter. The nested interfaces hold the string constants that
 * callers pass as the key and the value.
 */
package com.netease.lava.nertc.reporter.device;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDeviceEvent extends AbsEvent {
    public interface EventType {
        /**
         * 录制设备列表
         */
        int INPUT = 0;
        /**
         * 播放设备列表
         */
        int OUTPUT = 1;
        /**
         * 异常错误码
         */
        int ERROR = 4;
        /**
         * 音量
         */
        int VOLUME = 5;
    }

    public interface DeviceChangeType {
        String inputDevice = "InputDeviceChange";
        String outputDevice = "OutputDeviceChange";
        String systemVolume = "SystemVolumeChange";
    }

    public interface InputDevice {
        String MICROPHONE = "BuiltInMic";
        String WIRED_HEADSET = "HeadsetMic";
        String BLUETOOTH_HFP = "BluetoothHFP";
        String EXTERNAL = "NERtcExternalAudioSource";
    }

    public interface OutputDevice {
        String SPEAKERPHONE = "BuiltInSpeaker";
        String EARPHONE = "BuiltInReceiver";
        String WIRED_HEADSET = "Headphones";
        String BLUETOOTH_HFP = "BluetoothHFP";
        String BLUETOOTH_A2DP = "BluetoothA2DP";
        String EXTERNAL = "NERtcExternalAudioRender";
    }

    /**
     * JSON text of the single pair given to the constructor. For example, key "InputDeviceChange"
     * with value "BuiltInMic" gives {"InputDeviceChange":"BuiltInMic"}. It stays null if building
     * that object throws.
     */
    private String value;
    /**
     * {@link EventType}
     */
    private int eventType;


    public AudioDeviceEvent(int eventType, String key, String value) {
        this.eventType = eventType;
        try {
            JSONObject value1 = new JSONObject();
            value1.put(key, value);
            this.value = value1.toString();
        } catch (Exception e) {

        }
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("event_type", eventType);
        // value is stored as a string rather than a nested object, so the report carries the pair
        // as escaped JSON text.
        jsonObject.put("value", value);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

}
