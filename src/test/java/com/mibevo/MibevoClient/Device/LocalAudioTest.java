/*
 * Tests local microphone and speaker settings, pause and resume, tones, restart, debug recording
 * and a virtual audio source. Each test uses an Owner field: its first microphone and first
 * speaker, its connector for selecting, and its takeStates to drain state lines. StandIn gives
 * access to the objects kept under a device's or connector's object pointer.
 */
package com.mibevo.MibevoClient.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.ToneGenerator;

import com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType;
import com.mibevo.MibevoClient.Device.LocalMicrophone.VoiceProcessingMode;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.stubs.LocalAudio;
import com.mibevo.stubs.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocalAudioTest {
    private final Owner owner = new Owner();
    private final LocalMicrophone microphone = owner.microphones.get(0);
    private final LocalSpeaker speaker = owner.speakers.get(0);

    @Test
    public void microphoneSettingsReadBack() {
        // A new LocalMicrophone over the same pointer reads back 40, so the setting is tied to the
        // pointer. A volume of 140 is clamped to 100.
        microphone.setVolume(40);
        assertEquals(40, new LocalMicrophone(microphone.GetObjectPtr()).getVolume());
        microphone.setVolume(140);
        assertEquals(100, microphone.getVolume());
        assertTrue(microphone.setAutoGain(false));
        assertFalse(microphone.getAutoGain());
        // A boost of 6 is accepted and -1 is refused, leaving 6 in place.
        assertTrue(microphone.setBoost(6));
        assertFalse(microphone.setBoost(-1));
        assertEquals(6, microphone.getBoost(), 0);
        // Echo cancellation needs a speaker, so null is refused.
        assertFalse(microphone.setEchoCancellation(null, false));
        assertTrue(microphone.setEchoCancellation(speaker, false));
        assertFalse(microphone.getEchoCancellation());
        assertTrue(microphone.setVoiceProcessing(false, VoiceProcessingMode.MIBEVO_VOICEPROCESSINGMODE_Platform));
        // A null mode is refused, and the earlier false setting stays.
        assertFalse(microphone.setVoiceProcessing(true, null));
        assertFalse(microphone.getVoiceProcessing());
        assertTrue(microphone.setSignalType(DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed));
        assertEquals(DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed, microphone.getSignalType());
        speaker.setVolume(30);
        assertEquals(30, speaker.getVolume());
    }

    @Test
    public void pausingStopsSendingUntilResumed() {
        // The microphone is selected first so that pausing has a started device to act on. While
        // paused it is missing from shared, and after resume it is there again.
        owner.connector.SelectDefaultMicrophone();
        microphone.pause();
        assertTrue(microphone.isPaused());
        assertEquals(List.of(), StandIn.<StandIn.Member>get(owner.connector.GetObjectPtr()).shared);
        microphone.resume();
        assertFalse(microphone.isPaused());
        assertEquals(List.of("Built-in Microphone Started", "Built-in Microphone Paused", "Built-in Microphone Resumed"),
                owner.takeStates());
        assertEquals(1, StandIn.<StandIn.Member>get(owner.connector.GetObjectPtr()).shared.size());
    }

    @Test
    public void tonesPlayOnTheSpeakerAndGoIntoTheMicrophone() {
        // '5' plays DTMF 5 and '#' plays DTMF P. 'x' plays nothing, and '1' plays nothing while
        // the speaker is paused, so two tones are recorded.
        speaker.playTone('5');
        speaker.playTone('x');
        speaker.stopSound();
        speaker.pause();
        assertTrue(speaker.isPaused());
        speaker.playTone('1');
        speaker.resume();
        speaker.playTone('#');
        assertEquals(List.of(ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_P),
                ShadowToneGenerator.getPlayedTones().stream().map(ShadowToneGenerator.Tone::type).collect(Collectors.toList()));
        // A microphone tone is kept in the device's tones as upper case, so 'a' becomes "A".
        microphone.playTone('a');
        assertEquals("A", StandIn.<LocalAudio>get(microphone.GetObjectPtr()).tones.toString());
    }

    @Test
    public void restartStopsAndStartsTheMicrophoneAndDebugRecordingIsKept() {
        // Restart fails while the microphone is not selected. Once selected, takeStates drops the
        // select lines so that only Stopped and Started from the restart are compared.
        assertFalse(microphone.restart());
        owner.connector.SelectDefaultMicrophone();
        owner.takeStates();
        assertTrue(microphone.restart());
        assertEquals(List.of("Built-in Microphone Stopped", "Built-in Microphone Started"), owner.takeStates());
        String dir = System.getProperty("java.io.tmpdir");
        // Enabling into a missing directory fails, and disabling while not enabled also reports
        // false.
        assertFalse(microphone.enableDebugRecording(dir + "/missing") || microphone.disableDebugRecording());
        assertTrue(microphone.enableDebugRecording(dir));
        assertTrue(microphone.isDebugRecordingEnabled());
        assertTrue(microphone.disableDebugRecording());
        assertFalse(microphone.isDebugRecordingEnabled());
    }

    @Test
    public void aVirtualAudioSourcePlaysOnTheSpeakerUntilRemoved() {
        // The virtual source belongs to an endpoint with no view, default style, 4 and empty
        // strings.
        VirtualAudioSource music = new VirtualAudioSource(
                new MibevoEndpoint(null, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", ""), "Music", "music", "");
        assertTrue(music.addToLocalSpeaker(speaker));
        // Adding to the same speaker twice fails, and so does adding to null. Removing a second
        // time also fails.
        assertFalse(music.addToLocalSpeaker(speaker) || music.addToLocalSpeaker(null));
        assertTrue(music.removeFromLocalSpeaker(speaker));
        assertFalse(music.removeFromLocalSpeaker(speaker));
    }
}
