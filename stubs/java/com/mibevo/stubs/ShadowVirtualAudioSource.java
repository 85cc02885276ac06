// Stand-in for the native MibevoClient library: the native side of VirtualAudioSource.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.AudioFrame;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.VirtualAudioSource;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VirtualAudioSource.class)
public class ShadowVirtualAudioSource {
    @RealObject
    private VirtualAudioSource realSource;

    private static VirtualSource source(long objPtr) {
        Object source = StandIn.get(objPtr);
        return source instanceof VirtualSource && ((VirtualSource) source).java instanceof VirtualAudioSource ? (VirtualSource) source : null;
    }

    @Implementation
    protected boolean addToRemoteSpeakerNative(long objPtr, RemoteSpeaker speaker) {
        return ShadowRemoteSpeaker.route(source(objPtr), speaker, true);
    }

    @Implementation
    protected boolean removeFromRemoteSpeakerNative(long objPtr, RemoteSpeaker speaker) {
        return ShadowRemoteSpeaker.route(source(objPtr), speaker, false);
    }

    /** Seen by the others as a microphone; 0 without an id. */
    @Implementation
    protected long constructNative(MibevoEndpoint endpoint, String name, String id, String config) {
        if (id == null || id.isEmpty())
            return 0;
        VirtualSource source = new VirtualSource(realSource, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, id, name == null ? "" : name);
        source.configuration = config == null ? "" : config;
        return StandIn.newHandle(source);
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
        VirtualSource source = source(objPtr);
        return source == null ? null : source.id;
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? null : source.name;
    }

    @Implementation
    protected String getConfigurationNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? null : source.configuration;
    }

    @Implementation
    protected boolean setConfigurationNative(long objPtr, String config) {
        VirtualSource source = source(objPtr);
        if (source == null || config == null)
            return false;
        source.configuration = config;
        return true;
    }

    @Implementation
    protected boolean isSelectedNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source != null && source.started;
    }

    /** Callbacks go to this Java object from now on; a started source tells it at once. */
    @Implementation
    protected boolean registerEventListenerNative(long objPtr) {
        VirtualSource source = source(objPtr);
        if (source == null)
            return false;
        source.java = realSource;
        source.listening = true;
        if (source.started)
            source.start();
        return true;
    }

    /** No more callbacks; false when none were asked for. */
    @Implementation
    protected boolean unregisterEventListenerNative(long objPtr) {
        VirtualSource source = source(objPtr);
        if (source == null || !source.listening)
            return false;
        source.listening = false;
        return true;
    }

    /** Content share audio goes to the others unprocessed, voice otherwise. */
    @Implementation
    protected boolean setAudioContentShareNative(long objPtr, boolean share) {
        VirtualSource source = source(objPtr);
        if (source != null)
            source.contentShare = share;
        return source != null;
    }

    /** The frame as its fields describe it goes to the others of the rooms that hold the source. */
    @Implementation
    protected boolean sendFrameNative(long objPtr, AudioFrame frame) {
        VirtualSource source = source(objPtr);
        if (source == null || frame == null || frame.getNumberOfSamples() <= 0 || frame.getSampleRate() <= 0
                || !source.count(frame.getSize()))
            return false;
        Media.heard(source.shared(), frame.getBitsPerSample(), frame.getNumberOfChannels(), frame.getSampleRate());
        return true;
    }

    /** Sends b (nbSamples samples), then gives it back through externalMediaBufferReleaseCallback. */
    @Implementation
    protected boolean sendFrameWithExternalDataNative(long objPtr, byte[] b, long nbSamples, long elapsedTime) {
        VirtualSource source = source(objPtr);
        if (source == null || b == null || nbSamples <= 0 || !source.count(b.length))
            return false;
        if (source.listening)
            ((VirtualAudioSource) source.java).externalMediaBufferReleaseCallback(b, b.length);
        return true;
    }

    private static LocalAudio speaker(LocalSpeaker speaker) {
        return speaker == null ? null : (LocalAudio) Devices.of(speaker.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    /** The source's sound plays on speaker; false when it plays there already. */
    @Implementation
    protected boolean addToLocalSpeakerNative(long objPtr, LocalSpeaker speaker) {
        VirtualSource source = source(objPtr);
        LocalAudio output = speaker(speaker);
        return source != null && output != null && output.route(source, true);
    }

    @Implementation
    protected boolean removeFromLocalSpeakerNative(long objPtr, LocalSpeaker speaker) {
        VirtualSource source = source(objPtr);
        LocalAudio output = speaker(speaker);
        return source != null && output != null && output.route(source, false);
    }
}
