/*
 * Stand-in for the cloud drive's group chat server (the group chats' file messages,
 * com.elmeza.group GroupManager.batchSendMessages), on this machine (part of AppStandInServer,
 * reached through the cloud parameter "cloud_drive_host"). Kept in memory while the server runs:
 * each conversation's messages, numbered in the order they came.
 *  - POST /1/clouddrive/chat/conv/msg/batch_send {conversations: [{conversation_id,
 *    conversation_type, merge_file, file_list: [{fid, content, client_extra}]}]}: each file (or, with
 *    merge_file "1", each conversation's files together) becomes a message of its conversation: a
 *    store id, the conversation's next sequence number, the time, audit status 0 (waiting) and the
 *    files' fids in its custom extra with the sender's local store id; a file without a fid is not
 *    sent (its result code 41001). A conversation without an id (the account's own, type "3") is
 *    the sender's own one. Answers {send_msg_list, conversations: [{file_list: [{send_result:
 *    {code, store_msg_id}, client_extra, mute_warning}]}]}.
 *  - POST /1/clouddrive/chat/conv/msg/send {msg_type, conversation_type, conversation_id, content,
 *    client_extra}: one message of that type and content (a text) in its conversation, numbered the
 *    same way; answers {msg}, with the mute warning (0) in the metadata. Without a conversation (and
 *    not the sender's own): code 41001.
 * Answers are the cloud drive's envelope: {"status","code","message","timestamp","data","metadata"}.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupChatStandIn {
    private static final String SELF_GROUP = "3";
    private static final int FILE_MESSAGE_TYPE = 30000;
    private static final int SELF_FILE_MESSAGE_TYPE = 30003;

    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, Object>>> conversations = new LinkedHashMap<>();
    private int nextId = 1;

    static boolean handles(String path) {
        return path.startsWith("/1/clouddrive/chat/");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> envelope = new LinkedHashMap<>();
        boolean one = path.endsWith("/conv/msg/send");
        if (!one && !path.endsWith("/conv/msg/batch_send")) {
            envelope.put("status", 404);
            envelope.put("code", 404);
            envelope.put("message", "not found");
            send(exchange, 404, envelope);
            return;
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        envelope.put("status", 200);
        envelope.put("code", 0);
        envelope.put("message", "ok");
        envelope.put("timestamp", System.currentTimeMillis() / 1000);
        try {
            envelope.put("data", one ? sendOne(request) : batchSend(request));
        } catch (IllegalArgumentException e) {
            envelope.put("code", 41001);
            envelope.put("message", e.getMessage());
        }
        envelope.put("metadata", one ? Map.of("mute_warning", 0) : new LinkedHashMap<>());
        send(exchange, 200, envelope);
    }

    private Map<String, Object> batchSend(JsonObject request) {
        List<Object> sent = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        JsonArray asked = request.has("conversations") ? request.getAsJsonArray("conversations") : new JsonArray();
        for (JsonElement element : asked) {
            JsonObject conversation = element.getAsJsonObject();
            String type = string(conversation, "conversation_type");
            String id = string(conversation, "conversation_id");
            if (id.isEmpty() && SELF_GROUP.equals(type)) {
                id = "self-conversation";
            }
            boolean merge = "1".equals(string(conversation, "merge_file"));
            JsonArray files = conversation.has("file_list") ? conversation.getAsJsonArray("file_list") : new JsonArray();
            List<Object> fileResults = new ArrayList<>();
            List<JsonObject> together = new ArrayList<>();
            for (JsonElement fileElement : files) {
                JsonObject file = fileElement.getAsJsonObject();
                Map<String, Object> result = new LinkedHashMap<>();
                Map<String, Object> sendResult = new LinkedHashMap<>();
                if (string(file, "fid").isEmpty() || id.isEmpty()) {
                    sendResult.put("code", 41001);
                    sendResult.put("message", id.isEmpty() ? "no conversation" : "no file");
                } else if (merge) {
                    together.add(file);
                    continue;
                } else {
                    Map<String, Object> message = message(id, type, List.of(file));
                    sent.add(message);
                    sendResult.put("code", 0);
                    sendResult.put("store_msg_id", message.get("store_msg_id"));
                }
                result.put("send_result", sendResult);
                result.put("client_extra", file.has("client_extra") ? gson.fromJson(file.get("client_extra"), Map.class) : Map.of());
                result.put("mute_warning", 0);
                fileResults.add(result);
            }
            if (!together.isEmpty()) {
                Map<String, Object> message = message(id, type, together);
                sent.add(message);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("send_result", Map.of("code", 0, "store_msg_id", message.get("store_msg_id")));
                result.put("client_extra", gson.fromJson(together.get(0).get("client_extra"), Map.class));
                result.put("mute_warning", 0);
                fileResults.add(0, result);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("conversation_id", id);
            answer.put("conversation_type", type);
            answer.put("merge_file", merge);
            answer.put("file_list", fileResults);
            results.add(answer);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("send_msg_list", sent);
        data.put("conversations", results);
        return data;
    }

    private Map<String, Object> sendOne(JsonObject request) {
        String type = string(request, "conversation_type");
        String id = string(request, "conversation_id");
        JsonObject clientExtra = request.has("client_extra") ? request.getAsJsonObject("client_extra") : new JsonObject();
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("local_store_id", string(clientExtra, "local_store_id"));
        if (id.isEmpty() && !SELF_GROUP.equals(type)) {
            throw new IllegalArgumentException("no conversation");
        }
        Map<String, Object> message = store(id.isEmpty() ? "self-conversation" : id, type,
                string(request, "msg_type"), string(request, "content"), custom);
        return Map.of("msg", message);
    }

    /** The conversation's next message, of the files given (their fids). */
    private Map<String, Object> message(String conversationId, String type, List<JsonObject> files) {
        JsonObject clientExtra = files.get(0).has("client_extra") ? files.get(0).getAsJsonObject("client_extra") : new JsonObject();
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("local_store_id", string(clientExtra, "local_store_id"));
        custom.put("group_id", string(clientExtra, "group_id"));
        List<Object> fileList = new ArrayList<>();
        for (JsonObject file : files) {
            fileList.add(Map.of("fid", string(file, "fid")));
        }
        boolean self = SELF_GROUP.equals(type);
        if (self) {
            custom.put("file", fileList.get(0));
        } else {
            custom.put("top_layer_file_list", fileList);
        }
        return store(conversationId, type, String.valueOf(self ? SELF_FILE_MESSAGE_TYPE : FILE_MESSAGE_TYPE),
                string(files.get(0), "content"), custom);
    }

    /** Keeps the conversation's next message: its store id, sequence number, time and audit status 0. */
    private Map<String, Object> store(String conversationId, String type, String msgType, String content, Map<String, Object> custom) {
        List<Map<String, Object>> stored = conversations.computeIfAbsent(conversationId, k -> new ArrayList<>());
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("store_msg_id", "msg-" + nextId++);
        message.put("conversation_id", conversationId);
        message.put("conversation_type", type);
        message.put("msg_type", msgType);
        message.put("msg_seq", String.valueOf(stored.size() + 1));
        message.put("msg_time", String.valueOf(System.currentTimeMillis()));
        message.put("content", content);
        message.put("audit_status", 0);
        message.put("extra", Map.of("custom_extra", custom));
        stored.add(message);
        return message;
    }

    private void send(HttpExchange exchange, int status, Map<String, Object> envelope) throws IOException {
        CloudDriveStandIn.send(exchange, status, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
