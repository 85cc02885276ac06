// Stand-in for the native MibevoClient library: the native side of RemoteMicrophone, another
// member's microphone.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteMicrophone.RemoteMicrophoneMode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow that resolves a RemoteMicrophone handle to a StandIn RemoteDevice. Its signal type comes
 * from the device's source, Voice when that is neither local audio nor a content-share virtual
 * source. Adding it to or removing it from a LocalSpeaker toggles that speaker's route for its id.
 */
@Implements(RemoteMicrophone.class)
public class ShadowRemoteMicrophone {
    /** The device that owner sends, handed to Java as native code does. */
    public static RemoteMicrophone wrap(RemoteDevice remote) {
        RemoteMicrophone wrapper = StandIn.wrap(remote, RemoteMicrophone::new);
        wrapper.id = remote.id();
        wrapper.name = remote.device.name;
        return wrapper;
    }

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
        return RemoteDevice.id(objPtr);
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        return RemoteDevice.name(objPtr);
    }

    /** The signal type the owner's microphone sends: its own setting, unprocessed for content share audio. */
    @Implementation
    protected DeviceAudioSignalType getSignalTypeNative(long objPtr) {
        Object remote = StandIn.get(objPtr);
        if (!(remote instanceof RemoteDevice))
            return null;
        Object source = Media.source(((RemoteDevice) remote).device);
        if (source instanceof LocalAudio)
            return ((LocalAudio) source).signalType;
        return source instanceof VirtualSource && ((VirtualSource) source).contentShare ? DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed
                : DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Voice;
    }

    private static LocalAudio speaker(LocalSpeaker speaker) {
        return speaker == null ? null : (LocalAudio) Devices.of(speaker.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    /** The microphone plays on speaker. */
    @Implementation
    protected boolean addToLocalSpeakerNative(long objPtr, LocalSpeaker speaker, RemoteMicrophoneMode mode) {
        String id = RemoteDevice.id(objPtr);
        LocalAudio output = speaker(speaker);
        return id != null && output != null && mode != null && output.route(id, true);
    }

    @Implementation
    protected boolean removeFromLocalSpeakerNative(long objPtr, LocalSpeaker speaker) {
        String id = RemoteDevice.id(objPtr);
        LocalAudio output = speaker(speaker);
        return id != null && output != null && output.route(id, false);
    }
}
