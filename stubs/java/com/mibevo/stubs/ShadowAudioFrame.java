// Stand-in for the native MibevoClient library: the native side of AudioFrame. A frame the app
// fills is read from its fields, as native code reads them.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.AudioFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AudioFrame.class)
public class ShadowAudioFrame {
    @RealObject
    private AudioFrame realFrame;

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected String getFormatNative(long objPtr) {
        return realFrame.format;
    }

    @Implementation
    protected long getBitsPerSampleNative(long objPtr) {
        return realFrame.bitsPerSample;
    }

    @Implementation
    protected long getTimestampNative(long objPtr) {
        return realFrame.timestamp;
    }

    @Implementation
    protected long getElapsedTimeNative(long objPtr) {
        return realFrame.elapsedTime;
    }

    @Implementation
    protected boolean getDiscontinuityBitPresentNative(long objPtr) {
        return realFrame.discontinuityBitPresent;
    }

    @Implementation
    protected boolean getDiscontinuityNative(long objPtr) {
        return realFrame.discontinuity;
    }

    @Implementation
    protected long getSampleRateNative(long objPtr) {
        return realFrame.sampleRate;
    }

    @Implementation
    protected long getNumberOfChannelsNative(long objPtr) {
        return realFrame.numberOfChannels;
    }

    @Implementation
    protected long getNumberOfSamplesNative(long objPtr) {
        return realFrame.numberOfSamples;
    }

    @Implementation
    protected boolean getEnergyBitPresentNative(long objPtr) {
        return realFrame.energyBitPresent;
    }

    @Implementation
    protected int getEnergyNative(long objPtr) {
        return realFrame.energy;
    }

    @Implementation
    protected boolean getSpeechBitPresentNative(long objPtr) {
        return realFrame.speechBitPresent;
    }

    @Implementation
    protected boolean getSpeechNative(long objPtr) {
        return realFrame.speech;
    }

    @Implementation
    protected long getDataNative(long objPtr) {
        return realFrame.data;
    }

    @Implementation
    protected long getSizeNative(long objPtr) {
        return realFrame.size;
    }
}
