// Stand-in for the native MibevoClient library: the native side of LocalMicrophone.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalMicrophone.VoiceProcessingMode;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalMicrophone.class)
public class ShadowLocalMicrophone {
    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        Devices.Local device = StandIn.get(objPtr);
        return device == null ? null : device.id;
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        Devices.Local device = StandIn.get(objPtr);
        return device == null ? null : device.name;
    }

    private static LocalAudio microphone(long objPtr) {
        return (LocalAudio) Devices.of(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean addToRemoteSpeakerNative(long objPtr, RemoteSpeaker remoteSpeaker) {
        return ShadowRemoteSpeaker.route(microphone(objPtr), remoteSpeaker, true);
    }

    @Implementation
    protected boolean removeFromRemoteSpeakerNative(long objPtr, RemoteSpeaker remoteSpeaker) {
        return ShadowRemoteSpeaker.route(microphone(objPtr), remoteSpeaker, false);
    }

    private static LocalAudio speaker(LocalSpeaker speaker) {
        return speaker == null ? null : (LocalAudio) Devices.of(speaker.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected int getVolumeNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone == null ? 0 : microphone.volume;
    }

    @Implementation
    protected void setVolumeNative(long objPtr, int volume) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone != null)
            microphone.setVolume(volume);
    }

    @Implementation
    protected boolean getAutoGainNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone != null && microphone.autoGain;
    }

    @Implementation
    protected boolean setAutoGainNative(long objPtr, boolean enable) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone != null)
            microphone.autoGain = enable;
        return microphone != null;
    }

    @Implementation
    protected float getBoostNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone == null ? 0 : microphone.boost;
    }

    /** Boost in dB, from 0 up. */
    @Implementation
    protected boolean setBoostNative(long objPtr, float boost) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone == null || !(boost >= 0) || Float.isInfinite(boost))
            return false;
        microphone.boost = boost;
        return true;
    }

    @Implementation
    protected boolean getEchoCancellationNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone != null && microphone.echoCancellation;
    }

    /** Echo cancellation takes the sound of speaker out of the microphone's. */
    @Implementation
    protected boolean setEchoCancellationNative(long objPtr, LocalSpeaker speaker, boolean enable) {
        LocalAudio microphone = microphone(objPtr);
        LocalAudio output = speaker(speaker);
        if (microphone == null || output == null)
            return false;
        synchronized (microphone) {
            microphone.echoCancellation = enable;
            microphone.echoSpeaker = output;
        }
        return true;
    }

    @Implementation
    protected boolean getVoiceProcessingNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone != null && microphone.voiceProcessing;
    }

    @Implementation
    protected boolean setVoiceProcessingNative(long objPtr, boolean enable, VoiceProcessingMode mode) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone == null || mode == null)
            return false;
        synchronized (microphone) {
            microphone.voiceProcessing = enable;
            microphone.voiceProcessingMode = mode;
        }
        return true;
    }

    @Implementation
    protected DeviceAudioSignalType getSignalTypeNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone == null ? null : microphone.signalType;
    }

    @Implementation
    protected boolean setSignalTypeNative(long objPtr, DeviceAudioSignalType signalType) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone == null || signalType == null)
            return false;
        microphone.signalType = signalType;
        for (ShadowRoom.State room : ShadowRoom.attachedTo(microphone))
            room.unprocessedChanged();
        return true;
    }

    @Implementation
    protected boolean isPausedNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone != null && microphone.isPaused();
    }

    @Implementation
    protected void pauseNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone != null)
            microphone.pause();
    }

    @Implementation
    protected void resumeNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone != null)
            microphone.resume();
    }

    @Implementation
    protected void playToneNative(long objPtr, char key) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone != null)
            microphone.playTone(key);
    }

    /** The microphone's own sound plays on speaker. */
    @Implementation
    protected boolean addToLocalSpeakerNative(long objPtr, LocalSpeaker speaker) {
        LocalAudio microphone = microphone(objPtr);
        LocalAudio output = speaker(speaker);
        return microphone != null && output != null && output.route(microphone, true);
    }

    @Implementation
    protected boolean removeFromLocalSpeakerNative(long objPtr, LocalSpeaker speaker) {
        LocalAudio microphone = microphone(objPtr);
        LocalAudio output = speaker(speaker);
        return microphone != null && output != null && output.route(microphone, false);
    }

    /** Stops and starts a running microphone again: its owners hear Stopped, then Started. False when it does not run. */
    @Implementation
    protected boolean restartNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone != null && microphone.restart();
    }

    /** Keeps logDir, an existing directory, as where the debug recording goes. */
    @Implementation
    protected boolean enableDebugRecordingNative(long objPtr, String logDir) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone == null || logDir == null || !new java.io.File(logDir).isDirectory())
            return false;
        microphone.debugRecordingDir = logDir;
        return true;
    }

    @Implementation
    protected boolean disableDebugRecordingNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        if (microphone == null || microphone.debugRecordingDir == null)
            return false;
        microphone.debugRecordingDir = null;
        return true;
    }

    @Implementation
    protected boolean isDebugRecordingEnabledNative(long objPtr) {
        LocalAudio microphone = microphone(objPtr);
        return microphone != null && microphone.debugRecordingDir != null;
    }
}
