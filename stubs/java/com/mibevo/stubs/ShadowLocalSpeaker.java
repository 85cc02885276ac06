// Stand-in for the native MibevoClient library: the native side of LocalSpeaker.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.Device.DeviceType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalSpeaker.class)
public class ShadowLocalSpeaker {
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

    private static LocalAudio speaker(long objPtr) {
        return (LocalAudio) Devices.of(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected int getVolumeNative(long objPtr) {
        LocalAudio speaker = speaker(objPtr);
        return speaker == null ? 0 : speaker.volume;
    }

    @Implementation
    protected void setVolumeNative(long objPtr, int volume) {
        LocalAudio speaker = speaker(objPtr);
        if (speaker != null)
            speaker.setVolume(volume);
    }

    @Implementation
    protected boolean isPausedNative(long objPtr) {
        LocalAudio speaker = speaker(objPtr);
        return speaker != null && speaker.isPaused();
    }

    @Implementation
    protected void pauseNative(long objPtr) {
        LocalAudio speaker = speaker(objPtr);
        if (speaker != null)
            speaker.pause();
    }

    @Implementation
    protected void resumeNative(long objPtr) {
        LocalAudio speaker = speaker(objPtr);
        if (speaker != null)
            speaker.resume();
    }

    @Implementation
    protected void playToneNative(long objPtr, char digit) {
        LocalAudio speaker = speaker(objPtr);
        if (speaker != null)
            speaker.playTone(digit);
    }

    @Implementation
    protected void stopSoundNative(long objPtr) {
        LocalAudio speaker = speaker(objPtr);
        if (speaker != null)
            speaker.stopSound();
    }
}
