/*
 * Stand-in for the chat's upload service and its object storage (the picture, video and document
 * understanding of the chat's input and of the call page's camera), on this machine (part of
 * AppStandInServer, reached through "tongyi.server.url"). Kept in memory while the server runs:
 * the objects put, the documents' parse records, and the files each chat was sent.
 *  - POST .../dialog/oss/token/get {source}: an upload token: this server's own address as the
 *    endpoint (the storage SDK puts to an address's path when the endpoint is an IP address), the
 *    bucket, a dir of the user's and the source's own, an access id, an expiry an hour on, the
 *    upload policy and its signature.
 *  - POST .../dialog/oss/content/sign {content}: the Authorization of a storage request's string
 *    to sign (HMAC-SHA1 under this server's own key), which the storage checks on each put.
 *  - PUT /BUCKET/KEY: keeps the object with its Content-Type; GET /BUCKET/KEY serves it back.
 *  - POST .../dialog/oss/download/link {fileKey, dir, thmOrigFilePath}: the stored object's
 *    address, its thumbnail's (a video's cover, else the object itself) and the signature that
 *    names it; no address for an object not stored. .../download/link/batch {fileKeys, dir}: the
 *    same for each key, with the document's docId and fileId.
 *  - POST .../dialog/oss/sec/result {signature}: "true" for a stored object's signature.
 *  - POST .../dialog/file/parse/record/add {workId, workName, workResourcePath, batchId ...}: a
 *    document's parse record in its batch (a new batch when none is named), parsed (30) when its
 *    address names a stored object, else failed (40); .../parse/status/query {batchId}: the
 *    batch's records; .../parse/record/delete {workUuid}.
 *  - POST .../dialog/file/uploaded/num {sessionId}: the files sent in that chat (by session or
 *    agent), the chat's limit and what one message may still carry.
 *  - POST .../dialog/phrase/config: the prompts offered for a picked picture, video or document,
 *    one for each thing that the chat's answer tells of it; .../dialog/chat/intention/image
 *    {imageUrl}: the same for an uploaded picture, named after it.
 * speakOf gives the chat's answer its lines about the pictures, videos and files that a message
 * carries (name, type and size of each stored object) and counts them for the chat.
 * Answers are the app's envelope {"success","errorCode","errorMsg","traceId","data"}.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class UploadStandIn {
    static final String BUCKET = "chat-uploads";
    private static final String STORAGE = "/" + BUCKET + "/";
    /** Files one chat may be sent in all, and in one message. */
    private static final int SESSION_LIMIT = 100;
    private static final int MESSAGE_LIMIT = 20;
    private static final String[][] KINDS = {{"image", "图片", "张"}, {"video", "视频", "段"}, {"doc", "文档", "份"}};

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final byte[] key = new byte[20];
    private final String accessId;
    private final Map<String, Stored> objects = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> batches = new LinkedHashMap<>();
    /** The files sent in each chat, by its session id and by its agent id. */
    private final Map<String, Integer> sent = new LinkedHashMap<>();

    private static final class Stored {
        final String key;
        final String type;
        final byte[] bytes;

        Stored(String key, String type, byte[] bytes) {
            this.key = key;
            this.type = type;
            this.bytes = bytes;
        }

        String name() {
            return key.substring(key.lastIndexOf('/') + 1);
        }
    }

    UploadStandIn() {
        new SecureRandom().nextBytes(key);
        accessId = "standin-" + hmac("access id").substring(0, 12).replaceAll("[^A-Za-z0-9]", "0");
    }

    static boolean handles(String path) {
        return path.startsWith(STORAGE) || path.contains("/dialog/oss/") || path.contains("/dialog/file/")
                || path.endsWith("/dialog/phrase/config") || path.endsWith("/dialog/chat/intention/image");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith(STORAGE)) {
            storage(exchange, path.substring(STORAGE.length()), body);
            return;
        }
        JsonObject request = parse(body);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String error = null;
        Object data;
        if (path.endsWith("/oss/token/get")) {
            data = token(request, base, exchange.getRequestHeaders().getFirst("Cookie"));
        } else if (path.endsWith("/oss/content/sign")) {
            data = java.util.Collections.singletonMap("signature", authorization(AppStandInServer.string(request, "content")));
        } else if (path.endsWith("/oss/download/link")) {
            data = link(base, AppStandInServer.string(request, "dir"), AppStandInServer.string(request, "fileKey"),
                    AppStandInServer.string(request, "thmOrigFilePath"));
            error = data == null ? "文件不存在" : null;
        } else if (path.endsWith("/oss/download/link/batch")) {
            data = links(base, request);
        } else if (path.endsWith("/oss/sec/result")) {
            data = secResult(AppStandInServer.string(request, "signature"));
        } else if (path.endsWith("/file/parse/record/add")) {
            data = addRecord(request);
        } else if (path.endsWith("/file/parse/status/query")) {
            data = queryRecords(request);
        } else if (path.endsWith("/file/parse/record/delete")) {
            data = deleteRecord(AppStandInServer.string(request, "workUuid"));
        } else if (path.endsWith("/file/uploaded/num")) {
            data = uploadedNum(AppStandInServer.string(request, "sessionId"));
        } else if (path.endsWith("/phrase/config")) {
            data = phrases();
        } else if (path.endsWith("/chat/intention/image")) {
            data = imagePrompts(AppStandInServer.string(request, "imageUrl"));
        } else {
            data = null;
            error = "no such call";
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("success", error == null);
        envelope.put("failed", error != null);
        envelope.put("errorCode", error == null ? null : "NOT_FOUND");
        envelope.put("errorMsg", error);
        envelope.put("traceId", hmac(exchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8)).substring(0, 16));
        envelope.put("data", data);
        CloudDriveStandIn.send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** An upload token for this server's storage; its dir is the user's and the source's own. */
    private Object token(JsonObject request, String base, String cookie) {
        String source = AppStandInServer.string(request, "source");
        String dir = "chat/" + hmac(cookie == null ? "" : cookie).substring(0, 10).replaceAll("[^A-Za-z0-9]", "0")
                + "/" + (source.isEmpty() ? "chat" : source) + "/";
        long expire = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getEncoder().encodeToString(("{\"expiration\":" + expire + ",\"conditions\":[{\"bucket\":\""
                + BUCKET + "\"},[\"starts-with\",\"$key\",\"" + dir + "\"]]}").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("accessId", accessId);
        token.put("policy", policy);
        token.put("signature", hmac(policy));
        token.put("expire", String.valueOf(expire));
        token.put("bucketName", BUCKET);
        token.put("endpoint", base);
        token.put("host", base + "/" + BUCKET);
        token.put("dir", dir);
        return token;
    }

    /** The storage: a put signed as content/sign signs it is kept; a get serves the object. */
    private void storage(HttpExchange exchange, String objectKey, byte[] body) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            Stored object = objects.get(objectKey);
            CloudDriveStandIn.send(exchange, object == null ? 404 : 200, object == null ? new byte[0] : object.bytes,
                    object == null ? "text/plain" : object.type);
            return;
        }
        com.sun.net.httpserver.Headers headers = exchange.getRequestHeaders();
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        headers.forEach((name, values) -> {
            if (name.toLowerCase(Locale.ROOT).startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(Locale.ROOT), values.get(0));
            }
        });
        StringBuilder toSign = new StringBuilder(exchange.getRequestMethod()).append('\n')
                .append(orEmpty(headers.getFirst("Content-MD5"))).append('\n')
                .append(orEmpty(headers.getFirst("Content-Type"))).append('\n')
                .append(orEmpty(headers.getFirst("Date"))).append('\n');
        ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
        toSign.append(STORAGE).append(objectKey);
        if (!"PUT".equals(exchange.getRequestMethod()) || !authorization(toSign.toString()).equals(headers.getFirst("Authorization"))) {
            CloudDriveStandIn.send(exchange, 403, "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8), "application/xml");
            return;
        }
        String type = headers.getFirst("Content-Type");
        objects.put(objectKey, new Stored(objectKey, type == null ? "application/octet-stream" : type, body));
        exchange.getResponseHeaders().set("ETag", "\"" + AlgorithmStandIn.sha1(body) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", hmac(objectKey).substring(0, 16));
        CloudDriveStandIn.send(exchange, 200, new byte[0], "text/plain");
    }

    /** A stored object's address, its thumbnail's and the signature naming it; null if not stored. */
    private Map<String, Object> link(String base, String dir, String fileKey, String thumbnail) {
        String objectKey = dir + fileKey;
        if (!objects.containsKey(objectKey)) {
            return null;
        }
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("url", base + STORAGE + objectKey);
        link.put("thumbnailUrl", base + STORAGE + (objects.containsKey(thumbnail) ? thumbnail : objectKey));
        link.put("signature", signatureOf(objectKey));
        return link;
    }

    private Object links(String base, JsonObject request) {
        List<Object> results = new ArrayList<>();
        JsonElement keys = request.get("fileKeys");
        if (keys != null && keys.isJsonArray()) {
            for (JsonElement k : keys.getAsJsonArray()) {
                String fileKey = k.getAsString();
                Map<String, Object> link = link(base, AppStandInServer.string(request, "dir"), fileKey, "");
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("fileKey", fileKey);
                if (link == null) {
                    result.put("errorCode", "FILE_NOT_FOUND");
                    result.put("errorMsg", "文件不存在");
                } else {
                    result.put("url", link.get("url"));
                    result.put("docId", "doc-" + link.get("signature"));
                    result.put("fileId", "file-" + link.get("signature"));
                }
                results.add(result);
            }
        }
        return java.util.Collections.singletonMap("results", results);
    }

    private Object secResult(String signature) {
        for (String objectKey : objects.keySet()) {
            if (signatureOf(objectKey).equals(signature)) {
                return "true";
            }
        }
        return "文件不存在";
    }

    /** A document's parse record: parsed when its address names a stored object. */
    private Object addRecord(JsonObject request) {
        String batchId = AppStandInServer.string(request, "batchId");
        if (batchId.isEmpty() || !batches.containsKey(batchId)) {
            batchId = "batch-" + hmac("batch " + batches.size() + " " + request).substring(0, 12).replaceAll("[^A-Za-z0-9]", "0");
            batches.put(batchId, new ArrayList<>());
        }
        List<Map<String, Object>> records = batches.get(batchId);
        Stored object = stored(AppStandInServer.string(request, "workResourcePath"));
        String name = AppStandInServer.string(request, "workName");
        String workUuid = "work-" + hmac(batchId + " " + records.size() + " " + name).substring(0, 12).replaceAll("[^A-Za-z0-9]", "0");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("batchId", batchId);
        record.put("workId", AppStandInServer.string(request, "workId"));
        record.put("workUuid", workUuid);
        record.put("workName", name);
        record.put("workResourcePath", AppStandInServer.string(request, "workResourcePath"));
        record.put("recordSource", AppStandInServer.string(request, "workSource"));
        record.put("filenameSuffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        record.put("fileSize", object == null ? AppStandInServer.number(request, "fileSize") : object.bytes.length);
        record.put("recordStatus", object == null ? 40 : 30);
        record.put("oriErrorCode", object == null ? "FILE_NOT_FOUND" : "");
        record.put("oriErrorMsg", object == null ? "文件不存在" : "");
        records.add(record);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("batchId", batchId);
        result.put("workUuid", workUuid);
        return result;
    }

    private Object queryRecords(JsonObject request) {
        List<Object> found = new ArrayList<>();
        JsonElement ids = request.get("batchId");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                List<Map<String, Object>> records = batches.get(id.getAsString());
                if (records != null) {
                    Map<String, Object> batch = new LinkedHashMap<>();
                    batch.put("batchId", id.getAsString());
                    batch.put("recordList", records);
                    found.add(batch);
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", found.size());
        result.put("batchRecord", found);
        return result;
    }

    private boolean deleteRecord(String workUuid) {
        boolean removed = false;
        for (List<Map<String, Object>> records : batches.values()) {
            removed |= records.removeIf(r -> workUuid.equals(r.get("workUuid")));
        }
        return removed;
    }

    private Object uploadedNum(String chat) {
        int uploaded = sent.getOrDefault(chat, 0);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uploadedNum", uploaded);
        result.put("sessionLimit", SESSION_LIMIT);
        result.put("singleLimit", Math.max(0, Math.min(MESSAGE_LIMIT, SESSION_LIMIT - uploaded)));
        return result;
    }

    /** For each kind of picked file, a prompt for each thing that the answer tells of it. */
    private Object phrases() {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String[] kind : KINDS) {
            result.put(kind[0], prompts("这" + kind[2] + kind[1]));
        }
        return result;
    }

    private Object imagePrompts(String imageUrl) {
        Stored object = stored(imageUrl);
        if (object == null) {
            return null;
        }
        List<Object> instructions = new ArrayList<>();
        for (Map<String, String> prompt : prompts("图片「" + object.name() + "」")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("desc", prompt.get("title"));
            item.put("query", prompt.get("prompt"));
            instructions.add(item);
        }
        return java.util.Collections.singletonMap("instructions", instructions);
    }

    private static List<Map<String, String>> prompts(String subject) {
        String[][] asks = {{"名称", "叫什么名字"}, {"格式", "是什么格式"}, {"大小", "有多大"}};
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] ask : asks) {
            Map<String, String> prompt = new LinkedHashMap<>();
            prompt.put("title", subject.startsWith("这") ? ask[0] : subject + "的" + ask[0]);
            prompt.put("prompt", subject + ask[1] + "？");
            list.add(prompt);
        }
        return list;
    }

    /**
     * The answer's lines about the pictures, videos and files among a chat request's contents
     * ({contentType, content: the address}), each stored object's name, type and size; counted as
     * sent in the chat sessionId (and the agent's chats).
     */
    synchronized String speakOf(JsonObject request, String sessionId, String agentId) {
        StringBuilder lines = new StringBuilder();
        JsonElement contents = request.get("contents");
        if (contents == null || !contents.isJsonArray()) {
            return "";
        }
        for (JsonElement c : contents.getAsJsonArray()) {
            String type = c.isJsonObject() ? AppStandInServer.string(c.getAsJsonObject(), "contentType") : "";
            String kind = "image".equals(type) ? "图片" : "video".equals(type) ? "视频" : "file".equals(type) ? "文件" : null;
            if (kind == null) {
                continue;
            }
            String address = AppStandInServer.string(c.getAsJsonObject(), "content");
            Stored object = stored(address);
            lines.append("\n\n你发来的").append(kind);
            if (object == null) {
                lines.append(" ").append(address).append(" 不在这里的存储中，读不到它。");
            } else {
                lines.append("「").append(object.name()).append("」：").append(object.type).append("，")
                        .append(object.bytes.length).append(" 字节。");
            }
            sent.merge(sessionId, 1, Integer::sum);
            if (!agentId.isEmpty()) {
                sent.merge(agentId, 1, Integer::sum);
            }
        }
        return lines.toString();
    }

    /** The stored object that an address of this storage names, or null. */
    private Stored stored(String address) {
        try {
            String path = URI.create(address).getRawPath();
            return path != null && path.startsWith(STORAGE) ? objects.get(path.substring(STORAGE.length())) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String signatureOf(String objectKey) {
        return hmac("object " + objectKey).replaceAll("[^A-Za-z0-9]", "");
    }

    private String authorization(String content) {
        return "OSS " + accessId + ":" + hmac(content);
    }

    private String hmac(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
