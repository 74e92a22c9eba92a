/*
 * Stand-in for the browser's AI chat server (POST .../api/qc/chat/stream, which the native chat's
 * com.alrivik.chat_native.contentview.data_model.ChatQARequester sends; part of AppStandInServer,
 * reached through "tongyi.server.url"). The request is JSON {bizId, moduleId, sessionId, reqId,
 * query, searchMode}; the answer, computed from the question and its place in the session, is a
 * text/event-stream whose frames are "data: {data: {reqId, sessionId, messages: [{type:
 * "text/plain", meta, content, status}]}}", the content growing frame by frame ("receiving"),
 * the last frame "complete"; then the stream ends. A request without a known session opens one
 * (kept while the server runs). A question that names a card's subject gets that card: a
 * translation ("翻译 ...") a translate card, a definition ("... 是什么", "什么是 ...") an
 * encyclopedia (baike) card, a request for recommendations ("推荐 ...") a card of three notes on
 * its subject (their text and pages). Its data comes in each frame as a "multi_load/iframe" message (content:
 * [{source_seq, type, content, status}]) and the answer's text places it on a line "[(source_seq)]"
 * after its first paragraph.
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

    /** The card the question's subject calls for, as a multi-load item under that sequence; null for none. */
    static Map<String, Object> cardFor(String question, String seq) {
        String q = question.trim();
        String type;
        Map<String, Object> content = new LinkedHashMap<>();
        if (q.startsWith("翻译")) {
            type = "translate";
            content.put("text", q.substring(2).replaceFirst("^[：:\\s]+", ""));
        } else if (q.endsWith("是什么") || q.startsWith("什么是")) {
            type = "baike";
            content.put("entry", q.startsWith("什么是") ? q.substring(3) : q.substring(0, q.length() - 3));
        } else if (q.startsWith("推荐")) {
            type = "recommend_note";
            String subject = q.substring(2).replaceFirst("^[：:\\s]+", "");
            List<Map<String, Object>> notes = new java.util.ArrayList<>();
            for (int n = 1; n <= 3; n++) {
                Map<String, Object> note = new LinkedHashMap<>();
                note.put("footerText", "「" + subject + "」笔记 " + n);
                note.put("url", "https://www.example.com/notes?q="
                        + java.net.URLEncoder.encode(subject, StandardCharsets.UTF_8) + "&n=" + n);
                notes.add(note);
            }
            content.put("list", notes);
        } else {
            return null;
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("source_seq", seq);
        card.put("type", type);
        card.put("content", content);
        card.put("status", "complete");
        return card;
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
        Map<String, Object> card = cardFor(question, "card" + turn);
        if (card != null) {
            int end = answer.indexOf("\n\n");
            answer = answer.substring(0, end) + "\n\n[(" + card.get("source_seq") + ")]" + answer.substring(end);
        }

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
                int cut = answer.length() * i / parts;
                int tag = answer.lastIndexOf("[(", cut);
                if (tag >= 0 && answer.indexOf(")]", tag) >= cut) {
                    cut = answer.indexOf(")]", tag) + 2;
                }
                message.put("content", answer.substring(0, cut));
                message.put("status", i == parts ? "complete" : "receiving");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("reqId", requestId);
                data.put("sessionId", sessionId);
                if (card == null) {
                    data.put("messages", List.of(message));
                } else {
                    Map<String, Object> cards = new LinkedHashMap<>();
                    cards.put("type", "multi_load/iframe");
                    cards.put("meta", null);
                    cards.put("content", gson.toJson(List.of(card)));
                    cards.put("status", message.get("status"));
                    data.put("messages", List.of(cards, message));
                }
                String frame = "event: message\ndata: " + gson.toJson(Map.of("data", data)) + "\n\n";
                os.write(frame.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        }
    }
}
