/*
 * Stand-in for the browser's AI chat server (POST .../api/qc/chat/stream, which the native chat's
 * com.alrivik.chat_native.contentview.data_model.ChatQARequester sends; part of AppStandInServer,
 * reached through "tongyi.server.url"). The request is JSON {bizId, moduleId, sessionId, reqId,
 * query, searchMode}; the answer, computed from the question and its place in the session, is a
 * text/event-stream whose frames are "data: {data: {reqId, sessionId, messages: [{type:
 * "text/plain", meta, content, status}]}}", the content growing frame by frame ("receiving"),
 * the last frame "complete"; then the stream ends. A request without a known session opens one
 * (kept while the server runs).
 */
package standin.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BrowserChatStandIn {
    /** Questions asked so far, by session. */
    private final Map<String, Integer> asked = new HashMap<>();

    static boolean handles(String lowerPath) {
        return lowerPath.endsWith("/api/qc/chat/stream");
    }

    void answer(HttpExchange exchange, JsonObject request) throws IOException {
        String question = AppStandInServer.string(request, "query");
        String sessionId = AppStandInServer.string(request, "sessionId");
        String requestId = AppStandInServer.string(request, "reqId");
        int turn;
        synchronized (asked) {
            if (!asked.containsKey(sessionId)) {
                sessionId = "qc-" + Integer.toHexString((question + System.nanoTime()).hashCode()) + "-" + asked.size();
            }
            turn = asked.merge(sessionId, 1, Integer::sum);
        }
        String answer = AppStandInServer.answerTo(question, turn);

        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        com.google.gson.Gson gson = new GsonBuilder().serializeNulls().create();
        try (OutputStream os = exchange.getResponseBody()) {
            int parts = Math.min(4, Math.max(1, answer.length() / 8));
            for (int i = 1; i <= parts; i++) {
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("type", "text/plain");
                message.put("meta", null);
                message.put("content", answer.substring(0, answer.length() * i / parts));
                message.put("status", i == parts ? "complete" : "receiving");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("reqId", requestId);
                data.put("sessionId", sessionId);
                data.put("messages", List.of(message));
                String frame = "event: message\ndata: " + gson.toJson(Map.of("data", data)) + "\n\n";
                os.write(frame.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        }
    }
}
