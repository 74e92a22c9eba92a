/*
 * Stand-in for the realtime meeting transcription service that a recording joins (the
 * meetingJoinUrl that "/efficiency/recording/create" hands out): a WebSocket server on this
 * machine (Java-WebSocket), one connection a meeting at "/meeting/{meetingId}", speaking the
 * SpeechTranscriber messages that the app's TranscriptionControl sends and reads:
 * StartTranscription is answered TranscriptionStarted (status 20000000, after which the app starts
 * its recorder), each UpdateConfig ping an UpdateConfigAck with its pong, StopTranscription
 * TranscriptionCompleted. The audio that comes in binary frames is counted into the meeting's record
 * (RecordsStandIn), its length in seconds from the started sample rate (16-bit PCM). No recogniser
 * runs here, so no result or paragraph event is sent: the transcript stays empty.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class MeetingTranscriptionStandIn extends WebSocketServer {
    private static final int SUCCESS = 20000000;

    private final RecordsStandIn records;
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);

    private MeetingTranscriptionStandIn(RecordsStandIn records) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.records = records;
        setDaemon(true);
        setReuseAddr(true);
    }

    /** Starts the service on a free port of this machine and returns it once it listens. */
    static MeetingTranscriptionStandIn startFor(RecordsStandIn records) {
        MeetingTranscriptionStandIn service = new MeetingTranscriptionStandIn(records);
        service.start();
        try {
            service.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return service;
    }

    /** The address a meeting joins. */
    String joinUrl(String meetingId) {
        return "ws://127.0.0.1:" + getPort() + "/meeting/" + meetingId;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String meetingId = path.substring(path.lastIndexOf('/') + 1);
        int query = meetingId.indexOf('?');
        conn.setAttachment(new Meeting(query < 0 ? meetingId : meetingId.substring(0, query)));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Meeting meeting = conn.getAttachment();
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        JsonObject header = message.has("header") && message.get("header").isJsonObject()
                ? message.getAsJsonObject("header") : new JsonObject();
        JsonObject payload = message.has("payload") && message.get("payload").isJsonObject()
                ? message.getAsJsonObject("payload") : new JsonObject();
        String name = AppStandInServer.string(header, "name");
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("StartTranscription".equals(name)) {
            long rate = AppStandInServer.number(payload, "sample_rate");
            meeting.sampleRate = rate > 0 ? (int) rate : 16000;
            reply.put("session_id", meeting.meetingId);
            send(conn, header, "TranscriptionStarted", reply);
        } else if ("UpdateConfig".equals(name)) {
            JsonElement ping = payload.get("ping");
            reply.put("pong", ping == null || ping.isJsonNull() ? "" : ping.getAsString());
            send(conn, header, "UpdateConfigAck", reply);
        } else if ("StopTranscription".equals(name)) {
            send(conn, header, "TranscriptionCompleted", reply);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer audio) {
        Meeting meeting = conn.getAttachment();
        records.heard(meeting.meetingId, audio.remaining(), meeting.sampleRate);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    private void send(WebSocket conn, JsonObject request, String name, Map<String, Object> payload) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("namespace", "SpeechTranscriber");
        header.put("name", name);
        header.put("status", SUCCESS);
        header.put("status_text", "Gateway:SUCCESS:Success.");
        header.put("task_id", AppStandInServer.string(request, "task_id"));
        header.put("message_id", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("header", header);
        message.put("payload", payload);
        if (conn.isOpen()) {
            conn.send(gson.toJson(message));
        }
    }

    /** What one connection is joined to. */
    private static final class Meeting {
        final String meetingId;
        int sampleRate = 16000;

        Meeting(String meetingId) {
            this.meetingId = meetingId;
        }
    }
}
