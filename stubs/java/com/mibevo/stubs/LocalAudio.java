// Stand-in for the native MibevoClient library: a local microphone or speaker with the settings its
// wrapper's calls change, its tones and where its sound goes.
package com.mibevo.stubs;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalMicrophone.VoiceProcessingMode;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;

import java.util.ArrayList;
import java.util.List;

public final class LocalAudio extends Devices.Local {
    /** The DTMF keys, in the order of ToneGenerator's TONE_DTMF_ constants. */
    static final String DTMF = "0123456789*#ABCD";

    /** Volume in percent. */
    public int volume = 100;
    public boolean autoGain = true;
    public float boost;
    public boolean echoCancellation = true;
    /** The speaker whose sound echo cancellation takes out of this microphone's. */
    public LocalAudio echoSpeaker;
    public boolean voiceProcessing = true;
    public VoiceProcessingMode voiceProcessingMode = VoiceProcessingMode.MIBEVO_VOICEPROCESSINGMODE_Default;
    public DeviceAudioSignalType signalType = DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Voice;
    /** For a microphone, the directory its debug recording goes to; null while it records none. */
    public String debugRecordingDir;
    /** The tones played, in order. */
    public final StringBuilder tones = new StringBuilder();
    /** For a speaker, what plays on it: local microphones and other members' microphones. */
    public final List<Object> routes = new ArrayList<>();
    private ToneGenerator generator;

    LocalAudio(DeviceType type, String id, String name) {
        super(type, id, name);
    }

    public synchronized void setVolume(int percent) {
        volume = Math.max(0, Math.min(100, percent));
    }

    /**
     * Plays the DTMF tone of key: a speaker through Android's ToneGenerator at its volume, a
     * microphone into the sound it sends. False for no DTMF key, or a paused device.
     */
    public boolean playTone(char key) {
        int tone = DTMF.indexOf(Character.toUpperCase(key));
        if (tone < 0 || isPaused())
            return false;
        synchronized (this) {
            tones.append(Character.toUpperCase(key));
            if (type == DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker) {
                stopSound();
                generator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, volume);
                generator.startTone(ToneGenerator.TONE_DTMF_0 + tone);
            }
        }
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Audio", name + " plays tone " + Character.toUpperCase(key));
        return true;
    }

    public synchronized void stopSound() {
        if (generator != null) {
            generator.stopTone();
            generator.release();
            generator = null;
        }
    }

    /** Routes source's sound to (on) or away from this speaker; false when nothing changed. */
    public synchronized boolean route(Object source, boolean on) {
        if (type != DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker || source == null)
            return false;
        return on ? !routes.contains(source) && routes.add(source) : routes.remove(source);
    }

    @Override
    public void pause() {
        stopSound();
        super.pause();
        ShadowRoom.paused(this, true);
    }

    @Override
    public void resume() {
        super.resume();
        ShadowRoom.paused(this, false);
    }
}
