/*
 * Stand-in for the chat server's side of an answer's actions: the actions that it serves for each
 * answer (answerFeature.action.btnCodes: copy, share, like, dislike and regenerate; the note editor
 * that "edit" opens has no server here), the feedback on a message (POST .../message_feedback with
 * sessionId, msgId, bizType and rating thumbsUp, thumbsDown or thumbsCancel), kept per message
 * while the server runs and carried as each listed message's "feedback", and the count of
 * answers that a regenerated question has had.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AnswerActionsStandIn {
    /** The rating kept for each message, by session and message id. */
    private final Map<String, String> ratings = Collections.synchronizedMap(new LinkedHashMap<>());

    static boolean handles(String path) {
        return path.endsWith("/message_feedback");
    }

    /** The answer's features: the buttons of the actions served here, in the order they show. */
    static Map<String, Object> answerFeature() {
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("btnCodes", Arrays.asList("copy", "share", "approve", "dislike", "regenerate"));
        Map<String, Object> feature = new LinkedHashMap<>();
        feature.put("action", action);
        return feature;
    }

    /**
     * Whether the chat request asks again for a question already asked (userAction "retry", or a
     * rewrite: "simplification", "expansion", "clear_retry"); the request then names the question's
     * msgId and the answer it replaces (params.preAnswerId).
     */
    static boolean regenerates(JsonObject request) {
        String userAction = AppStandInServer.string(request, "userAction");
        return userAction.endsWith("retry") || "simplification".equals(userAction) || "expansion".equals(userAction);
    }

    /** The line that a regenerated answer adds: which of the question's answers it is. */
    static String againLine(List<Map<String, Object>> messages, String questionId) {
        int answers = 1;
        for (Map<String, Object> m : messages) {
            if ("BOT".equals(m.get("senderType")) && questionId.equals(m.get("parentMsgId"))) {
                answers++;
            }
        }
        return "\n\n这是对这个问题的第 " + answers + " 个回答。";
    }

    /**
     * A feedback: the rating kept for the message (a cancel clears it); {sessionId, msgId,
     * feedback}, or null when the request names no message or no rating.
     */
    Object feedback(JsonObject request) {
        String msgId = AppStandInServer.string(request, "msgId");
        String rating = AppStandInServer.string(request, "rating");
        if (msgId.isEmpty() || !rating.startsWith("thumbs")) {
            return null;
        }
        String key = AppStandInServer.string(request, "sessionId") + "|" + msgId;
        if ("thumbsCancel".equals(rating)) {
            ratings.remove(key);
        } else {
            ratings.put(key, rating);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sessionId", AppStandInServer.string(request, "sessionId"));
        result.put("msgId", msgId);
        result.put("feedback", ratings.getOrDefault(key, ""));
        return result;
    }

    /** The session's messages as listed: each a copy that carries its kept rating. */
    List<Map<String, Object>> withFeedback(List<Map<String, Object>> messages) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            String rating = ratings.get(m.get("sessionId") + "|" + m.get("msgId"));
            if (rating != null) {
                copy.put("feedback", rating);
            }
            list.add(copy);
        }
        return list;
    }
}
