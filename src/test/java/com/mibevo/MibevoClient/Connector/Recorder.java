/*
 * Implements every connector listener interface the tests register, plus the connect callback, and
 * turns each callback into a short line in events, so a test can compare a whole ordered sequence
 * with one assertEquals. Participants, chat messages, log records and remote cameras are also kept
 * as objects for tests that need more than the line. Log records go only to logs, never to events.
 * take() hands back a copy and empties events; the other lists are not cleared by it.
 */
package com.mibevo.MibevoClient.Connector;

import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorDisconnectReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorFailReason;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.LogRecord;
import com.mibevo.MibevoClient.Endpoint.Participant;

import java.util.ArrayList;
import java.util.List;

/** Listens to every connector event as an app would, and writes each down as a line. */
class Recorder implements MibevoConnector.IConnect, MibevoConnector.IRegisterParticipantEventListener,
        MibevoConnector.IRegisterMessageEventListener, MibevoConnector.IRegisterRemoteCameraEventListener,
        MibevoConnector.IRegisterRemoteMicrophoneEventListener, MibevoConnector.IRegisterRemoteWindowShareEventListener,
        MibevoConnector.IRegisterLogEventListener, MibevoConnector.IRegisterRecoderInCallEventListener,
        MibevoConnector.IRegisterResourceManagerEventListener, MibevoConnector.IRegisterWebProxyEventListener {
    /**
     * Shared by every callback, so lines from different interfaces interleave in the order they
     * were called.
     */
    final List<String> events = new ArrayList<>();
    final List<Participant> participants = new ArrayList<>();
    final List<ChatMessage> messages = new ArrayList<>();
    final List<LogRecord> logs = new ArrayList<>();
    final List<RemoteCamera> cameras = new ArrayList<>();
    /** Called on a web proxy credentials request, if set. */
    Runnable onProxyRequest;

    /** The events written down since the last call. */
    List<String> take() {
        // The copy is taken before clearing, so the returned list survives the clear.
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    public void OnSuccess() { events.add("connected"); }
    public void OnFailure(MibevoConnectorFailReason reason) { events.add("failed " + reason.name()); }
    /**
     * The reason is dropped, so every disconnect gives the same line. A failure, by contrast,
     * records the reason name.
     */
    public void OnDisconnected(MibevoConnectorDisconnectReason reason) { events.add("disconnected"); }

    public void OnParticipantJoined(Participant participant) {
        participants.add(participant);
        events.add("joined " + participant.getName());
    }
    public void OnParticipantLeft(Participant participant) { events.add("left " + participant.getName()); }
    /**
     * Uses List.toString, so two participants and one camera read like "shown [Ann, Bob] [cam]".
     */
    public void OnDynamicParticipantChanged(ArrayList<Participant> shown, ArrayList<RemoteCamera> cameras) {
        List<String> names = new ArrayList<>();
        for (Participant participant : shown)
            names.add(participant.name);
        List<String> cameraNames = new ArrayList<>();
        for (RemoteCamera camera : cameras)
            cameraNames.add(camera.getName());
        events.add("shown " + names + " " + cameraNames);
    }
    /**
     * Adds " audio only" when the loudest participant has no video.
     */
    public void OnLoudestParticipantChanged(Participant participant, boolean audioOnly) {
        events.add("loudest " + participant.getName() + (audioOnly ? " audio only" : ""));
    }

    public void OnChatMessageReceived(Participant participant, ChatMessage chatMessage) {
        messages.add(chatMessage);
        events.add("chat " + participant.getName() + ": " + chatMessage.body);
    }

    public void OnRemoteCameraAdded(RemoteCamera camera, Participant participant) {
        cameras.add(camera);
        events.add("camera " + camera.getName() + " of " + participant.getName());
    }
    public void OnRemoteCameraRemoved(RemoteCamera camera, Participant participant) {
        events.add("camera gone " + camera.getName() + " of " + participant.getName());
    }
    public void OnRemoteMicrophoneAdded(RemoteMicrophone microphone, Participant participant) {
        events.add("microphone " + microphone.getName() + " of " + participant.getName());
    }
    public void OnRemoteMicrophoneRemoved(RemoteMicrophone microphone, Participant participant) {
        events.add("microphone gone " + microphone.getName() + " of " + participant.getName());
    }
    public void OnRemoteWindowShareAdded(RemoteWindowShare share, Participant participant) {
        events.add("share " + share.getName() + " of " + participant.getName());
    }
    public void OnRemoteWindowShareRemoved(RemoteWindowShare share, Participant participant) {
        events.add("share gone " + share.getName() + " of " + participant.getName());
    }

    /**
     * Keeping logs out of events means take() comparisons do not depend on how much a connector
     * logs.
     */
    public void OnLog(LogRecord logRecord) { logs.add(logRecord); }

    public void RecorderInCall(boolean recorderInCall) { events.add("recording " + recorderInCall); }

    public void OnAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive) {
        events.add("resources " + cpuEncode + " " + cpuDecode + " " + bandwidthSend + " " + bandwidthReceive);
    }
    public void OnMaxRemoteSourcesChanged(int maxRemoteSources) { events.add("max sources " + maxRemoteSources); }

    /**
     * The line is written before the hook runs, so anything the hook's answer causes, such as
     * "connected", comes after it.
     */
    public void OnWebProxyCredentialsRequest() {
        events.add("proxy credentials asked");
        if (onProxyRequest != null)
            onProxyRequest.run();
    }
}
