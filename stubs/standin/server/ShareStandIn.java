/*
 * Stand-in for the share service of the app's server (part of AppStandInServer, reached through
 * "tongyi.server.url"). POST .../qianwen/share/appCreate {agentId, shareModel, dialogMessages
 * [{msgId, sessionId}] ...} makes a share of the named chat messages, each named answer with its
 * question and a question named alone with its answers, as the chat sessions keep them; kept in
 * memory while the server runs. It answers {shareId, shareUrl, title, content}: the first question
 * as the title and the first answer as the content (a share of no messages: the agent's name when
 * the server knows it), the address a page on this server. GET /share/SHARE_ID serves that page,
 * the shared questions and answers as text; an unknown share is not found. POST
 * .../content/work/square/share/create {workUid} shares a discovery work: a new share id, kept
 * with the work it names.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

final class ShareStandIn {
    private static final String PAGE = "/share/";
    /** Each share's title, content and its messages as [senderType, text], by share id. */
    private final Map<String, Object[]> shares = new LinkedHashMap<>();

    /** The shared discovery works (their workUid), by share id. */
    private final Map<String, String> workShares = new LinkedHashMap<>();

    static boolean handles(String path) {
        return path.endsWith("/qianwen/share/appCreate");
    }

    static boolean handlesWork(String path) {
        return path.endsWith("/content/work/square/share/create");
    }

    /** A new share of the asked work: its id. */
    synchronized String createWork(JsonObject request) {
        String shareId = newId();
        workShares.put(shareId, AppStandInServer.string(request, "workUid"));
        return shareId;
    }

    static boolean servesPage(String path) {
        return path.startsWith(PAGE);
    }

    /** The page of a share: its questions and answers (an unknown share is not found). */
    synchronized void page(HttpExchange exchange) throws IOException {
        Object[] share = shares.get(exchange.getRequestURI().getPath().substring(PAGE.length()));
        if (share == null) {
            CloudDriveStandIn.send(exchange, 404, "no such share".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape((String) share[0])).append("</title></head><body><h1>").append(escape((String) share[0])).append("</h1>");
        if (((List<?>) share[2]).isEmpty()) {
            page.append("<p>").append(escape((String) share[1])).append("</p>");
        }
        for (Object o : (List<?>) share[2]) {
            String[] m = (String[]) o;
            page.append("<h3>").append("USER".equals(m[0]) ? "问" : "答").append("</h3><p style=\"white-space:pre-wrap\">")
                    .append(escape(m[1])).append("</p>");
        }
        CloudDriveStandIn.send(exchange, 200, page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /**
     * A new share: {shareId, shareUrl, title, content}, its address on the host the request came to.
     * messagesOf gives a chat session's messages (none for an unknown one), agentName an agent's name or null.
     */
    synchronized Object create(JsonObject request, String host, Function<String, List<Map<String, Object>>> messagesOf,
                               Function<String, String> agentName) {
        // The named messages of each session, in the request's order of sessions.
        Map<String, Set<String>> named = new LinkedHashMap<>();
        JsonElement pairs = request.get("dialogMessages");
        if (pairs != null && pairs.isJsonArray()) {
            for (JsonElement p : pairs.getAsJsonArray()) {
                if (p.isJsonObject()) {
                    named.computeIfAbsent(AppStandInServer.string(p.getAsJsonObject(), "sessionId"), k -> new LinkedHashSet<>())
                            .add(AppStandInServer.string(p.getAsJsonObject(), "msgId"));
                }
            }
        }
        List<String[]> shared = new ArrayList<>();
        String question = "";
        String answer = "";
        for (Map.Entry<String, Set<String>> e : named.entrySet()) {
            List<Map<String, Object>> messages = messagesOf.apply(e.getKey());
            Set<String> answered = new LinkedHashSet<>();
            for (Map<String, Object> m : messages) {
                if ("BOT".equals(m.get("senderType")) && e.getValue().contains(m.get("msgId"))) {
                    answered.add(String.valueOf(m.get("parentMsgId")));
                }
            }
            for (Map<String, Object> m : messages) {
                boolean user = "USER".equals(m.get("senderType"));
                Object id = m.get("msgId");
                Object parent = m.get("parentMsgId");
                if (e.getValue().contains(id) || user && answered.contains(id)
                        || !user && e.getValue().contains(parent) && !answered.contains(parent)) {
                    String text = text(m);
                    shared.add(new String[]{user ? "USER" : "BOT", text});
                    question = user && question.isEmpty() ? text : question;
                    answer = !user && answer.isEmpty() ? text : answer;
                }
            }
        }
        String agentId = AppStandInServer.string(request, "agentId");
        String agent = agentId.isEmpty() ? null : agentName.apply(agentId);
        String title = !question.isEmpty() ? question : agent != null ? agent : agentId.isEmpty() ? "对话分享" : "智能体 " + agentId;
        String content = !answer.isEmpty() ? answer : agent != null ? "和" + agent + "对话" : title;
        String shareId = newId();
        shares.put(shareId, new Object[]{title, content, shared});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shareId", shareId);
        data.put("shareUrl", "http://" + host + PAGE + shareId);
        data.put("title", cut(title, 40));
        data.put("content", cut(content, 100));
        return data;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** A message's text: its text contents, in order. */
    private static String text(Map<String, Object> message) {
        StringBuilder sb = new StringBuilder();
        if (message.get("contents") instanceof List) {
            for (Object c : (List<?>) message.get("contents")) {
                if (c instanceof Map && "text".equals(((Map<?, ?>) c).get("contentType"))) {
                    sb.append(((Map<?, ?>) c).get("content"));
                }
            }
        }
        return sb.toString();
    }

    private static String cut(String s, int max) {
        return s.codePointCount(0, s.length()) <= max ? s : s.substring(0, s.offsetByCodePoints(0, max)) + "…";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
